package com.teamdev.jxbrowser.ui;

/**
 * The progress of a task, from 0 to 1.
 */
public interface Progress {

    /**
     * The progress between 0 and 1.
     */
    default float value() {
        return ((com.teamdev.jxbrowser.ui.internal.rpc.Progress) this).getValue();
    }
}
