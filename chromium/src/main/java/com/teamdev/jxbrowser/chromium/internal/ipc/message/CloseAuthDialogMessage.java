/*
 * Carries the outcome for the dialog numbered dialogId: a success flag plus username and password
 * strings. The body is dialogId (4), success (1), then each string as a 4-byte length and its
 * UTF-8 bytes. With username "admin" and password "secret" that is 4 + 1 + 9 + 10 = 24 bytes, or
 * 36 with the header.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class CloseAuthDialogMessage extends DataMessage {

  @MessageField
  private int dialogId;
  @MessageField
  private boolean success;
  @MessageField
  private String username;
  @MessageField
  private String password;

  public CloseAuthDialogMessage(int uid) {
    super(uid);
  }

  public CloseAuthDialogMessage(int uid, int dialogId, boolean success,
                                String username, String password) {
    super(uid);
    this.dialogId = dialogId;
    this.success = success;
    this.username = username;
    this.password = password;
  }

  public int getDialogID() {
    return dialogId;
  }

  public boolean isSuccess() {
    return success;
  }

  /**
   * A null username is sent as length 0 and read back as an empty string.
   */
  public String getUsername() {
    return username;
  }

  public String getPassword() {
    return password;
  }

  @Override
  public String toString() {
    return "CloseAuthDialogMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", dialogId=" + dialogId +
           ", success=" + success +
           ", username='" + username + '\'' +
           ", password='" + password + '\'' +
           '}';
  }
}
