/*
 * Hosts a HeavyweightWidget that fills the whole component through a BorderLayout, and passes
 * focus requests on to it so that focusing the wrapper focuses the native browser widget.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/**
 * A lightweight wrapper for the {@link HeavyweightWidget} that forwards
 * the focus requests to it.
 */
public final class HeavyweightBrowserWidget extends JComponent {

    private final HeavyweightWidget widget;

    public HeavyweightBrowserWidget(BrowserImpl browser) {
        setLayout(new BorderLayout());

        widget = new HeavyweightWidget(browser);
        add(widget, BorderLayout.CENTER);
    }

    @Override
    public void requestFocus() {
        // Only this no-argument form also requests focus for the wrapper itself. The other two
        // forms return just the inner widget's result.
        super.requestFocus();
        widget.requestFocus();
    }

    @Override
    public boolean requestFocus(boolean temporary) {
        return widget.requestFocus(temporary);
    }

    @Override
    public boolean requestFocusInWindow() {
        return widget.requestFocusInWindow();
    }
}
