package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;

import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.js.internal.rpc.BeforeUnload;
import java.util.function.Consumer;

/**
 * Asked when a page asks whether the user really wants to leave it.
 */
public interface BeforeUnloadCallback extends BrowserAsyncCallback<BeforeUnloadCallback.Params, BeforeUnloadCallback.Action> {

    interface Params {

        /**
         * The title of the dialog.
         */
        default String title() {
            return cast().getTitle();
        }

        /**
         * The message of the dialog.
         */
        default String message() {
            return cast().getMessage();
        }

        /**
         * The URL of the page that shows the dialog.
         */
        default String url() {
            return cast().getUrl();
        }

        /**
         * The text of the button that leaves the page.
         */
        default String leaveActionText() {
            return cast().getLeaveActionText();
        }

        /**
         * The text of the button that stays on the page.
         */
        default String stayActionText() {
            return cast().getStayActionText();
        }

        private BeforeUnload.Request cast() {
            return (BeforeUnload.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<BeforeUnload.Response> {

        public Action(Consumer<BeforeUnload.Response> callback) {
            super(callback);
        }

        /**
         * Leaves the page.
         */
        public void leave() {
            send(BeforeUnload.Response.newBuilder().setLeave(empty()).build());
        }

        /**
         * Stays on the page.
         */
        public void stay() {
            send(BeforeUnload.Response.newBuilder().setStay(empty()).build());
        }
    }
}
