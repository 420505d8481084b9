package com.teamdev.jxbrowser.chromium.internal;

import java.nio.file.Path;

/** Lets tests of other packages make a browser over the engine stand-in behind the checks. */
public final class WebViewTestAccess {
    private WebViewTestAccess() {
    }

    public static WebView browser(Path chromiumDir) throws Exception {
        WebViewTest.engineStandIn();
        return WebViewTest.createBehindTheChecks(chromiumDir.resolve("cache").toString());
    }
}
