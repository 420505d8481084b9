package com.teamdev.jxbrowser.gecko15.script;

public interface nsIJavaScriptJavaBridge {
}
