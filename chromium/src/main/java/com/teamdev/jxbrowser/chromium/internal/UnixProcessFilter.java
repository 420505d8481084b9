/*
 * Estimates when a process started on Unix-like systems. It runs ps for the pid with the etime
 * column, parses the elapsed time and subtracts it from the current clock. Any failure is logged
 * as a warning and returned as zero.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.internal.ipc.LinuxExecutable;
import com.teamdev.jxbrowser.chromium.internal.ipc.UnixCommandHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UnixProcessFilter extends DefaultProcessFilter {

    private static final Logger LOG = LoggerProvider.getBrowserLogger();

    /** {@inheritDoc} */
    @Override
    public long getProcessCreationTime(long pid) {
        // With "-o etime", ps prints a header line followed by the elapsed running time of the
        // process.
        String command =
                UnixCommandHelper.getExecutablePath(LinuxExecutable.PS) + " -p " + pid + " -o etime";
        try {
            Process psProcess = Runtime.getRuntime().exec(command);
            BufferedReader processOutput = new BufferedReader(new
                    InputStreamReader(psProcess.getInputStream()));
            try {
                psProcess.waitFor();
                // The first line is the column header and is discarded.
                processOutput.readLine();
                // When no process has this pid, ps prints only the header. This value is then
                // null, trim throws, and the catch below turns that into a zero result.
                String runningTime = processOutput.readLine();
                long runningMilliseconds = ProcessTimeParser.parse(runningTime.trim());
                // An elapsed time parsed as 90,000 ms gives a creation time 90 seconds before now.
                return System.currentTimeMillis() - runningMilliseconds;
            } finally {
                processOutput.close();
                psProcess.getOutputStream().close();
                psProcess.getErrorStream().close();
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "Failed to get process running time.", e);
        }
        return 0;
    }
}
