/*
 * Names the Chromium archive resources per platform and picks those that fit the running system.
 */
package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * An enum of Chromium archive entries' names.
 */
public enum ChromiumArchiveName {

    WIN_64("chromium-win64.7z"),
    WIN_32("chromium-win32.7z"),
    MAC("chromium-mac.7z"),
    LINUX("chromium-linux64.7z");

    private final String value;

    ChromiumArchiveName(String value) {
        this.value = value;
    }

    /**
     * Returns the string value of this entry.
     */
    public String value() {
        return value;
    }

    /**
     * Order matters, since ChromiumExtractor uses the first one found: on 64-bit Windows the list
     * is WIN_64 then WIN_32, and on 32-bit Linux it is empty.
     */
    static List<ChromiumArchiveName> list() {
        List<ChromiumArchiveName> entries = new ArrayList<>();
        if (Environment.isWindows()) {
            if (Environment.isWindows64()) {
                entries.add(WIN_64);
            }
            entries.add(WIN_32);
        }
        if (Environment.isMac()) {
            entries.add(MAC);
        }
        if (Environment.isLinux() && Environment.is64Bit()) {
            entries.add(LINUX);
        }
        return entries;
    }
}
