/*
 * Exposes DevTools operations for one browser by forwarding each to the wrapped BrowserImpl.
 * Before showing, on Windows with off-screen rendering, it grants the browser's Chromium window
 * permission to set the foreground window.
 */
package com.teamdev.jxbrowser.devtools.internal;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.devtools.DevTools;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.os.Environment;

import java.util.Optional;

public final class DevToolsImpl implements DevTools {

    private final BrowserImpl browser;

    public DevToolsImpl(BrowserImpl browser) {
        // Rejecting null here lets every later delegation use the field without checks.
        Preconditions.checkNotNull(browser);
        this.browser = browser;
    }

    @Override
    public Browser browser() {
        return browser;
    }

    @Override
    public Optional<String> remoteDebuggingUrl() {
        return browser.remoteDebuggingUrl();
    }

    @Override
    public void show() {
        // Any rendering mode other than OFF_SCREEN skips the foreground grant.
        boolean isOffScreen = browser.engine()
                .options()
                .renderingMode()
                .equals(RenderingMode.OFF_SCREEN);

        // On Windows in off-screen mode, allow the Chromium window to bring
        // the DevTools window to the foreground.
        if (Environment.isWindows() && isOffScreen) {
            BrowserWidget widget = ((BrowserImpl) browser()).widget();
            // With no Chromium window handle, nothing is granted, yet DevTools is still shown.
            widget.chromiumWindowHandle().ifPresent(windowHandle -> {
                ToolkitLibrary toolkitLibrary = ToolkitLibrary.instance();
                toolkitLibrary.allowSetForegroundWindow(windowHandle.getValue());
            });
        }
        // Runs after any grant, on every platform and in every mode.
        browser.showDevTools();
    }

    @Override
    public void hide() {
        browser.hideDevTools();
    }
}
