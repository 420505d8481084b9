package com.teamdev.jxbrowser1.console;

public interface ConsoleListener {
}
