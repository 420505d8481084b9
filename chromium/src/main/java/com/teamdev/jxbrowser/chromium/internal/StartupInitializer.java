package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.LicenseChecker;

/**
 * Runs before a browser is created: the licence check over the licence entries the class path
 * carries. A failed check throws, and no browser is created.
 */
public final class StartupInitializer {
    private static final StartupInitializer INSTANCE = new StartupInitializer();

    private final LicenseChecker checker;

    private StartupInitializer() {
        String productName = Browser.class.getPackage().getName();
        checker = new LicenseChecker(productName, ChromiumBuild.getMajor() + ".",
                new ResourceFinder(productName)) {
        };
    }

    public static StartupInitializer getInstance() {
        return INSTANCE;
    }

    public void initialize() {
        checker.checkLicense();
    }
}
