package com.teamdev.jxbrowser.ie;

import com.teamdev.jxbrowser.security.HttpSecurityHandler;

/**
 * The HTTP security handler of one IE browser.
 */
class IEHttpSecurity {

    private final IEBrowser browser;
    private HttpSecurityHandler handler;

    IEHttpSecurity(IEBrowser browser) {
        this.browser = browser;
    }

    void setHttpSecurityHandler(HttpSecurityHandler handler) {
        this.handler = handler;
    }

    HttpSecurityHandler getHttpSecurityHandler() {
        return handler;
    }
}
