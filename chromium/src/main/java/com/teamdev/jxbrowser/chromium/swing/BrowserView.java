package com.teamdev.jxbrowser.chromium.swing;

import com.teamdev.jxbrowser.chromium.Browser;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The Swing component that shows a browser's page, to be put in a window.
 */
public class BrowserView extends JPanel {
    public BrowserView(Browser browser) {
        super(new BorderLayout());
        add(browser.getComponent(), BorderLayout.CENTER);
    }
}
