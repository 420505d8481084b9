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
   * Package-private, so instances come from PromptServiceFactory. The delegate is chosen once,
   * from the silent mode in effect at construction; a later change of mode does not affect an
   * existing instance.
   */
  DelegatingPromptService() {
    if (!Xpcom.isSilentMode()) {
      delegate = new SwingPromptService();
    } else {
      delegate = new SilentPromptService();
    }
  }

  /**
   * Every method passes its arguments unchanged, including the arrays used as out parameters.
   * Whatever the delegate writes into them therefore reaches the Mozilla caller.
   */
  public final nsICancelable asyncPromptAuth(
    final nsIDOMWindow nsIDOMWindow, final nsIChannel nsIChannel,
    final nsIAuthPromptCallback nsIAuthPromptCallback,
    final nsISupports nsISupports,
    final long aLevel, final nsIAuthInformation nsIAuthInformation,
    final String string, final boolean[] booleen) {
    return delegate.asyncPromptAuth(nsIDOMWindow, nsIChannel, nsIAuthPromptCallback,
      nsISupports, aLevel, nsIAuthInformation, string, booleen);
  }

  public final boolean promptAuth(final nsIDOMWindow nsIDOMWindow,
                                  final nsIChannel nsIChannel, final long aLevel,
                                  final nsIAuthInformation nsIAuthInformation, final String string,
                                  final boolean[] booleen) {
    // The delegate's return value is returned as is; the delegate also fills in the credentials.
    return delegate.promptAuth(nsIDOMWindow, nsIChannel, aLevel, nsIAuthInformation,
      string, booleen);
  }

  public final void alert(final nsIDOMWindow nsIDOMWindow,
                          final String string, final String string1) {
    delegate.alert(nsIDOMWindow, string, string1);
  }

  public final void alertCheck(final nsIDOMWindow nsIDOMWindow,
                               final String string, final String string1,
                               final String string2, final boolean[] booleen) {
    delegate.alertCheck(nsIDOMWindow, string, string1, string2, booleen);
  }

  public final boolean confirm(final nsIDOMWindow nsIDOMWindow,
                               final String string, final String string1) {
    return delegate.confirm(nsIDOMWindow, string, string1);
  }

  public final boolean confirmCheck(final nsIDOMWindow nsIDOMWindow,
                                    final String string, final String string1,
                                    final String string2,
                                    final boolean[] booleen) {
    return delegate.confirmCheck(nsIDOMWindow, string, string1, string2, booleen);
  }

  public final int confirmEx(final nsIDOMWindow nsIDOMWindow,
                             final String string, final String string1, final long aLong,
                             final String string2, final String string3, final String string4,
                             final String string5, final boolean[] booleen) {
    return delegate.confirmEx(nsIDOMWindow, string, string1, aLong, string2, string3,
      string4, string5, booleen);
  }

  public final boolean prompt(final nsIDOMWindow nsIDOMWindow,
                              final String string, final String string1,
                              final String[] strings, final String string2,
                              final boolean[] booleen) {
    return delegate.prompt(nsIDOMWindow, string, string1, strings, string2, booleen);
  }

  public final boolean promptPassword(
    final nsIDOMWindow nsIDOMWindow, final String string,
    final String string1, final String[] strings,
    final String string2, final boolean[] booleen) {
    return delegate.promptPassword(nsIDOMWindow, string, string1, strings, string2,
      booleen);
  }

  public final boolean promptUsernameAndPassword(
    final nsIDOMWindow nsIDOMWindow, final String string,
    final String string1, final String[] strings1,
    final String[] strings2, final String string2, final boolean[] booleen) {
    return delegate.promptUsernameAndPassword(nsIDOMWindow, string, string1, strings1,
      strings2, string2, booleen);
  }

  public final boolean select(final nsIDOMWindow nsIDOMWindow,
                              final String string, final String string1, final long aLong,
                              final String[] strings, final int[] ints) {
    return delegate
      .select(nsIDOMWindow, string, string1, aLong, strings, ints);
  }

  /**
   * This method is a part of the <code>nsISupports</code> interface.
   *
   * @param uuid interface identifier.
   * @return the result of <code>Mozilla.queryInterface</code>.
   */
  public final nsISupports queryInterface(final String uuid) {
    // The query is answered for this wrapper, not for the delegate, so Mozilla treats this object
    // as the prompt component.
    return Mozilla.queryInterface(this, uuid);
  }

  public final void showNonBlockingAlert(final nsIDOMWindow nsIDOMWindow,
                                         final String string, final String string1) {
    // Forwarded like the blocking methods; whether it blocks depends on the delegate.
    delegate.showNonBlockingAlert(nsIDOMWindow, string, string1);
  }

  /**
   * doDialog is not forwarded; it does nothing in either mode.
   */
  public final void doDialog(final nsIDOMWindow aParent,
                             final nsIDialogParamBlock aParamBlock,
                             final String aChromeURL) {
  }

}
