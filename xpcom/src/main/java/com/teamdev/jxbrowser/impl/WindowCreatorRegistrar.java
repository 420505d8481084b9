/*
 * Registers one ChromeWindowCreator with the engine's window watcher the first time any instance
 * is constructed; later constructions return at once. Double-checked locking on a volatile static
 * field, locked on ChromeWindowCreator.class, ensures a single registration across threads.
 */
package com.teamdev.jxbrowser.impl;

import com.teamdev.jxbrowser.impl.awt.ChromeWindowCreator;
import com.teamdev.xpcom.ProxyManager;

import org.mozilla.interfaces.nsIWindowWatcher;

public final class WindowCreatorRegistrar {
    private static volatile ChromeWindowCreator windowCreator;

    public WindowCreatorRegistrar() {
        if (windowCreator != null) {
            return;
        }
        synchronized (ChromeWindowCreator.class) {
            if (windowCreator == null) {
                ChromeWindowCreator creator = new ChromeWindowCreator();
                ProxyManager instance = ProxyManager.getInstance();
                nsIWindowWatcher windowWatcher = (nsIWindowWatcher) instance.getProxiedService("@mozilla.org/embedcomp/window-watcher;1",
                        nsIWindowWatcher.class);
                windowWatcher.setWindowCreator(creator);
                // Assigned only after registration succeeds, so if it throws the field stays null
                // and the next construction tries again.
                windowCreator = creator;
            }
        }
    }
}
