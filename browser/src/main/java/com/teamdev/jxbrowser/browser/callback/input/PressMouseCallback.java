package com.teamdev.jxbrowser.browser.callback.input;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;

import com.teamdev.jxbrowser.browser.callback.BrowserSyncCallback;
import com.teamdev.jxbrowser.ui.event.MousePressed;
import com.teamdev.jxbrowser.ui.event.internal.rpc.InputEventResponse;
import com.teamdev.jxbrowser.ui.event.internal.rpc.PressMouse;

/**
 * Asked before a mouse press goes to the page of a browser.
 */
public interface PressMouseCallback extends BrowserSyncCallback<PressMouseCallback.Params, PressMouseCallback.Response> {

    interface Params {

        /**
         * The mouse event.
         */
        default MousePressed event() {
            return ((PressMouse.Request) this).getEvent();
        }
    }

    interface Response {

        /**
         * The event goes on to the page.
         */
        static Response proceed() {
            return PressMouse.Response.newBuilder()
                    .setResponse(InputEventResponse.newBuilder().setProceed(empty()))
                    .build();
        }

        /**
         * The event stops here: the page does not get it.
         */
        static Response suppress() {
            return PressMouse.Response.newBuilder()
                    .setResponse(InputEventResponse.newBuilder().setSuppress(empty()))
                    .build();
        }
    }
}
