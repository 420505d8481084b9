/*
 * A modeless Swing dialog whose browser loads a page from a localhost port entered by the user,
 * for debugging the browsers used in HTML5 visualization. Every dialog gets a new browser from one
 * shared static engine, which is rebuilt and prepared again if it has been closed.
 * registerInHelpMenu adds a Help menu action that asks for the port and opens the dialog.
 */
package com.solrevex.extension.browser.gui;

import com.solrevex.extension.browser.BrowserFactory;
import com.solrevex.extension.browser.util.BrowserUtilities;
import com.solrevex.gui.ApplicationFrame;
import com.solrevex.gui.MainFrame;
import com.solrevex.gui.tools.ResourceAction;
import com.solrevex.tools.LogService;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFailed;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.logging.Level;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * A basic dialog to debug the browser used for html5 visualization
 */
public class DeveloperToolsDialog extends JDialog {

	/**
	 * Not final, because the constructor replaces it once the engine has been closed.
	 */
	private static Engine DEVELOPER_ENGINE = BrowserFactory.createEngine(EngineOptions.newBuilder(RenderingMode.HARDWARE_ACCELERATED), "Developer Tools");

	static {
		// Every engine assigned to this field needs this preparation, so a replacement engine must
		// repeat it.
		BrowserUtilities.prepareResourceURLLoading(DEVELOPER_ENGINE, true, true, Collections.emptyMap());
	}

	/**
	 * Creates a new instance
	 *
	 * @param portOfBrowserToDebug
	 * 		the port of the other browser to debug. This dialog's browser will be connected to that port.
	 */
	public DeveloperToolsDialog(int portOfBrowserToDebug) {
		super(ApplicationFrame.getApplicationFrame(), "Browser Developer Tools", ModalityType.MODELESS);
		// Rejects zero and negative ports before any browser is created.
		if (portOfBrowserToDebug <= 0) {
			throw new IllegalArgumentException("portOfBrowserToDebug must not be <= 0!");
		}
		setSize(1024, 768);
		setLocationRelativeTo(ApplicationFrame.getApplicationFrame());
		Browser browser;
		try {
			// If the shared engine is closed, a new one with the same options is created and
			// prepared, and a second failure propagates to the caller.
			browser = DEVELOPER_ENGINE.newBrowser();
		} catch (IllegalStateException e) { // engine closed
			DEVELOPER_ENGINE = BrowserFactory.createEngine(EngineOptions.newBuilder(RenderingMode.HARDWARE_ACCELERATED), "Developer Tools");
			BrowserUtilities.prepareResourceURLLoading(DEVELOPER_ENGINE, true, true, Collections.emptyMap());
			browser = DEVELOPER_ENGINE.newBrowser();
		}
		browser.navigation().on(FrameLoadFailed.class, event -> {
			// Failures on about:blank are ignored; all other load errors are logged as SEVERE.
			if (!"about:blank".equals(event.url())) {
				LogService.getRoot().log(Level.SEVERE, "Developer Tools load error: " + event.url() + " : " + event.error());
			}
		});
		browser.mainFrame().ifPresent(f -> f.loadUrl("http://localhost:" + portOfBrowserToDebug));
		setContentPane(HTML5ComponentFactory.createBrowserComponent(browser).getComponent());
		// The lambda needs an effectively final copy, because browser is assigned in two branches.
		Browser finalBrowser = browser;
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				// Closes only this dialog's browser; the shared engine stays open for later
				// dialogs.
				BrowserFactory.closeAsync(finalBrowser);
			}
		});
	}

	/**
	 * Registers a button in the given main frame.
	 *
	 * @param mainframe
	 * 		the main frame
	 */
	public static void registerInHelpMenu(MainFrame mainframe) {
		// add button to main frame
		mainframe.getHelpMenu().addSeparator();
		mainframe.getHelpMenu().add(new ResourceAction("debug.chromium") {

			@Override
			protected void loggedActionPerformed(ActionEvent e) {
				String input = JOptionPane.showInputDialog(ApplicationFrame.getApplicationFrame(), "Enter the engine port you want to connect to. Default engines use port 9222 (HW) and 9223 (OFFSCREEN).", "9222");
				if (input == null) {
					return; // canceled
				}
				int port;
				try {
					port = Integer.parseInt(input);
				} catch (NumberFormatException e1) {
					LogService.getRoot().log(Level.WARNING, "Invalid port!", e1);
					// Non-numeric input such as "abc" falls back to 9222, but "0" still parses and
					// makes the constructor throw.
					port = 9222;
				}
				JDialog debugDialog = new DeveloperToolsDialog(port);
				// Disposing on close fires windowClosed, which closes the dialog's browser.
				debugDialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
				debugDialog.setVisible(true);
			}
		});
	}

}
