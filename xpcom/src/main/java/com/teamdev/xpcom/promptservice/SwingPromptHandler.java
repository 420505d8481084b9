/*
 * Implements PromptHandler with Swing dialogs, JOptionPane and JAuthPane, each run through
 * invokeOnAwt. Each method writes the dialog's outcome into a local atomic holder inside the
 * runnable and reads it once the call returns. The atomic parameters act as in/out values: their
 * current contents seed the dialog, and the dialog's values are written back into them.
 */
package com.teamdev.xpcom.promptservice;

import com.teamdev.xpcom.Xpcom;
import com.teamdev.jxbrowser.impl.promptservice.swingstrategy.JAuthPane;

import java.awt.Component;
import java.awt.Window;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class SwingPromptHandler implements PromptHandler {

  /**
   * Every method reads its result right after this returns, so each one relies on its runnable
   * having finished by then.
   */
  protected final void invokeOnAwt(Runnable runnable) {
    Xpcom.invokeAtAWTAndWait(runnable);
  }

  public void alertRequested(final Component parentComponent, final String message, final String title) {
    invokeOnAwt(new Runnable() {
      public void run() {
        JOptionPane.showMessageDialog(parentComponent, message, title, JOptionPane.INFORMATION_MESSAGE);
      }
    });
  }

  /**
   * Only OK_OPTION, which is 0, counts as a yes. Cancel or closing the dialog gives false.
   */
  public boolean confirmationRequested(final Component parentComponent, final String message, final String title) {
    final AtomicBoolean importance = new AtomicBoolean(false);
    invokeOnAwt(new Runnable() {
      public void run() {
        int option = JOptionPane.showConfirmDialog(parentComponent, message, title, JOptionPane.OK_CANCEL_OPTION);
        importance.getAndSet(0 == option);
      }
    });
    return importance.get();
  }

  /**
   * Returns the index of the chosen button, or JOptionPane.CLOSED_OPTION (-1) if the dialog is
   * closed. options.get(defaultIndex) throws if defaultIndex is out of range.
   */
  public int confirmationBoxRequested(final Component parentComponent, final String message, final String title, final List<String> options, final int defaultIndex) {
    final AtomicInteger index = new AtomicInteger(defaultIndex);
    invokeOnAwt(new Runnable() {
      public void run() {
        int option;
        option = JOptionPane.showOptionDialog(parentComponent,
                                              message, title,
                                              JOptionPane.YES_NO_OPTION,
                                              JOptionPane.QUESTION_MESSAGE,
                                              null,
                                              options.toArray(),
                                              options.get(defaultIndex));
        index.set(option);
      }
    });
    return index.get();
  }

  /**
   * The references are copied into one-element arrays that JAuthPane writes into. All three
   * references are overwritten with whatever the dialog left, even on cancel. The return value is
   * true only when the dialog reports OK_OPTION.
   */
  public boolean loginRequested(final Component parentComponent,
                                final String message, final String title,
                                final AtomicReference<String> userNameRef,
                                final AtomicReference<String> passwordRef,
                                final String checkMarkMessage,
                                final AtomicBoolean rememberPassword) {
    final AtomicBoolean approved = new AtomicBoolean(false);
    invokeOnAwt(new Runnable() {
      public void run() {
        final String[] userName = {userNameRef.get()};
        final String[] password = {passwordRef.get()};
        final boolean[] passwordRemembered = {rememberPassword.get()};

        // getWindowAncestor returns null when the component is not inside a window, and that null
        // is passed on as the owner.
        Window window = SwingUtilities.getWindowAncestor(parentComponent);
        int returnValue = JAuthPane.showAuthDialog(window, message, title, userName, password, checkMarkMessage, passwordRemembered);
        final boolean confirmed = (JOptionPane.OK_OPTION == returnValue);
        userNameRef.getAndSet(userName[0]);
        passwordRef.getAndSet(password[0]);
        rememberPassword.getAndSet(passwordRemembered[0]);
        approved.getAndSet(confirmed);
      }
    });
    return approved.get();
  }

  /**
   * Works like loginRequested, but passes null in place of the user name array.
   */
  public boolean passwordRequested(final Component parentComponent,
                                   final String message, final String title,
                                   final AtomicReference<String> passwordRef,
                                   final String checkMarkMessage, final AtomicBoolean rememberPassword) {
    final AtomicBoolean approved = new AtomicBoolean(false);
    invokeOnAwt(new Runnable() {
      public void run() {
        final String[] password = {passwordRef.get()};
        final boolean[] passwordRemembered = {rememberPassword.get()};

        Window window = SwingUtilities.getWindowAncestor(parentComponent);
        int returnValue = JAuthPane.showAuthDialog(window, message, title, null, password, checkMarkMessage, passwordRemembered);
        final boolean confirmed = (JOptionPane.OK_OPTION == returnValue);

        passwordRef.getAndSet(password[0]);
        rememberPassword.getAndSet(passwordRemembered[0]);
        approved.getAndSet(confirmed);
      }
    });
    return approved.get();  
  }

  /**
   * The current answer is the dialog's initial text. Cancel makes showInputDialog return null,
   * which clears answer and yields false. An empty entry still yields true.
   */
  public boolean promptRequested(final Component parentComponent, final String message, final String title, final AtomicReference<String> answer) {
    invokeOnAwt(new Runnable() {
      public void run() {
        String input = (String) JOptionPane.showInputDialog(parentComponent, message, title, JOptionPane.QUESTION_MESSAGE, null, null, answer.get());
        answer.getAndSet(input);
      }
    });
    return answer.get() != null;
  }

  /**
   * Options are listed in the Set's iteration order with nothing preselected. Cancel returns null.
   */
  public String selectRequested(final Component parentComponent, final String message, final String title, final Set<String> options) {
    final AtomicReference<String> selectedValue = new AtomicReference<String>();
    invokeOnAwt(new Runnable() {
      public void run() {
        Object[] selectionValues = options.toArray();
        String value = (String) JOptionPane.showInputDialog(parentComponent, message, title,
                                                            JOptionPane.QUESTION_MESSAGE,
                                                            null,
                                                            selectionValues,
                                                            null);
        selectedValue.getAndSet(value);
      }
    });
    return selectedValue.get();
  }
}
