/*
 * Windows variant that launches the 64-bit executable; create selects it by this file name.
 */
package com.teamdev.jxbrowser.internal;

import java.nio.file.Path;

final class ChromiumProcessWin64 extends ChromiumProcessWin {

    static final String PROCESS_NAME = "browsercore64.exe";

    ChromiumProcessWin64(int port, Path workingDir) {
        super(port, workingDir, PROCESS_NAME);
    }
}
