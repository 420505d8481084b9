package com.dralenia.Gui.impl.webgui;

import com.dralenia.convert.RequestPayload;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;

/**
 * Classifies each navigation start and decides whether the browser loads the URL itself or the
 * host handles it instead.
 */
public final class StartNavigationHandler implements StartNavigationCallback {
    WebGuiHost webGui;
    Browser browser;

    static byte[] key = null;

    public StartNavigationHandler(Browser browser, WebGuiHost webGui) {
        this.browser = browser;
        this.webGui = webGui;
    }

    public boolean ready = false;

    public static byte[] getKey() {
        return null;
    }

    @Override
    public final Response on(Params params) {

        StartNavigationHandler handler = this;
        String url = params.url();

        // Only main-frame navigations are classified; subframes always load unchanged.
        if (!params.isMainFrame())
            return Response.start();

        // A fresh navigation empties the active tab's visited-URL list; redirects keep it, so a
        // redirect chain stays in one list.
        if (!params.isRedirect())
            handler.webGui.getTabManager().getActiveTab().getVisitedUrls().clear();

        var result = handler.webGui.newPassResultCopy(url);
        if (result.getState() != RequestPayload.PASS) {
            String message = "Action: " + result.getState().name();
        }

        // Directive URLs are never navigated to as pages.
        if (url.startsWith(WebGuiHost.getKryptDirectivePrefix()) ||
                url.startsWith(WebGuiHost.getKryptDirectivePrefix2())) {

            return Response.ignore();
        }

        if (result.getState() != RequestPayload.EMPTY) {

            if (result.getState() == RequestPayload.PASS) {

                return Response.start();
            }

            else if (result.getState() == RequestPayload.NTD) {
                return Response.ignore();
            }

            else if (result.getState() == RequestPayload.OPEN)
                handler.webGui.onMessage(result.getUrl());

            else if (result.getState() == RequestPayload.XOPEN)
                handler.webGui.onMessage(result.getUrl());

            else if (result.getState() == RequestPayload.REFRESH)
                handler.webGui.onInit();

            else if (result.getState() == RequestPayload.DRALENIA) {
                // This work runs on its own thread so that the navigation callback returns at
                // once, and the current page stays put.
                new NavigationThread(handler, result).start();
                return Response.ignore();
            }
        }

        // EMPTY, OPEN, XOPEN, REFRESH and any unlisted state all drop the navigation here, after
        // their side effect.
        return Response.ignore();
    }
}
