package com.teamdev.jxbrowser.printing;

/**
 * No-op implementation of the PrintProgressListener.
 */
public abstract class PrintProgressAdapter implements PrintProgressListener {

    /**
     * {@inheritDoc}
     */
    public void printingStarted(PrintSettings printSettings) {
    }

    /**
     * {@inheritDoc}
     */
    public void printingFinished() {
    }

    /**
     * {@inheritDoc}
     */
    public void progressChanged(int pagesPrinted, int progress) {
    }
}
