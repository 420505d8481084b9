package com.teamdev.xpcom.impl.awt;

import com.teamdev.xpcom.impl.Platform;
import com.teamdev.xpcom.impl.PlatformMessageLoop;

public abstract class AwtPlatform extends Platform {

    public abstract MessageLoopRunner getMessageLoopRunner();

    @Override
    public abstract PlatformMessageLoop getMessageLoop();

    /**
     * Casts the shared Platform instance. Throws ClassCastException if it is not an AwtPlatform.
     */
    public static AwtPlatform getInstanceAwt() {
        return (AwtPlatform)getInstance();
    }
}
