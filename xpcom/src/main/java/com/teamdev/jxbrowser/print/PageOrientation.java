package com.teamdev.jxbrowser.print;

/**
 * How the page lies on the paper.
 */
public enum PageOrientation {
  PORTRAIT,
  LANDSCAPE
}
