/*
 * Routes the engine's JavaScript and authentication prompts to the application's PromptService.
 * The constructor runs on the engine thread through Xpcom.invokeAndWait and installs a
 * PromptHandlerProxy on the engine's prompt service. Each handler callback then hops to the AWT
 * thread, waits there for the PromptService, and reports the answer back through atomic holders,
 * which serve both as in/out parameters and as a way to carry results across threads. When no
 * PromptService is registered, or it returns a null CloseStatus, most callbacks leave their in/out
 * values unchanged and answer true.
 */
package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.BrowserServices;
import com.teamdev.jxbrowser.BrowserType;
import com.teamdev.jxbrowser.UnsupportedServiceException;
import com.teamdev.jxbrowser.prompt.CloseStatus;
import com.teamdev.jxbrowser.prompt.DialogParams;
import com.teamdev.jxbrowser.prompt.LoginParams;
import com.teamdev.jxbrowser.prompt.PromptDialogParams;
import com.teamdev.jxbrowser.prompt.PromptService;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.promptservice.PromptHandler;
import com.teamdev.xpcom.promptservice.impl.nsPromptService;
import com.teamdev.xpcom.XPCOMManager;

import java.awt.Component;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.interfaces.nsIPromptService;

class MozillaPromptWatcher {

    MozillaPromptWatcher() {
        // The prompt service is looked up and changed while blocking on the engine thread, so the
        // handler is in place before the constructor returns.
        Xpcom.invokeAndWait(new Runnable() {

            @Override
            public void run() {
                // The interface is cast through Object to the nsPromptService implementation
                // class, which is what exposes setPromptHandler. Every MozillaBrowser construction
                // installs a fresh proxy here.
                final nsIPromptService promptService =
                        XPCOMManager
                                .getInstance().getService("@mozilla.org/embedcomp/prompt-service;1",
                                        nsIPromptService.class);
                ((nsPromptService) (Object) promptService).setPromptHandler(new PromptHandlerProxy());
            }
        });
    }

    /**
     * Each callback reads BrowserServices' PromptService at call time, so a service registered or
     * replaced later is still used.
     */
    private static class PromptHandlerProxy implements PromptHandler {

        @Override
        public void alertRequested(final Component parent, final String title,
                                   final String message) {
            // The call blocks the engine thread until the AWT-thread dialog, if any, has returned.
            Xpcom.invokeAtAWTAndWait(new Runnable() {

                public void run() {
                    final PromptService promptService =
                            BrowserServices.getInstance().getPromptService();
                    if (null != promptService) {
                        promptService.alertRequested(new DialogParams(title, message, parent));
                    }
                }
            });
        }

        @Override
        public boolean promptRequested(final Component parent, final String title,
                                       final String message, final AtomicReference<String> value) {
            // The result defaults to true: with no PromptService, or a null CloseStatus, the
            // prompt counts as accepted and value keeps its original text.
            final AtomicBoolean result = new AtomicBoolean(true);
            Xpcom.invokeAtAWTAndWait(new Runnable() {

                public void run() {
                    final PromptService promptService =
                            BrowserServices.getInstance().getPromptService();
                    if (null != promptService) {
                        final PromptDialogParams params =
                                new PromptDialogParams(title, message, value.get(), parent);
                        final CloseStatus closeStatus = promptService.promptRequested(params);
                        if (null != closeStatus) {
                            // Only an OK status gives true. The value from params is written back
                            // for any non-null status, so the engine sees whatever the dialog left
                            // in the field even on cancel.
                            result.set(CloseStatus.OK == closeStatus);
                            value.getAndSet(params.getValue());
                        }
                    }
                }
            });
            return result.get();
        }

        @Override
        public boolean confirmationRequested(final Component parent, final String title,
                                             final String message) {
            final AtomicBoolean result = new AtomicBoolean(true);
            Xpcom.invokeAtAWTAndWait(new Runnable() {

                public void run() {
                    final PromptService promptService =
                            BrowserServices.getInstance().getPromptService();
                    if (promptService != null) {
                        final CloseStatus closeStatus =
                                promptService.confirmationRequested(
                                        new DialogParams(title, message, parent));
                        // A null CloseStatus counts as confirmed, so only a non-OK status from the
                        // service makes this return false.
                        result.set(closeStatus == null || CloseStatus.OK == closeStatus);
                    }
                }
            });
            return result.get();
        }

        @Override
        public int confirmationBoxRequested(final Component parentComponent, final String title,
                                            final String message, final List<String> buttons,
                                            final int defaultButton) {
            // No dialog is shown; the engine's default button index is returned as if the user had
            // chosen it.
            return defaultButton;
        }

        @Override
        public boolean loginRequested(final Component parent, final String url, final String realm,
                                      final AtomicReference<String> userName,
                                      final AtomicReference<String> password, final String message,
                                      final AtomicBoolean savePassword) {
            final AtomicBoolean result = new AtomicBoolean(true);
            Xpcom.invokeAtAWTAndWait(new Runnable() {

                public void run() {
                    final PromptService promptService =
                            BrowserServices.getInstance().getPromptService();
                    if (promptService != null) {
                        final LoginParams.Type loginParamsType =
                                LoginParams.Type.USERNAME_AND_PASSWORD;
                        // The LoginParams boolean below is the negation of this flag: true when
                        // message is null, false when a message is given.
                        final boolean hasRealm = message != null;
                        final LoginParams params =
                                new LoginParams(url, realm, loginParamsType, userName.get(),
                                        password.get(),
                                        hasRealm ? false : true, message, savePassword.get(), parent);
                        final CloseStatus closeStatus = promptService.loginRequested(params);
                        if (closeStatus != null) {
                            // User name, password and the checkbox state are copied back only when
                            // the service returned a status; with a null status, the engine's
                            // values stay as they were and the result stays true.
                            userName.set(params.getUserName());
                            password.set(params.getPassword());
                            savePassword.set(params.isCheckBoxSelected());
                            result.set(CloseStatus.OK == closeStatus);
                        }
                    }
                }
            });
            return result.get();
        }

        @Override
        public boolean passwordRequested(final Component parent, final String url,
                                         final String realm, final AtomicReference<String> password,
                                         final String message, final AtomicBoolean savePassword) {
            final AtomicBoolean result = new AtomicBoolean(true);
            Xpcom.invokeAtAWTAndWait(new Runnable() {

                public void run() {
                    final PromptService promptService =
                            BrowserServices.getInstance().getPromptService();
                    if (promptService != null) {
                        final LoginParams.Type loginParamsType = LoginParams.Type.PASSWORD;
                        final boolean hasRealm = message != null;
                        // The same login dialog is used in PASSWORD mode with a null user name,
                        // and only the password and checkbox state are written back.
                        final LoginParams params =
                                new LoginParams(url, realm, loginParamsType, null, password.get(),
                                        hasRealm ? false : true, message, savePassword.get(), parent);
                        final CloseStatus closeStatus = promptService.loginRequested(params);
                        if (closeStatus != null) {
                            password.set(params.getPassword());
                            savePassword.set(params.isCheckBoxSelected());
                            result.set(CloseStatus.OK == closeStatus);
                        }
                    }
                }
            });
            return result.get();
        }

        @Override
        public String selectRequested(final Component parent, final String title,
                                      final String message, final Set options) {
            // Select prompts are rejected with an exception rather than answered, so the engine
            // receives no selection.
            throw new UnsupportedServiceException("Select", BrowserType.Mozilla);
        }
    }
}
