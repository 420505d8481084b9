package com.teamdev.jxbrowser.browser.callback.input;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;

import com.teamdev.jxbrowser.browser.callback.BrowserSyncCallback;
import com.teamdev.jxbrowser.ui.event.KeyPressed;
import com.teamdev.jxbrowser.ui.event.internal.rpc.InputEventResponse;
import com.teamdev.jxbrowser.ui.event.internal.rpc.PressKey;

/**
 * Asked before a key press goes to the page of a browser.
 */
public interface PressKeyCallback extends BrowserSyncCallback<PressKeyCallback.Params, PressKeyCallback.Response> {

    interface Params {

        /**
         * The key event.
         */
        default KeyPressed event() {
            return ((PressKey.Request) this).getEvent();
        }
    }

    interface Response {

        /**
         * The event goes on to the page.
         */
        static Response proceed() {
            return PressKey.Response.newBuilder()
                    .setResponse(InputEventResponse.newBuilder().setProceed(empty()))
                    .build();
        }

        /**
         * The event stops here: the page does not get it.
         */
        static Response suppress() {
            return PressKey.Response.newBuilder()
                    .setResponse(InputEventResponse.newBuilder().setSuppress(empty()))
                    .build();
        }
    }
}
