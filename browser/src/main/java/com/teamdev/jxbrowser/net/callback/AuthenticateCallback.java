package com.teamdev.jxbrowser.net.callback;

import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.internal.rpc.ProtobufUtil;
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.net.HostPort;
import com.teamdev.jxbrowser.profile.internal.rpc.Authenticate;
import com.teamdev.jxbrowser.profile.internal.rpc.UserCredential;

import java.util.function.Consumer;

/**
 * A callback which is invoked when an authentication is requested by
 * a proxy or a destination URL.
 */
public interface AuthenticateCallback
  extends NetworkAsyncCallback<AuthenticateCallback.Params, AuthenticateCallback.Action> {

  /**
   * Each accessor casts this to Authenticate.Request, so Params works only when the object handed
   * to the callback is that RPC message. Any other implementation fails with ClassCastException.
   */
  interface Params {

    /**
     * Returns requested URL.
     */
    default String url() {
      return ((Authenticate.Request) this).getUrl();
    }

    /**
     * Returns a scheme requested in unparsed string form.
     * Examples include: "Basic", "Digest", "NTLM", "Negotiate".
     */
    default String scheme() {
      return ((Authenticate.Request) this).getScheme();
    }

    /**
     * Returns the host and port of the party requesting the authentication.
     */
    default HostPort hostPort() {
      return ((Authenticate.Request) this).getHostPort();
    }

    /**
     * Returns `true` if the request was issued by a proxy, and returns
     * `false` if the request was issued by an HTTP server.
     */
    default boolean isProxy() {
      return ((Authenticate.Request) this).getIsProxy();
    }
  }

  final class Action extends AsyncCallbackAction<Authenticate.Response> {

    public Action(Consumer<Authenticate.Response> consumer) {
      super(consumer);
    }

    /**
     * Authenticates user with the provided {@code userName} and {@code password}
     */
    public void authenticate(String userName, String password) {
      // Null, empty or blank credentials throw here, before anything is built, so no response is
      // sent when either check fails.
      Preconditions.checkNotNullEmptyOrBlank(userName);
      Preconditions.checkNotNullEmptyOrBlank(password);

      send(Authenticate.Response.newBuilder()
        .setAuthenticateWith(UserCredential.newBuilder()
          .setUserName(userName)
          .setPassword(password)
          .build())
        .build());
    }

    /**
     * Cancels the authentication.
     */
    public void cancel() {
      // The cancel answer carries no data. The empty message only selects the cancel outcome of
      // the response.
      send(Authenticate.Response.newBuilder()
        .setCancel(ProtobufUtil.empty())
        .build());
    }
  }
}
