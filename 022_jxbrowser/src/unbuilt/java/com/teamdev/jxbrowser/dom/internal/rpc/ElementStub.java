/*
 * Forwards element operations over a Channel as calls on the first service in ElementProto's file
 * descriptor. Each call method picks a MethodDescriptor by a fixed position, passes the caller's
 * request and a default instance of the expected reply type, and wraps the typed callback so the
 * Channel can hand back a plain Message. getRequestPrototype and getResponsePrototype map the same
 * positions back to message types. The positions in the call methods, in both switches and in the
 * service's method order must stay aligned: inserting or reordering a method means changing all of
 * them together. The only state is the Channel given at construction.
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
import com.teamdev.jxbrowser.ui.internal.rpc.Rect;

public final class ElementStub implements NewService {

  /**
   * Stores the channel that every call method below delegates to; the stub adds no state of its
   * own.
   */
  public ElementStub(Channel channel) {
    this.channel = channel;
  }

  private final Channel channel;

  /**
   * Sends the request as method 0 and expects a StringValue reply.
   */
  public void getAttribute(
      RpcController controller,
      GetAttributeRequest request,
      RpcCallback<StringValue> done) {
    // Position 0 must match case 0 in both prototype switches below: GetAttributeRequest in,
    // StringValue out.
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
   * Method 1. The callback is typed for Empty, which has no fields, so it receives no value.
   */
  public void setAttribute(
      RpcController controller,
      SetAttributeRequest request,
      RpcCallback<Empty> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(1),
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
   * Same shape as setAttribute but at position 2. Both use the Empty reply, which is why cases 1
   * and 2 of getResponsePrototype return the same prototype.
   */
  public void removeAttribute(
      RpcController controller,
      RemoveAttributeRequest request,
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
   * Position 3 replies with a BoolValue, so callers read the result through its getValue().
   */
  public void hasAttribute(
      RpcController controller,
      HasAttributeRequest request,
      RpcCallback<BoolValue> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(3),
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
   * Position 4 is the only element call whose reply type, GetAttributesResponse, comes from this
   * package rather than from the protobuf wrapper types or the ui package.
   */
  public void getAttributes(
      RpcController controller,
      GetAttributesRequest request,
      RpcCallback<GetAttributesResponse> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(4),
      controller,
      request,
      GetAttributesResponse.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        GetAttributesResponse.class,
        GetAttributesResponse.getDefaultInstance())
    );
  }

  /**
   * Position 5 replies with a StringValue and pairs with GetInnerHtmlRequest at case 5.
   */
  public void getInnerHtml(
      RpcController controller,
      GetInnerHtmlRequest request,
      RpcCallback<StringValue> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(5),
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
   * Position 6 replies with a BoolValue, unlike setAttribute at position 1, which replies with
   * Empty. Callbacks for the two setters are therefore not interchangeable.
   */
  public void setInnerHtml(
      RpcController controller,
      SetInnerHtmlRequest request,
      RpcCallback<BoolValue> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(6),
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
   * Position 7 replies with a StringValue, the same type as positions 0 and 5.
   */
  public void getInnerText(
      RpcController controller,
      GetInnerTextRequest request,
      RpcCallback<StringValue> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(7),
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
   * Position 8 replies with a BoolValue, matching setInnerHtml.
   */
  public void setInnerText(
      RpcController controller,
      SetInnerTextRequest request,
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
   * Position 9 is the last method. Its reply type Rect is imported from the ui rpc package.
   */
  public void getBoundingClientRect(
      RpcController controller,
      GetBoundingClientRectRequest request,
      RpcCallback<Rect> done) {
    channel.callMethod(
      this.getDescriptorForType().getMethods().get(9),
      controller,
      request,
      Rect.getDefaultInstance(),
      RpcUtil.generalizeCallback(
        done,
        Rect.class,
        Rect.getDefaultInstance())
    );
  }

  @Override
  public Descriptors.ServiceDescriptor
      getDescriptorForType() {
    // Looks the service up again on each call, by position in ElementProto's file. Every call
    // method indexes into its method list, so this must return the service whose methods line up
    // with positions 0 to 9.
    return ElementProto.getDescriptor().getServices().get(0);
  }


  @Override
  public Message
      getRequestPrototype(Descriptors.MethodDescriptor method) {
    // Switches on the method's position within its service, not on its name, so a descriptor from
    // another service with the same index would also map here. For example, index 3 gives
    // HasAttributeRequest.
    switch (method.getIndex()) {
      case 0:
        return GetAttributeRequest.getDefaultInstance();
      case 1:
        return SetAttributeRequest.getDefaultInstance();
      case 2:
        return RemoveAttributeRequest.getDefaultInstance();
      case 3:
        return HasAttributeRequest.getDefaultInstance();
      case 4:
        return GetAttributesRequest.getDefaultInstance();
      case 5:
        return GetInnerHtmlRequest.getDefaultInstance();
      case 6:
        return SetInnerHtmlRequest.getDefaultInstance();
      case 7:
        return GetInnerTextRequest.getDefaultInstance();
      case 8:
        return SetInnerTextRequest.getDefaultInstance();
      case 9:
        return GetBoundingClientRectRequest.getDefaultInstance();
      default:
        // Reached for any index outside 0 to 9, such as 10.
        throw new AssertionError("Can't get here.");
    }
  }


  @Override
  public Message
      getResponsePrototype(Descriptors.MethodDescriptor method) {
    // Reply types are grouped as follows: StringValue at 0, 5 and 7; Empty at 1 and 2; BoolValue
    // at 3, 6 and 8; GetAttributesResponse at 4; Rect at 9.
    switch (method.getIndex()) {
      case 0:
        return StringValue.getDefaultInstance();
      case 1:
        return Empty.getDefaultInstance();
      case 2:
        return Empty.getDefaultInstance();
      case 3:
        return BoolValue.getDefaultInstance();
      case 4:
        return GetAttributesResponse.getDefaultInstance();
      case 5:
        return StringValue.getDefaultInstance();
      case 6:
        return BoolValue.getDefaultInstance();
      case 7:
        return StringValue.getDefaultInstance();
      case 8:
        return BoolValue.getDefaultInstance();
      case 9:
        return Rect.getDefaultInstance();
      default:
        throw new AssertionError("Can't get here.");
    }
  }
}
