/*
 * Client-side stub for a protocol buffer RPC service whose methods are identified by their
 * position in the service descriptor. Each typed call method forwards to the shared channel with
 * the descriptor at a fixed index, the default instance of the reply type and an adapted callback.
 * The two prototype methods map the same indices to default message instances, and a map built
 * once at class load ties message classes to the descriptors of methods 4 through 23 for lookup by
 * class. Every index used here must follow the order in which the service declares its methods.
 */
package com.teamdev.jxbrowser.net.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Empty;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcChannel;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcController;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcUtil;
import com.teamdev.jxbrowser.deps.com.google.protobuf.StringValue;
import com.teamdev.jxbrowser.event.internal.rpc.EventSubscription;
import com.teamdev.jxbrowser.internal.rpc.Service;
import com.teamdev.jxbrowser.internal.rpc.UrlRequestJobId;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * An instance holds only the channel and no per-call state, so one stub can issue any number of
 * calls through it.
 */
public final class NetworkStub implements Service {

  /** Builds a new stub that sends requests to the given channel. */
  public NetworkStub(RpcChannel channel) {
    // The channel is stored without a null check, so a null channel fails with a
    // NullPointerException only when the first call is made.
    this.channel = channel;
  }

  private final RpcChannel channel;

  /** Calls the {@code SetAcceptLanguage} remote method. */
  public void setAcceptLanguage(
      RpcController controller,
      StringValue request,
      RpcCallback<Empty> done) {
    // Index 0 of the service's method list is used here. The channel parses the reply with Empty's
    // default instance, and generalizeCallback turns the typed callback into an
    // RpcCallback<Message> that casts or converts the reply to Empty before passing it on.
    channel.callMethod(
        descriptorForType().getMethods().get(0),
        controller,
        request,
        Empty.getDefaultInstance(),
        RpcUtil.generalizeCallback(
            done,
            Empty.class,
            Empty.getDefaultInstance()));
  }

  /** Calls the {@code GetAcceptLanguage} remote method. */
  public void getAcceptLanguage(
      RpcController controller,
      Empty request,
      RpcCallback<StringValue> done) {
    // Index 1 is used here. Its request and response types are the same as those at index 2, so
    // only the index tells the two calls apart on the channel.
    channel.callMethod(
        descriptorForType().getMethods().get(1),
        controller,
        request,
        StringValue.getDefaultInstance(),
        RpcUtil.generalizeCallback(
            done,
            StringValue.class,
            StringValue.getDefaultInstance()));
  }

  /** Calls the {@code GetUserAgent} remote method. */
  public void getUserAgent(
      RpcController controller,
      Empty request,
      RpcCallback<StringValue> done) {
    // Index 2 is used here. It follows the same request and reply pattern as index 1, and only the
    // descriptor passed to the channel differs.
    channel.callMethod(
        descriptorForType().getMethods().get(2),
        controller,
        request,
        StringValue.getDefaultInstance(),
        RpcUtil.generalizeCallback(
            done,
            StringValue.class,
            StringValue.getDefaultInstance()));
  }

  /** Calls the {@code CreateUrlRequestJob} remote method. */
  public void createUrlRequestJob(
      RpcController controller,
      UrlRequestJobOptions request,
      RpcCallback<UrlRequestJobId> done) {
    // Index 3 is used here. The reply type UrlRequestJobId comes from the shared internal rpc
    // package rather than this one, but it is parsed the same way as the other replies.
    channel.callMethod(
        descriptorForType().getMethods().get(3),
        controller,
        request,
        UrlRequestJobId.getDefaultInstance(),
        RpcUtil.generalizeCallback(
            done,
            UrlRequestJobId.class,
            UrlRequestJobId.getDefaultInstance()));
  }

  /** Returns the {@link Descriptors.ServiceDescriptor} of the service which this stub implements. */
  @Override
  public Descriptors.ServiceDescriptor descriptorForType() {
    // The service is taken from position 0 of the file descriptor. The lookup is repeated on every
    // call, so each typed method does two list lookups before sending.
    return NetworkProto.getDescriptor().getServices().get(0);
  }

