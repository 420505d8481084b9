package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;

import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.internal.rpc.Print;
import java.util.function.Consumer;

/**
 * Asked when a page is printed.
 */
public interface PrintCallback extends BrowserAsyncCallback<PrintCallback.Params, PrintCallback.Action> {

    interface Params {
    }

    final class Action extends AsyncCallbackAction<Print.Response> {

        public Action(Consumer<Print.Response> callback) {
            super(callback);
        }

        /**
         * Shows the print preview.
         */
        public void showPrintPreview() {
            send(Print.Response.newBuilder().setShowPrintPreview(empty()).build());
        }

        /**
         * Does not print.
         */
        public void cancel() {
            send(Print.Response.newBuilder().setCancel(empty()).build());
        }
    }
}
