/*
 * Windows launcher for Chromium. It resolves chromium.exe through ExecutablePathResolverWin, which
 * alone also receives the optional ChromiumFiles, and adds Windows switches, including a DPI
 * awareness value read through ToolkitLibrary.
 */
package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.VersionInfo;
import com.teamdev.jxbrowser.internal.platform.ExecutablePathResolverWin;
import com.teamdev.jxbrowser.os.Environment;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nullable;

public final class ChromiumProcessWin extends ChromiumProcess {

    public static final String PROCESS_NAME_WIN32 = "chromium.exe";
    public static final String PROCESS_NAME_WIN64 = "chromium.exe";

    ChromiumProcessWin(int port, Path chromiumDir, @Nullable ChromiumFiles chromiumFiles) {
        super(port, chromiumDir, new ExecutablePathResolverWin(chromiumDir, chromiumFiles));
    }

    @Override
    protected Optional<String> crashDumpDir() {
        // An AtomicReference holds the path because the lambda cannot assign a local. When the
        // local app data folder is unknown the result is empty, which disables crash dumps even if
        // jxbrowser.crash.dump.dir is set.
        AtomicReference<String> defaultDir = new AtomicReference<>();
        Environment.win32UserAppDataLocalDir().ifPresent(appDataDir -> {
            defaultDir.set(
                    appDataDir.resolve("JxBrowser")
                              .resolve(VersionInfo.version())
                              .resolve("CrashReports")
                              .toAbsolutePath()
                              .toString()
            );
        });
        return Optional.ofNullable(defaultDir.get());
    }

    @Override
    protected Collection<String> platformCommandLineArgs() {
        Collection<String> args = new ArrayList<>();
        // The raw DPI awareness value comes from ToolkitLibrary. If ProcessDpiAwareness.from maps
        // it to null, no --dpi-awareness switch is added.
        int awareness = ToolkitLibrary.getInstance(workingDir()).getProcessDpiAwareness();
        ProcessDpiAwareness dpiAwareness = ProcessDpiAwareness.from(awareness);
        if (dpiAwareness != null) {
            args.add("--dpi-awareness=" + dpiAwareness.toString());
        }
        args.add("--disable-fill-background");
        args.add("--disable-direct-composition");
        return args;
    }
}
