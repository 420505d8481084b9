/*
 * Carries one zoom level as a double; the body is its 8 bytes in big-endian order, making 20 bytes
 * with the header.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class GetZoomLevelMessage extends DataMessage {

  @MessageField
  private double zoomLevel;

  /**
   * Leaves zoomLevel at 0.0 until deserialize fills it.
   */
  public GetZoomLevelMessage(int uid) {
    super(uid);
  }

  public GetZoomLevelMessage(int uid, double zoomLevel) {
    super(uid);
    this.zoomLevel = zoomLevel;
  }

  public double getZoomLevel() {
    return zoomLevel;
  }

  @Override
  public String toString() {
    return "GetZoomLevelMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", zoomLevel=" + zoomLevel +
           '}';
  }
}
