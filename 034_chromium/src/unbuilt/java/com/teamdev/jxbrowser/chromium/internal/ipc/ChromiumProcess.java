/*
 * Launches and supervises one native Chromium child process. The constructor picks the per-OS
 * executable inside the given directory and rejects a missing or non-regular file. start then runs
 * it with the IPC port as first argument and an optional user agent, blocks until it exits, stores
 * the exit code and notifies each registered ChromiumProcessListener. Because start blocks,
 * callers run it on its own thread, while isStarted and the listener methods are called from other
 * threads; exitCode and process are volatile for that reason.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc;

import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChromiumProcessListener;
import com.teamdev.jxbrowser.chromium.BrowserPreferences;
import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.internal.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class ChromiumProcess {
    private static final Logger logger = LoggerProvider.getChromiumProcessLogger();
    private final int port;
    private final File executable;
    private final List<ChromiumProcessListener> listeners;
    /**
     * -1 means no exit has been recorded yet; it is replaced only after waitFor returns, which is
     * what isStarted tests.
     */
    private volatile int exitCode;
    /**
     * Null until start has launched the child; isStarted treats null as a precondition failure.
     */
    private volatile Process process;

    /**
     * The {@code Chromium} process is started
     * when {@link #start()} method is called.
     *
     * @param port port
     * @param path Process executable path.
     */
    public ChromiumProcess(int port, String path) {
        this.port = port;
        this.exitCode = -1;

        String executableName;
        // On macOS the path goes inside the app bundle to its executable, e.g.
        // dir/jxbrowser.app/Contents/MacOS/jxbrowser.
        if (Environment.isWindows()) {
            executableName = "jxbrowser-chromium.exe";
        } else if (Environment.isMac()) {
            executableName = "jxbrowser.app/Contents/MacOS/jxbrowser";
        } else if (Environment.isLinux()) {
            executableName = "jxbrowser-chromium";
        } else {
            throw new RuntimeException("Unsupported operating system.");
        }

        executable = new File(path, executableName);
        if (!executable.exists()) {
            throw new IllegalArgumentException("File doesn't exist: " + executable);
        }

        if (!executable.isFile()) {
            throw new IllegalArgumentException("File isn't a normal file: " + executable);
        }

        listeners = new ArrayList<ChromiumProcessListener>();
    }

    /**
     * Adds the specified listener to the list of listeners.
     *
     * @param listener listener.
     */
    public void addChromiumProcessListener(ChromiumProcessListener listener) {
        // Duplicates by equals are ignored, so a listener added twice is notified once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes the specified listener from the list of listeners.
     *
     * @param listener listener.
     */
    public void removeChromiumProcessListener(ChromiumProcessListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns a copy of the list of listeners.
     *
     * @return The list of {@link com.teamdev.jxbrowser.chromium.internal.ipc.ChromiumProcessListener}.
     */
    public List<ChromiumProcessListener> getChromiumProcessListeners() {
        // Notifying from this copy lets a listener remove itself in onExit without disturbing the
        // iteration.
        return new ArrayList<ChromiumProcessListener>(listeners);
    }

    /**
     * Starts Chromium process.
     *
     * @return Exit code.
     */
    public int start() {
        logger.info("Start Chromium process...");
        // The executable's own directory becomes the working directory of the child.
        String path = executable.getParentFile().getAbsolutePath();

        List<String> cmd = new ArrayList<String>();
        cmd.add(executable.getAbsolutePath());
        // For port 1100 on Linux the command is dir/jxbrowser-chromium 1100, plus --user-agent=...
        // when a non-empty user agent is set.
        cmd.add(String.valueOf(port));

        String ua = BrowserPreferences.getUserAgent();
        if (ua != null && !ua.isEmpty()) {
            cmd.add("--user-agent=" + ua);
        }

        ProcessBuilder processBuilder = new ProcessBuilder(cmd);
        processBuilder.directory(new File(path));
        // stderr is merged into stdout so one stream carries all child output to
        // ChromiumProcessLogger.
        processBuilder.redirectErrorStream(true);

        try {
            StringBuilder sb = new StringBuilder();
            for (String s : cmd) {
                sb.append(s).append(' ');
            }

            logger.info("Command line: " + sb);

            process = processBuilder.start();
            ChromiumProcessLogger log = new ChromiumProcessLogger();
            log.startLogging(process);

            // Blocks the calling thread until the child ends; listeners hear of the exit only
            // after this returns.
            exitCode = process.waitFor();
            logger.info("Chromium process exit code " + exitCode);

            for (ChromiumProcessListener listener : getChromiumProcessListeners()) {
                listener.onExit(exitCode);
            }

            return exitCode;
        } catch (InterruptedException e) {
            // The child is destroyed and the interrupt flag restored before the exception is
            // wrapped.
            process.destroy();
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Throws before start has launched the child; afterwards true until an exit code is stored,
     * e.g. false once waitFor returned 0.
     */
    public boolean isStarted() {
        if (process == null) {
            throw new IllegalStateException("Process isn't started.");
        }
        if (exitCode == -1) {
            return true;
        }
        return false;
    }
}
