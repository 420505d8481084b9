package com.teamdev.jxbrowser.dom;

public interface DOMElement {
}
