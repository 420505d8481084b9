/*
 * Makes a key press on the Linux browser canvas focus and activate the embedded browser through
 * Xpcom.
 */
package com.teamdev.jxbrowser.impl.awt.linux;

import com.teamdev.xpcom.Xpcom;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BrowserCanvasKeyListener extends KeyAdapter {
	final LinuxAwtWebBrowserChrome.BrowserCanvas canvas;
	final LinuxAwtWebBrowserChrome chrome;

	BrowserCanvasKeyListener(LinuxAwtWebBrowserChrome.BrowserCanvas canvas, LinuxAwtWebBrowserChrome chrome) {
		super();
		this.canvas = canvas;
		this.chrome = chrome;
	}

	/**
	 * Only key presses are handled, and the event itself is not passed on; the task only moves
	 * focus.
	 */
	public void keyPressed(KeyEvent e) {
		Xpcom.invokeAndWait(new KeyPressedTask(this));
	}
}
