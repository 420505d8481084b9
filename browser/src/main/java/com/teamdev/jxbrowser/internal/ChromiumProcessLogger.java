package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.logging.Logger;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Writes the output of the engine's process to the library's log, line by line, until it ends.
 */
final class ChromiumProcessLogger {

    void startLogging(Process process) {
        Thread thread = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    Logger.debug(line);
                }
            } catch (IOException ignore) {
                // the process has ended
            }
        }, "Chromium Process Logger");
        thread.setDaemon(true);
        thread.start();
    }
}
