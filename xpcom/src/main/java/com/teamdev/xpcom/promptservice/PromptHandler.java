package com.teamdev.xpcom.promptservice;

import java.awt.Component;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Determines user actions during javascript prompt/alert/confirm/login/password/select events.
 *
 */
public interface PromptHandler {

  /**
   * Notifies that prompt requested with message specified.
   * For example, 'alert' javaScript function produces this event.
   *
   * @param parentComponent message's parent
   * @param message           string to display
   * @param title             dialog's title
   */
  void alertRequested(Component parentComponent, String message, String title);

  /**
   * Notifies that user input requested.
   * For example, 'prompt' javaScript function produces this event.
   *
   * @param parentComponent message's parent
   * @param message           string to display
   * @param title             dialog's title
   * @param answer            reference to the entered string
   * @return true if a string was entered
   */
  boolean promptRequested(Component parentComponent, String message, String title, AtomicReference<String> answer);

  /**
   * Notifies that prompt with Yes/No buttons requested.
   * For example, 'confirm' javaScript function produces this event.
   *
   * @param parentComponent message's parent
   * @param message           string to display
   * @param title             dialog's title
   * @return answer
   */
  boolean confirmationRequested(Component parentComponent, String message, String title);


  /**
   * Notifies that prompt with selectable options.
   *
   * @param parentComponent message's parent
   * @param message           string to display
   * @param title             dialog's title
   * @param options           option texts (in text form as well as buttons titles)
   * @param defaultIndex      default option index
   * @return selected option index, -1 if nothing was selected
   */
  int confirmationBoxRequested(Component parentComponent, String message, String title, List<String> options, int defaultIndex);

  /**
   * Notifies that credentials prompt was requested.
   *
   * @param parentComponent   message's parent
   * @param message             string to display
   * @param title               dialog's title
   * @param userNameRef         reference to user name
   * @param passwordRef         reference to password
   * @param checkMarkMessage    exact string specify checkbox mark message,
   *                            example: message "Remember password in my password store",
   *                            checkMarkMessage "Remember password"
   * @param rememberPassword    reference to checkbox value
   * @return true if credentials approved by user
   */
  boolean loginRequested(Component parentComponent,
                         String message, String title,
                         AtomicReference<String> userNameRef,
                         AtomicReference<String> passwordRef,
                         String checkMarkMessage,
                         AtomicBoolean rememberPassword);

  /**
   * Notifies that password prompt was requested.
   *
   * @param parentComponent   message's parent
   * @param message             string to display
   * @param title               dialog's title
   * @param passwordRef         reference to password
   * @param checkMarkMessage    exact string specify checkbox mark message,
   *                            example: message "Remember password in my password store",
   *                            checkMarkMessage "Remember password"
   * @param rememberPassword    reference to checkbox value
   * @return true if credentials approved by user
   */
  boolean passwordRequested(Component parentComponent,
                            String message, String title,
                            AtomicReference<String> passwordRef,
                            String checkMarkMessage,
                            AtomicBoolean rememberPassword);

  /**
   * Notifies that select box was requested.
   *
   * @param parentComponent   message's parent
   * @param message             string to display
   * @param title               dialog's title
   * @param options             selectable options
   * @return user's selection
   */
  String selectRequested(Component parentComponent, String message, String title, Set<String> options);
}
