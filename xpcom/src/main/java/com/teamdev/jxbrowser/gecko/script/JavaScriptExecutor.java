/*
 * Runs a JavaScript string in the page of a ChromeContainerWindow and returns its result as a
 * string. JavaScriptUtils.prepareJavaScript wraps the script, which is then loaded as a
 * javascript: URL on the XPCOM thread; its value comes back through an attribute on the document
 * body. The calling thread polls every 100 ms until that attribute appears, a console error is
 * recorded, the container is disposed, or a progress state change shows that loading ended first.
 * Each call registers its own console and progress listeners and removes them before returning.
 */
package com.teamdev.jxbrowser.gecko.script;

import com.teamdev.jxbrowser.console.ConsoleService;
import com.teamdev.jxbrowser.gecko.events.impl.WebProgressStateChangeHandler;
import com.teamdev.jxbrowser.gecko.xpcom.ChromeContainerWindow;
import com.teamdev.xpcom.ProxyManager;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.XPCOMManager;

import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMHTMLDocument;
import org.mozilla.interfaces.nsIDOMHTMLElement;
import org.mozilla.interfaces.nsIWebNavigation;

public class JavaScriptExecutor {
    private ChromeContainerWindow container;
    private nsIWebNavigation navigation;

    public JavaScriptExecutor(ChromeContainerWindow chromeContainer) {
        this.container = chromeContainer;

        // getting initialized nav object
        XPCOMManager xpcom = XPCOMManager.getInstance();
        // Queries the browser for nsIWebNavigation and wraps it with ProxyManager. The container
        // must already hold its web browser at this point, because getWebBrowser is used here
        // without a null check.
        navigation = ((nsIWebNavigation) ProxyManager.getInstance().proxyForObject(
                xpcom.queryInterface(chromeContainer.getWebBrowser(), nsIWebNavigation.class),
                nsIWebNavigation.class, false));
    }

    public String evaluateScript(final String script) {
        if (container.getWebBrowser() == null) {
            return null;
        }

        // error listener
        ScriptErrorRecorder errorListener = new ScriptErrorRecorder();
        ConsoleService.getConsoleService().registerConsoleListener(errorListener);

        // completion handler
        final CompletionFlag completion = new CompletionFlag();
        final WebProgressStateChangeHandler handler =
                new WebProgressStateChangeHandler(container.getWebBrowser(), completion);

        // loading and executing script
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                String js = JavaScriptUtils.prepareJavaScript(script);
                navigation.loadURI("javascript:" + js, nsIWebNavigation.LOAD_FLAGS_NONE, null, null, null);
            }
        });

        // waiting for completion
        boolean isIgnoreResult = false;
        // Each pass runs hasReturnValue on the XPCOM thread and then sleeps 100 ms, so a script
        // that takes about one second to set its value is checked roughly ten times.
        while (!container.isDisposed() && !hasReturnValue() && !errorListener.hasError()) {
            if (completion.isFinished()) {
                // state changed before a return value appeared
                isIgnoreResult = true;
                break;
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // On interruption, the console listener and, where removal is supported, the
                // progress listener are taken off before the exception is rethrown wrapped in a
                // RuntimeException.
                ConsoleService.getConsoleService().unregisterConsoleListener(errorListener);
                if (container.getWebBrowser() != null) {
                    handler.removeWebBrowserListener();
                }
                throw new RuntimeException(e);
            }
        }

        // cleaning
        ConsoleService.getConsoleService().unregisterConsoleListener(errorListener);
        if (container.getWebBrowser() != null) {
            handler.removeWebBrowserListener();
        }

        if (errorListener.hasError()) {
            throw new RuntimeException(errorListener.getErrorMessage());
        }
        // A recorded error takes precedence over any value. A load that finished without the
        // attribute yields null, and so does a disposed container. Fetching also strips the
        // attribute, so the next call cannot read a stale result.
        return isIgnoreResult ? null : fetchReturnValue();
    }

    /**
     * Checks on the XPCOM thread whether the attribute is present; it reports false when the
     * container is disposed or the document has no body yet.
     */
    private boolean hasReturnValue() {
        final AtomicReference<Boolean> result = new AtomicReference<Boolean>(false);
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                if (container.isDisposed()) {
                    return;
                }
                nsIDOMDocument document = container.getWebBrowser().getContentDOMWindow().getDocument();
                nsIDOMHTMLElement body = XPCOMManager.getInstance().queryInterface(document, nsIDOMHTMLDocument.class).getBody();

                if (body != null) {
                    result.set(body.hasAttribute(JavaScriptUtils.RETURN_VALUE_ATTR_NAME));
                }
            }
        });
        return result.get();
    }

    private String fetchReturnValue() {
        final AtomicReference<String> result = new AtomicReference<String>();
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                if (container.isDisposed()) {
                    return;
                }
                nsIDOMDocument document = container.getWebBrowser().getContentDOMWindow().getDocument();
                nsIDOMHTMLElement body = XPCOMManager.getInstance().queryInterface(document, nsIDOMHTMLDocument.class).getBody();

                if (body != null) {
                    result.set(body.getAttribute(JavaScriptUtils.RETURN_VALUE_ATTR_NAME));
                    // Removing the attribute after reading it keeps a later evaluateScript call
                    // from seeing this call's value.
                    body.removeAttribute(JavaScriptUtils.RETURN_VALUE_ATTR_NAME);
                }
            }
        });
        return result.get();
    }

    /**
     * Passed to WebProgressStateChangeHandler as its callback, so the first state change after
     * registration marks the script load as finished.
     */
    private class CompletionFlag implements Runnable {
        private boolean finished;

        public void run() {
            finished = true;
        }

        public boolean isFinished() {
            return finished;
        }
    }

}
