package com.teamdev.jxbrowser;

/**
 * A Java function that a page calls under the name it was registered with; the arguments are the
 * page's, the value returned goes back to the page.
 */
public interface BrowserFunction {
  Object invoke(Object... args);
}
