package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * Adds or removes a DOM event listener on a node; the reply to an add carries the listener pointer that later events name.
 */
public class AddRemoveDOMEventsListenerMessage extends DataMessage {

  public enum Flag {
    Add(0),
    Remove(1);

    private final int value;

    Flag(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  @MessageField
  private int flag;

  @MessageField
  private long nodePtr;

  @MessageField
  private long listenerPtr;

  @MessageField
  private String eventType;

  @MessageField
  private boolean useCapture;

  public AddRemoveDOMEventsListenerMessage(int uid) {
    super(uid);
  }

  public AddRemoveDOMEventsListenerMessage(int uid, Flag flag, long nodePtr, long listenerPtr, String eventType, boolean useCapture) {
    super(uid);
    this.flag = flag.getValue();
    this.nodePtr = nodePtr;
    this.listenerPtr = listenerPtr;
    this.eventType = eventType;
    this.useCapture = useCapture;
  }

  public int getFlag() {
    return flag;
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

  public boolean isUseCapture() {
    return useCapture;
  }

  @Override
  public String toString() {
    return "AddRemoveDOMEventsListenerMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", flag=" + flag +
           ", nodePtr=" + nodePtr +
           ", listenerPtr=" + listenerPtr +
           ", eventType='" + eventType + '\'' +
           ", useCapture=" + useCapture +
           '}';
  }
}
