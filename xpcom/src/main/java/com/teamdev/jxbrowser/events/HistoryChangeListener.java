package com.teamdev.jxbrowser.events;

/**
 * Receives the changes of a browser's history.
 */
public interface HistoryChangeListener {

    void historyChanged(HistoryChangeEvent event);
}
