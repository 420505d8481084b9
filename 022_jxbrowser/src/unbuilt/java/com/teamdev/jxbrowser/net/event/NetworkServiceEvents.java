/*
 * Converts each public network event interface into the rpc message class of the same name by a
 * plain downcast, so code in this package can reach the message's fields directly.
 */
package com.teamdev.jxbrowser.net.event;

/**
 * An internal helper that casts public network events to their RPC message types.
 */
final class NetworkServiceEvents {

  /**
   * Private and empty, so the class holds only static helpers and is never instantiated.
   */
  private NetworkServiceEvents() {
  }

  /**
   * Every cast overload works the same way. It throws ClassCastException if the event is not an
   * instance of the rpc message class, and a null argument comes back as null.
   */
  static com.teamdev.jxbrowser.net.internal.rpc.PacScriptErrorReceived cast(PacScriptErrorReceived self) {
    return (com.teamdev.jxbrowser.net.internal.rpc.PacScriptErrorReceived) self;
  }

  static com.teamdev.jxbrowser.net.internal.rpc.RedirectResponseCodeReceived cast(RedirectResponseCodeReceived self) {
    return (com.teamdev.jxbrowser.net.internal.rpc.RedirectResponseCodeReceived) self;
  }

  static com.teamdev.jxbrowser.net.internal.rpc.RequestCompleted cast(RequestCompleted self) {
    return (com.teamdev.jxbrowser.net.internal.rpc.RequestCompleted) self;
  }

  static com.teamdev.jxbrowser.net.internal.rpc.RequestDestroyed cast(RequestDestroyed self) {
    return (com.teamdev.jxbrowser.net.internal.rpc.RequestDestroyed) self;
  }

  static com.teamdev.jxbrowser.net.internal.rpc.ResponseStarted cast(ResponseStarted self) {
    return (com.teamdev.jxbrowser.net.internal.rpc.ResponseStarted) self;
  }

  static com.teamdev.jxbrowser.net.internal.rpc.TransactionStarted cast(TransactionStarted self) {
    return (com.teamdev.jxbrowser.net.internal.rpc.TransactionStarted) self;
  }

  static com.teamdev.jxbrowser.net.internal.rpc.BytesSent cast(BytesSent self) {
    return (com.teamdev.jxbrowser.net.internal.rpc.BytesSent) self;
  }

  static com.teamdev.jxbrowser.net.internal.rpc.BytesReceived cast(BytesReceived self) {
    return (com.teamdev.jxbrowser.net.internal.rpc.BytesReceived) self;
  }
}
