/*
 * Carries the outcome for the dialog numbered dialogId: a success flag and the text in userInput.
 * The body is 4 + 1 + 4 bytes plus the UTF-8 length of userInput, so "hello" gives 14 body bytes
 * and 26 in all.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class CloseJavaScriptDialogMessage extends DataMessage {

  @MessageField
  private int dialogId;
  @MessageField
  private boolean success;
  @MessageField
  private String userInput;

  public CloseJavaScriptDialogMessage(int uid) {
    super(uid);
  }

  public CloseJavaScriptDialogMessage(int uid, int dialogId,
                                      boolean success, String userInput) {
    super(uid);
    this.dialogId = dialogId;
    this.success = success;
    this.userInput = userInput;
  }

  public int getDialogID() {
    return dialogId;
  }

  public boolean isSuccess() {
    return success;
  }

  /**
   * Returns an empty string, not null, when the sender passed null.
   */
  public String getUserInput() {
    return userInput;
  }

  @Override
  public String toString() {
    return "CloseJavaScriptDialogMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", dialogId=" + dialogId +
           ", success=" + success +
           ", userInput='" + userInput + '\'' +
           '}';
  }
}
