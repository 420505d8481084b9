package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.internal.rpc.BrowserIdOrBuilder;

/**
 * Read-only view shared by DisplayId and its Builder. In both, getBrowserId returns the default
 * instance when unset, so use hasBrowserId to test presence. An empty display_id reads the same as
 * an unset one.
 */
public interface DisplayIdOrBuilder extends
    com.teamdev.jxbrowser.deps.com.google.protobuf.MessageOrBuilder {

  /**
   * <pre>
   * Browser ID associated with the display ID.
   * </pre>
   *
   * <code>.teamdev.browsercore.BrowserId browser_id = 1;</code>
   */
  boolean hasBrowserId();
  /**
   * <pre>
   * Browser ID associated with the display ID.
   * </pre>
   *
   * <code>.teamdev.browsercore.BrowserId browser_id = 1;</code>
   */
  BrowserId getBrowserId();
  /**
   * <pre>
   * Browser ID associated with the display ID.
   * </pre>
   *
   * <code>.teamdev.browsercore.BrowserId browser_id = 1;</code>
   */
  BrowserIdOrBuilder getBrowserIdOrBuilder();

  /**
   * <pre>
   * This id uniquely identifies a display associated with a browser instance.
   * </pre>
   *
   * <code>string display_id = 2;</code>
   */
  String getDisplayId();
  /**
   * <pre>
   * This id uniquely identifies a display associated with a browser instance.
   * </pre>
   *
   * <code>string display_id = 2;</code>
   */
  com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString
      getDisplayIdBytes();
}
