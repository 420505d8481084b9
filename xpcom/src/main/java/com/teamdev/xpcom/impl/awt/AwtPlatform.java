package com.teamdev.xpcom.impl.awt;

import com.teamdev.xpcom.impl.PlatformMessageLoop;

public abstract class AwtPlatform extends com.teamdev.xpcom.impl.AwtPlatform {

    public abstract MessageLoopRunner getMessageLoopRunner();

    @Override
    public abstract PlatformMessageLoop getMessageLoop();

    /**
     * Casts the shared platform instance. Throws ClassCastException if it is not an AwtPlatform.
     */
    public static AwtPlatform getInstanceAwt() {
        return (AwtPlatform)com.teamdev.xpcom.impl.AwtPlatform.getInstance();
    }
}
