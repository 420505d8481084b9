/*
 * Shows each prompt request as a Swing dialog on the Swing event thread while the calling thread
 * keeps the XPCOM message loop turning in a modal loop. Every handler method passes its dialog
 * code to runModal, which posts it and then enters the modal loop until that code leaves it.
 * Answers come back through local atomic holders or the caller's AtomicReference and AtomicBoolean
 * arguments, read once runModal returns.
 */
package com.teamdev.xpcom.promptservice;

import com.teamdev.jxbrowser.impl.promptservice.swing.JAuthPane;
import com.teamdev.xpcom.impl.XpcMessageLoop;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Use this class if you run the {@link PromptService} facility in Swing environment. This class
 * lets you handle prompt dialog boxes in Swing, opened by various operations.
 *
 * @see PromptService
 * @see PromptHandler
 */
public final class SwingPromptHandler implements PromptHandler {

  /**
   * Runs the action on the Swing event thread and keeps the XPCOM message loop processing
   * events in a modal loop until the action has finished.
   */
  private void runModal(final Runnable action) {
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        try {
          action.run();
        } finally {
          // In finally so the modal loop is left even if the dialog throws; otherwise the calling
          // thread would never get out of enterModalEventLoop.
          XpcMessageLoop.getInstance().leaveModalEventLoop();
        }
      }
    });
    // The results read after each runModal call depend on this not returning before the posted
    // action has left the modal loop.
    XpcMessageLoop.getInstance().enterModalEventLoop();
  }

  /**
   * @see PromptHandler#alertRequested(String, String)
   */
  public final void alertRequested(final String dialogMessage, final String dialogTitle) {
    runModal(new Runnable() {
      public final void run() {
        JOptionPane.showMessageDialog(null, dialogMessage, dialogTitle, JOptionPane.INFORMATION_MESSAGE);
      }
    });
  }

  /**
   * @see PromptHandler#confirmationRequested(String, String)
   */
  public final boolean confirmationRequested(final String dialogMessage, final String dialogTitle) {
    // Stays false unless OK is pressed; Cancel or closing the window also gives false.
    final AtomicBoolean result = new AtomicBoolean(false);
    runModal(new Runnable() {
      public final void run() {
        result.getAndSet(JOptionPane.OK_OPTION == JOptionPane
            .showConfirmDialog(null, dialogMessage, dialogTitle, JOptionPane.OK_CANCEL_OPTION));
      }
    });
    return result.get();
  }

  /**
   * @see PromptHandler#confirmationBoxRequested(String, String, List, int)
   */
  public final int confirmationBoxRequested(final String dialogMessage, final String dialogTitle,
      final List buttonLabels, final int defaultButton) {
    // defaultButton is kept only if the dialog throws. A closed window makes showOptionDialog
    // return CLOSED_OPTION (-1), which is returned as is. For example, labels [Save, Discard,
    // Cancel] with Discard picked give 1. defaultButton must be a valid index into buttonLabels or
    // get throws.
    final AtomicInteger result = new AtomicInteger(defaultButton);
    runModal(new Runnable() {
      public final void run() {
        result.set(
            JOptionPane.showOptionDialog(null, dialogMessage, dialogTitle, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, buttonLabels.toArray(),
                buttonLabels.get(defaultButton)));
      }
    });
    return result.get();
  }

  /**
   * @see PromptHandler#loginRequested(String, String, AtomicReference, AtomicReference, String,
   * AtomicBoolean)
   */
  public final boolean loginRequested(final String url, final String dialogTitle,
      final AtomicReference username, final AtomicReference password,
      final String realm, final AtomicBoolean rememberIt) {
    final AtomicBoolean succeeded = new AtomicBoolean(false);
    runModal(new Runnable() {
      public final void run() {
        // One-element arrays serve as in/out parameters for showAuthDialog. Their first elements
        // are copied back into the caller's holders afterwards, even when the dialog was
        // cancelled.
        final String[] userText = new String[]{(String) username.get()};
        final String[] passText = new String[]{(String) password.get()};
        final boolean[] remember = new boolean[]{rememberIt.get()};
        succeeded.getAndSet(JOptionPane.OK_OPTION == JAuthPane
            .showAuthDialog(null, url, dialogTitle, userText, passText, realm, remember));
        username.getAndSet(userText[0]);
        password.getAndSet(passText[0]);
        rememberIt.getAndSet(remember[0]);
      }
    });
    return succeeded.get();
  }

  /**
   * @inheritDoc
   */
  public final boolean passwordRequested(final String dialogTitle, final String dialogMessage,
      final AtomicReference password, final String realm,
      final AtomicBoolean rememberIt) {
    final AtomicBoolean succeeded = new AtomicBoolean(false);
    runModal(new Runnable() {
      public final void run() {
        final String[] passText = new String[]{(String) password.get()};
        final boolean[] remember = new boolean[]{rememberIt.get()};
        succeeded.getAndSet(JOptionPane.OK_OPTION == JAuthPane
            .showAuthDialog(null, dialogTitle, dialogMessage, null, passText, realm, remember));
        password.getAndSet(passText[0]);
        rememberIt.getAndSet(remember[0]);
      }
    });
    return succeeded.get();
  }

  /**
   * @see PromptHandler#promptRequested(String, String, AtomicReference)
   */
  public final boolean promptRequested(final String dialogMessage, final String dialogTitle,
      final AtomicReference result) {
    runModal(new Runnable() {
      public final void run() {
        // The current value pre-fills the field. showInputDialog returns null on Cancel or close,
        // which overwrites that default and makes the method return false. If "abc" is edited to
        // "xyz" and OK is pressed, result becomes "xyz" and true is returned; an empty answer ""
        // also counts as true.
        result.getAndSet((String) JOptionPane
            .showInputDialog(null, dialogMessage, dialogTitle, JOptionPane.QUESTION_MESSAGE, null,
                null, result.get()));
      }
    });
    if (result.get() != null) {
      return true;
    }
    return false;
  }

  /**
   * @see PromptHandler#selectRequested(String, String, Set)
   */
  public final String selectRequested(final String dialogMessage, final String dialogTitle,
      final Set options) {
    final AtomicReference selection = new AtomicReference();
    runModal(new Runnable() {
      public final void run() {
        // The list shows items in the Set's iteration order with none preselected. The chosen item
        // is cast to String, so the items must be Strings; Cancel leaves selection null.
        Object[] selectParams = options.toArray();
        selection.getAndSet((String) JOptionPane.showInputDialog(null, dialogMessage, dialogTitle,
            JOptionPane.QUESTION_MESSAGE, null, selectParams, null));
      }
    });
    return (String) selection.get();
  }
}
