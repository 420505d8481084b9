/*
 * The three-argument evaluateScript runs a prepared script by navigating to a javascript: URL. It
 * then polls the page body for a JXBROWSER_RETURN_VALUE attribute, while a console listener and a
 * request listener watch for a script error or any load-state change. Whichever of these comes
 * first ends the wait and decides the outcome: an error becomes a RuntimeException, a state change
 * gives null, and otherwise the attribute is read and removed. The DOM reads run on the XPCOM
 * thread through invokeAndWait, and the readers release the body reference that getBodyElement
 * hands them.
 */
package com.teamdev.jxbrowser.gecko15.script;

import com.teamdev.jxbrowser.gecko.script.JavaScriptUtils;
import com.teamdev.jxbrowser.gecko15.WebNavigation;
import com.teamdev.jxbrowser.gecko15.console.ConsoleService;
import com.teamdev.jxbrowser.gecko15.events.RequestAdapter;
import com.teamdev.jxbrowser.gecko15.events.StateEvent;
import com.teamdev.jxbrowser.gecko15.xpcom.Mozilla;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOM;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMDocument;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMHTMLDocument;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMHTMLElement;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMWindow;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowser;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Executes JavaScript in a web page and reads back its result.
 */
public class JavaScriptExecutor {

    public String evaluateScript(String script, WebNavigation navigation,
                                 final nsIWebBrowser browser) {
        // A new listener for each call, so console errors recorded during an earlier evaluation
        // cannot end this one.
        final ScriptErrorListener2 webConsole = new ScriptErrorListener2();
        ConsoleService consoleService = ConsoleService.getInstance();
        consoleService.addConsoleListener(webConsole);

        final AtomicBoolean loaded = new AtomicBoolean();
        RequestAdapter requestAdapter = new RequestAdapter() {
            @Override
            public void stateChanged(StateEvent event) {
                // Any state change counts, whatever its flags, so a script that starts a load ends
                // the wait with a null result.
                loaded.set(true);
            }
        };
        // Both listeners are attached before navigate, so an error or state change caused by the
        // navigation cannot be missed.
        navigation.addRequestListener(requestAdapter);

        String preparedScript = JavaScriptUtils.prepareJavaScript(script);

        // navigate only queues the load, so the polling loop may begin before the script has run.
        navigation.navigate("javascript:" + preparedScript);

        // Wait until the script stores its result on the body, reports an error, or the page state changes.
        try {
            while (!isReturnValueReady(browser) &&
                   !webConsole.hasError() && !loaded.get()) {
                try {
                    // Polls every 100 ms with no time limit, so the loop ends only on one of the
                    // three conditions or on interruption.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // The finally block still removes both listeners when the interruption is
                    // rethrown as a RuntimeException.
                    throw new RuntimeException(e);
                }
            }
        } finally {
            consoleService.removeConsoleListener(webConsole);
            navigation.removeRequestListener(requestAdapter);
        }

        // The error is checked first, so it takes precedence even when a state change also
        // happened or the value is already stored.
        if (webConsole.hasError()) {
            throw new RuntimeException(webConsole.getErrorMessage());
        } else if (loaded.get()) {
            return null;
        } else {
            return fetchReturnValue(browser);
        }
    }

    private boolean isReturnValueReady(final nsIWebBrowser browser) {
        final AtomicReference<Boolean> ready = new AtomicReference<Boolean>(false);
        XPCOM.invokeAndWait(new Runnable() {
            public void run() {
                nsIDOMHTMLElement bodyElement = getBodyElement(browser);
                if (bodyElement != null) {
                    // With no body element, ready stays false and the caller keeps polling.
                    ready.set(bodyElement.hasAttribute("JXBROWSER_RETURN_VALUE"));
                    Mozilla.release(bodyElement);
                }
            }
        });
        return ready.get();
    }

    private String fetchReturnValue(final nsIWebBrowser browser) {
        final AtomicReference<String> value = new AtomicReference<String>();
        XPCOM.invokeAndWait(new Runnable() {
            public void run() {
                nsIDOMHTMLElement bodyElement = getBodyElement(browser);
                if (bodyElement != null) {
                    value.set(bodyElement.getAttribute("JXBROWSER_RETURN_VALUE"));
                    // Removing the attribute keeps the next evaluation's readiness check from
                    // seeing this call's value.
                    bodyElement.removeAttribute("JXBROWSER_RETURN_VALUE");
                    Mozilla.release(bodyElement);
                }
            }
        });
        return value.get();
    }

    /**
     * The caller owns the returned body and must release it, while the window and both document
     * references are released here.
     */
    private nsIDOMHTMLElement getBodyElement(nsIWebBrowser browser) {
        nsIDOMWindow contentDOMWindow = browser.getContentDOMWindow();
        nsIDOMDocument document = contentDOMWindow.getDocument();
        nsIDOMHTMLDocument htmlDocument = XPCOM.queryInterface(document, nsIDOMHTMLDocument.class);
        nsIDOMHTMLElement bodyElement = htmlDocument.getBody();

        Mozilla.release(contentDOMWindow);
        Mozilla.release(document);
        Mozilla.release(htmlDocument);
        return bodyElement;
    }

    /**
     * Executes specified JavaScript within the context of already opened web page and returns the resulting value.
     *
     * @param script  JavaScript code
     * @param browser web browser instance
     * @return execution result
     */
    public Object evaluateScript(String script, nsIWebBrowser browser) {
        // Delegates directly, with no polling, listeners or return-value attribute.
        return Mozilla.evaluateScript(script, browser);
    }
}
