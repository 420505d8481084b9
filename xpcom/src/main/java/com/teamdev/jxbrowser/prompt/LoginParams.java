package com.teamdev.jxbrowser.prompt;

import com.teamdev.jxbrowser.Browser;

import java.awt.Component;

/**
 * Parameters of login dialog.
 */
public class LoginParams extends DialogParams {

  /**
   * Type of login dialog.
   */
  public enum Type {

    /**
     * For password only prompt.
     */
    PASSWORD,

    /**
     * For username and password prompt.
     */
    USERNAME_AND_PASSWORD
  }

  /**
   * All fields are final and there are no setters. Unlike PromptDialogParams, nothing chosen in a
   * dialog can be written back through this object. Per the constructor docs, checkBoxMessage and
   * checkBoxSelected describe the check box that checkBoxRequired controls.
   */
  private final Type type;
  private final String domain;
  private final String userName;
  private final String password;
  private final boolean checkBoxRequired;
  private final String checkBoxMessage;
  private final boolean checkBoxSelected;

  /**
   * Creates the instance of params with specified message, title, type, username, password, check
   * box message, check box enabled and owner component.
   *
   * @param message         text of dialog
   * @param title           title of dialog
   * @param type            type of dialog
   * @param userName        username of login
   * @param password        password of login
   * @param checkBoxRequired flag indicates when check box will be shown
   * @param checkBoxMessage   check box message
   * @param checkBoxSelected indicates when check box selected
   * @param owner           owner component of dialog
   */
  public LoginParams(String message, String title, Type type, String userName, String password,
                     boolean checkBoxRequired, String checkBoxMessage, boolean checkBoxSelected,
                     Component owner) {
    // Message, title and owner are kept by DialogParams.
    this(null, message, title, type, null, userName, password, checkBoxRequired, checkBoxMessage,
        checkBoxSelected, owner);
  }

  /**
   * Creates the instance of params for a login that the specified browser's page asks for.
   *
   * @param browser          browser whose page asks for the login
   * @param message          text of dialog (the URL that asks)
   * @param title            title of dialog (the realm)
   * @param type             type of dialog
   * @param domain           domain of login
   * @param userName         username of login
   * @param password         password of login
   * @param checkBoxRequired flag indicates when check box will be shown
   * @param checkBoxMessage  check box message
   * @param checkBoxSelected indicates when check box selected
   * @param owner            owner component of dialog
   */
  public LoginParams(Browser browser, String message, String title, Type type, String domain,
                     String userName, String password, boolean checkBoxRequired,
                     String checkBoxMessage, boolean checkBoxSelected, Component owner) {
    super(browser, title, message, owner);
    this.domain = domain;
    this.type = type;
    this.userName = userName;
    this.password = password;
    this.checkBoxRequired = checkBoxRequired;
    this.checkBoxMessage = checkBoxMessage;
    this.checkBoxSelected = checkBoxSelected;
  }

  /**
   * Returns the domain of login.
   *
   * @return domain of login, or null when the login names none
   */
  public String getDomain() {
    return domain;
  }

  /**
   * Returns the type of login dialog.
   *
   * @return type of login dialog
   */
  public Type getType() {
    return type;
  }

  /**
   * Returns the username of login.
   *
   * @return username of login
   */
  public String getUserName() {
    return userName;
  }

  /**
   * Returns the password of login.
   *
   * @return password of login
   */
  public String getPassword() {
    return password;
  }

  /**
   * Returns when check box shown.
   *
   * @return flag indicates when check box shown
   */
  public boolean isCheckBoxRequired() {
    return checkBoxRequired;
  }

  /**
   * Returns the check box message.
   *
   * @return check box message
   */
  public String getCheckBoxMessage() {
    return checkBoxMessage;
  }

  /**
   * Checks when check box selected.
   *
   * @return indicates when check box selected
   */
  public boolean isCheckBoxSelected() {
    return checkBoxSelected;
  }
}
