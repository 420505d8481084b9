/*
 * Launches and supervises the external Chromium executable that the engine talks to over a local
 * port. create picks the platform subclass, and its constructor resolves the executable path up
 * front. start builds the command line from EngineOptions and subclass hooks, launches the process
 * on a dedicated single-thread executor, and blocks until the launch succeeds or fails. A second
 * task on that thread pipes the process output to ChromiumProcessLogger, waits for exit, records
 * the exit code and notifies observers with ChromiumProcessTerminated; a failed launch notifies
 * ChromiumProcessStartFailed instead. The process and exitCode fields are written on that thread
 * and read from others.
 */
package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.Language;
import com.teamdev.jxbrowser.engine.ProprietaryFeature;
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

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

/**
 * Represents Chromium process.
 */
public abstract class ChromiumProcess extends CloseableImpl implements Observable<ChromiumProcessEvent> {

    /**
     * Joined with the autoplay policy value below to form the switch
     * --autoplay-policy=no-user-gesture-required.
     */
    static final String SWITCH_PREFIX = "--";

    /**
     * These are environment variable names. configGoogleApiKeys uses them to pass the optional
     * Google credentials to the child through its environment rather than on the command line.
     */
    private static final String GOOGLE_API_KEY = "GOOGLE_API_KEY";
    private static final String GOOGLE_DEFAULT_CLIENT_ID = "GOOGLE_DEFAULT_CLIENT_ID";
    private static final String GOOGLE_DEFAULT_CLIENT_SECRET = "GOOGLE_DEFAULT_CLIENT_SECRET";
    private static final String AUTOPLAY_POLICY_NO_USER_GESTURE_REQUIRED =
            "no-user-gesture-required";

    /**
     * Given to Chromium as --port. commandLineArgs rejects 0.
     */
    private final int port;
    /**
     * Executable path, resolved once in the constructor. It becomes the first element of the
     * launch command, and subclasses reach it through processFile() to restore its permissions.
     */
    private final Path processFile;
    /**
     * Chromium directory. It becomes the child's working directory and is the directory passed to
     * ToolkitLibrary.getInstance.
     */
    private final Path workingDir;
    private final ObservableHelper<ChromiumProcessEvent> observable;
    /**
     * Non-null only between a successful launch and the process exit. It is volatile because
     * isStarted reads it from threads other than the executor thread that writes it.
     */
    private volatile Process process;
    /**
     * Null until the wait task sees the process exit. It is volatile for the same cross-thread
     * reads.
     */
    private volatile ExitCode exitCode;
    /**
     * One thread runs two tasks in order: launch, then wait for exit. The second task shuts the
     * executor down; close() also shuts it down and returns once the queued tasks finish.
     */
    private ExecutorService chromiumProcessService;

    /**
     * Creates a new {@code ChromiumProcess} instance.
     */
    public static ChromiumProcess create(int port, Path chromiumDir,
                                         @Nullable ChromiumFiles chromiumFiles) {
        // Windows is checked first and is the only platform that receives chromiumFiles. Linux is
        // accepted only when Environment reports 64-bit, so any other Linux reaches the exception.
        if (Environment.isWindows()) {
            return new ChromiumProcessWin(port, chromiumDir, chromiumFiles);
        }
        if (Environment.isMac()) {
            return new ChromiumProcessMac(port, chromiumDir);
        }
        if (Environment.isLinux() && Environment.is64Bit()) {
            return new ChromiumProcessLinux(port, chromiumDir);
        }
        throw new IllegalStateException("Unsupported operating system.");
    }

    /**
     * Creates a new {@code ChromiumProcess} instance.
     *
     * @param port      the port number that will be used for interprocess communication with the
     *                  browser process
     * @param chromiumDir directory that contains Chromium executable file and related resources
     * @param resolver  the executable path resolver
     */
    ChromiumProcess(int port, Path chromiumDir, ExecutablePathResolver resolver) {
        this.port = port;
        this.workingDir = chromiumDir;
        // Resolving here makes construction fail at once with IllegalStateException when the
        // directory lacks the executable, rather than later in start.
        this.processFile = resolver.resolve().orElseThrow(
                () -> new IllegalStateException("The " + chromiumDir + " directory doesn't" +
                                                        " include the required Chromium binaries."));
        this.observable = new ObservableHelper<>();
        // With a single named thread the launch and wait tasks run strictly one after the other,
        // so the wait task starts only once the launch has assigned process.
        this.chromiumProcessService = Executors.newFixedThreadPool(1, r -> {
            Thread chromiumProcessThread = new Thread(r);
            chromiumProcessThread.setName("Chromium Process Thread");
            return chromiumProcessThread;
        });
    }

