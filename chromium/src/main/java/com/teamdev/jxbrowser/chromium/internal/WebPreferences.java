/*
 * Empty class with no fields or methods; it holds no state.
 */
package com.teamdev.jxbrowser.chromium.internal;

public class WebPreferences {

}
