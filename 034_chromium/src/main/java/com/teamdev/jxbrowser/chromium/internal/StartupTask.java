package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.LicenseChecker;

/**
 * Runs before a browser is created: the licence check over the licence entries the class path
 * carries. A failed check throws, and no browser is created.
 */
public final class StartupTask {
    private static final StartupTask INSTANCE = new StartupTask();

    private final LicenseChecker checker;

    private StartupTask() {
        String productName = Browser.class.getPackage().getName();
        checker = new LicenseChecker(productName, ChromiumBuild.getMajor() + ".",
                new ResourceFinder(productName)) {
        };
    }

    public static StartupTask getInstance() {
        return INSTANCE;
    }

    public void execute() {
        checker.checkLicense();
    }
}
