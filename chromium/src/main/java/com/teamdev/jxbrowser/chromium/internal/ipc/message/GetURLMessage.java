/*
 * Carries one URL string as a 4-byte length and its UTF-8 bytes; a null URL is sent as length 0
 * and read back as an empty string.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class GetURLMessage extends DataMessage {

  @MessageField
  private String url;

  public GetURLMessage(int uid) {
    super(uid);
  }

  public GetURLMessage(int uid, String url) {
    super(uid);
    this.url = url;
  }

  public String getURL() {
    return url;
  }

  @Override
  public String toString() {
    return "GetURLMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", url='" + url + '\'' +
           '}';
  }
}
