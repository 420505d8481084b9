package com.teamdev.jxbrowser.dom;

public interface DOMDocument {
}
