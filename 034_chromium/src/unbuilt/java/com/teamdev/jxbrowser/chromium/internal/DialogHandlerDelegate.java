/*
 * Answers JavaScript alert, confirm and prompt dialogs and HTTP authentication requests from
 * Chromium by asking a user-supplied DialogHandler, then replying through a callback. When no
 * handler is set, both handle methods reply at once on the calling thread with a failure.
 * Otherwise the handler runs on the ChromiumEventQueue worker and the reply is sent from there.
 * Each reply carries the dialog ID from the incoming message and a fresh UID from
 * MessageUIDGenerator. An exception thrown by the handler becomes a failure reply plus a SEVERE
 * log entry, so the dialog is still answered.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.AuthDialogParams;
import com.teamdev.jxbrowser.chromium.CloseStatus;
import com.teamdev.jxbrowser.chromium.DialogHandler;
import com.teamdev.jxbrowser.chromium.DialogParams;
import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.PromptDialogParams;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.CloseAuthDialogMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.CloseJavaScriptDialogMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnRunAuthDialogMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnRunJavaScriptDialogMessage;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DialogHandlerDelegate {
  private static final Logger logger = LoggerProvider.getBrowserLogger();
  /**
   * Null means no handler. The queued tasks read this field when they run, not when handle is
   * called, so replacing it in between changes which handler answers.
   */
  private DialogHandler dialogHandler;

  public DialogHandler getDialogHandler() {
    return dialogHandler;
  }

  public void setDialogHandler(DialogHandler dialogHandler) {
    this.dialogHandler = dialogHandler;
  }

  /**
   * Returns before the dialog is answered; the callback is the only way the result gets back.
   * BEFORE_UNLOAD reaches the default branch and throws RuntimeException on the calling thread. An
   * unknown code throws IllegalArgumentException from JavaScriptMessageType.from. In both cases no
   * reply is sent.
   */
  public void handle(ChromiumEventQueue eventQueue, final OnRunJavaScriptDialogMessage message, final Callback<Message> callback) {
    if (dialogHandler == null) {
      sendDialogResult(callback, message.getDialogID(), false);
      return;
    }

    JavaScriptMessageType messageType = JavaScriptMessageType.from(message.getMessageType());

    switch (messageType) {
      // An alert has no choice to report, so success is true whenever onAlert returns normally.
      case ALERT: {
        eventQueue.invokeLater(new Runnable() {
          @Override
          public void run() {
            int dialogID = message.getDialogID();
            DialogParams params = new DialogParams(message.getMessageText());
            try {
              dialogHandler.onAlert(params);
              sendDialogResult(callback, dialogID, true);
            } catch (Exception e) {
              sendDialogResult(callback, dialogID, false);
              logger.log(Level.SEVERE, "The DialogHandler.onAlert() method has thrown exception: ", e);
            }
          }
        });
        return;
      }
      case CONFIRM: {
        eventQueue.invokeLater(new Runnable() {
          @Override
          public void run() {
            int dialogID = message.getDialogID();
            DialogParams params = new DialogParams(message.getMessageText());
            try {
              CloseStatus status = dialogHandler.onConfirmation(params);
              // A null CloseStatus counts as cancellation and gives false.
              boolean isSuccess = (status != null && status.isSuccess());
              sendDialogResult(callback, dialogID, isSuccess);
            } catch (Exception e) {
              sendDialogResult(callback, dialogID, false);
              logger.log(Level.SEVERE, "The DialogHandler.onConfirmation() method has thrown exception: ", e);
            }
          }
        });
        return;
      }
      case PROMPT: {
        eventQueue.invokeLater(new Runnable() {
          @Override
          public void run() {
            int dialogID = message.getDialogID();
            String messageText = message.getMessageText();
            String defaultPromptText = message.getDefaultPromptText();
            PromptDialogParams params = new PromptDialogParams(messageText, defaultPromptText);
            try {
              CloseStatus status = dialogHandler.onPrompt(params);
              boolean isSuccess = status != null && status.isSuccess();
              // The entered text is read back from params after onPrompt returns, because the
              // handler supplies it by changing the params object. The text is sent even when the
              // status is not success.
              String promptText = params.getPromptText();
              sendDialogResult(callback, dialogID, isSuccess, promptText);
            } catch (Exception e) {
              sendDialogResult(callback, dialogID, false);
              logger.log(Level.SEVERE, "The DialogHandler.onPrompt() method has thrown exception: ", e);
            }
          }
        });
        return;
      }
      default:
        throw new RuntimeException("Unsupported message type: " + messageType);
    }
  }

  public void handle(ChromiumEventQueue eventQueue, final OnRunAuthDialogMessage message,
                     final Callback<Message> callback) {
    if (dialogHandler == null) {
      // A failure reply with empty username and password, the same reply that is sent when the
      // handler throws.
      callback.invoke(new CloseAuthDialogMessage(MessageUIDGenerator.generate(),message.getDialogID(), false, "", ""));
      return;
    }
    eventQueue.invokeLater(new Runnable() {
      @Override
      public void run() {
        try {
          String url = message.getURL();
          String host = message.getHost();
          boolean isProxy = message.isProxy();
          String scheme = message.getScheme();
          int port = message.getPort();
          String realm = message.getRealm();
          AuthDialogParams params = new AuthDialogParams(url, host, port, isProxy, scheme, realm);
          // As with prompts, the credentials come back through params and are read after
          // onAuthRequired returns.
          CloseStatus status = dialogHandler.onAuthRequired(params);
          boolean isSuccess = (status != null && status.isSuccess());
          String username = params.getUsername();
          String password = params.getPassword();
          CloseAuthDialogMessage reply = new CloseAuthDialogMessage(MessageUIDGenerator.generate(), message.getDialogID(), isSuccess, username, password);
          callback.invoke(reply);
        } catch (Exception e) {
          callback.invoke(new CloseAuthDialogMessage(MessageUIDGenerator.generate(), message.getDialogID(), false, "", ""));
          logger.log(Level.SEVERE, "The DialogHandler.onAuthRequired() method has thrown exception: ", e);
        }
      }
    });
  }

  /**
   * Used for alert, confirm and failure replies, which have no user input, so it sends an empty
   * string as the input.
   */
  private static void sendDialogResult(Callback<Message> callback, int dialogID, boolean success) {
    sendDialogResult(callback, dialogID, success, "");
  }

  private static void sendDialogResult(Callback<Message> callback, int dialogID, boolean success, String userInput) {
    CloseJavaScriptDialogMessage response = new CloseJavaScriptDialogMessage(MessageUIDGenerator.generate(), dialogID, success, userInput);
    callback.invoke(response);
  }
}
