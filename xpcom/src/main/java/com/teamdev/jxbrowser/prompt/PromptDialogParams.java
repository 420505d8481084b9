package com.teamdev.jxbrowser.prompt;

import com.teamdev.jxbrowser.Browser;

import java.awt.Component;

/**
 * Parameters of prompt dialog.
 */
public class PromptDialogParams extends DialogParams {

  /**
   * This field is not final. It holds the initial value before the dialog and the entered text
   * afterwards. DefaultPromptService sets it to null on cancel.
   */
  private String value;

  /**
   * Creates the instance of params with specified message, title, initial value and owner
   * component.
   *
   * @param message text of dialog
   * @param title   title of dialog
   * @param value   initial value of dialog
   * @param owner   owner component of dialog
   */
  public PromptDialogParams(final String message, final String title, final String value,
                            final Component owner) {
    super(message, title, owner);
    this.value = value;
  }

  /**
   * Creates the instance of params for a prompt that the specified browser's page asks for.
   *
   * @param browser browser whose page asks for the prompt
   * @param title   title of dialog
   * @param message text of dialog
   * @param value   initial value of dialog
   * @param owner   owner component of dialog
   */
  public PromptDialogParams(final Browser browser, final String title, final String message,
                            final String value, final Component owner) {
    super(browser, title, message, owner);
    this.value = value;
  }

  /**
   * Returns the value of prompt dialog.
   *
   * @return value of prompt dialog
   */
  public String getValue() {
    return value;
  }

  /**
   * Sets the value of prompt dialog.
   *
   * @param value value of prompt dialog
   */
  public void setValue(final String value) {
    this.value = value;
  }
}