  /**
   * Returns the request protocol buffer of the method.
   *
   * @param method the descriptor of the method to return a request for
   * @return the request protocol buffer
   */
  @Override
  public Message requestPrototype(Descriptors.MethodDescriptor method) {
    // The cases follow the service's declaration order. Indices 4 to 12 all take an
    // EventSubscription, so the request type alone cannot identify those methods. For example,
    // index 7 yields EventSubscription.
    switch (method.getIndex()) {
      case 0:
        return StringValue.getDefaultInstance();
      case 1:
        return Empty.getDefaultInstance();
      case 2:
        return Empty.getDefaultInstance();
      case 3:
        return UrlRequestJobOptions.getDefaultInstance();
      case 4:
        return EventSubscription.getDefaultInstance();
      case 5:
        return EventSubscription.getDefaultInstance();
      case 6:
        return EventSubscription.getDefaultInstance();
      case 7:
        return EventSubscription.getDefaultInstance();
      case 8:
        return EventSubscription.getDefaultInstance();
      case 9:
        return EventSubscription.getDefaultInstance();
      case 10:
        return EventSubscription.getDefaultInstance();
      case 11:
        return EventSubscription.getDefaultInstance();
      case 12:
        return EventSubscription.getDefaultInstance();
      case 13:
        return Authenticate.getDefaultInstance();
      case 14:
        return BeforeSendHeaders.getDefaultInstance();
      case 15:
        return BeforeSendProxyHeaders.getDefaultInstance();
      case 16:
        return ReceiveHeaders.getDefaultInstance();
      case 17:
        return BeforeUrlRequest.getDefaultInstance();
      case 18:
        return BeforeSendUploadData.getDefaultInstance();
      case 19:
        return BeforeStartTransaction.getDefaultInstance();
      case 20:
        return CanGetCookies.getDefaultInstance();
      case 21:
        return CanSetCookie.getDefaultInstance();
      case 22:
        return LoadResource.getDefaultInstance();
      case 23:
        return CanAccessFile.getDefaultInstance();
      default:
        // Any index outside 0 to 23 reaches this line. Adding a method to the service therefore
        // needs a new case both here and in responsePrototype.
        throw new AssertionError("Can't get here.");
    }
  }

  /**
   * Returns the response protocol buffer of the method.
   *
   * @param method the descriptor of the method to return a response for
   * @return the response protocol buffer
   */
  @Override
  public Message responsePrototype(Descriptors.MethodDescriptor method) {
    // For indices 13 to 23 the response prototype is the same outer message type as the request,
    // so index 14 returns BeforeSendHeaders both ways. Indices 4 to 12 differ: an
    // EventSubscription goes in and a distinct event message comes out.
    switch (method.getIndex()) {
      case 0:
        return Empty.getDefaultInstance();
      case 1:
        return StringValue.getDefaultInstance();
      case 2:
        return StringValue.getDefaultInstance();
      case 3:
        return UrlRequestJobId.getDefaultInstance();
      case 4:
        return ResponseStarted.getDefaultInstance();
      case 5:
        return RequestCompleted.getDefaultInstance();
      case 6:
        return RequestDestroyed.getDefaultInstance();
      case 7:
        return TransactionStarted.getDefaultInstance();
      case 8:
        return PacScriptErrorReceived.getDefaultInstance();
      case 9:
        return RedirectResponseCodeReceived.getDefaultInstance();
      case 10:
        return BytesReceived.getDefaultInstance();
      case 11:
        return ResponseBytesReceived.getDefaultInstance();
      case 12:
        return BytesSent.getDefaultInstance();
      case 13:
        return Authenticate.getDefaultInstance();
      case 14:
        return BeforeSendHeaders.getDefaultInstance();
      case 15:
        return BeforeSendProxyHeaders.getDefaultInstance();
      case 16:
        return ReceiveHeaders.getDefaultInstance();
      case 17:
        return BeforeUrlRequest.getDefaultInstance();
      case 18:
        return BeforeSendUploadData.getDefaultInstance();
      case 19:
        return BeforeStartTransaction.getDefaultInstance();
      case 20:
        return CanGetCookies.getDefaultInstance();
      case 21:
        return CanSetCookie.getDefaultInstance();
      case 22:
        return LoadResource.getDefaultInstance();
      case 23:
        return CanAccessFile.getDefaultInstance();
      default:
        throw new AssertionError("Can't get here.");
    }
  }

