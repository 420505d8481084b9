package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * The page asks for a file; the same message goes back with the chosen file and the permissions to open it.
 */
public class OnRunFileChooserMessage extends DataMessage {

  @MessageField
  private int mode;

  @MessageField
  private String selectedFile;

  @MessageField
  private int permissions;

  public OnRunFileChooserMessage(int uid) {
    super(uid);
  }

  public OnRunFileChooserMessage(int uid, int mode, String selectedFile, int permissions) {
    super(uid);
    this.mode = mode;
    this.selectedFile = selectedFile;
    this.permissions = permissions;
  }

  public int getMode() {
    return mode;
  }

  public String getSelectedFile() {
    return selectedFile;
  }

  public void setSelectedFile(String selectedFile) {
    this.selectedFile = selectedFile;
  }

  public int getPermissions() {
    return permissions;
  }

  public void setPermissions(int permissions) {
    this.permissions = permissions;
  }

  @Override
  public String toString() {
    return "OnRunFileChooserMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", mode=" + mode +
           ", selectedFile='" + selectedFile + '\'' +
           ", permissions=" + permissions +
           '}';
  }
}
