package com.teamdev.jxbrowser.chromium.demo;

import java.awt.AWTException;
import java.awt.EventQueue;

public class JxScreenShot {
	
	/**
	 * Standalone start with no main window attached.
	 */
	public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    ScreenShotWindow ssw = new ScreenShotWindow(null);
                    ssw.setVisible(true);
                } catch (AWTException e) {
					e.printStackTrace();
				}
            }
        });
    }
	
	public void init(final JxBrowserDemo jx) {
        // The window is built on the event dispatch thread. A failure to create it is only logged.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    ScreenShotWindow ssw = new ScreenShotWindow(jx);
                    ssw.setVisible(true);
                } catch (AWTException e) {
					e.printStackTrace();
				}
            }
        });
    }
}