  /**
   * The key is a raw Class. The map is filled once in the static block and never changed
   * afterwards, and HashMap gives no defined iteration order over its entries.
   */
  private static final Map<Class, Descriptors.MethodDescriptor> classDescriptorMap = new HashMap<>();

  static {
    // Only indices 4 to 23 are registered, so classes tied to methods 0 to 3 have no entry. For
    // indices 4 to 12 the key is the event message class itself.
    classDescriptorMap.put(ResponseStarted.class, NetworkProto.getDescriptor().getServices().get(0).getMethods().get(4));
    classDescriptorMap.put(RequestCompleted.class, NetworkProto.getDescriptor().getServices().get(0).getMethods().get(5));
    classDescriptorMap.put(RequestDestroyed.class, NetworkProto.getDescriptor().getServices().get(0).getMethods().get(6));
    classDescriptorMap.put(TransactionStarted.class, NetworkProto.getDescriptor().getServices().get(0).getMethods().get(7));
    classDescriptorMap.put(PacScriptErrorReceived.class, NetworkProto.getDescriptor().getServices().get(0).getMethods().get(8));
    classDescriptorMap.put(RedirectResponseCodeReceived.class, NetworkProto.getDescriptor().getServices().get(0).getMethods().get(9));
    classDescriptorMap.put(BytesReceived.class, NetworkProto.getDescriptor().getServices().get(0).getMethods().get(10));
    classDescriptorMap.put(ResponseBytesReceived.class, NetworkProto.getDescriptor().getServices().get(0).getMethods().get(11));
    classDescriptorMap.put(BytesSent.class, NetworkProto.getDescriptor().getServices().get(0).getMethods().get(12));
    // From index 13 onward the key is the nested Request class, while both prototype methods
    // return the outer class's default instance for the same index.
    classDescriptorMap.put(Authenticate.Request.class, NetworkProto.getDescriptor().getServices().get(0).getMethods().get(13));
    classDescriptorMap.put(BeforeSendHeaders.Request.class, NetworkProto.getDescriptor().getServices().get(0).getMethods().get(14));
    classDescriptorMap.put(BeforeSendProxyHeaders.Request.class, NetworkProto.getDescriptor().getServices().get(0).getMethods().get(15));
    classDescriptorMap.put(ReceiveHeaders.Request.class, NetworkProto.getDescriptor().getServices().get(0).getMethods().get(16));
    classDescriptorMap.put(BeforeUrlRequest.Request.class, NetworkProto.getDescriptor().getServices().get(0).getMethods().get(17));
    classDescriptorMap.put(BeforeSendUploadData.Request.class, NetworkProto.getDescriptor().getServices().get(0).getMethods().get(18));
    classDescriptorMap.put(BeforeStartTransaction.Request.class, NetworkProto.getDescriptor().getServices().get(0).getMethods().get(19));
    classDescriptorMap.put(CanGetCookies.Request.class, NetworkProto.getDescriptor().getServices().get(0).getMethods().get(20));
    classDescriptorMap.put(CanSetCookie.Request.class, NetworkProto.getDescriptor().getServices().get(0).getMethods().get(21));
    classDescriptorMap.put(LoadResource.Request.class, NetworkProto.getDescriptor().getServices().get(0).getMethods().get(22));
    classDescriptorMap.put(CanAccessFile.Request.class, NetworkProto.getDescriptor().getServices().get(0).getMethods().get(23));
  }

  @Override
  public Optional<Descriptors.MethodDescriptor> methodDescriptor(Class message) {
    // An entry matches when the key is the given class or a subtype of it. Passing a supertype
    // shared by several keys returns whichever entry the HashMap iterates first; Object.class, for
    // example, matches every key.
    for (Map.Entry<Class, Descriptors.MethodDescriptor> classDescriptorEntry : classDescriptorMap.entrySet()) {
      if (message.isAssignableFrom(classDescriptorEntry.getKey())) {
        return Optional.of(classDescriptorEntry.getValue());
      }
    }
    // This result is reached for classes with no registered subtype, such as StringValue or Empty,
    // because methods 0 to 3 have no entry. A null argument throws a NullPointerException here,
    // since the map is never empty.
    return Optional.empty();
  }
}
