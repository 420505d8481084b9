package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;

import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.password.internal.rpc.SavePassword;
import java.util.function.Consumer;

/**
 * Asked when the user has signed in with a password the browser may save.
 */
public interface SavePasswordCallback extends BrowserAsyncCallback<SavePasswordCallback.Params, SavePasswordCallback.Action> {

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

        private SavePassword.Request cast() {
            return (SavePassword.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<SavePassword.Response> {

        public Action(Consumer<SavePassword.Response> callback) {
            super(callback);
        }

        /**
         * Saves the password.
         */
        public void save() {
            send(SavePassword.Response.newBuilder().setSave(empty()).build());
        }

        /**
         * Never saves a password of this page.
         */
        public void neverSave() {
            send(SavePassword.Response.newBuilder().setNeverSave(empty()).build());
        }

        /**
         * Does not save the password this time.
         */
        public void ignore() {
            send(SavePassword.Response.newBuilder().setIgnore(empty()).build());
        }
    }
}
