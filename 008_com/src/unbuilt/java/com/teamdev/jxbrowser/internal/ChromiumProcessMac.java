/*
 * macOS launcher for Chromium, whose executable sits inside the Chromium.app bundle in the
 * Chromium directory. Before each launch it restores permissions on both the main executable and
 * the helper executable inside the bundle. It also supplies macOS switches and a per-version crash
 * dump directory under ~/Library/Application Support.
 */
package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.VersionInfo;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.internal.platform.ExecutablePathResolverUnix;
import com.teamdev.jxbrowser.os.Environment;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;

public final class ChromiumProcessMac extends ChromiumProcess {

    static final String PROCESS_NAME = "Chromium.app/Contents/MacOS/Chromium";

    ChromiumProcessMac(int port, Path chromiumDir) {
        super(port, chromiumDir, new ExecutablePathResolverUnix(chromiumDir, PROCESS_NAME));
    }

    @Override
    protected void preProcessRun(ProcessBuilder processBuilder, EngineOptions options)
            throws IOException {
        super.preProcessRun(processBuilder, options);
        FileUtil.restorePermissionsForFile(processFile());

        // Only two files have their permissions restored, the main executable and the helper. No
        // environment change is made on macOS.
        FileUtil.restorePermissionsForFile(helperProcessFile());
    }

    private Path helperProcessFile() {
        // The helper path is fixed, including its versioned folder name, so it has to match the
        // bundle layout under the Chromium directory.
        return workingDir().resolve(
                "Chromium.app/Contents/Versions/69.0.3497.12/Chromium Helper" +
                ".app/Contents/MacOS/Chromium Helper");
    }

    @Override
    protected Optional<String> crashDumpDir() {
        // For example, ~/Library/Application Support/JxBrowser/<version>/CrashReports.
        return Optional.of(
                Environment.userHomeDir()
                           .resolve("Library")
                           .resolve("Application Support")
                           .resolve("JxBrowser")
                           .resolve(VersionInfo.version())
                           .resolve("CrashReports")
                           .toAbsolutePath()
                           .toString()
        );
    }

    @Override
    protected Collection<String> platformCommandLineArgs() {
        // The sandbox is disabled here too, regardless of EngineOptions.
        Collection<String> args = new ArrayList<>();
        args.add("--disable-remote-core-animation");
        args.add("--use-mock-keychain");
        args.add("--no-sandbox");
        return args;
    }
}
