/*
 * Finds the Chromium executable for the current operating system in a given directory and launches
 * it as a child process. The child's arguments are a port, the current process id, an optional
 * user agent and extra switches, and start blocks until the child exits. Listeners registered
 * beforehand get the exit code once the child ends. The process field is set only while start
 * waits on the child, which is what isStarted reports. On Linux it also puts the executable's
 * directory first on LD_LIBRARY_PATH and tries to link a system libudev into that directory before
 * launch.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc;

import com.teamdev.jxbrowser.chromium.BrowserPreferences;
import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.internal.Environment;
import com.teamdev.jxbrowser.chromium.internal.FileUtil;
import com.teamdev.jxbrowser.chromium.internal.SharedMemoryLibrary;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChromiumProcessListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ChromiumProcess {
    private final static Logger logger = LoggerProvider.getChromiumProcessLogger();

    private final File executable;
    /**
     * Non-null only from a successful builder.start until waitFor returns or is interrupted;
     * isStarted reads it.
     */
    private Process process;
    /**
     * Keeps registration order; start iterates a copy, so a listener may remove itself inside
     * onExit without disturbing the loop.
     */
    private final List<ChromiumProcessListener> listeners;

    /**
     * The executable path is resolved against pathToDir; on Mac it is the binary inside the app
     * bundle. Throws RuntimeException on other systems, and IllegalArgumentException if the path
     * is missing or is not a regular file (for example a directory).
     */
    public ChromiumProcess(String pathToDir) {
        String executableFile;
        if (Environment.isWindows()) {
            executableFile = "jxbrowser-chromium.exe";
        } else if (Environment.isMac()) {
            executableFile = "jxbrowser.app/Contents/MacOS/jxbrowser";
        } else if (Environment.isLinux()) {
            executableFile = "jxbrowser-chromium";
        } else {
            throw new RuntimeException("Unsupported operating system.");
        }

        executable = new File(pathToDir, executableFile);
        if (!executable.exists()) {
            throw new IllegalArgumentException("File doesn't exist: " + executable);
        }
        if (!executable.isFile()) {
            throw new IllegalArgumentException("File isn't a normal file: " + executable);
        }

        listeners = new ArrayList<ChromiumProcessListener>();
    }

    public void addChromiumProcessListener(ChromiumProcessListener listener) {
        // Duplicates are detected with equals, so adding the same listener twice still notifies it
        // only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChromiumProcessListener(ChromiumProcessListener listener) {
        listeners.remove(listener);
    }

    public List<ChromiumProcessListener> getChromiumProcessListeners() {
        return new ArrayList<ChromiumProcessListener>(listeners);
    }

    // Returns exit code.
    public int start(int port) {
        // Blocks the calling thread until the child exits; checked exceptions are rethrown wrapped
        // in RuntimeException.
        logger.info("Start Chromium process...");

        String pathToWorkingDirectory = executable.getParentFile().getAbsolutePath();
        // A LinkedHashSet keeps the order executable, port, pid, then switches, but also drops
        // repeated strings, so a switch equal to an earlier argument is passed only once.
        Set<String> arguments = new LinkedHashSet<String>();

        // <executable> <port> <parent pid>
        arguments.add(executable.getAbsolutePath());
        arguments.add(String.valueOf(port));
        // The pid comes from the native shared-memory library, giving the child the id of this JVM
        // process.
        arguments.add(String.valueOf(SharedMemoryLibrary.getInstance().getCurrentProcessId()));

        String userAgent = BrowserPreferences.getUserAgent();
        if (userAgent != null && !userAgent.isEmpty()) {
            arguments.add("--user-agent=" + userAgent);
        }

        arguments.addAll(BrowserPreferences.getChromiumSwitches());

        List<String> args = new ArrayList<String>(arguments);

        // Create process.
        ProcessBuilder builder = new ProcessBuilder(args);
        // Example: with LD_LIBRARY_PATH=/opt/lib and the executable in /x/bin, the child gets
        // /x/bin:/opt/lib. Libraries beside the executable, including the libudev.so.0 link made
        // below, are then searched first.
        if (Environment.isLinux()) {
            Map<String, String> environment = builder.environment();
            String pathToLibudev = pathToWorkingDirectory;
            if (environment.containsKey("LD_LIBRARY_PATH")) {
                pathToLibudev += ':' + environment.get("LD_LIBRARY_PATH");
            }
            environment.put("LD_LIBRARY_PATH", pathToLibudev);
        }
        builder.directory(new File(pathToWorkingDirectory));
        // Merges the child's stderr into stdout, so a single stream carries all of its output.
        builder.redirectErrorStream(true);

        if (Environment.isLinux()) {
            // Must run before builder.start so the link already exists when the child loads its
            // libraries.
            ensureLibudev(pathToWorkingDirectory);
        }

        try {
            StringBuilder sb = new StringBuilder();
            for (String str : args) {
                sb.append(str).append(' ');
            }
            logger.info("Command line: " + sb);

            process = builder.start();

            // Starts logging of the actual Chromium process
            ChromiumProcessLogger chromiumProcessLogger = new ChromiumProcessLogger();
            chromiumProcessLogger.startLogging(process);

            int exitCode = process.waitFor();
            // Cleared before listeners run, so isStarted is already false inside onExit.
            process = null;

            logger.info("Chromium process exit code " + exitCode);
            for (ChromiumProcessListener listener : getChromiumProcessListeners()) {
                listener.onExit(exitCode);
            }
            return exitCode;

        } catch (InterruptedException e) {
            // Only waitFor throws InterruptedException here, so process is set; destroying it
            // keeps the child from outliving the interrupted wait.
            process.destroy();
            process = null;
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns early if libudev.so.0 exists in the system library directory or in pathToDir.
     * Otherwise it searches the architecture's directories in order and symlinks the first file
     * findByTemplate returns as pathToDir/libudev.so.0. Failures are only logged, so start goes on
     * either way.
     */
    private static void ensureLibudev(String pathToDir) {
        if (!Environment.isLinux()) {
            return;
        }

        String pathToSystemLibs = Environment.is64Bit() ? "/lib/x86_64-linux-gnu" : "/lib/i386-linux-gnu";

        File file = new File(pathToSystemLibs + "/libudev.so.0");
        logger.info("The '" + file.getAbsolutePath() + "' library exists: " + (file.exists() ? "TRUE" : "FALSE"));
        if (file.exists()) {
            return;
        }

        file = new File(pathToDir + "/libudev.so.0");
        logger.info("The '" + file.getAbsolutePath() + "' library exists: " + (file.exists() ? "TRUE" : "FALSE"));
        if (file.exists()) {
            return;
        }

        String[] pathsToSearch;
        if (Environment.is64Bit()) {
            pathsToSearch = new String[]{"/lib/x86_64-linux-gnu", "/lib64", "/usr/lib64"};
        } else {
            pathsToSearch = new String[]{"/lib/i386-linux-gnu", "/lib", "/usr/lib"};
        }

        File sourceFile = null;
        for (String pathToSearch : pathsToSearch) {
            logger.info("Looking for libudev.so.x.x.x in '" + pathToSearch + "'...");
            // The loop stops at the first directory that yields a file, so the earlier listed
            // directories take priority.
            sourceFile = FileUtil.findByTemplate(pathToSearch, "libudev.so.");
            if (sourceFile != null) {
                break;
            }
        }

        if (sourceFile != null) {
            logger.info("Found the '" + sourceFile.getAbsolutePath() + "' library");

            // This string is used only in log messages; the call below passes each argument
            // separately.
            String command = "/bin/ln -s " + sourceFile.getAbsolutePath() + ' ' + pathToDir + "/libudev.so.0";
            logger.info("Create symlink: " + command);

            try {
                // Pass arguments separately so paths with spaces stay intact
                Runtime.getRuntime().exec(new String[]{"/bin/ln", "-s", sourceFile.getAbsolutePath(),
                        pathToDir + "/libudev.so.0"}).waitFor();
            } catch (IOException e) {
                logger.log(Level.SEVERE, "Failed to execute the '" + command + "' command.", e);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so callers further up can still see the
                // interruption.
                Thread.currentThread().interrupt();
                logger.log(Level.SEVERE, "Failed to execute the '" + command + "' command.", e);
            }

        } else {
            logger.info("Failed to find libudev.so.x.x.x");
        }
    }

    public boolean isStarted() {
        return process != null;
    }

}
