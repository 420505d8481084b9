/*
 * Stand-in for the host program's application window: the one frame that dialogs take as their
 * owner.
 */
package com.solrevex.gui;

import javax.swing.JFrame;

public class ApplicationFrame extends JFrame {

	private static volatile ApplicationFrame applicationFrame;

	protected ApplicationFrame(String title) {
		super(title);
		applicationFrame = this;
	}

	/** The host's window, or null before it is made. */
	public static ApplicationFrame getApplicationFrame() {
		return applicationFrame;
	}
}
