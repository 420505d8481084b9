/*
 * Launches the native Chromium executable as a child process and reports when it fails to start or
 * exits. The static create method picks a platform subclass. start then builds the command line
 * from EngineOptions, the subclass's own switches and the user's extra switches, and sets optional
 * Google credential environment variables. It calls the subclass preProcessRun hook, starts the
 * process and passes it to ChromiumProcessLogger. A daemon thread waits for the exit, stores the
 * ExitCode, clears the process and notifies observers. The process and exitCode fields are
 * volatile because that thread writes them while callers read them.
 */
package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.Language;
import com.teamdev.jxbrowser.event.Observable;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.event.internal.ObservableHelper;
import com.teamdev.jxbrowser.internal.event.ChromiumProcessEvent;
import com.teamdev.jxbrowser.internal.event.ChromiumProcessStartFailed;
import com.teamdev.jxbrowser.internal.event.ChromiumProcessTerminated;
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ChromiumProcess implements Observable<ChromiumProcessEvent> {

    /**
     * Names of environment variables put into the child's environment by configGoogleApiKeys; they
     * are not command-line switches.
     */
    private static final String GOOGLE_API_KEY = "GOOGLE_API_KEY";
    private static final String GOOGLE_DEFAULT_CLIENT_ID = "GOOGLE_DEFAULT_CLIENT_ID";
    private static final String GOOGLE_DEFAULT_CLIENT_SECRET = "GOOGLE_DEFAULT_CLIENT_SECRET";

    private static final String SWITCH_PREFIX = "--";
    private static final String AUTOPLAY_POLICY_NO_USER_GESTURE_REQUIRED = "no-user-gesture-required";

    /**
     * On Windows the directory listing decides the subclass: the first file whose name matches
     * either executable wins, so if both are present the stream's iteration order picks one. Mac
     * does no file check, and Linux is accepted only on 64-bit, so 32-bit Linux falls through to
     * the unsupported error.
     */
    public static ChromiumProcess create(int port, Path chromiumDir) {
        if (Environment.isWindows()) {
            try (DirectoryStream<Path> files = Files.newDirectoryStream(chromiumDir)) {
                for (Path file : files) {
                    String fileName = file.getFileName().toString();
                    if (fileName.equals(ChromiumProcessWin32.PROCESS_NAME)) {
                        return new ChromiumProcessWin32(port, chromiumDir);
                    }
                    if (fileName.equals(ChromiumProcessWin64.PROCESS_NAME)) {
                        return new ChromiumProcessWin64(port, chromiumDir);
                    }
                }
            } catch (IOException e) {
                // The checked IOException from listing the directory is rethrown unchecked, so
                // create declares no exceptions.
                throw new DirectoryStreamException(chromiumDir, e);
            }

            // Reached when no entry matches either Windows executable name, including an empty
            // directory.
            throw new IllegalStateException(
                    "The " + chromiumDir + " directory doesn't include the required Chromium " +
                            "binaries for Windows.");
        } else if (Environment.isMac()) {
            return new ChromiumProcessMac(port, chromiumDir);
        } else if (Environment.isLinux() && Environment.is64Bit()) {
            return new ChromiumProcessLinux(port, chromiumDir);
        } else {
            throw new IllegalStateException("Unsupported operating system.");
        }
    }

    private final int port;
    private final Path processFile;
    private final Path workingDir;
    private final ObservableHelper<ChromiumProcessEvent> observable;

    /**
     * Non-null from a successful start until the watcher thread sees the exit and sets it back to
     * null.
     */
    private volatile Process process;
    /**
     * Null until a started process has exited; a restart leaves the old value in place until the
     * new process exits.
     */
    private volatile ExitCode exitCode;

    ChromiumProcess(int port, Path chromiumDir, String processName) {
        this.port = port;
        this.workingDir = chromiumDir;
        this.processFile = workingDir.resolve(processName);
        this.observable = new ObservableHelper<>();
    }

    Path workingDir() {
        return workingDir;
    }

    Path processFile() {
        return processFile;
    }

    @Override
    public <E extends ChromiumProcessEvent> Subscription on(Class<E> eventClass, Observer<E> observer) {
        return observable.on(eventClass, observer);
    }

    protected abstract Collection<String> platformCommandLineArgs();

    /**
     * The order of switches is fixed: port, pid, the optional engine options, the language, the
     * always-present switches, the user data dir, the platform switches, and finally the caller's
     * raw switches.
     */
    private Collection<String> commandLineArgs(EngineOptions engineOptions) {
        Collection<String> result = new ArrayList<>();
        // A port of 0 is not allowed; the check runs before any argument is built.
        Preconditions.checkArgument(port != 0);
        result.add(SWITCH_PREFIX + ChromiumSwitchNames.PORT + '=' + port);
        ToolkitLibrary toolkitLibrary = ToolkitLibrary.getInstance(workingDir);
        // Passes the id of this process, as reported by the toolkit library loaded from the
        // Chromium directory.
        result.add(SWITCH_PREFIX + ChromiumSwitchNames.PID + '=' +
                toolkitLibrary.getCurrentProcessId());
        engineOptions.userAgent()
                .ifPresent(userAgent -> result.add(
                        SWITCH_PREFIX + ChromiumSwitchNames.USER_AGENT + '=' + userAgent));
        engineOptions.ppapiFlashPath().ifPresent(
                path -> result.add(SWITCH_PREFIX + ChromiumSwitchNames.PPAPI_FLASH_PATH + '=' +
                        path.toAbsolutePath()));
        engineOptions.ppapiFlashVersion().ifPresent(
                version -> result.add(SWITCH_PREFIX + ChromiumSwitchNames.PPAPI_FLASH_VERSION +
                        '=' + version));
        Language language = engineOptions.language();
        // Always present; the value is the Language's string form.
        result.add(SWITCH_PREFIX + ChromiumSwitchNames.LANG + '=' + language);
        engineOptions.remoteDebuggingPort().ifPresent(
                remoteDebuggingPort -> result.add(
                        SWITCH_PREFIX + ChromiumSwitchNames.REMOTE_DEBUGGING_PORT + '=' +
                                remoteDebuggingPort));
        engineOptions.diskCacheSize().ifPresent(diskCacheSize -> result.add(
                SWITCH_PREFIX + ChromiumSwitchNames.DISK_CACHE_SIZE + '=' + diskCacheSize));
        if (engineOptions.isIncognitoEnabled()) {
            result.add(SWITCH_PREFIX + ChromiumSwitchNames.INCOGNITO);
        }
        if (engineOptions.isSandboxDisabled()) {
            result.add(SWITCH_PREFIX + ChromiumSwitchNames.NO_SANDBOX);
        }
        if (engineOptions.isWebSecurityDisabled()) {
            result.add(SWITCH_PREFIX + ChromiumSwitchNames.DISABLE_WEB_SECURITY);
        }
        if (engineOptions.isFileAccessFromFilesAllowed()) {
            result.add(SWITCH_PREFIX + ChromiumSwitchNames.ALLOW_FILE_ACCESS_FROM_FILES);
        }
        if (engineOptions.isAutoplayEnabled()) {
            result.add(SWITCH_PREFIX + ChromiumSwitchNames.AUTOPLAY_POLICY + '=' +
                    AUTOPLAY_POLICY_NO_USER_GESTURE_REQUIRED);
        }
        if (engineOptions.isGpuDisabled()) {
            result.add(SWITCH_PREFIX + ChromiumSwitchNames.DISABLE_GPU);
        }
        // Always emitted as "--overscroll-history-navigation=0".
        result.add(SWITCH_PREFIX + ChromiumSwitchNames.OVERSCROLL_HISTORY_NAVIGATION + '=' + 0);
        engineOptions.passwordStore().ifPresent(passwordStore ->
                result.add(SWITCH_PREFIX + ChromiumSwitchNames.PASSWORD_STORE + '=' +
                        passwordStore.value()));
        // Always present, so engineOptions must supply a user data dir; it is made absolute
        // because the child runs with a different working directory.
        result.add(SWITCH_PREFIX + ChromiumSwitchNames.USER_DATA_DIR + '=' +
                engineOptions.userDataDir().toAbsolutePath());

        result.add(SWITCH_PREFIX + ChromiumSwitchNames.DISABLE_SHADOW_LOGGING);

        result.addAll(platformCommandLineArgs());

        // User switches go last and are added verbatim, without the "--" prefix, so callers must
        // include it themselves.
        result.addAll(engineOptions.switches());
        return result;
    }

    /**
     * Empty hook for subclasses; startInternal calls it after the environment is set and before
     * launch, and an IOException from it is handled as a start failure.
     */
    protected void preProcessRun(ProcessBuilder processBuilder) throws IOException {
    }

    /**
     * Does nothing while a process is running. Once the watcher thread has cleared the process
     * after an exit, calling start again launches a new one.
     */
    public void start(EngineOptions engineOptions) {
        if (isStarted()) {
            return;
        }
        startInternal(engineOptions);
    }

    private void startInternal(EngineOptions engineOptions) {
        try {
            Collection<String> args = commandLineArgs(engineOptions);
            Logger.debug("Starting chromium process...");
            List<String> command = new ArrayList<>();
            command.add(processFile.toAbsolutePath().toString());
            command.addAll(args);
            ProcessBuilder processBuilder = new ProcessBuilder(command);
            processBuilder.directory(workingDir.toFile());
            // Merges stderr into stdout so the logger can read all child output from a single
            // stream.
            processBuilder.redirectErrorStream(true);
            configGoogleApiKeys(engineOptions, processBuilder);
            preProcessRun(processBuilder);
            StringBuilder commandLine = new StringBuilder();
            for (String commandItem : command) {
                commandLine.append(commandItem).append(' ');
            }
            Logger.debug(commandLine.toString());
            // Assigned before the logger and the watcher thread start, because both read this
            // field.
            process = processBuilder.start();
            Logger.debug("Starting chromium process... [OK]");

            ChromiumProcessLogger processLogger = new ChromiumProcessLogger();
            processLogger.startLogging(process);
        } catch (IOException e) {
            // Only IOException reaches here; observers get ChromiumProcessStartFailed before the
            // unchecked ChromiumProcessException is thrown, and no watcher thread is started.
            Logger.error("Staring chromium process... [FAILED]", e);
            observable.notifyObservers(new ChromiumProcessStartFailed());
            throw new ChromiumProcessException(e);
        }

        // The watcher blocks in waitFor. It writes exitCode before clearing process, so by the
        // time isStarted turns false the exit code is readable. The thread is a daemon so it does
        // not keep the JVM alive.
        Thread thread = new Thread(() -> {
            try {
                exitCode = ExitCode.of(process.waitFor());
                Logger.debug("Chromium process exit code: " + exitCode.value());
                process = null;
                observable.notifyObservers(new ChromiumProcessTerminated(exitCode));
            } catch (InterruptedException ignore) {
                Thread.currentThread().interrupt();
            }
        });
        thread.setName("Chromium Process Thread");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Each variable is set only when its option is present; otherwise the child gets the builder's
     * inherited environment, which starts as a copy of this process's environment.
     */
    private void configGoogleApiKeys(EngineOptions engineOptions, ProcessBuilder processBuilder) {
        engineOptions.googleApiKey().ifPresent(googleApiKey -> {
            processBuilder.environment().put(GOOGLE_API_KEY, googleApiKey);
        });
        engineOptions.googleDefaultClientId().ifPresent(googleDefaultClientId -> {
            processBuilder.environment().put(GOOGLE_DEFAULT_CLIENT_ID, googleDefaultClientId);
        });
        engineOptions.googleDefaultClientSecret().ifPresent(googleDefaultClientSecret -> {
            processBuilder.environment().put(GOOGLE_DEFAULT_CLIENT_SECRET, googleDefaultClientSecret);
        });
    }

    public boolean isStarted() {
        return process != null;
    }

    public ExitCode exitCode() {
        return exitCode;
    }
}
