package com.teamdev.jxbrowser.ie;

import com.teamdev.jxbrowser.Browser;
import com.teamdev.jxbrowser.BrowserFactory;

/**
 * Factory for creating {@link Browser} instances over the IE engine, named for the type IE in
 * browsers.properties.
 */
public final class IEBrowserFactory extends BrowserFactory {

    @Override
    protected Browser create() {
        return new IEBrowser();
    }
}
