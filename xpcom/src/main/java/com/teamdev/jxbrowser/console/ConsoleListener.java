package com.teamdev.jxbrowser.console;

/**
 * This listener intended for listening when a new message is logged
 */
public interface ConsoleListener {
  /**
   * Invoked when message is logged
   * @param event the {@link com.teamdev.jxbrowser.console.MessageEvent}
   */
  public void actionPerformed(MessageEvent event);
}
