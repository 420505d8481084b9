package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * A DOM event for a listener registered on a node.
 */
public class OnHandleDOMEventMessage extends DataMessage {

  @MessageField
  private long nodePtr;

  @MessageField
  private long listenerPtr;

  @MessageField
  private String eventType;

  @MessageField
  private int eventPhase;

  @MessageField
  private long currentTargetPtr;

  @MessageField
  private long currentTargetType;

  @MessageField
  private boolean bubbles;

  @MessageField
  private boolean cancelable;

  public OnHandleDOMEventMessage(int uid) {
    super(uid);
  }

  public OnHandleDOMEventMessage(int uid, long nodePtr, long listenerPtr, String eventType, int eventPhase, long currentTargetPtr, long currentTargetType, boolean bubbles, boolean cancelable) {
    super(uid);
    this.nodePtr = nodePtr;
    this.listenerPtr = listenerPtr;
    this.eventType = eventType;
    this.eventPhase = eventPhase;
    this.currentTargetPtr = currentTargetPtr;
    this.currentTargetType = currentTargetType;
    this.bubbles = bubbles;
    this.cancelable = cancelable;
  }

  public long getNodePtr() {
    return nodePtr;
  }

  public long getListenerPtr() {
    return listenerPtr;
  }

  public String getEventType() {
    return eventType;
  }

  public int getEventPhase() {
    return eventPhase;
  }

  public long getCurrentTargetPtr() {
    return currentTargetPtr;
  }

  public long getCurrentTargetType() {
    return currentTargetType;
  }

  public boolean isBubbles() {
    return bubbles;
  }

  public boolean isCancelable() {
    return cancelable;
  }

  @Override
  public String toString() {
    return "OnHandleDOMEventMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", nodePtr=" + nodePtr +
           ", listenerPtr=" + listenerPtr +
           ", eventType='" + eventType + '\'' +
           ", eventPhase=" + eventPhase +
           ", currentTargetPtr=" + currentTargetPtr +
           ", currentTargetType=" + currentTargetType +
           ", bubbles=" + bubbles +
           ", cancelable=" + cancelable +
           '}';
  }
}
