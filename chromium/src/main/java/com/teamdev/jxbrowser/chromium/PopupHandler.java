package com.teamdev.jxbrowser.chromium;

/**
 * Answers a popup request with the container for it, or null to refuse it.
 */
public interface PopupHandler {
    PopupContainer handlePopup(PopupParams params);
}
