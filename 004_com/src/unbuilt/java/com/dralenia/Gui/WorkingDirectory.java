/*
 * Returns the process's current working directory as an absolute path string, resolved from an
 * empty path.
 */
package com.dralenia.Gui;

import java.nio.file.Path;
import java.nio.file.Paths;

public class WorkingDirectory {
    static {
        String TAG = WorkingDirectory.class.getSimpleName();
    }

    static String getWorkingDirectory() {
        final Path currentWorkingPath = Paths.get("").toAbsolutePath();
        return currentWorkingPath.toString();
    }
}
