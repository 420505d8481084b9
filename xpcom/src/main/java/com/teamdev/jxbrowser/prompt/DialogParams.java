package com.teamdev.jxbrowser.prompt;

import com.teamdev.jxbrowser.Browser;

import java.awt.Component;

/**
 * Parameters of dialog.
 */
public class DialogParams {
  /**
   * All fields are final, so a DialogParams cannot change after construction. The owner is passed
   * to JOptionPane as the parent component.
   */
  private final String title;
  private final String message;
  private final Component owner;
  private final Browser browser;

  /**
   * Creates the instance of params with specified message, title and owner component.
   *
   * @param message text of dialog
   * @param title   title of dialog
   * @param owner   owner component of dialog
   */
  public DialogParams(String message, String title, Component owner) {
    this(null, title, message, owner);
  }

  /**
   * Creates the instance of params for a dialog that the specified browser's page asks for.
   *
   * @param browser browser whose page asks for the dialog
   * @param title   title of dialog
   * @param message text of dialog
   * @param owner   owner component of dialog
   */
  public DialogParams(Browser browser, String title, String message, Component owner) {
    this.browser = browser;
    this.message = message;
    this.title = title;
    this.owner = owner;
  }

  /**
   * Returns the browser whose page asks for the dialog.
   *
   * @return the browser, or null when the dialog was not asked for by a known browser
   */
  public Browser getBrowser() {
    return browser;
  }

  /**
   * Returns the text of dialog.
   *
   * @return text of dialog
   */
  public String getMessage() {
    return message;
  }

  /**
   * Returns the title of dialog.
   *
   * @return title of dialog
   */
  public String getTitle() {
    return title;
  }

  /**
   * Returns the owner component of dialog.
   *
   * @return owner component of dialog
   */
  public Component getOwner() {
    return owner;
  }
}
