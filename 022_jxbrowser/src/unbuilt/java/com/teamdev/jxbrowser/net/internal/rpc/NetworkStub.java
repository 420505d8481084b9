/*
 * Client-side proxy for the network RPC service. Each public method picks a method descriptor by
 * its position in the first service of NetworkProto and hands it to the shared Channel, together
 * with a prototype message and the caller's callback or observer. Indexes 0–3 are single
 * request/response calls, 4–11 open event streams returning Stream<EventSubscription>, and 12–22
 * open streams whose outgoing and incoming messages share one type. The two prototype methods map
 * the same indexes back to message types, so get(n), both switches and the service definition must
 * keep one order.
 */
package com.teamdev.jxbrowser.net.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Empty;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcController;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcUtil;
import com.teamdev.jxbrowser.deps.com.google.protobuf.StringValue;
import com.teamdev.jxbrowser.event.internal.rpc.EventSubscription;
import com.teamdev.jxbrowser.internal.rpc.Channel;
import com.teamdev.jxbrowser.internal.rpc.NewService;
import com.teamdev.jxbrowser.internal.rpc.UrlRequestJobId;
import com.teamdev.jxbrowser.internal.rpc.stream.Stream;
import com.teamdev.jxbrowser.internal.rpc.stream.StreamObserver;

/**
 * Implements NewService through getDescriptorForType and the two prototype lookups, all keyed only
 * by MethodDescriptor.getIndex().
 */
public final class NetworkStub implements NewService {

  /**
   * The one transport used by every call; it is set once in the constructor and never replaced.
   */
  private final Channel channel;

  public NetworkStub(Channel channel) {
    this.channel = channel;
  }

  /**
   * Sends the language string as a unary call at index 0. The reply carries no data, so done
   * receives an Empty.
   */
  public void setAcceptLanguage(RpcController controller,
        StringValue request,
        RpcCallback<Empty> done) {
    // generalizeCallback turns the Empty-typed callback into one that accepts any Message, the
    // type callMethod expects. Empty's default instance is passed once as the response prototype
    // and once so that a reply of another Message class can be copied into Empty.
    channel.callMethod(
        getDescriptorForType().getMethods().get(0),
        controller,
        request,
        Empty.getDefaultInstance(),
        RpcUtil.generalizeCallback(
          done,
          Empty.class,
          Empty.getDefaultInstance()));
  }

  /**
   * Index 1 takes an Empty request and answers with a StringValue, matching case 1 in both
   * prototype switches.
   */
  public void getAcceptLanguage(RpcController controller,
        Empty request,
        RpcCallback<StringValue> done) {
    channel.callMethod(
        getDescriptorForType().getMethods().get(1),
        controller,
        request,
        StringValue.getDefaultInstance(),
        RpcUtil.generalizeCallback(
          done,
          StringValue.class,
          StringValue.getDefaultInstance()));
  }

  /**
   * Same shape as getAcceptLanguage but at index 2. The two differ only by descriptor position, so
   * swapping their indexes would silently swap the returned strings.
   */
  public void getUserAgent(RpcController controller,
        Empty request,
        RpcCallback<StringValue> done) {
    channel.callMethod(
        getDescriptorForType().getMethods().get(2),
        controller,
        request,
        StringValue.getDefaultInstance(),
        RpcUtil.generalizeCallback(
          done,
          StringValue.class,
          StringValue.getDefaultInstance()));
  }

  /**
   * Index 3 sends UrlRequestJobOptions and delivers a UrlRequestJobId to done. That id type comes
   * from the shared internal rpc package rather than this one.
   */
  public void createUrlRequestJob(RpcController controller,
        UrlRequestJobOptions request,
        RpcCallback<UrlRequestJobId> done) {
    channel.callMethod(
        getDescriptorForType().getMethods().get(3),
        controller,
        request,
        UrlRequestJobId.getDefaultInstance(),
        RpcUtil.generalizeCallback(
          done,
          UrlRequestJobId.class,
          UrlRequestJobId.getDefaultInstance()));
  }

  /**
   * Unlike the unary calls, this uses the three-argument callMethod overload with no controller or
   * callback. The observer receives ResponseStarted messages, and the returned Stream is typed for
   * EventSubscription, the request prototype listed for index 4.
   */
  public Stream<EventSubscription> whenResponseStarted(StreamObserver<ResponseStarted> observer) {
    return channel.callMethod(
      getDescriptorForType().getMethods().get(4),
      ResponseStarted.getDefaultInstance(),
      observer);
  }

  /**
   * Index 5 follows the whenResponseStarted pattern with RequestCompleted as the incoming type.
   */
  public Stream<EventSubscription> whenRequestCompleted(StreamObserver<RequestCompleted> observer) {
    return channel.callMethod(
      getDescriptorForType().getMethods().get(5),
      RequestCompleted.getDefaultInstance(),
      observer);
  }

