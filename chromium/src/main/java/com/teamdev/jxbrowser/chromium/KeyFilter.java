package com.teamdev.jxbrowser.chromium;

import java.awt.event.KeyEvent;

/**
 * Decides which key events the view keeps from the page: returning true drops the event.
 */
public interface KeyFilter {
    boolean filter(KeyEvent event);
}
