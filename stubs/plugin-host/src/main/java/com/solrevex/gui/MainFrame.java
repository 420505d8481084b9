/*
 * Stand-in for the host program's main window: a frame with a menu bar whose help menu the
 * extensions add to.
 */
package com.solrevex.gui;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class MainFrame extends ApplicationFrame {

	private final JMenu helpMenu = new JMenu("Help");

	public MainFrame() {
		super("SolreVex");
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(helpMenu);
		setJMenuBar(menuBar);
	}

	public JMenu getHelpMenu() {
		return helpMenu;
	}
}
