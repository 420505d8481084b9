package com.teamdev.jxbrowser.prompt;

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
