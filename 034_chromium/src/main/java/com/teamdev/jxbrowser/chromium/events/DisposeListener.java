package com.teamdev.jxbrowser.chromium.events;

import java.util.EventListener;

public interface DisposeListener extends EventListener {
    void onDisposed(DisposeEvent event);
}
