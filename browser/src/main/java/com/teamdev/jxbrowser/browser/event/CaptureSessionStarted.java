package com.teamdev.jxbrowser.browser.event;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.capture.CaptureSession;
import com.teamdev.jxbrowser.capture.internal.CaptureSessionImpl;

/**
 * Tells that a browser has started to capture a screen, a window or a browser.
 */
public interface CaptureSessionStarted extends BrowserEvent {

    @Override
    default Browser browser() {
        return BrowserImpl.with(cast().getBrowserId()).orElseThrow(IllegalStateException::new);
    }

    /**
     * The capture session that has started.
     */
    default CaptureSession capture() {
        return CaptureSessionImpl.with(cast().getCaptureId()).orElseThrow(IllegalStateException::new);
    }

    private com.teamdev.jxbrowser.capture.internal.rpc.CaptureSessionStarted cast() {
        return (com.teamdev.jxbrowser.capture.internal.rpc.CaptureSessionStarted) this;
    }
}
