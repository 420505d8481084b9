/*
 * Runs the executable inside the browsercore app bundle. Before launch it restores permissions on
 * both the main and helper executables and adds one Mac-only switch.
 */
package com.teamdev.jxbrowser.internal;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;

final class ChromiumProcessMac extends ChromiumProcess {

    ChromiumProcessMac(int port, Path workingDir) {
        super(port, workingDir, "browsercore.app/Contents/MacOS/browsercore");
    }

    @Override
    protected void preProcessRun(ProcessBuilder processBuilder) throws IOException {
        super.preProcessRun(processBuilder);
        FileUtil.restorePermissionsForFile(processFile());
        FileUtil.restorePermissionsForFile(helperProcessFile());
    }

    /**
     * Path of the helper executable nested in the bundle's Frameworks folder, resolved against the
     * working directory.
     */
    private Path helperProcessFile() {
        return
                workingDir().resolve("browsercore.app/Contents/Frameworks/browsercore-helper.app/Contents/MacOS/browsercore-helper");
    }

    @Override
    protected Collection<String> platformCommandLineArgs() {
        Collection<String> result = new ArrayList<>();

        result.add("--" + ChromiumSwitchNames.DISABLE_REMOTE_CORE_ANIMATION);

        return result;
    }
}
