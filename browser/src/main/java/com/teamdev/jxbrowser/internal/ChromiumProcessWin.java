/*
 * Windows base shared by the 32- and 64-bit variants. It adds a DPI awareness switch and, when a
 * local app data directory is known, a crash dump directory switch.
 */
package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.VersionInfo;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;

abstract class ChromiumProcessWin extends ChromiumProcess {
    ChromiumProcessWin(int port, Path workingDir, String processName) {
        super(port, workingDir, processName);
    }

    @Override
    protected Collection<String> platformCommandLineArgs() {
        Collection<String> result = new ArrayList<>();

        // The toolkit library reports the current process's DPI awareness as an int; when
        // ProcessDpiAwareness.from returns null for that value, no switch is added.
        int awareness = ToolkitLibrary.getInstance(workingDir()).getProcessDpiAwareness();
        ProcessDpiAwareness dpiAwareness = ProcessDpiAwareness.from(awareness);
        if (dpiAwareness != null) {
            result.add("--" + ChromiumSwitchNames.DPI_AWARENESS + '=' + dpiAwareness.toString());
        }

        Environment.win32UserAppDataLocalDir().ifPresent(directory -> {
            // The default is the local app data directory plus the library version; the system
            // property jxbrowser.crash.dump.dir overrides it.
            String defaultDir = directory + File.separator + VersionInfo.version();
            String dirName = System.getProperty("jxbrowser.crash.dump.dir", defaultDir);
            File crashDumpDir = new File(dirName);
            try {
                // If validation throws, only a warning is logged and the switch is left out, so
                // launch continues without a crash dump directory.
                FileUtil.validateDirectory(crashDumpDir);
                result.add("--" + ChromiumSwitchNames.CRASH_DUMP_DIR + '=' +
                        crashDumpDir.getAbsolutePath());
            } catch (IOException e) {
                Logger.warn("Failed to access crash dump directory: " + e.getMessage());
            }
        });

        return result;
    }
}
