/*
 * Picks one operating-system-specific AwtPlatform subclass, loads it by class name through
 * reflection, and caches it in a static field. getInstance creates it on first use and initialize
 * forces that creation early. Subclasses supply the PlatformMessageLoop.
 */
package com.teamdev.xpcom.impl;

import com.teamdev.xpcom.Xpcom;

public abstract class AwtPlatform {
    private static AwtPlatform instance;
    
    public static AwtPlatform getInstance(){
        if(instance == null){
            instance = createPlatform();
        }
        return instance;
    }
    
    protected AwtPlatform() {
    }
    
    public abstract PlatformMessageLoop getMessageLoop();
    
    /**
     * The checks run in order, and a later match would overwrite an earlier one. If no check
     * matches, className stays null, Class.forName(null) throws NullPointerException, and the
     * catch wraps it in a RuntimeException like any other load or instantiation failure.
     */
    private static AwtPlatform createPlatform() {
        try {
            String className = null;
            if (Xpcom.isWindows()) {
                className = "com.teamdev.xpcom.impl.awt.windows.AwtWindowsPlatform";
            }
            if (Xpcom.isLinux()) {
                className = "com.teamdev.xpcom.impl.awt.linux.AwtLinuxPlatform";
            }
            if (Xpcom.isMacOSX()) {
                className = "com.teamdev.xpcom.impl.awt.macos.AwtMacPlatform";
            }
            return (AwtPlatform)Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create platform instance", e);
        }
    }
    
    public static void initialize() {
        getInstance();
    }
}
