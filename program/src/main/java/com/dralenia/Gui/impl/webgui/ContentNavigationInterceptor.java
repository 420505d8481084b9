/*
 * Logs the URL of each intercepted request with Log.d and lets every request proceed unchanged.
 */
package com.dralenia.Gui.impl.webgui;

import com.dralenia.common.log.Log;
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback;

public class ContentNavigationInterceptor implements InterceptUrlRequestCallback {

    static byte[] certificate = null;

    @Override
    public Response on(Params params) {
        String url = params.urlRequest().url();

        Log.d("ContentNavigationInterceptor", "Conent Navigation Interceptor: " + url);

        return Response.proceed();
    }
}
