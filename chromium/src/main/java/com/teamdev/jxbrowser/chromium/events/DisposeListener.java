package com.teamdev.jxbrowser.chromium.events;

import java.util.EventListener;

public interface DisposeListener<T> extends EventListener {
    void onDisposed(DisposeEvent<T> event);
}
