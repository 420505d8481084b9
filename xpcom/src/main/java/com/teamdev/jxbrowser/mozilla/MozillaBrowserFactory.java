package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.Browser;
import com.teamdev.jxbrowser.BrowserFactory;
import com.teamdev.jxbrowser.BrowserServices;
import com.teamdev.jxbrowser.BrowserType;
import com.teamdev.jxbrowser.gecko.window.HeadlessWindow;
import com.teamdev.jxbrowser.gecko.xpcom.MozillaToolkit;
import com.teamdev.jxbrowser.proxy.impl.CommonProxyConfig;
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
            // The engine is up; this line's toolkit sets its preferences and registers its own
            // components (prompt service, download dialog, printing prompt) in place of those
            // Xpcom registered, on the engine thread.
            Xpcom.invokeAndWait(new Runnable() {
                public void run() {
                    new MozillaToolkit() {
                        // Xpcom.initialize() has prepared the platform (engine thread, XEmbed server).
                        protected void prepareEnvironment() {
                        }
                    }.initialize(null, BrowserType.Mozilla.name());
                }
            });
            // the browser services' proxy settings reach the engine's preferences
            MozillaProxyInitializer.initialize(
                    (CommonProxyConfig) BrowserServices.getInstance().getProxyConfig());
        }
        // load the script error watcher's bridge
        ScriptErrorBridge.getInstance();

        return new MozillaBrowser(new com.teamdev.jxbrowser.gecko.Browser(new HeadlessWindow()));
    }
}
