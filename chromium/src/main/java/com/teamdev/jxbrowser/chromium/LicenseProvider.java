package com.teamdev.jxbrowser.chromium;

import java.util.List;

/**
 * Returns a raw list. LicenseChecker casts each element to LicenseEntry, and any other type fails
 * only that entry.
 */
public interface LicenseProvider {
    /**
     * Returns list of LicenseEntry objects
     */
    List getLicenses();
}
