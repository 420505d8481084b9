package com.teamdev.jxbrowser.devtools.internal;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.devtools.DevTools;

import java.util.Optional;

/**
 * Every operation delegates to the owning browser.
 */
public final class DevToolsImpl implements DevTools {

    private final BrowserImpl browser;

    public DevToolsImpl(BrowserImpl browser) {
        // A null browser fails here rather than on a later call.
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
        browser.showDevTools();
    }

    @Override
    public void hide() {
        browser.hideDevTools();
    }
}
