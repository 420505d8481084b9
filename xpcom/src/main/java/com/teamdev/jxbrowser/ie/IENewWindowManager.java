package com.teamdev.jxbrowser.ie;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the IE browsers that are made, each registered by its constructor.
 */
final class IENewWindowManager {

    private static final List<IEBrowser> browsers = new CopyOnWriteArrayList<IEBrowser>();

    private IENewWindowManager() {
    }

    static void register(IEBrowser browser) {
        browsers.add(browser);
    }
}
