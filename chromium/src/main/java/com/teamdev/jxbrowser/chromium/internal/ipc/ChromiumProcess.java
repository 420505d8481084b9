/*
 * Finds the platform-specific engine executable under a given directory and runs it as a child
 * process, passing the IPC port, any configured user agent and the configured switches on its
 * command line. start() blocks the calling thread until the process ends, then hands the exit code
 * to a snapshot of the registered listeners. The volatile exitCode also serves as a running flag:
 * it is -1 from just before launch until waitFor returns, and isStarted() reads it from other
 * threads.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc;

import com.teamdev.jxbrowser.chromium.BrowserPreferences;
import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.internal.Environment;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChromiumProcessListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Represents an instance of jxbrowser-chromium.exe,
 * jxbrowser.app or jxbrowser-chromium binaries.
 */
public class ChromiumProcess {
    private static final Logger logger = LoggerProvider.getChromiumProcessLogger();

    private final int port;
    private final File executable;
    private volatile int exitCode;
    private volatile Process process;
    private final List<ChromiumProcessListener> listeners;

    /**
     * Throws when the OS is not Windows, macOS or Linux, or when the resolved executable is
     * missing or not a regular file, so start() never runs with a bad path.
     */
    public ChromiumProcess(int port, String executablePath) {
        this.port = port;
        this.exitCode = -1;
        String executableName;
        if (Environment.isWindows()) {
            executableName = "jxbrowser-chromium.exe";
        } else if (Environment.isMac()) {
            executableName = "jxbrowser.app/Contents/MacOS/jxbrowser";
        } else if (Environment.isLinux()) {
            executableName = "jxbrowser-chromium";
        } else {
            throw new RuntimeException("Unsupported operating system.");
        }
        executable = new File(executablePath, executableName);

        if (!executable.exists()) {
            throw new IllegalArgumentException("File doesn't exist: " + executable);
        }
        if (!executable.isFile()) {
            throw new IllegalArgumentException("File isn't a normal file: " + executable);
        }

        this.listeners = new ArrayList<ChromiumProcessListener>();
    }

    /**
     * Synchronized with removal and the snapshot getter, so the contains check and the add cannot
     * interleave and a listener is held at most once.
     */
    public synchronized void addChromiumProcessListener(ChromiumProcessListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeChromiumProcessListener(ChromiumProcessListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns a copy so start() can notify listeners while other threads add or remove them.
     */
    public synchronized List<ChromiumProcessListener> getChromiumProcessListeners() {
        return new ArrayList<ChromiumProcessListener>(listeners);
    }

    public int start() {
        logger.info("Start Chromium process...");
        final String workingDir = executable.getParentFile().getAbsolutePath();
        // A LinkedHashSet keeps token order and drops repeats: with port 9000 and switches
        // containing "--foo" twice, the command is the executable, "9000", "--foo".
        Set<String> commandsList = new LinkedHashSet<String>();
        commandsList.add(executable.getAbsolutePath());
        commandsList.add(String.valueOf(port));
        String userAgent = BrowserPreferences.getUserAgent();
        if (userAgent != null && !userAgent.isEmpty()) {
            commandsList.add("--user-agent=" + userAgent);
        }
        commandsList.addAll(BrowserPreferences.getChromiumSwitches());
        final List<String> command = new ArrayList<String>(commandsList);

        final ProcessBuilder processBuilder = new ProcessBuilder(command);
        processBuilder.directory(new File(workingDir));
        // Merges stderr into stdout so the child has a single output stream.
        processBuilder.redirectErrorStream(true);

        try {
            StringBuilder commandLine = new StringBuilder();
            for (String commandToken : command) {
                commandLine.append(commandToken).append(' ');
            }
            logger.info("Command line: " + commandLine);

            // Reset before launch so a second start() on this object reports running again until
            // its new process ends.
            exitCode = -1;
            process = processBuilder.start();

            final ChromiumProcessLogger chromiumProcessLogger = new ChromiumProcessLogger();
            chromiumProcessLogger.startLogging(process);

            // This is a blocking operation
            exitCode = process.waitFor();

            logger.info("Chromium process exit code " + exitCode);

            // Listeners hear only about a completed wait; if launching or waiting throws, the
            // exception is wrapped in a RuntimeException and no listener is called.
            for (ChromiumProcessListener chromiumProcessListener : getChromiumProcessListeners()) {
                chromiumProcessListener.onExit(exitCode);
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return exitCode;
    }

    /**
     * Throws until start() has launched a process; after that it is true until waitFor has stored
     * the exit code.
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
