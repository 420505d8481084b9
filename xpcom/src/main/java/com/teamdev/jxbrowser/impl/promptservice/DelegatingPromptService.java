/*
 * Prompt service object that picks once, when built, between Swing dialogs and a silent
 * implementation, depending on Xpcom.isSilentMode(), and then forwards every prompt call to that
 * choice unchanged, returning its result. Arrays passed in as checkState, value, password,
 * usernames, passwords and outSelection are out parameters that the chosen implementation fills.
 * PromptServiceFactory builds a new instance on each createInstance call, so the mode is read at
 * that moment. Only queryInterface and doDialog are answered here without forwarding.
 */
package com.teamdev.jxbrowser.impl.promptservice;

import com.teamdev.xpcom.Xpcom;

import org.mozilla.interfaces.nsIAuthInformation;
import org.mozilla.interfaces.nsIAuthPromptCallback;
import org.mozilla.interfaces.nsICancelable;
import org.mozilla.interfaces.nsIChannel;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDialogParamBlock;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

/**
 * Prompt service that replaces the built-in Mozilla prompt service and
 * delegates to a Swing or a silent implementation.
 */
public final class DelegatingPromptService implements ExtendedPromptService {

  /**
   * Service to be actually used internally.
   */
  private final ExtendedPromptService delegate;

  /**
   * Package-private, so instances are made inside this package, such as by PromptServiceFactory.
   */
  DelegatingPromptService() {
    // The mode is read only here; a later change to silent mode does not affect an instance
    // already built.
    if (!Xpcom.isSilentMode()) {
      delegate = new SwingPromptService();
    } else {
      delegate = new SilentPromptService();
    }
  }

  /**
   * Forwarded as is; with the Swing implementation this call throws a RuntimeException wrapping
   * OperationNotSupportedException.
   */
  public final nsICancelable asyncPromptAuth(
    final nsIDOMWindow window, final nsIChannel channel,
    final nsIAuthPromptCallback callback,
    final nsISupports context,
    final long aLevel, final nsIAuthInformation authInfo,
    final String checkMsg, final boolean[] checkState) {
    return delegate.asyncPromptAuth(window, channel, callback,
      context, aLevel, authInfo, checkMsg, checkState);
  }

  /**
   * The delegate writes the user name and password it obtains into authInfo and returns whether to
   * go on with them.
   */
  public final boolean promptAuth(final nsIDOMWindow window,
                                  final nsIChannel channel, final long aLevel,
                                  final nsIAuthInformation authInfo, final String checkMsg,
                                  final boolean[] checkState) {
    return delegate.promptAuth(window, channel, aLevel, authInfo,
      checkMsg, checkState);
  }

  public final void alert(final nsIDOMWindow window,
                          final String title, final String text) {
    delegate.alert(window, title, text);
  }

  /**
   * checkState is a one-element array the delegate may overwrite.
   */
  public final void alertCheck(final nsIDOMWindow window,
                               final String title, final String text,
                               final String checkMsg, final boolean[] checkState) {
    delegate.alertCheck(window, title, text, checkMsg, checkState);
  }

  public final boolean confirm(final nsIDOMWindow window,
                               final String title, final String text) {
    return delegate.confirm(window, title, text);
  }

  public final boolean confirmCheck(final nsIDOMWindow window,
                                    final String title, final String text,
                                    final String checkMsg,
                                    final boolean[] checkState) {
    // The returned value is the delegate's answer on whether the user confirmed.
    return delegate.confirmCheck(window, title, text, checkMsg, checkState);
  }

  /**
   * The returned int is the position of the pressed button, as decided by the delegate from
   * buttonFlags.
   */
  public final int confirmEx(final nsIDOMWindow window,
                             final String title, final String text, final long buttonFlags,
                             final String button0, final String button1, final String button2,
                             final String checkMsg, final boolean[] checkState) {
    return delegate.confirmEx(window, title, text, buttonFlags, button0, button1,
      button2, checkMsg, checkState);
  }

  /**
   * value[0] holds the initial text on entry and the delegate's result on return.
   */
  public final boolean prompt(final nsIDOMWindow window,
                              final String title, final String text,
                              final String[] value, final String checkMsg,
                              final boolean[] checkState) {
    return delegate.prompt(window, title, text, value, checkMsg, checkState);
  }

  public final boolean promptPassword(
    final nsIDOMWindow window, final String title,
    final String text, final String[] password,
    final String checkMsg, final boolean[] checkState) {
    return delegate.promptPassword(window, title, text, password, checkMsg,
      checkState);
  }

  /**
   * usernames and passwords are one-element arrays used both for initial values and for the
   * delegate's answers.
   */
  public final boolean promptUsernameAndPassword(
    final nsIDOMWindow window, final String title,
    final String text, final String[] usernames,
    final String[] passwords, final String checkMsg, final boolean[] checkState) {
    return delegate.promptUsernameAndPassword(window, title, text, usernames,
      passwords, checkMsg, checkState);
  }

  /**
   * outSelection[0] receives the index of the chosen item in selectList when the delegate reports
   * a choice.
   */
  public final boolean select(final nsIDOMWindow window,
                              final String title, final String text, final long count,
                              final String[] selectList, final int[] outSelection) {
    return delegate
      .select(window, title, text, count, selectList, outSelection);
  }

  /**
   * This method is a part of the <code>nsISupports</code> interface.
   *
   * @param uuid interface identifier.
   * @return the result of <code>Mozilla.queryInterface</code>.
   */
  public final nsISupports queryInterface(final String uuid) {
    // Queried on this wrapper rather than on the delegate, so XPCOM sees this object as the
    // service.
    return Mozilla.queryInterface(this, uuid);
  }

  public final void showNonBlockingAlert(final nsIDOMWindow window,
                                         final String title, final String text) {
    // Forwarded without waiting; whether the call blocks depends on the delegate.
    delegate.showNonBlockingAlert(window, title, text);
  }

  /**
   * Empty body: nothing is forwarded and no dialog is shown.
   */
  public final void doDialog(final nsIDOMWindow aParent,
                             final nsIDialogParamBlock aParamBlock,
                             final String aChromeURL) {
  }

}
