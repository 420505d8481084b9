package com.teamdev.jxbrowser.gecko.console;

public interface ConsoleListener {
}
