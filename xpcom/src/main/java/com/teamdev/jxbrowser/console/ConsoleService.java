package com.teamdev.jxbrowser.console;

import com.teamdev.jxbrowser.impl.console.ConsoleServiceImpl;

import java.util.List;

/**
 * This class is intended to help a user to print out some message in console
 */
public abstract class ConsoleService {
  /**
   * Shared instance, created on the first getConsoleService call and never reset, so every later
   * call returns the same object.
   */
  private static ConsoleServiceImpl service;

  /**
   * Adds a console listener for being notified when a new message is logged
   * @param consoleListener  the {@link ConsoleListener} to add
   */
  public abstract void registerConsoleListener(ConsoleListener consoleListener);

  /**
   * Removes specified console listener
   *
   * @param consoleListener  the {@link ConsoleListener} to remove
   */
  public abstract void unregisterConsoleListener(ConsoleListener consoleListener);

  /**
   * Gets the messages list which has been displayed in the console
   *
   * @return the {@link List } includes the {@link MessageEvent}
   */
  public abstract List getMessageList();

  /**
   * Gets instance of <code>ConsoleService</code> class
   * @return the {@link com.teamdev.jxbrowser.console.ConsoleService}
   */
  public static synchronized ConsoleService getConsoleService() {
    // The method is synchronized, so concurrent first calls cannot each create an implementation.
    // Only one is ever built.
    if (service == null) {
      service = new ConsoleServiceImpl();
    }
    return service;
  }

  /**
   * Prints out the message to browser console
   */
  public abstract void logMessage(String message);
}
