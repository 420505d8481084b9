/*
 * Pairs a frame id with an HTML string; the body is 8 bytes for frameId plus 4 and the UTF-8
 * length of html, so "<p>hi</p>" gives 21 body bytes and 33 in all.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class GetHTMLMessage extends DataMessage {

  @MessageField
  private long frameId;
  @MessageField
  private String html;

  public GetHTMLMessage(int uid) {
    super(uid);
  }

  public GetHTMLMessage(int uid, long frameId, String html) {
    super(uid);
    this.frameId = frameId;
    this.html = html;
  }

  public long getFrameId() {
    return frameId;
  }

  public String getHTML() {
    return html;
  }

  @Override
  public String toString() {
    return "GetHTMLMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", frameId=" + frameId +
           ", html='" + html + '\'' +
           '}';
  }
}
