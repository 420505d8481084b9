/*
 * Lazily creates one Platform subclass by reflection, with its class name chosen by the Xpcom
 * operating-system checks. initialize creates that instance if needed and then calls its
 * startPlatform.
 */
package com.teamdev.xpcom.impl;

import com.teamdev.xpcom.Xpcom;

/**
 * Platform interface is the platform specific part of the entire system
 */
public abstract class Platform {

    private static Platform instance;

    public static Platform getInstance() {
        if (instance == null) {
            instance = createPlatform();
        }

        return instance;
    }

    protected Platform() {
    }

    public abstract XpcMessageLoop getMessageLoop();

    private static Platform createPlatform() {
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

            // The three checks do not exclude each other, so a later match overrides an earlier
            // one. If none matches, className stays null, Class.forName fails, and the catch
            // rethrows that failure as the RuntimeException.
            Class cls = Class.forName(className);
            return (Platform)cls.newInstance();

        } catch (Exception e) {
            throw new RuntimeException("Cannot create platform instance", e);
        }
    }

    protected abstract void startPlatform();

    public static void initialize() {
        getInstance().startPlatform();
    }


}
