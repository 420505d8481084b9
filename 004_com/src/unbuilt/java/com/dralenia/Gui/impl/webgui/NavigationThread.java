package com.dralenia.Gui.impl.webgui;

import com.dralenia.cmdline.CommandLineLauncher;
import com.dralenia.convert.Request2;
import com.dralenia.convert.Screen2;
import com.dralenia.base64.Base64Util;
import com.dralenia.operation.BrowserAction;
import com.dralenia.operation.PeigInputType;
import com.dralenia.peig.PeigResult;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Handles an DRALENIA-state navigation. It runs the external operation, then shows either the
 * returned URL in browser mode or the main screen.
 */
final class NavigationThread extends Thread {
    private Request2 action;
    private StartNavigationHandler handler;

    NavigationThread(StartNavigationHandler handler, Request2 result) {
        this.handler = handler;
        this.action = result;
    }

    @Override
    public final void run() {

        PeigResult result;
        String message;
        // A null result or a null message both fall through to the main screen below.
        if ((result = CommandLineLauncher.execute(handler.webGui.getCrypto(), action.getUrl(), StartNavigationHandler.key, WebGuiHost.getPendingKeys(), PeigInputType.PEIG_INP_TYPE_INTERNAL_BROWSER)) != null
                && (message = result.getMessage()) != null) {

            // If the host consumes the URL, nothing is opened.
            if (handler.webGui.handleResultUrl(message))
                return;

            // A message that is not a valid URL skips the per-host cache step but still opens.
            try {
                URL url2 = new URL(message);
                if (result.getStatus() == BrowserAction.OPEN_SECURED_INTERNAL_BROWSER)
                    handler.webGui.cacheValue(url2.getHost(), Base64Util.encode(StartNavigationHandler.getKey()));
                else handler.webGui.removeCachedValue(url2.getHost());
            }
            catch (MalformedURLException ignored) {
            }

            handler.webGui.setMode(Screen2.BROWSER);
            // The browser's toString() is the id that openUrlInWindow compares with the active
            // tab's browser.
            handler.webGui.openUrlInWindow(message, handler.browser.toString());
            return;
        }

        handler.webGui.setMode(Screen2.MAIN);
        handler.webGui.onInit();
    }
}
