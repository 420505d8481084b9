/*
 * Forwards the single FrameElement service method over a Channel. getContentDocument sends a
 * GetContentDocumentRequest as method 0 of the first service in FrameElementProto's file and
 * delivers a NodeInfo to the callback. The two prototype lookups map index 0 back to those same
 * request and reply types.
 */
package com.teamdev.jxbrowser.dom.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcController;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcUtil;
import com.teamdev.jxbrowser.internal.rpc.Channel;
import com.teamdev.jxbrowser.internal.rpc.NewService;

public final class FrameElementStub implements NewService {

  public FrameElementStub(Channel channel) {
    this.channel = channel;
  }

  private final Channel channel;

  public void getContentDocument(
      RpcController controller,
      GetContentDocumentRequest request,
      RpcCallback<NodeInfo> done) {
    // Position 0 must agree with case 0 in both switches below.
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(0),
      controller,
      request,
      NodeInfo.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        NodeInfo.class,
        NodeInfo.getDefaultInstance())
    );
  }

  @Override
  public Descriptors.ServiceDescriptor
      getDescriptorForType() {
    // Service 0 of FrameElementProto's file, whose descriptor is built in that class's static
    // initializer.
    return FrameElementProto.getDescriptor().getServices().get(0);
  }


  @Override
  public Message
      getRequestPrototype(Descriptors.MethodDescriptor method) {
    switch (method.getIndex()) {
      case 0:
        return GetContentDocumentRequest.getDefaultInstance();
      // Any index other than 0 lands here.
      default:
        throw new AssertionError("Can't get here.");
    }
  }


  @Override
  public Message
      getResponsePrototype(Descriptors.MethodDescriptor method) {
    switch (method.getIndex()) {
      case 0:
        return NodeInfo.getDefaultInstance();
      // Any index other than 0 lands here.
      default:
        throw new AssertionError("Can't get here.");
    }
  }
}
