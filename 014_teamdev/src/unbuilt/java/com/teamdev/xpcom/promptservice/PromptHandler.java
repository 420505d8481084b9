package com.teamdev.xpcom.promptservice;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Implement this interface to handle different XPConnect prompt requests.
 * <p/>
 * NOTE: Your code should execute very fast and any modal window should be shown in a non-blocking
 * manner in relation to EDT
 *
 * @see com.teamdev.xpcom.promptservice.PromptService
 */
public interface PromptHandler {

  /**
   * Triggered to be notified about JavaScript 'alert' was called on specified webpage.
   *
   * @param dialogMessage a message to be re-draw.
   * @param dialogTitle   a title of dialog.
   */
  void alertRequested(String dialogMessage, String dialogTitle);

  /**
   * Triggered to be notified that prompt text entry dialog will be shown.
   *
   * @param dialogMessage a message to be re-draw.
   * @param dialogTitle   a title of dialog.
   * @param result        a result container: pre-filled prior to showing a dialog with default value
   *                      and to be set with actual value after prompting user for input
   * @return <code>true</code> if the dialog was terminated by pushing OK button, otherwise
   *         return <code>false</code>
   */
  boolean promptRequested(String dialogMessage, String dialogTitle, AtomicReference result);

  /**
   * Triggered to be notified about JavaScript 'yes-no' was called on specified webpage.
   *
   * @param dialogMessage a message to be re-draw.
   * @param dialogTitle   a title of dialog.
   * @return <code>true</code> if the dialog was terminated by pushing OK button, otherwise
   *         return <code>false</code>
   */
  boolean confirmationRequested(String dialogMessage, String dialogTitle);

  /**
   * Triggered to be notified about JavaScript 'confirm' was called on specified webpage.
   * The specified message will be displayed and the user asked to choose between a number of
   * given buttons. This is a more general version of confirmationBox, which can be used to show a
   * dialog with any number of buttons accessible by its button number.
   *
   * @param dialogMessage a message to be re-draw.
   * @param dialogTitle   a title of dialog.
   * @param buttonLabels  a list of labels for the buttons.
   * @param defaultButton index of the button selected initially.
   * @return index of a button that was pushed to close a dialog.
   */
  int confirmationBoxRequested(String dialogMessage, String dialogTitle, List buttonLabels,
      int defaultButton);

  /**
   * Triggered to be notified that username and password dialog will be shown.
   *
   * @param url           The URI of the page requesting authorisation, in the form:
   *                      <scheme>://<host>:<port>
   * @param dialogTitle   A title to be re-draw, if empty, the default is "Authentication
   *                      Required"
   * @param username      default value and retrieve username that was specified in dialog.
   * @param password      default value and retrieve password that was specified in dialog.
   * @param realm         categorizes passwords in Password Manager database
   * @param rememberIt    the visibility of the "Save password" checkbox.
   *                      Defaults to false (not visible).
   * @return <code>true</code> if the dialog was terminated by pushing OK button, otherwise
   *         return <code>false</code>
   */
  boolean loginRequested(String url, String dialogTitle, AtomicReference username,
      AtomicReference password, String realm, AtomicBoolean rememberIt);

  /**
   * Triggered to be notified that username and password dialog will be shown.
   *
   * @param dialogTitle   A title to be re-draw, if empty, the default is "Authentication
   *                      Required"
   * @param dialogMessage If set, the message will be displayed instead of the default
   *                      'The site at ... requires a username and password'
   * @param password      default value and retrieve password that was specified in dialog.
   *
   * @param realm         categorizes passwords in Password Manager database
   * @param rememberIt    The visibility of the "Save password" checkbox.
   *                      Defaults to false (not visible).
   * @return <code>true</code> if the dialog was terminated by pushing OK button, otherwise
   *         return <code>false</code>
   */
  boolean passwordRequested(String dialogTitle, String dialogMessage, AtomicReference password,
      String realm, AtomicBoolean rememberIt);

  /**
   * Prompts the user to select from a set of items.
   * Note, this method is usually used with the select listbox of a HTML form.
   *
   * @param dialogMessage a message to be re-draw.
   * @param dialogTitle   a title of dialog.
   * @param items         a set of items to display in the form.
   * @return the selected item, or <code>null</code> if none was selected
   */
  String selectRequested(String dialogMessage, String dialogTitle, Set items);
}
