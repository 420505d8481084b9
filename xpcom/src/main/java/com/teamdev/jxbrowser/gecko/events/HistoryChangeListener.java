package com.teamdev.jxbrowser.gecko.events;

public interface HistoryChangeListener {
}
