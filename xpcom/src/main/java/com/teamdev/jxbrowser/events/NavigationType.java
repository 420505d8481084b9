package com.teamdev.jxbrowser.events;

/**
 * How a navigation started: a load the page or the user asked for, or a redirect of a running one.
 */
public enum NavigationType {
    NAVIGATE,
    REDIRECT
}
