package com.teamdev.jxbrowser.os.callback.internal;

import com.teamdev.jxbrowser.browser.internal.rpc.WindowHandle;
import com.teamdev.jxbrowser.callback.SyncCallback;
import com.teamdev.jxbrowser.os.internal.rpc.ShowOnScreenKeyboard;

/**
 * Call to show the On Screen Keyboard window and determine whether to proceed with
 * further steps of displaying the On Screen Keyboard.
 */
public interface ShowOnScreenKeyboardCallback extends
        SyncCallback<ShowOnScreenKeyboardCallback.Params, ShowOnScreenKeyboardCallback.Response> {

    /**
     * The parameters of the callback.
     */
    interface Params {

        /**
         * Returns a window handle.
         */
        default WindowHandle windowHandle() {
            // The cast succeeds only when the instance is a ShowOnScreenKeyboard.Request; any
            // other Params implementation throws ClassCastException.
            return ((ShowOnScreenKeyboard.Request) this).getWindowHandle();
        }
    }

    /**
     * The response of the callback.
     */
    interface Response {

        /**
         * Tells on-screen keyboard to proceed showing itself with further steps
         */
        static Response proceed(boolean showKeyboard) {
            // The flag becomes the response's keyboardShown field, so passing false reports that
            // the keyboard window was not shown.
            return ShowOnScreenKeyboard.Response.newBuilder().
                    setKeyboardShown(showKeyboard)
                    .build();
        }
    }
}
