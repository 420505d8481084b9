/*
 * Answers browser prompt requests with modal Swing JOptionPane dialogs, built from each request's
 * owner, message and title, and maps the user's choice to OK or CANCEL.
 */
package com.teamdev.jxbrowser.prompt;

import javax.swing.JOptionPane;

/**
 * Default implementation of PromptService.
 */
public class DefaultPromptService implements PromptService {

  @Override
  public void alertRequested(final DialogParams params) {
    JOptionPane.showMessageDialog(params.getOwner(), params.getMessage(),
        params.getTitle(), JOptionPane.INFORMATION_MESSAGE);
  }

  @Override
  public CloseStatus promptRequested(final PromptDialogParams params) {
    // Cancelling or closing the dialog yields null, which is written back into params and reported
    // as CANCEL; otherwise the typed text replaces the initial value.
    String result = (String) JOptionPane.showInputDialog(params.getOwner(), params.getMessage(),
        params.getTitle(), JOptionPane.QUESTION_MESSAGE, null, null, params.getValue());
    params.setValue(result);
    return result != null ? CloseStatus.OK : CloseStatus.CANCEL;
  }

  @Override
  public CloseStatus confirmationRequested(final DialogParams params) {
    int result = JOptionPane.showConfirmDialog(params.getOwner(), params.getMessage(),
        params.getTitle(), JOptionPane.OK_CANCEL_OPTION);
    // Closing the window returns CLOSED_OPTION, which is treated like Cancel.
    return result == JOptionPane.OK_OPTION ? CloseStatus.OK : CloseStatus.CANCEL;
  }

  @Override
  public CloseStatus loginRequested(final LoginParams params) {
    // Login prompts are not handled here, and every call throws.
    throw new UnsupportedOperationException();
  }

  @Override
  public CloseStatus badCertificateRequested(final DialogParams params) {
    // Uses the same mapping as confirmationRequested: only the OK button gives OK, and Cancel or
    // closing gives CANCEL.
    int result = JOptionPane.showConfirmDialog(params.getOwner(), params.getMessage(),
        params.getTitle(), JOptionPane.OK_CANCEL_OPTION);
    return result == JOptionPane.OK_OPTION ? CloseStatus.OK : CloseStatus.CANCEL;
  }

  @Override
  public CloseStatus scriptErrorRequested(final ScriptErrorParams params) {
    int result = JOptionPane.showConfirmDialog(params.getOwner(), params.getMessage(),
        params.getTitle(), JOptionPane.OK_CANCEL_OPTION);
    return result == JOptionPane.OK_OPTION ? CloseStatus.OK : CloseStatus.CANCEL;
  }
}