    @Override
    public void close() {
        // shutdown does not interrupt the running wait task, which blocks in Process.waitFor, so
        // close returns only after the Chromium process has exited or the wait task has already
        // ended. Interrupts are only logged and polling resumes every 100 ms, so interruption
        // cannot cut close short.
        chromiumProcessService.shutdown();
        while (!chromiumProcessService.isTerminated()) {
            try {
                chromiumProcessService.awaitTermination(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignore) {
                Logger.debug("Awaiting process termination: " +
                             "the current thread has been interrupted.");
            }
        }
        // Marks this object closed only after the executor thread has terminated.
        super.close();
    }

    Path workingDir() {
        return workingDir;
    }

    Path processFile() {
        return processFile;
    }

    /**
     * Events are raised from the Chromium Process Thread, so observers run on that thread.
     */
    @Override
    public <E extends ChromiumProcessEvent> Subscription on(Class<E> eventClass,
                                                            Observer<E> observer) {
        return observable.on(eventClass, observer);
    }

    /**
     * Platform default for crash dumps. An empty result drops --crash-dump-dir entirely, even when
     * the jxbrowser.crash.dump.dir property is set.
     */
    protected abstract Optional<String> crashDumpDir();

    /**
     * Provides platform-dependent command line arguments.
     *
     * @return command-line arguments
     */
    protected abstract Collection<String> platformCommandLineArgs();

    /**
     * Returns command arguments line required for the Chromium process.
     *
     * @param engineOptions configuration options for the engine
     * @return command-line arguments
     */
    private Collection<String> commandLineArgs(EngineOptions engineOptions) {
        // Order matters: fixed switches come first, then platform switches, then the crash dump
        // switch, and finally the caller's own switches. So user switches always follow any
        // generated switch of the same name.
        Collection<String> result = new ArrayList<>();

        // The port check runs before any argument is built.
        Preconditions.checkArgument(port != 0);
        result.add("--port=" + port);

        ToolkitLibrary toolkitLibrary = ToolkitLibrary.getInstance(workingDir);
        result.add("--pid=" + toolkitLibrary.getCurrentProcessId());

        result.add("--browsercore");

        engineOptions.userAgent().ifPresent(userAgent ->
                                                    result.add("--user-agent=" + userAgent));

        /*
        -------- Flash --------
         */
        engineOptions.ppapiFlashPath().ifPresent(path ->
                                                         result.add("--ppapi-flash-path=" +
                                                                    path.toAbsolutePath()));
        engineOptions.ppapiFlashVersion().ifPresent(version ->
                                                            result.add("--ppapi-flash-version=" +
                                                                       version));

        Language language = engineOptions.language();
        // The language switch is always present, with its value taken from Language's toString.
        result.add("--lang=" + language);

        engineOptions.remoteDebuggingPort().ifPresent(remoteDebuggingPort ->
                                                              result.add("--remote-debugging-port" +
                                                                         "=" + remoteDebuggingPort));

        engineOptions.diskCacheSize().ifPresent(diskCacheSize ->
                                                        result.add("--disk-cache-size=" +
                                                                   diskCacheSize));
        if (engineOptions.isIncognitoEnabled()) {
            result.add("--incognito");
        }
        if (engineOptions.isTouchMenuDisabled()) {
            result.add("--disable-touch-menu");
        }

        if (engineOptions.isProprietaryFeatureEnabled(ProprietaryFeature.WIDEVINE)) {
            result.add("--enable-widevine");
        }
        if (!engineOptions.isProprietaryFeatureEnabled(ProprietaryFeature.AAC)) {
            result.add("--disable-aac-codec");
        }
        if (!engineOptions.isProprietaryFeatureEnabled(ProprietaryFeature.H_264)) {
            result.add("--disable-h264-codec");
        }
        if (engineOptions.isSandboxDisabled()) {
            result.add("--no-sandbox");
        }
        if (engineOptions.isWebSecurityDisabled()) {
            result.add("--disable-web-security");
        }
        if (engineOptions.isFileAccessFromFilesAllowed()) {
            result.add("--allow-file-access-from-files");
        }
        if (engineOptions.isAutoplayEnabled()) {
            result.add(SWITCH_PREFIX + "autoplay-policy" +
                       '=' + AUTOPLAY_POLICY_NO_USER_GESTURE_REQUIRED);
        }
        if (engineOptions.isGpuDisabled()) {
            result.add("--disable-gpu");
        }
        // This switch is controlled by a JVM system property, not by EngineOptions.
        if (SystemProperties.hasProperty("jxbrowser.default.cert.verification.off")) {
            result.add("--skip-default-cert-verification");
        }
        // The origins are joined into one switch, so the origins a and b give
        // --unsafely-treat-insecure-origin-as-secure=a,b. The switch is skipped when the list is
        // empty.
        if (!engineOptions.secureOriginWhiteList().isEmpty()) {
            result.add(
                    "--unsafely-treat-insecure-origin-as-secure=" + String.join(
                            ",", engineOptions.secureOriginWhiteList()));
        }

        // Disable overscroll history (swipe) navigation.
        result.add("--overscroll-history-navigation=0");

        // Adds verbose Chromium logging for the browsercore sources only when trace logging is
        // enabled on this library's Logger.
        if (Logger.isTraceEnabled()) {
            result.add("--vmodule=*/browsercore/*=1");
        }

        engineOptions.passwordStore().ifPresent(passwordStore ->
                                                        result.add("--password-store=" +
                                                                   passwordStore.value()));

        // Mirrors a device scale factor from the caller's switches into a system property, but
        // only for values of at least 1. "--force-device-scale-factor=1.5" stores "1.5", "=0.75"
        // is ignored, and an unparsable "=x" is swallowed by the catch. The switch itself still
        // reaches Chromium unchanged through the addAll at the end.
        String scaleFactorSwitch = "--force-device-scale-factor=";
        for (String switcher : engineOptions.switches()) {
            if (switcher.startsWith(scaleFactorSwitch)) {
                String scaleFactorValue = switcher.substring(scaleFactorSwitch.length());
                try {
                    if (Double.compare(Double.parseDouble(scaleFactorValue), 1d) >= 0) {
                        System.setProperty("jxbrowser.force.device.scale.factor",
                                           scaleFactorValue);
                    }
                } catch (NumberFormatException ignore) {
                }
            }
        }

        result.add("--user-data-dir=" + engineOptions.userDataDir().toAbsolutePath());

        result.addAll(platformCommandLineArgs());

        // The jxbrowser.crash.dump.dir system property overrides the platform default, and an
        // empty value omits the switch. If FileUtil.validateDirectory throws IOException, only a
        // warning is logged and the switch is left out, so a bad crash directory does not stop the
        // launch.
        crashDumpDir().ifPresent(crashDumpDir -> {
            String path = System.getProperty("jxbrowser.crash.dump.dir", crashDumpDir);
            if (path != null && !path.isEmpty()) {
                File dir = new File(path);
                try {
                    FileUtil.validateDirectory(dir);
                    result.add("--crash-dump-dir=" + dir.getAbsolutePath());
                } catch (IOException e) {
                    Logger.warn("Failed to create/access crash dump directory at "
                                        + dir.getAbsolutePath() + ": " + e.getMessage());
                }
            }
        });

        // Added verbatim and last, after every generated switch.
        result.addAll(engineOptions.switches());

        return result;
    }

    /**
     * Optionally allows subclasses to configure {@link ProcessBuilder} before creating
     * a new Chromium process.
     *
     * @param processBuilder    process builder
     * @param options engine options
     * @throws IOException if the configuration fails
     */
    protected void preProcessRun(ProcessBuilder processBuilder, EngineOptions options)
            throws IOException {
    }

    public void start(EngineOptions engineOptions) {
        // Calls made while a process is running are no-ops.
        if (isStarted()) {
            return;
        }
        startInternal(engineOptions);
    }

    private void startInternal(EngineOptions engineOptions) {
        // The launch task builds the command, configures the builder and starts Chromium, all on
        // the executor thread.
        Future<?> task = chromiumProcessService.submit(() -> {
            try {
                Collection<String> args = commandLineArgs(engineOptions);

                Logger.debug("Starting chromium process...");
                List<String> command = new ArrayList<>();
                command.add(processFile.toAbsolutePath().toString());
                command.addAll(args);
                ProcessBuilder processBuilder = new ProcessBuilder(command);
                processBuilder.directory(workingDir.toFile());

                // Merge stderr into stdout so that both are consumed by a single reader.
                processBuilder.redirectErrorStream(true);

                // The Google variables are set before preProcessRun, so subclass hooks see the
                // environment as it will be passed and can add to it.
                configGoogleApiKeys(engineOptions, processBuilder);
                preProcessRun(processBuilder, engineOptions);

                // The logged line holds every argument separated by spaces. Environment values,
                // such as the Google credentials, do not appear in it.
                StringBuilder commandLine = new StringBuilder();
                for (String commandItem : command) {
                    commandLine.append(commandItem);
                    commandLine.append(' ');
                }

                Logger.debug(commandLine.toString());

                // Once this volatile write happens, isStarted returns true.
                process = processBuilder.start();
                Logger.debug("Starting chromium process... [OK]");
            } catch (IOException e) {
                Logger.error("Starting chromium process... [FAILED]", e);
                observable.notifyObservers(new ChromiumProcessStartFailed());
                throw new ChromiumProcessException(e);
            }
        });

        // Blocks the caller until the launch finishes. A failed launch and an interrupted wait
        // both surface as ChromiumProcessException, and in either case the wait task below is
        // never queued.
        try {
            task.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new ChromiumProcessException(e);
        }

        // The wait task is queued behind the launch on the same single thread.
        chromiumProcessService.execute(() -> {
            try {
                ChromiumProcessLogger processLogger = new ChromiumProcessLogger();
                // Output is consumed before waitFor starts, because an unread output pipe can fill
                // and stall the child. With stderr merged in, this one reader covers both streams.
                processLogger.startLogging(process);

                // exitCode is written before process is cleared, so any thread that sees isStarted
                // return false after a run also sees the exit code.
                exitCode = ExitCode.of(process.waitFor());
                Logger.debug("Chromium process exit code: " + exitCode.value());
                process = null;
                observable.notifyObservers(new ChromiumProcessTerminated(exitCode));
            } catch (InterruptedException ignore) {
                Logger.debug("The chromium process thread has been interrupted.");
            } finally {
                // Shutting down here, after an exit or an interrupted wait, lets the termination
                // loop in close complete.
                chromiumProcessService.shutdown();
            }
        });
    }

    /**
     * Checks for Google API key properties and patches process configuration environment
     * if any key has been provided.
     *
     * @param processBuilder process builder
     */
    private void configGoogleApiKeys(EngineOptions engineOptions,
                                     ProcessBuilder processBuilder) {
        // A credential becomes an environment variable only when it is present. When it is absent,
        // any inherited variable of the same name in the builder's environment is kept.
        engineOptions.googleApiKey().ifPresent(googleApiKey ->
                                                       processBuilder.environment()
                                                                     .put(GOOGLE_API_KEY,
                                                                          googleApiKey));
        engineOptions.googleDefaultClientId().ifPresent(googleDefaultClientId ->
                                                                processBuilder.environment()
                                                                              .put
                                                                                      (GOOGLE_DEFAULT_CLIENT_ID,
                                                                                       googleDefaultClientId));
        engineOptions.googleDefaultClientSecret().ifPresent(googleDefaultClientSecret ->
                                                                    processBuilder.environment()
                                                                                  .put
                                                                                          (GOOGLE_DEFAULT_CLIENT_SECRET,
                                                                                           googleDefaultClientSecret));
    }

    /**
     * {@code true} when the underlying Chromium process is started, {@code false} otherwise.
     */
    public boolean isStarted() {
        // True only between a successful launch and the point where the wait task sets process
        // back to null.
        return process != null;
    }

    /**
     * @return exit code of the process if the process has exited, {@code null} otherwise
     */
    public ExitCode exitCode() {
        // Null before the process has exited, and stays set once it has.
        return exitCode;
    }
}
