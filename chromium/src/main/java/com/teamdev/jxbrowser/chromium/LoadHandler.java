package com.teamdev.jxbrowser.chromium;

/**
 * Decides for each load the page starts whether it goes on.
 */
public interface LoadHandler {
    /**
     * @return true to cancel the load
     */
    boolean onLoad(LoadParams params);
}
