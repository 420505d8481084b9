/*
 * Carries one title string; its body is 4 bytes plus the title's UTF-8 length, so "Home" makes 8
 * body bytes and 20 in all.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class GetTitleMessage extends DataMessage {

  @MessageField
  private String title;

  public GetTitleMessage(int uid) {
    super(uid);
  }

  public GetTitleMessage(int uid, String title) {
    super(uid);
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  @Override
  public String toString() {
    return "GetTitleMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", title='" + title + '\'' +
           '}';
  }
}
