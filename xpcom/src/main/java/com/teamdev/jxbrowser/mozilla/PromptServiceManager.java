/*
 * Keeps the engine's prompt service pointed at one Java handler while at least one browser is
 * registered, and turns each engine prompt request into a call on the application's PromptService.
 * Browsers are added and removed through the singleton. The first add installs a
 * PromptHandlerProxy on the XPCOM thread, and removing the last browser clears it. Each proxy
 * callback blocks while its dialog runs on the AWT thread. It finds the MozillaBrowser whose peer
 * raised the request and passes results back through atomic holders.
 */
package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.BrowserServices;
import com.teamdev.jxbrowser.gecko.WebBrowser;
import com.teamdev.jxbrowser.gecko.prompt.PromptHandler;
import com.teamdev.jxbrowser.gecko.prompt.nsPromptService;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.jxbrowser.prompt.CloseStatus;
import com.teamdev.jxbrowser.prompt.DialogParams;
import com.teamdev.jxbrowser.prompt.LoginParams;
import com.teamdev.jxbrowser.prompt.PromptDialogParams;
import com.teamdev.jxbrowser.prompt.PromptService;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.interfaces.nsIPromptService;

class PromptServiceManager {
    /**
     * Created lazily on the first getInstance call, and it holds both the handler and the browser
     * list below.
     */
    private static PromptServiceManager instance;

    /**
     * Non-null exactly while this manager has a handler registered, which keeps install and
     * uninstall from registering or clearing twice.
     */
    private PromptHandlerProxy promptHandler;
    private final List<MozillaBrowser> browsers = new ArrayList<MozillaBrowser>();

    public static PromptServiceManager getInstance() {
        return (instance == null
                ? instance = new PromptServiceManager()
                : instance);
    }

    private PromptServiceManager() {
    }

    public void addBrowser(MozillaBrowser browser) {
        // Duplicates are ignored, and installPromptHandler registers only when no handler exists,
        // so later adds just extend the list.
        if (!browsers.contains(browser)) {
            browsers.add(browser);
            installPromptHandler();
        }
    }

    public void removeBrowser(MozillaBrowser browser) {
        // Removing an unknown browser is harmless. Once the list is empty the handler is cleared,
        // and a later add installs a fresh one.
        browsers.remove(browser);
        if (browsers.isEmpty()) {
            uninstallPromptHandler();
        }
    }

    private void installPromptHandler() {
        if (promptHandler == null) {
            promptHandler = new PromptHandlerProxy();
            registerPromptHandler(promptHandler);
        }
    }

    private void uninstallPromptHandler() {
        if (promptHandler != null) {
            promptHandler = null;
            // Passing null replaces the registered handler with none.
            registerPromptHandler(null);
        }
    }

