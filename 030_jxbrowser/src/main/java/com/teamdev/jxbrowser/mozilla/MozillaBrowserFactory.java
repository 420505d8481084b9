package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.Browser;
import com.teamdev.jxbrowser.BrowserFactory;
import com.teamdev.jxbrowser.gecko.window.HeadlessWindow;
import com.teamdev.xpcom.Xpcom;

/**
 * Factory for creating {@link Browser} instances at native mozilla side.
 *
 */
public final class MozillaBrowserFactory extends BrowserFactory {

    @Override
    protected final Browser create() {
        // XPCOM is initialized only on the first create. Later calls skip the initialization.
        if (!Xpcom.isInitialized()) {
            Xpcom.initialize();
        }
        // load the script error watcher's bridge
        ScriptErrorBridge.getInstance();

        return new MozillaBrowser(new com.teamdev.jxbrowser.gecko.Browser(new HeadlessWindow()));
    }
}
