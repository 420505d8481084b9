package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * Asks for the node at a point of the view; the reply carries the node as "ptr,type", the enclosing link element, the local point and the image and link URLs.
 */
public class GetNodeAtPointMessage extends DataMessage {

  @MessageField
  private int x;

  @MessageField
  private int y;

  @MessageField
  private String nodePtr;

  @MessageField
  private long urlElementPtr;

  @MessageField
  private int localX;

  @MessageField
  private int localY;

  @MessageField
  private String absoluteImageURL;

  @MessageField
  private String absoluteLinkURL;

  public GetNodeAtPointMessage(int uid) {
    super(uid);
  }

  public GetNodeAtPointMessage(int uid, int x, int y, String nodePtr, long urlElementPtr, int localX, int localY, String absoluteImageURL, String absoluteLinkURL) {
    super(uid);
    this.x = x;
    this.y = y;
    this.nodePtr = nodePtr;
    this.urlElementPtr = urlElementPtr;
    this.localX = localX;
    this.localY = localY;
    this.absoluteImageURL = absoluteImageURL;
    this.absoluteLinkURL = absoluteLinkURL;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public String getNodePtr() {
    return nodePtr;
  }

  public long getURLElementPtr() {
    return urlElementPtr;
  }

  public int getLocalX() {
    return localX;
  }

  public int getLocalY() {
    return localY;
  }

  public String getAbsoluteImageURL() {
    return absoluteImageURL;
  }

  public String getAbsoluteLinkURL() {
    return absoluteLinkURL;
  }

  @Override
  public String toString() {
    return "GetNodeAtPointMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", x=" + x +
           ", y=" + y +
           ", nodePtr='" + nodePtr + '\'' +
           ", urlElementPtr=" + urlElementPtr +
           ", localX=" + localX +
           ", localY=" + localY +
           ", absoluteImageURL='" + absoluteImageURL + '\'' +
           ", absoluteLinkURL='" + absoluteLinkURL + '\'' +
           '}';
  }
}
