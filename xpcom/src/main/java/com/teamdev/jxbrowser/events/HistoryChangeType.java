package com.teamdev.jxbrowser.events;

/**
 * What changed in a browser's history.
 */
public enum HistoryChangeType {
    NewEntry,
    Backward,
    Forward,
    GotoIndex
}
