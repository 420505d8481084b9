package com.teamdev.jxbrowser.printing;

import java.util.EventListener;

/**
 * Interface for notifying about printing events. The listener lets you detect the moments when
 * printing was started, progress has been changed and printing was finished.
 */
public interface PrintProgressListener extends EventListener {

    /**
     * Raised when print operation was started.
     *
     * @param printSettings the settings of the printing operation.
     */
    void printingStarted(PrintSettings printSettings);

    /**
     * Raised when printing operation was finished.
     */
    void printingFinished();

    /**
     * Raised when progress has been changed.
     *
     * @param pagesPrinted the number of printed pages.
     * @param progress the printing progress.
     */
    void progressChanged(int pagesPrinted, int progress);
}
