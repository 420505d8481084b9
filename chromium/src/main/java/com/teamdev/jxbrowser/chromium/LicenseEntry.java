/*
 * Pairs a license with its name; both must be non-null and are fixed after construction.
 * LicenseChecker logs the name and validates the license.
 */
package com.teamdev.jxbrowser.chromium;

public final class LicenseEntry {
    private License license;
    private String name;

    public LicenseEntry(License new_license, String new_name) {
        if (new_license == null) {
            throw new NullPointerException();
        }
        if (new_name == null) {
            throw new NullPointerException();
        }
        license = new_license;
        name = new_name;
    }

    public final License getLicense() {
        return license;
    }

    public final String getName() {
        return name;
    }
}
