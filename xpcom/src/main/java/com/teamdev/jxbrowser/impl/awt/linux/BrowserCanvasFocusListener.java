/*
 * Forwards focus changes on the Linux browser canvas to Xpcom and waits for each change to finish.
 */
package com.teamdev.jxbrowser.impl.awt.linux;

import com.teamdev.xpcom.Xpcom;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class BrowserCanvasFocusListener extends FocusAdapter {
	final LinuxAwtWebBrowserChrome.BrowserCanvas canvas;
	final LinuxAwtWebBrowserChrome chrome;

	BrowserCanvasFocusListener(LinuxAwtWebBrowserChrome.BrowserCanvas canvas, LinuxAwtWebBrowserChrome chrome) {
		super();
		this.canvas = canvas;
		this.chrome = chrome;
	}

	/**
	 * invokeAndWait holds the AWT thread until the task has run, so gains and losses are applied
	 * in the order the events arrive.
	 */
	public void focusGained(final FocusEvent e) {
		Xpcom.invokeAndWait(new FocusGainedTask(this));
	}

	public void focusLost(final FocusEvent e) {
		Xpcom.invokeAndWait(new FocusLostTask(this));
	}

}
