/*
 * Client-side proxy for a seven-method service. Each public call hands its request to a Channel
 * along with the method's descriptor, a response prototype and a wrapped callback, and the reply
 * arrives only through that callback. Method descriptors come from the first service in
 * DocumentProto's descriptor, looked up by position. The positions 0 to 6 in the call methods and
 * in the two prototype switches must therefore match that service's declaration order. The
 * prototype methods give code holding only a MethodDescriptor the empty request and response
 * messages it can parse into.
 */
package com.teamdev.jxbrowser.dom.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcController;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcUtil;
import com.teamdev.jxbrowser.deps.com.google.protobuf.StringValue;
import com.teamdev.jxbrowser.internal.rpc.Channel;
import com.teamdev.jxbrowser.internal.rpc.EventId;
import com.teamdev.jxbrowser.internal.rpc.FrameId;
import com.teamdev.jxbrowser.internal.rpc.NewService;

public final class DocumentStub implements NewService {

  /**
   * Transport for every call, set once in the constructor and shared by all methods; the
   * constructor performs no null check.
   */
  private final Channel channel;

  /**
   * <code>rpc CreateDomEvent(.teamdev.browsercore.dom.CreateEventRequest) returns (.teamdev.browsercore.EventId);</code>
   */
  public void createDomEvent(
      RpcController controller,
      CreateEventRequest request,
      RpcCallback<EventId> done) {
    // Method position 0. The default EventId serves as the prototype for parsing the reply.
    // generalizeCallback adapts the typed callback to the Message-typed callback that
    // Channel.callMethod takes.
    channel.callMethod(
      getDescriptorForType().getMethods().get(0),
      controller,
      request,
      EventId.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        EventId.class,
        EventId.getDefaultInstance()));
  }

  /**
   * <code>rpc CreateDomMouseEvent(.teamdev.browsercore.dom.CreateMouseEventRequest) returns (.teamdev.browsercore.EventId);</code>
   */
  public void createDomMouseEvent(
      RpcController controller,
      CreateMouseEventRequest request,
      RpcCallback<EventId> done) {
    // Same shape as createDomEvent, but at position 1 with the mouse request; the reply is again
    // an EventId.
    channel.callMethod(
      getDescriptorForType().getMethods().get(1),
      controller,
      request,
      EventId.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        EventId.class,
        EventId.getDefaultInstance()));
  }

  /**
   * <code>rpc CreateDomKeyEvent(.teamdev.browsercore.dom.CreateKeyEventRequest) returns (.teamdev.browsercore.EventId);</code>
   */
  public void createDomKeyEvent(
      RpcController controller,
      CreateKeyEventRequest request,
      RpcCallback<EventId> done) {
    // Position 2, the last of the three calls that reply with an EventId.
    channel.callMethod(
      getDescriptorForType().getMethods().get(2),
      controller,
      request,
      EventId.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        EventId.class,
        EventId.getDefaultInstance()));
  }

  /**
   * <code>rpc GetDocumentElement(.teamdev.browsercore.FrameId) returns (.teamdev.browsercore.dom.NodeInfo);</code>
   */
  public void getDocumentElement(
      RpcController controller,
      FrameId request,
      RpcCallback<NodeInfo> done) {
    // Position 3 takes a bare FrameId as its request, not a wrapper message, and replies with
    // NodeInfo.
    channel.callMethod(
      getDescriptorForType().getMethods().get(3),
      controller,
      request,
      NodeInfo.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        NodeInfo.class,
        NodeInfo.getDefaultInstance()));
  }

  /**
   * <code>rpc GetBaseUri(.teamdev.browsercore.FrameId) returns (.google.protobuf.StringValue);</code>
   */
  public void getBaseUri(
      RpcController controller,
      FrameId request,
      RpcCallback<StringValue> done) {
    // Position 4 shares the FrameId request type with position 3; its reply is a StringValue
    // wrapper, not NodeInfo.
    channel.callMethod(
      getDescriptorForType().getMethods().get(4),
      controller,
      request,
      StringValue.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        StringValue.class,
        StringValue.getDefaultInstance()));
  }

  /**
   * <code>rpc CreateTextNode(.teamdev.browsercore.dom.CreateTextNodeRequest) returns (.teamdev.browsercore.dom.NodeInfo);</code>
   */
  public void createTextNode(
      RpcController controller,
      CreateTextNodeRequest request,
      RpcCallback<NodeInfo> done) {
    // Position 5; the text to place in the node travels inside CreateTextNodeRequest, and the
    // reply is NodeInfo.
    channel.callMethod(
      getDescriptorForType().getMethods().get(5),
      controller,
      request,
      NodeInfo.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        NodeInfo.class,
        NodeInfo.getDefaultInstance()));
  }

  /**
   * <code>rpc CreateElement(.teamdev.browsercore.dom.CreateElementRequest) returns (.teamdev.browsercore.dom.NodeInfo);</code>
   */
  public void createElement(
      RpcController controller,
      CreateElementRequest request,
      RpcCallback<NodeInfo> done) {
    // Position 6 is the last method. Adding a method means a new position here and a matching case
    // in both prototype switches.
    channel.callMethod(
      getDescriptorForType().getMethods().get(6),
      controller,
      request,
      NodeInfo.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        NodeInfo.class,
        NodeInfo.getDefaultInstance()));
  }

  /**
   * The channel is stored as given; each later call depends on it.
   */
  public DocumentStub(Channel channel) {
    this.channel = channel;
  }

  /**
   * Takes service position 0 of DocumentProto's descriptor; the lookup runs again on every call,
   * and each call method goes through it.
   */
  public Descriptors.ServiceDescriptor getDescriptorForType() {
    return DocumentProto.getDescriptor().getServices().get(0);
  }

  /**
   * Maps a method's position to its empty request message. For example, a descriptor with index 3
   * or 4 yields the FrameId default instance. Any index outside 0 to 6 reaches the default branch
   * and throws AssertionError.
   */
  public Message getRequestPrototype(Descriptors.MethodDescriptor method) {
    switch (method.getIndex()) {
      case 0:
        return CreateEventRequest.getDefaultInstance();
      case 1:
        return CreateMouseEventRequest.getDefaultInstance();
      case 2:
        return CreateKeyEventRequest.getDefaultInstance();
      case 3:
        return FrameId.getDefaultInstance();
      case 4:
        return FrameId.getDefaultInstance();
      case 5:
        return CreateTextNodeRequest.getDefaultInstance();
      case 6:
        return CreateElementRequest.getDefaultInstance();
      default:
        throw new java.lang.AssertionError("Can't get here.");
    }
  }

  /**
   * Positions 0 to 2 return EventId, 3, 5 and 6 return NodeInfo, and 4 returns StringValue. Each
   * must equal the prototype passed in the matching call method, or replies would be parsed as the
   * wrong type.
   */
  public Message getResponsePrototype(Descriptors.MethodDescriptor method) {
    switch (method.getIndex()) {
      case 0:
        return EventId.getDefaultInstance();
      case 1:
        return EventId.getDefaultInstance();
      case 2:
        return EventId.getDefaultInstance();
      case 3:
        return NodeInfo.getDefaultInstance();
      case 4:
        return StringValue.getDefaultInstance();
      case 5:
        return NodeInfo.getDefaultInstance();
      case 6:
        return NodeInfo.getDefaultInstance();
      default:
        throw new java.lang.AssertionError("Can't get here.");
    }
  }

}
