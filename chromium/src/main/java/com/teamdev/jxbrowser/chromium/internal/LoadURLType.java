/*
 * Kinds of load that LoadURLParams.setLoadURLType can select.
 */
package com.teamdev.jxbrowser.chromium.internal;

public enum LoadURLType {
  LOAD_TYPE_DEFAULT,
  LOAD_TYPE_BROWSER_INITIATED_HTTP_POST,
  LOAD_TYPE_DATA,
}
