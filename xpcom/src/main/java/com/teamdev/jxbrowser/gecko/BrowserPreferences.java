package com.teamdev.jxbrowser.gecko;

public interface BrowserPreferences {
}
