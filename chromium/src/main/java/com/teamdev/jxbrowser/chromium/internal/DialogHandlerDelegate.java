/*
 * Turns dialog requests received as IPC messages into calls on a DialogHandler that the user can
 * set, and answers each request through the given callback. Three handle overloads cover
 * JavaScript dialogs, file choosers and authentication. When no handler is set, each overload
 * answers at once on the calling thread with a negative reply. Otherwise it queues the handler
 * call on the ChromiumEventQueue and answers from that thread. If the handler throws, the
 * exception is logged and a failure reply is still sent.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.AuthDialogParams;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.CloseStatus;
import com.teamdev.jxbrowser.chromium.DialogHandler;
import com.teamdev.jxbrowser.chromium.DialogParams;
import com.teamdev.jxbrowser.chromium.FileChooserMode;
import com.teamdev.jxbrowser.chromium.FileChooserParams;
import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.PromptDialogParams;
import com.teamdev.jxbrowser.chromium.UnloadDialogParams;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.CloseAuthDialogMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.CloseJavaScriptDialogMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnRunAuthDialogMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnRunFileChooserMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnRunJavaScriptDialogMessage;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DialogHandlerDelegate {

    private static final Logger logger = LoggerProvider.getBrowserLogger();

    /**
     * Read once when a request arrives and read again inside each queued task. If the handler is
     * set to null in between, the task's NullPointerException is caught and a failure reply is
     * sent.
     */
    private DialogHandler dialogHandler;

    public DialogHandler getDialogHandler() {
        return dialogHandler;
    }

    public void setDialogHandler(DialogHandler dialogHandler) {
        this.dialogHandler = dialogHandler;
    }

    public void handle(final Browser browser,
                       ChromiumEventQueue eventQueue,
                       final OnRunJavaScriptDialogMessage message,
                       final Callback<Message> callback) {
        // Without a handler, the JavaScript dialog is closed at once as failed, with an empty
        // prompt text.
        if (dialogHandler == null) {
            int dialogId = message.getDialogID();
            closeDialog(callback, dialogId, false);
            return;
        }
        final JavaScriptMessageType messageType =
                JavaScriptMessageType.from(message.getMessageType());
        // A type outside these four cases reaches default, which throws on the calling thread
        // without queuing anything or sending a reply.
        switch (messageType) {
            case ALERT:
                eventQueue.invokeLater(new Runnable() {
                    public void run() {
                        int dialogId = message.getDialogID();
                        String text = message.getMessageText();
                        String url = message.getOriginURL();
                        DialogParams params = new DialogParams(browser, url, text);
                        try {
                            dialogHandler.onAlert(params);
                            // An alert counts as successful whenever onAlert returns normally; it
                            // has no CloseStatus to check.
                            closeDialog(callback, dialogId, true);
                        } catch (Exception e) {
                            closeDialog(callback, dialogId, false);
                            logger.log(Level.SEVERE,
                                    "The DialogHandler.onAlert() method has thrown exception: ", e);
                        }
                    }
                });
                break;
            case CONFIRM:
                eventQueue.invokeLater(new Runnable() {
                    public void run() {
                        int dialogId = message.getDialogID();
                        String text = message.getMessageText();
                        String url = message.getOriginURL();
                        DialogParams params = new DialogParams(browser, url, text);
                        try {
                            CloseStatus status = dialogHandler.onConfirmation(params);
                            // A null status counts as failure, the same as an unsuccessful one.
                            boolean success = status != null && status.isSuccess();
                            closeDialog(callback, dialogId, success);
                        } catch (Exception e) {
                            closeDialog(callback, dialogId, false);
                            logger.log(Level.SEVERE,
                                    "The DialogHandler.onConfirmation() method has thrown exception: ", e);
                        }
                    }
                });
                break;
            case PROMPT:
                eventQueue.invokeLater(new Runnable() {
                    public void run() {
                        int dialogId = message.getDialogID();
                        String url = message.getOriginURL();
                        String text = message.getMessageText();
                        String defaultPromptText = message.getDefaultPromptText();
                        PromptDialogParams params = new PromptDialogParams(browser, url,
                                text, defaultPromptText);
                        try {
                            CloseStatus status = dialogHandler.onPrompt(params);
                            boolean success = status != null && status.isSuccess();
                            // The entered text is read back from params after onPrompt returns, so
                            // the handler supplies it by setting it on params. It is sent even
                            // when success is false.
                            String promptText = params.getPromptText();
                            closeDialog(callback, dialogId, success, promptText);
                        } catch (Exception e) {
                            closeDialog(callback, dialogId, false);
                            logger.log(Level.SEVERE,
                                    "The DialogHandler.onPrompt() method has thrown exception: ", e);
                        }
                    }
                });
                break;
            case BEFORE_UNLOAD:
                eventQueue.invokeLater(new Runnable() {
                    public void run() {
                        int dialogId = message.getDialogID();
                        String text = message.getMessageText();
                        boolean reload = message.isReload();
                        // Unlike the other dialog kinds, a before-unload dialog carries the reload
                        // flag instead of the origin URL.
                        UnloadDialogParams params = new UnloadDialogParams(browser, text, reload);
                        try {
                            CloseStatus status = dialogHandler.onBeforeUnload(params);
                            boolean success = status != null && status.isSuccess();
                            closeDialog(callback, dialogId, success);
                        } catch (Exception e) {
                            closeDialog(callback, dialogId, false);
                            logger.log(Level.SEVERE,
                                    "The DialogHandler.onBeforeUnload() method has thrown exception: ", e);
                        }
                    }
                });
                break;
            default:
                throw new RuntimeException("Unsupported message type: " + messageType);
        }
    }

    public void handle(final Browser browser,
                       ChromiumEventQueue eventQueue,
                       final OnRunFileChooserMessage message,
                       final Callback<Message> callback) {
        // The file-chooser reply is the incoming message itself, mutated or not, rather than a
        // separate close message.
        if (dialogHandler == null) {
            // Return the message unchanged, without file permissions.
            callback.invoke(message);
            return;
        }
        // Invoke the dialog handler callback on the events thread.
        eventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    // If the mode code has no matching FileChooserMode, the exception is caught
                    // below and the message is returned unchanged.
                    FileChooserMode mode = FileChooserMode.valueOf(message.getMode());
                    FileChooserParams params = new FileChooserParams(browser, mode);
                    CloseStatus status = dialogHandler.onFileChooser(params);
                    // The selected file and the permission flags are set only on a successful
                    // status; otherwise the message goes back unchanged.
                    if (status != null && status.isSuccess()) {
                        String selectedFile = params.getSelectedFile();
                        message.setSelectedFile(selectedFile);
                        // Open the selected file for exclusive asynchronous reading.
                        message.setPermissions(PlatformFileFlags.union(
                                PlatformFileFlags.PLATFORM_FILE_OPEN,
                                PlatformFileFlags.PLATFORM_FILE_READ,
                                PlatformFileFlags.PLATFORM_FILE_EXCLUSIVE_READ,
                                PlatformFileFlags.PLATFORM_FILE_ASYNC
                        ));
                    }
                    callback.invoke(message);
                } catch (Exception e) {
                    // Return the message unchanged, without file permissions.
                    callback.invoke(message);
                    logger.log(Level.SEVERE,
                            "The DialogHandler.onFileChooser() method has thrown exception: ", e);
                }
            }
        });
    }

    public void handle(final Browser browser,
                       ChromiumEventQueue eventQueue,
                       final OnRunAuthDialogMessage message,
                       final Callback<Message> callback) {
        // Without a handler, authentication is refused at once, with empty username and password
        // and a freshly generated message id.
        if (dialogHandler == null) {
            CloseAuthDialogMessage answer = new CloseAuthDialogMessage(
                    MessageUIDGenerator.generate(), message.getDialogID(),
                    false, "", ""
            );
            callback.invoke(answer);
            return;
        }
        eventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    String url = message.getURL();
                    String host = message.getHost();
                    boolean proxy = message.isProxy();
                    String scheme = message.getScheme();
                    int port = message.getPort();
                    String realm = message.getRealm();
                    AuthDialogParams params = new AuthDialogParams(browser,
                            url, host, port, proxy, scheme, realm);
                    CloseStatus status = dialogHandler.onAuthRequired(params);
                    boolean success = status != null && status.isSuccess();
                    // Credentials are read back from params after the handler returns and are sent
                    // even when the status is unsuccessful.
                    String username = params.getUsername();
                    String password = params.getPassword();
                    CloseAuthDialogMessage answer = new CloseAuthDialogMessage(
                            MessageUIDGenerator.generate(), message.getDialogID(),
                            success, username, password
                    );
                    callback.invoke(answer);
                } catch (Exception e) {
                    // On an exception, the reply is the same refusal with empty credentials that
                    // is sent when no handler is set.
                    CloseAuthDialogMessage answer = new CloseAuthDialogMessage(
                            MessageUIDGenerator.generate(), message.getDialogID(),
                            false, "", ""
                    );
                    callback.invoke(answer);
                    logger.log(Level.SEVERE,
                            "The DialogHandler.onAuthRequired() method has thrown exception: ", e);
                }
            }
        });
    }

    private static void closeDialog(Callback<Message> callback,
                                    int dialogId,
                                    boolean success) {
        // Dialogs that take no text input are closed with an empty prompt text.
        closeDialog(callback, dialogId, success, "");
    }

    private static void closeDialog(Callback<Message> callback,
                                    int dialogId,
                                    boolean success,
                                    String promptText) {
        // Each reply gets a new id from MessageUIDGenerator and carries the dialog id of the
        // request it answers.
        Message answer = new CloseJavaScriptDialogMessage(
                MessageUIDGenerator.generate(), dialogId, success, promptText
        );
        callback.invoke(answer);

    }

}