  public Stream<EventSubscription> whenRequestDestroyed(StreamObserver<RequestDestroyed> observer) {
    return channel.callMethod(
      getDescriptorForType().getMethods().get(6),
      RequestDestroyed.getDefaultInstance(),
      observer);
  }

  /**
   * Index 7; the observer's type must match case 7 of getResponsePrototype, TransactionStarted.
   */
  public Stream<EventSubscription> whenTransactionStarted(StreamObserver<TransactionStarted> observer) {
    return channel.callMethod(
      getDescriptorForType().getMethods().get(7),
      TransactionStarted.getDefaultInstance(),
      observer);
  }

  /**
   * Index 8 delivers PacScriptErrorReceived, the same class NetworkServiceEvents casts public PAC
   * script error events into.
   */
  public Stream<EventSubscription> whenPacScriptError(StreamObserver<PacScriptErrorReceived> observer) {
    return channel.callMethod(
      getDescriptorForType().getMethods().get(8),
      PacScriptErrorReceived.getDefaultInstance(),
      observer);
  }

  public Stream<EventSubscription> whenRedirectResponseCodeReceived(StreamObserver<RedirectResponseCodeReceived> observer) {
    return channel.callMethod(
      getDescriptorForType().getMethods().get(9),
      RedirectResponseCodeReceived.getDefaultInstance(),
      observer);
  }

  /**
   * The index, not the order of methods in this class, decides which event arrives. Index 10
   * yields BytesReceived and 11 yields BytesSent.
   */
  public Stream<EventSubscription> whenBytesReceived(StreamObserver<BytesReceived> observer) {
    return channel.callMethod(
      getDescriptorForType().getMethods().get(10),
      BytesReceived.getDefaultInstance(),
      observer);
  }

  public Stream<EventSubscription> whenBytesSent(StreamObserver<BytesSent> observer) {
    return channel.callMethod(
      getDescriptorForType().getMethods().get(11),
      BytesSent.getDefaultInstance(),
      observer);
  }

  /**
   * From index 12 on, the returned Stream and the observer use the same message type. Both
   * prototype switches return Authenticate here, so values sent on the stream and values received
   * share one schema.
   */
  public Stream<Authenticate> onAuthenticate(StreamObserver<Authenticate> observer) {
    return channel.callMethod(
      getDescriptorForType().getMethods().get(12),
      Authenticate.getDefaultInstance(),
      observer);
  }

  /**
   * Index 13. The header callbacks at 13, 14 and 15 differ only in message type and position.
   */
  public Stream<BeforeSendHeaders> onBeforeSendHeaders(StreamObserver<BeforeSendHeaders> observer) {
    return channel.callMethod(
      getDescriptorForType().getMethods().get(13),
      BeforeSendHeaders.getDefaultInstance(),
      observer);
  }

  public Stream<BeforeSendProxyHeaders> onBeforeSendProxyHeaders(StreamObserver<BeforeSendProxyHeaders> observer) {
    return channel.callMethod(
      getDescriptorForType().getMethods().get(14),
      BeforeSendProxyHeaders.getDefaultInstance(),
      observer);
  }

  public Stream<ReceiveHeaders> onHeadersReceived(StreamObserver<ReceiveHeaders> observer) {
    return channel.callMethod(
      getDescriptorForType().getMethods().get(15),
      ReceiveHeaders.getDefaultInstance(),
      observer);
  }

  /**
   * Index 16 uses BeforeUrlRequest on both sides of the stream.
   */
  public Stream<BeforeUrlRequest> onBeforeUrlRequest(StreamObserver<BeforeUrlRequest> observer) {
    return channel.callMethod(
      getDescriptorForType().getMethods().get(16),
      BeforeUrlRequest.getDefaultInstance(),
      observer);
  }

  public Stream<BeforeSendUploadData> onBeforeSendUploadData(StreamObserver<BeforeSendUploadData> observer) {
    return channel.callMethod(
      getDescriptorForType().getMethods().get(17),
      BeforeSendUploadData.getDefaultInstance(),
      observer);
  }

  public Stream<BeforeStartTransaction> onBeforeStartTransaction(StreamObserver<BeforeStartTransaction> observer) {
    return channel.callMethod(
      getDescriptorForType().getMethods().get(18),
      BeforeStartTransaction.getDefaultInstance(),
      observer);
  }

  /**
   * Indexes 19 and 20 are the cookie checks, each with its own message type for both directions.
   */
  public Stream<CanGetCookies> onCanGetCookies(StreamObserver<CanGetCookies> observer) {
    return channel.callMethod(
      getDescriptorForType().getMethods().get(19),
      CanGetCookies.getDefaultInstance(),
      observer);
  }

