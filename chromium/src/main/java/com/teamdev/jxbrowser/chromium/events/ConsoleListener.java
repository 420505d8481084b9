package com.teamdev.jxbrowser.chromium.events;

import java.util.EventListener;

/**
 * Receives the messages the page writes to its console.
 */
public interface ConsoleListener extends EventListener {
    void onMessage(ConsoleEvent event);
}
