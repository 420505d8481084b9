package com.teamdev.jxbrowser.chromium.internal.ipc;

import com.teamdev.jxbrowser.chromium.LoggerProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Logger;

/**
 * Copies the output of the Chromium process, line by line, into the process logger.
 */
public class ChromiumProcessLogger {
    private static final Logger logger = LoggerProvider.getChromiumProcessLogger();

    public void startLogging(final Process process) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        logger.info(line);
                    }
                } catch (IOException e) {
                    logger.fine("Chromium process output closed: " + e.getMessage());
                } finally {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "Chromium Process Logger");
        thread.setDaemon(true);
        thread.start();
    }
}
