package com.dralenia.Gui;

import com.dralenia.peig.common.log.LogImpl;

import java.io.OutputStream;

/**
 * Points the program's standard-output writer at a stream the test reads.
 */
class ConsoleCapture extends LogImpl {
    static void to(OutputStream out) {
        setConsoleOutput(out);
    }
}