  public Stream<CanSetCookie> onCanSetCookie(StreamObserver<CanSetCookie> observer) {
    return channel.callMethod(
      getDescriptorForType().getMethods().get(20),
      CanSetCookie.getDefaultInstance(),
      observer);
  }

  /**
   * Index 21 uses LoadResource as its message type even though the method is named
   * onCanLoadResource.
   */
  public Stream<LoadResource> onCanLoadResource(StreamObserver<LoadResource> observer) {
    return channel.callMethod(
      getDescriptorForType().getMethods().get(21),
      LoadResource.getDefaultInstance(),
      observer);
  }

  /**
   * Index 22 is the last one; both prototype switches reject any higher index.
   */
  public Stream<CanAccessFile> onCanAccessFile(StreamObserver<CanAccessFile> observer) {
    return channel.callMethod(
      getDescriptorForType().getMethods().get(22),
      CanAccessFile.getDefaultInstance(),
      observer);
  }

  /**
   * Looks up the descriptor on every call instead of caching it. Taking element 0 of getServices()
   * means the network service must stay first in NetworkProto.
   */
  @Override
  public Descriptors.ServiceDescriptor getDescriptorForType() {
    return NetworkProto.getDescriptor()
        .getServices()
        .get(0);
  }

  /**
   * Maps a descriptor index to the type of message sent for that method. Indexes 4–11 all send
   * EventSubscription, which is why the when* methods return Stream<EventSubscription>. Any index
   * outside 0–22 ends in AssertionError.
   */
  @Override
  public Message  getRequestPrototype(Descriptors.MethodDescriptor method) {
    switch (method.getIndex()) {
      case  0: return StringValue.getDefaultInstance();
      case  1: return Empty.getDefaultInstance();
      case  2: return Empty.getDefaultInstance();
      case  3: return UrlRequestJobOptions.getDefaultInstance();
      case  4: return EventSubscription.getDefaultInstance();
      case  5: return EventSubscription.getDefaultInstance();
      case  6: return EventSubscription.getDefaultInstance();
      case  7: return EventSubscription.getDefaultInstance();
      case  8: return EventSubscription.getDefaultInstance();
      case  9: return EventSubscription.getDefaultInstance();
      case 10: return EventSubscription.getDefaultInstance();
      case 11: return EventSubscription.getDefaultInstance();
      case 12: return Authenticate.getDefaultInstance();
      case 13: return BeforeSendHeaders.getDefaultInstance();
      case 14: return BeforeSendProxyHeaders.getDefaultInstance();
      case 15: return ReceiveHeaders.getDefaultInstance();
      case 16: return BeforeUrlRequest.getDefaultInstance();
      case 17: return BeforeSendUploadData.getDefaultInstance();
      case 18: return BeforeStartTransaction.getDefaultInstance();
      case 19: return CanGetCookies.getDefaultInstance();
      case 20: return CanSetCookie.getDefaultInstance();
      case 21: return LoadResource.getDefaultInstance();
      case 22: return CanAccessFile.getDefaultInstance();
      default:
        throw new AssertionError("Can't get here.");
    }
  }

  /**
   * Mirror of getRequestPrototype for the incoming type, in step with the prototype each public
   * method passes. For example, index 3 gives UrlRequestJobId, as createUrlRequestJob does. From
   * 12 to 22 it returns the same type as the request side.
   */
  @Override
  public Message  getResponsePrototype(Descriptors.MethodDescriptor method) {
    switch (method.getIndex()) {
      case  0: return Empty.getDefaultInstance();
      case  1: return StringValue.getDefaultInstance();
      case  2: return StringValue.getDefaultInstance();
      case  3: return UrlRequestJobId.getDefaultInstance();
      case  4: return ResponseStarted.getDefaultInstance();
      case  5: return RequestCompleted.getDefaultInstance();
      case  6: return RequestDestroyed.getDefaultInstance();
      case  7: return TransactionStarted.getDefaultInstance();
      case  8: return PacScriptErrorReceived.getDefaultInstance();
      case  9: return RedirectResponseCodeReceived.getDefaultInstance();
      case 10: return BytesReceived.getDefaultInstance();
      case 11: return BytesSent.getDefaultInstance();
      case 12: return Authenticate.getDefaultInstance();
      case 13: return BeforeSendHeaders.getDefaultInstance();
      case 14: return BeforeSendProxyHeaders.getDefaultInstance();
      case 15: return ReceiveHeaders.getDefaultInstance();
      case 16: return BeforeUrlRequest.getDefaultInstance();
      case 17: return BeforeSendUploadData.getDefaultInstance();
      case 18: return BeforeStartTransaction.getDefaultInstance();
      case 19: return CanGetCookies.getDefaultInstance();
      case 20: return CanSetCookie.getDefaultInstance();
      case 21: return LoadResource.getDefaultInstance();
      case 22: return CanAccessFile.getDefaultInstance();
      default:
        throw new AssertionError("Can't get here.");
    }
  }

}