    private void registerPromptHandler(final PromptHandlerProxy handler) {
        // The prompt service is fetched and updated on the XPCOM thread while the caller waits, so
        // the handler is set when addBrowser or removeBrowser returns.
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                // Looks the service up by its contract ID and casts it to nsPromptService, the
                // type that accepts a PromptHandler.
                nsPromptService promptService =
                        (nsPromptService) XPCOMManager.getInstance().getService("@mozilla.org/embedcomp/prompt-service;1",
                                nsIPromptService.class);
                promptService.setPromptHandler(handler);
            }
        });
    }

    List<MozillaBrowser> getBrowsers() {
        // Returns a copy, so findBrowser iterates a snapshot even if browsers are added or removed
        // meanwhile.
        return new ArrayList<MozillaBrowser>(browsers);
    }

    /**
     * Each callback builds dialog parameters from the engine's request and shows the dialog
     * through the PromptService from BrowserServices on the AWT thread. It then writes the answer
     * back. When no PromptService is set, no dialog is shown and the starting default is returned.
     */
    public static class PromptHandlerProxy implements PromptHandler {
        void runAtAwt(Runnable runnable) {
            // The calling thread waits until the runnable finishes on the AWT thread, which is why
            // each callback can read its atomic holders right afterwards.
            Xpcom.invokeAtAWTAndWait(runnable);
        }

        /**
         * Matches by peer equality against the registered browsers and returns null for a peer not
         * in the list; that null is passed on in the dialog parameters.
         */
        private MozillaBrowser findBrowser(WebBrowser webBrowser) {
            for (MozillaBrowser browser : getInstance().getBrowsers()) {
                if (browser.getPeer().equals(webBrowser)) {
                    return browser;
                }
            }
            return null;
        }

        public void alertRequested(final WebBrowser webBrowser, final String title, final String text) {
            runAtAwt(new Runnable() {
                public void run() {
                    PromptService promptService = BrowserServices.getInstance().getPromptService();
                    // With no PromptService the alert is dropped silently.
                    if (promptService != null) {
                        MozillaBrowser browser = findBrowser(webBrowser);
                        Component component = webBrowser.getComponent();
                        promptService.alertRequested(new DialogParams(browser, title, text, component));
                    }
                }
            });
        }

        public boolean promptRequested(final WebBrowser webBrowser,
                                       final String title,
                                       final String text,
                                       final AtomicReference<String> result) {
            // Starts as true, so a missing service or a null close status reports OK and leaves
            // result unchanged.
            final AtomicBoolean isOK = new AtomicBoolean(true);
            runAtAwt(new Runnable() {
                public void run() {
                    PromptService promptService = BrowserServices.getInstance().getPromptService();
                    if (promptService != null) {
                        MozillaBrowser browser = findBrowser(webBrowser);
                        Component component = webBrowser.getComponent();
                        // The current value of result is the text the dialog starts with;
                        // params.getValue() is written back for any non-null status, cancel
                        // included.
                        PromptDialogParams params = new PromptDialogParams(browser, title, text, result.get(), component);
                        CloseStatus status = promptService.promptRequested(params);
                        if (status != null) {
                            isOK.set(CloseStatus.OK == status);
                            result.getAndSet(params.getValue());
                        }
                    }
                }
            });
            return isOK.get();
        }

        public boolean confirmationRequested(final WebBrowser webBrowser, final String title, final String text) {
            final AtomicBoolean isOK = new AtomicBoolean(true);
            runAtAwt(new Runnable() {
                public void run() {
                    PromptService promptService = BrowserServices.getInstance().getPromptService();
                    if (promptService != null) {
                        MozillaBrowser browser = findBrowser(webBrowser);
                        Component component = webBrowser.getComponent();
                        CloseStatus status = promptService.confirmationRequested(new DialogParams(browser, title, text, component));
                        // Unlike promptRequested, a null status here counts as confirmed.
                        isOK.set(status == null || CloseStatus.OK == status);
                    }
                }
            });
            return isOK.get();
        }

        public int confirmationBoxRequested(final WebBrowser webBrowser,
                                            final String title,
                                            final String text,
                                            List<String> buttons,
                                            int def) {
            // The buttons list is not used: the dialog is a plain confirmation, OK yields index 0
            // and anything else keeps def, so with def = 2 a cancel returns 2.
            final AtomicInteger result = new AtomicInteger(def);
            runAtAwt(new Runnable() {
                public void run() {
                    PromptService promptService = BrowserServices.getInstance().getPromptService();
                    if (promptService != null) {
                        MozillaBrowser browser = findBrowser(webBrowser);
                        Component component = webBrowser.getComponent();
                        CloseStatus status = promptService.confirmationRequested(new DialogParams(browser, title, text, component));
                        if (CloseStatus.OK == status) {
                            result.set(0);
                        }
                    }
                }
            });
            return result.get();
        }

        public boolean loginRequested(final WebBrowser webBrowser,
                                      final String url,
                                      final String realm,
                                      final AtomicReference<String> domain,
                                      final AtomicReference<String> user,
                                      final AtomicReference<String> password,
                                      final String checkMsg,
                                      final AtomicBoolean isCheckBoxValue) {
            final AtomicBoolean isOK = new AtomicBoolean(true);
            runAtAwt(new Runnable() {
                public void run() {
                    PromptService promptService = BrowserServices.getInstance().getPromptService();
                    if (promptService != null) {
                        LoginParams.Type type = LoginParams.Type.USERNAME_AND_PASSWORD;
                        String domainValue = domain.get();
                        String userValue = user.get();
                        String passwordValue = password.get();
                        // The check box is shown only when the engine supplied a message, and its
                        // initial state comes from isCheckBoxValue.
                        boolean isCheckBoxVisible = checkMsg != null;
                        boolean isCheckBoxSelected = isCheckBoxValue.get();
                        MozillaBrowser browser = findBrowser(webBrowser);
                        Component component = webBrowser.getComponent();
                        LoginParams params = new LoginParams(browser, url, realm, type, domainValue, userValue, passwordValue,
                                isCheckBoxVisible, checkMsg, isCheckBoxSelected, component);
                        CloseStatus status = promptService.loginRequested(params);
                        if (status != null) {
                            // Results are written back only for a non-null status; the entered
                            // user name may carry a domain, which parseUserName splits off.
                            parseUserName(params.getUserName(), domain, user);
                            password.set(params.getPassword());
                            isCheckBoxValue.set(params.isCheckBoxSelected());
                            isOK.set(CloseStatus.OK == status);
                        }
                    }
                }
            });
            return isOK.get();
        }

        public boolean passwordRequested(final WebBrowser webBrowser,
                                         final String url,
                                         final String realm,
                                         final AtomicReference<String> password,
                                         final String checkMsg,
                                         final AtomicBoolean isCheckBoxValue) {
            final AtomicBoolean isOK = new AtomicBoolean(true);
            runAtAwt(new Runnable() {
                public void run() {
                    PromptService promptService = BrowserServices.getInstance().getPromptService();
                    if (promptService != null) {
                        LoginParams.Type type = LoginParams.Type.PASSWORD;
                        String passwordValue = password.get();
                        boolean isCheckBoxVisible = checkMsg != null;
                        boolean isCheckBoxSelected = isCheckBoxValue.get();
                        MozillaBrowser browser = findBrowser(webBrowser);
                        Component component = webBrowser.getComponent();
                        // Password-only dialogs pass null domain and user, and only the password
                        // and check box state are written back.
                        LoginParams params = new LoginParams(browser, url, realm, type, null, null, passwordValue,
                                isCheckBoxVisible, checkMsg, isCheckBoxSelected, component);
                        CloseStatus status = promptService.loginRequested(params);
                        if (status != null) {
                            password.set(params.getPassword());
                            isCheckBoxValue.set(params.isCheckBoxSelected());
                            isOK.set(CloseStatus.OK == status);
                        }
                    }
                }
            });
            return isOK.get();
        }

        public String selectRequested(WebBrowser webBrowser, String text, String selectedItem, Set items) {
            // Select dialogs always throw, so the caller gets an UnsupportedOperationException for
            // such requests.
            throw new UnsupportedOperationException("Select dialog is not supported");
        }

        /**
         * Splits at the first backslash: "CORP\alice" sets domain to CORP and user to alice. With
         * no backslash, the whole string becomes user and domain keeps its previous value.
         */
        private void parseUserName(String userNameData, AtomicReference<String> domain, AtomicReference<String> user) {
            user.set(userNameData);
            int slashIndex = userNameData.indexOf("\\");
            if (slashIndex >= 0) {
                domain.set(userNameData.substring(0, slashIndex));
                user.set(userNameData.substring(slashIndex + "\\".length()));
            }
        }
    }
}
