package com.teamdev.jxbrowser.os.callback.internal;

import com.teamdev.jxbrowser.browser.internal.rpc.WindowHandle;
import com.teamdev.jxbrowser.callback.SyncCallback;
import com.teamdev.jxbrowser.os.internal.rpc.HideOnScreenKeyboard;

/**
 * Call to hide the On Screen Keyboard window.
 */
public interface HideOnScreenKeyboardCallback extends
        SyncCallback<HideOnScreenKeyboardCallback.Params, HideOnScreenKeyboard.Response> {

    /**
     * The parameters of the callback.
     */
    interface Params {

        /**
         * Returns a window handle.
         */
        default WindowHandle windowHandle() {
            // The cast succeeds only when the instance is a HideOnScreenKeyboard.Request; any
            // other Params implementation throws ClassCastException.
            return ((HideOnScreenKeyboard.Request) this).getWindowHandle();
        }
    }
}
