package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * A factory for {@link ChromiumVerifier} instances.
 */
public final class ChromiumVerifiers {

    /**
     * Returns the list of {@link ChromiumVerifier} instances for the current OS platform.
     */
    public static List<ChromiumVerifier> list() {
        // Empty when the OS matches none of the branches or no descriptor is available. On 64-bit
        // Windows the 64-bit verifier comes first, then the 32-bit one.
        List<ChromiumVerifier> result = new ArrayList<>();
        if (Environment.isMac()) {
            ChromiumFiles.create("chromium-mac.info").ifPresent(
                    chromiumFiles -> result.add(new ChromiumVerifier(chromiumFiles)));
        }
        if (Environment.isLinux()) {
            ChromiumFiles.create("chromium-linux64.info").ifPresent(
                    chromiumFiles -> result.add(new ChromiumVerifier(chromiumFiles)));
        }
        if (Environment.isWindows()) {
            if (Environment.isWindows64()) {
                ChromiumFiles.create("chromium-win64.info").ifPresent(
                        chromiumFiles -> result.add(new ChromiumVerifier(chromiumFiles)));
            }
            // The 32-bit verifier is added on 64-bit Windows too
            ChromiumFiles.create("chromium-win32.info").ifPresent(
                    chromiumFiles -> result.add(new ChromiumVerifier(chromiumFiles)));
        }
        return result;
    }

    private ChromiumVerifiers() {
    }
}
