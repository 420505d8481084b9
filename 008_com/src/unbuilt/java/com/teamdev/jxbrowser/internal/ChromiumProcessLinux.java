/*
 * Linux launcher for Chromium. It resolves the executable named chromium in the Chromium directory
 * and adds Linux switches. Before each launch it prepends the Chromium directory to
 * LD_LIBRARY_PATH and runs ChromiumLibraryPatcher over three library names in that directory. It
 * also sets LANGUAGE from the engine language and restores the executable's permissions.
 */
package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.VersionInfo;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.Language;
import com.teamdev.jxbrowser.engine.internal.ChromiumLibraryPatcher;
import com.teamdev.jxbrowser.internal.platform.ExecutablePathResolverUnix;
import com.teamdev.jxbrowser.os.Environment;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;

public final class ChromiumProcessLinux extends ChromiumProcess {

    static final String PROCESS_NAME = "chromium";

    private static final String LD_LIBRARY_PATH = "LD_LIBRARY_PATH";

    ChromiumProcessLinux(int port, Path chromiumDir) {
        super(port, chromiumDir, new ExecutablePathResolverUnix(chromiumDir, PROCESS_NAME));
    }

    private static void configureLanguage(ProcessBuilder processBuilder, Language language) {
        Map<String, String> environment = processBuilder.environment();
        environment.put("LANGUAGE", language.toString());
    }

    @SuppressWarnings("StringConcatenationMissingWhitespace")
    public static void patchLinuxLibraryPath(String workingDir, ProcessBuilder processBuilder) {
        // The directory is prepended rather than replacing the value, so it is searched first and
        // the inherited path is kept. With workingDir /opt/c and LD_LIBRARY_PATH=/usr/lib the
        // result is /opt/c:/usr/lib; with no variable it is just /opt/c.
        Map<String, String> environment = processBuilder.environment();
        String newValue = workingDir;
        if (environment.containsKey(LD_LIBRARY_PATH)) {
            newValue += ':' + environment.get(LD_LIBRARY_PATH);
        }
        environment.put(LD_LIBRARY_PATH, newValue);
    }

    private static void patchSystemLinuxLibraries(String workingDir) {
        // Each call passes a fixed library name together with a name prefix to a patcher bound to
        // the Chromium directory.
        ChromiumLibraryPatcher patcher = new ChromiumLibraryPatcher(workingDir);
        patcher.patchLibrary("libudev.so.0", "libudev.so.");
        patcher.patchLibrary("libgcrypt.so.11", "libgcrypt.so.");
        patcher.patchLibrary("libcrypto.so.1.0.0", "libcrypto.so.");
    }

    @Override
    protected Optional<String> crashDumpDir() {
        // Default crash directory, kept separate per library version, for example
        // ~/.config/jxbrowser/<version>/crash-reports.
        return Optional.of(Environment.userHomeDir()
                                      .resolve(".config")
                                      .resolve("jxbrowser")
                                      .resolve(VersionInfo.version())
                                      .resolve("crash-reports")
                                      .toAbsolutePath()
                                      .toString());
    }

    @Override
    protected Collection<String> platformCommandLineArgs() {
        Collection<String> args = new ArrayList<>();
        // --no-sandbox is always added on Linux, whatever EngineOptions.isSandboxDisabled returns.
        args.add("--no-zygote");
        args.add("--no-sandbox");
        return args;
    }

    @Override
    protected void preProcessRun(ProcessBuilder processBuilder, EngineOptions options)
            throws IOException {
        // The base hook does nothing. The two environment changes go into the builder only, while
        // library patching and the permission restore act on files on disk before the process
        // starts.
        super.preProcessRun(processBuilder, options);
        String workingDir = workingDir().toAbsolutePath().toString();
        patchLinuxLibraryPath(workingDir, processBuilder);
        patchSystemLinuxLibraries(workingDir);
        configureLanguage(processBuilder, options.language());
        FileUtil.restorePermissionsForFile(processFile());
    }
}
