/*
 * Puts a single HeavyweightWidget for the browser in the BorderLayout centre, so the native
 * browser widget fills this component.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;

import java.awt.BorderLayout;

import javax.swing.JComponent;

public final class HeavyweightBrowserWidget extends JComponent
{

    public HeavyweightBrowserWidget(BrowserImpl browser)
    {
        setLayout(new BorderLayout());
        add(new HeavyweightWidget(browser), BorderLayout.CENTER);
    }
}
