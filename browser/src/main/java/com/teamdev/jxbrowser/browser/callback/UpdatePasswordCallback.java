package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;

import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.password.internal.rpc.UpdatePassword;
import java.util.function.Consumer;

/**
 * Asked when the user has signed in with a new password for a saved login.
 */
public interface UpdatePasswordCallback extends BrowserAsyncCallback<UpdatePasswordCallback.Params, UpdatePasswordCallback.Action> {

    interface Params {

        /**
         * The URL of the page the password is for.
         */
        default String url() {
            return cast().getUrl();
        }

        /**
         * The login the password is for.
         */
        default String login() {
            return cast().getLogin();
        }

        private UpdatePassword.Request cast() {
            return (UpdatePassword.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<UpdatePassword.Response> {

        public Action(Consumer<UpdatePassword.Response> callback) {
            super(callback);
        }

        /**
         * Saves the new password.
         */
        public void update() {
            send(UpdatePassword.Response.newBuilder().setUpdate(empty()).build());
        }

        /**
         * Keeps the saved password.
         */
        public void ignore() {
            send(UpdatePassword.Response.newBuilder().setIgnore(empty()).build());
        }
    }
}
