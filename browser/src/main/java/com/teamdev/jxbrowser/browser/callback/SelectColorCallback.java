package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.internal.rpc.SelectColor;
import com.teamdev.jxbrowser.ui.Color;
import java.util.function.Consumer;

/**
 * Asked when a page wants the user to choose a colour.
 */
public interface SelectColorCallback extends BrowserAsyncCallback<SelectColorCallback.Params, SelectColorCallback.Action> {

    interface Params {

        /**
         * The colour the dialog shows at first.
         */
        default Color defaultColor() {
            return cast().getDefaultColor();
        }

        private SelectColor.Request cast() {
            return (SelectColor.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<SelectColor.Response> {

        public Action(Consumer<SelectColor.Response> callback) {
            super(callback);
        }

        /**
         * Answers with the chosen colour.
         */
        public void select(Color color) {
            checkNotNull(color);
            send(SelectColor.Response.newBuilder().setSelect((com.teamdev.jxbrowser.ui.internal.rpc.Color) color).build());
        }

        /**
         * Answers that no colour is chosen.
         */
        public void cancel() {
            send(SelectColor.Response.newBuilder().setCancel(empty()).build());
        }
    }
}
