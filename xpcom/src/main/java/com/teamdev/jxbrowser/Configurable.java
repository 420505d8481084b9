package com.teamdev.jxbrowser;

public interface Configurable {
}
