package com.teamdev.jxbrowser.capture;

import com.teamdev.jxbrowser.capture.internal.rpc.CaptureSourcesList;
import java.util.Collections;
import java.util.List;

/**
 * The screens and windows that a capture session can capture.
 */
public interface CaptureSources {

    /**
     * The screens that can be captured.
     */
    default List<CaptureSource> screens() {
        return Collections.unmodifiableList(cast().getScreens().getItemList());
    }

    /**
     * The windows of applications that can be captured.
     */
    default List<CaptureSource> windows() {
        return Collections.unmodifiableList(cast().getAppWindows().getItemList());
    }

    private CaptureSourcesList cast() {
        return (CaptureSourcesList) this;
    }
}
