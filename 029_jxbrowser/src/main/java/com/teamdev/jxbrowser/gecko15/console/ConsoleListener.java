package com.teamdev.jxbrowser.gecko15.console;

public interface ConsoleListener {
}
