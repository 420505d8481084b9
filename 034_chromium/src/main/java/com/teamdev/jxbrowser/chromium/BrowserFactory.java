package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.internal.WebView;
import com.teamdev.jxbrowser.chromium.internal.WebViewManager;
import com.teamdev.jxbrowser.chromium.internal.ipc.LatchUtil;

import java.util.concurrent.CountDownLatch;

public final class BrowserFactory {

    public static Browser create() {
        return create(CreateParams.createDefault());
    }

    /**
     * Returns only after the new view has finished one main-frame load of about:blank.
     */
    public static Browser create(CreateParams createParams) {
        try {
            final WebView webView = WebViewManager.INSTANCE.create(createParams);
            final CountDownLatch latch = new CountDownLatch(1);
            LoadAdapter loadListener = new LoadAdapter() {
                @Override
                public final void onFinishLoadingFrame(FinishLoadingEvent event) {
                    // Subframe loads are ignored; only the main frame finishing releases the
                    // latch.
                    if (event.isMainFrame()) {
                        latch.countDown();
                    }
                }
            };
            webView.addLoadListener(loadListener);
            webView.loadURL("about:blank");
            try {
                // Waits through LatchUtil with a limit of 30. The finally block removes the
                // listener whether the wait succeeds or throws.
                LatchUtil.await(30, latch);
            } finally {
                webView.removeLoadListener(loadListener);
            }

            return webView;
        } catch (Exception e) {
            throw new BrowserException("Failed to create Browser.", e);
        }
    }
}
