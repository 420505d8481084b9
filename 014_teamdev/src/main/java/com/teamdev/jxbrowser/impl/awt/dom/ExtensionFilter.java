package com.teamdev.jxbrowser.impl.awt.dom;

public interface ExtensionFilter {
}
