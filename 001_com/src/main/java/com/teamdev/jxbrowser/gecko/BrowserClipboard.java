package com.teamdev.jxbrowser.gecko;

public interface BrowserClipboard {
}
