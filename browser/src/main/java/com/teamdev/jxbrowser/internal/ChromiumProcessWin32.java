/*
 * Windows variant that launches the 32-bit executable; create selects it by this file name.
 */
package com.teamdev.jxbrowser.internal;

import java.nio.file.Path;

final class ChromiumProcessWin32 extends ChromiumProcessWin {

    static final String PROCESS_NAME = "browsercore32.exe";

    ChromiumProcessWin32(int port, Path workingDir) {
        super(port, workingDir, PROCESS_NAME);
    }
}
