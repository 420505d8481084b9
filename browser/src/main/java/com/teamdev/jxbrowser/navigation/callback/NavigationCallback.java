package com.teamdev.jxbrowser.navigation.callback;

import com.teamdev.jxbrowser.callback.Callback;

/**
 * A callback of the navigation of a browser.
 */
public interface NavigationCallback extends Callback {
}
