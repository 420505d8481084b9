package com.teamdev.jxbrowser.gecko.events;

public interface HttpObserver {
}
