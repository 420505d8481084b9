package com.teamdev.jxbrowser.prompt;

/**
 * How a dialog was closed: accepted (OK) or dismissed (CANCEL).
 */
public enum CloseStatus {
    OK, CANCEL
}
