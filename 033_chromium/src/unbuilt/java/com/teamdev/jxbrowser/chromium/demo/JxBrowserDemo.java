/*
 * Creates a Browser and disposes of it straight away, without loading anything.
 */
package com.teamdev.jxbrowser.chromium.demo;

import com.teamdev.jxbrowser.chromium.Browser;

/**
 * Main application class.
 */
public class JxBrowserDemo {

    public static void main(String[] args) {
        Browser browser = new Browser();
        browser.dispose();
    }

}
