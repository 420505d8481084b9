/*
 * Forwards node operations over a Channel. Nineteen call methods each send their typed request as
 * the method at a fixed position, 0 to 18, of the first service in NodeProto's file. Each passes a
 * default instance of the expected reply type and a callback that generalizeCallback narrows back
 * to that type. getRequestPrototype and getResponsePrototype map the same positions back to
 * message types for code that holds only a MethodDescriptor. The positions in the call methods, in
 * both switches and in the service's method order must agree, because inserting a method shifts
 * every later index. The only state is the Channel given to the constructor.
 */
package com.teamdev.jxbrowser.dom.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Empty;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcController;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcUtil;
import com.teamdev.jxbrowser.deps.com.google.protobuf.StringValue;
import com.teamdev.jxbrowser.internal.rpc.Channel;
import com.teamdev.jxbrowser.internal.rpc.NewService;

public final class NodeStub implements NewService {

  /**
   * Keeps the channel that every call method below delegates to.
   */
  public NodeStub(Channel channel) {
    this.channel = channel;
  }

  private final Channel channel;

  /**
   * Position 0 replies with a StringValue.
   */
  public void getNodeName(
      RpcController controller,
      GetNodeNameRequest request,
      RpcCallback<StringValue> done) {
    // Each call passes the reply prototype twice: once so the channel knows the response type, and
    // once so generalizeCallback can copy a reply that arrives as a different Message class into
    // that type.
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(0),
      controller,
      request,
      StringValue.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        StringValue.class,
        StringValue.getDefaultInstance())
    );
  }

  /**
   * Position 1 uses the same StringValue reply as position 0, so cases 0 and 1 share a response
   * prototype.
   */
  public void getNodeValue(
      RpcController controller,
      GetNodeValueRequest request,
      RpcCallback<StringValue> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(1),
      controller,
      request,
      StringValue.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        StringValue.class,
        StringValue.getDefaultInstance())
    );
  }

  /**
   * Position 2 replies with Empty. The callback is typed for a message with no fields, so no value
   * comes back.
   */
  public void setNodeValue(
      RpcController controller,
      SetNodeValueRequest request,
      RpcCallback<Empty> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(2),
      controller,
      request,
      Empty.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        Empty.class,
        Empty.getDefaultInstance())
    );
  }

  /**
   * Position 3 returns a single NodeInfo, as do positions 5 and 6. Position 4 returns a
   * NodeInfoList instead.
   */
  public void getParent(
      RpcController controller,
      GetParentRequest request,
      RpcCallback<NodeInfo> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(3),
      controller,
      request,
      NodeInfo.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        NodeInfo.class,
        NodeInfo.getDefaultInstance())
    );
  }

  /**
   * Position 4 replies with a NodeInfoList rather than one NodeInfo, the same list type as
   * positions 15 to 18.
   */
  public void getChildren(
      RpcController controller,
      GetChildrenRequest request,
      RpcCallback<NodeInfoList> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(4),
      controller,
      request,
      NodeInfoList.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        NodeInfoList.class,
        NodeInfoList.getDefaultInstance())
    );
  }

  /**
   * Position 5 replies with a single NodeInfo.
   */
  public void getNextSibling(
      RpcController controller,
      GetNextSiblingRequest request,
      RpcCallback<NodeInfo> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(5),
      controller,
      request,
      NodeInfo.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        NodeInfo.class,
        NodeInfo.getDefaultInstance())
    );
  }

  /**
   * Position 6 replies with a single NodeInfo, mirroring position 5.
   */
  public void getPreviousSibling(
      RpcController controller,
      GetPreviousSiblingRequest request,
      RpcCallback<NodeInfo> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(6),
      controller,
      request,
      NodeInfo.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        NodeInfo.class,
        NodeInfo.getDefaultInstance())
    );
  }

  /**
   * Position 7 replies with Empty, so the callback's argument carries no data.
   */
  public void click(
      RpcController controller,
      ClickRequest request,
      RpcCallback<Empty> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(7),
      controller,
      request,
      Empty.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        Empty.class,
        Empty.getDefaultInstance())
    );
  }

  /**
   * Positions 8 to 11 all reply with a BoolValue; this is position 8.
   */
  public void insertChild(
      RpcController controller,
      InsertChildRequest request,
      RpcCallback<BoolValue> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(8),
      controller,
      request,
      BoolValue.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        BoolValue.class,
        BoolValue.getDefaultInstance())
    );
  }

  /**
   * Position 9 is in the BoolValue group and pairs with ReplaceChildRequest at case 9.
   */
  public void replaceChild(
      RpcController controller,
      ReplaceChildRequest request,
      RpcCallback<BoolValue> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(9),
      controller,
      request,
      BoolValue.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        BoolValue.class,
        BoolValue.getDefaultInstance())
    );
  }

  /**
   * Position 10 is in the BoolValue group and pairs with RemoveChildRequest at case 10.
   */
  public void removeChild(
      RpcController controller,
      RemoveChildRequest request,
      RpcCallback<BoolValue> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(10),
      controller,
      request,
      BoolValue.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        BoolValue.class,
        BoolValue.getDefaultInstance())
    );
  }

  /**
   * Position 11 is the last of the BoolValue group.
   */
  public void appendChild(
      RpcController controller,
      AppendChildRequest request,
      RpcCallback<BoolValue> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(11),
      controller,
      request,
      BoolValue.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        BoolValue.class,
        BoolValue.getDefaultInstance())
    );
  }

  /**
   * Position 12 replies with a StringValue, like positions 0 and 1.
   */
  public void getTextContent(
      RpcController controller,
      GetTextContentRequest request,
      RpcCallback<StringValue> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(12),
      controller,
      request,
      StringValue.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        StringValue.class,
        StringValue.getDefaultInstance())
    );
  }

  /**
   * Position 13 replies with Empty, like positions 2 and 7.
   */
  public void setTextContent(
      RpcController controller,
      SetTextContentRequest request,
      RpcCallback<Empty> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(13),
      controller,
      request,
      Empty.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        Empty.class,
        Empty.getDefaultInstance())
    );
  }

  /**
   * Position 14 is the only method that replies with XPathResponse.
   */
  public void evaluate(
      RpcController controller,
      EvaluateRequest request,
      RpcCallback<XPathResponse> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(14),
      controller,
      request,
      XPathResponse.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        XPathResponse.class,
        XPathResponse.getDefaultInstance())
    );
  }

  /**
   * Positions 15 to 18 all reply with a NodeInfoList and differ only in request type; this is
   * position 15.
   */
  public void getElementsByTagName(
      RpcController controller,
      GetElementsByTagNameRequest request,
      RpcCallback<NodeInfoList> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(15),
      controller,
      request,
      NodeInfoList.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        NodeInfoList.class,
        NodeInfoList.getDefaultInstance())
    );
  }

  /**
   * Position 16 pairs with GetElementsByNameRequest at case 16.
   */
  public void getElementsByName(
      RpcController controller,
      GetElementsByNameRequest request,
      RpcCallback<NodeInfoList> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(16),
      controller,
      request,
      NodeInfoList.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        NodeInfoList.class,
        NodeInfoList.getDefaultInstance())
    );
  }

  /**
   * Position 17 pairs with GetElementsByClassNameRequest at case 17.
   */
  public void getElementsByClassName(
      RpcController controller,
      GetElementsByClassNameRequest request,
      RpcCallback<NodeInfoList> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(17),
      controller,
      request,
      NodeInfoList.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        NodeInfoList.class,
        NodeInfoList.getDefaultInstance())
    );
  }

  /**
   * Position 18 is the last method. Any new method would take index 19 in all three places.
   */
  public void getElementsByCssSelector(
      RpcController controller,
      GetElementsByCssSelectorRequest request,
      RpcCallback<NodeInfoList> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(18),
      controller,
      request,
      NodeInfoList.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        NodeInfoList.class,
        NodeInfoList.getDefaultInstance())
    );
  }

  @Override
  public Descriptors.ServiceDescriptor
      getDescriptorForType() {
    // Service 0 of NodeProto's file. Every call method above indexes into its method list, so
    // positions 0 to 18 must exist there.
    return NodeProto.getDescriptor().getServices().get(0);
  }


  @Override
  public Message
      getRequestPrototype(Descriptors.MethodDescriptor method) {
    // Switches on the method's position, not its name, so any descriptor with a matching index is
    // mapped. For example, index 14 gives EvaluateRequest.
    switch (method.getIndex()) {
      case 0:
        return GetNodeNameRequest.getDefaultInstance();
      case 1:
        return GetNodeValueRequest.getDefaultInstance();
      case 2:
        return SetNodeValueRequest.getDefaultInstance();
      case 3:
        return GetParentRequest.getDefaultInstance();
      case 4:
        return GetChildrenRequest.getDefaultInstance();
      case 5:
        return GetNextSiblingRequest.getDefaultInstance();
      case 6:
        return GetPreviousSiblingRequest.getDefaultInstance();
      case 7:
        return ClickRequest.getDefaultInstance();
      case 8:
        return InsertChildRequest.getDefaultInstance();
      case 9:
        return ReplaceChildRequest.getDefaultInstance();
      case 10:
        return RemoveChildRequest.getDefaultInstance();
      case 11:
        return AppendChildRequest.getDefaultInstance();
      case 12:
        return GetTextContentRequest.getDefaultInstance();
      case 13:
        return SetTextContentRequest.getDefaultInstance();
      case 14:
        return EvaluateRequest.getDefaultInstance();
      case 15:
        return GetElementsByTagNameRequest.getDefaultInstance();
      case 16:
        return GetElementsByNameRequest.getDefaultInstance();
      case 17:
        return GetElementsByClassNameRequest.getDefaultInstance();
      case 18:
        return GetElementsByCssSelectorRequest.getDefaultInstance();
      default:
        // Reached for indexes below 0 or above 18.
        throw new AssertionError("Can't get here.");
    }
  }


  @Override
  public Message
      getResponsePrototype(Descriptors.MethodDescriptor method) {
    // Reply types are grouped as follows: StringValue at 0, 1 and 12; Empty at 2, 7 and 13;
    // NodeInfo at 3, 5 and 6; BoolValue at 8 to 11; NodeInfoList at 4 and 15 to 18; XPathResponse
    // at 14.
    switch (method.getIndex()) {
      case 0:
        return StringValue.getDefaultInstance();
      case 1:
        return StringValue.getDefaultInstance();
      case 2:
        return Empty.getDefaultInstance();
      case 3:
        return NodeInfo.getDefaultInstance();
      case 4:
        return NodeInfoList.getDefaultInstance();
      case 5:
        return NodeInfo.getDefaultInstance();
      case 6:
        return NodeInfo.getDefaultInstance();
      case 7:
        return Empty.getDefaultInstance();
      case 8:
        return BoolValue.getDefaultInstance();
      case 9:
        return BoolValue.getDefaultInstance();
      case 10:
        return BoolValue.getDefaultInstance();
      case 11:
        return BoolValue.getDefaultInstance();
      case 12:
        return StringValue.getDefaultInstance();
      case 13:
        return Empty.getDefaultInstance();
      case 14:
        return XPathResponse.getDefaultInstance();
      case 15:
        return NodeInfoList.getDefaultInstance();
      case 16:
        return NodeInfoList.getDefaultInstance();
      case 17:
        return NodeInfoList.getDefaultInstance();
      case 18:
        return NodeInfoList.getDefaultInstance();
      default:
        // Any other index ends here with an AssertionError rather than a null prototype.
        throw new AssertionError("Can't get here.");
    }
  }
}
