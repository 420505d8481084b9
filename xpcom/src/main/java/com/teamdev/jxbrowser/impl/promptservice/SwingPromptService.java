/*
 * Shows Mozilla prompts as Swing dialogs: alerts, confirmations, button choices, text, password
 * and login input, and list selection. Most blocking methods follow one pattern: the dialog is
 * queued on the Swing event thread with SwingUtilities.invokeLater, then
 * PlatformMessageLoop.getInstance().quit() is called on the calling thread, and the Swing task
 * stores the answer in an atomic holder or an out array before calling dispose(). The answer is
 * read after quit() returns, so it reflects the dialog only once the task has run and called
 * dispose(). promptAuth first asks a proxy authentication handler from the proxy configuration and
 * falls back to the login dialogs here. showNonBlockingAlert queues its dialog without touching
 * the message loop.
 */
package com.teamdev.jxbrowser.impl.promptservice;

import com.teamdev.jxbrowser.impl.promptservice.swingstrategy.JAuthPane;
import com.teamdev.xpcom.PoxyAuthenticationHandler;
import com.teamdev.xpcom.ProxyConfiguration;
import com.teamdev.xpcom.ProxyServerAuthInfo;
import com.teamdev.xpcom.ProxyServerType;
import com.teamdev.xpcom.Services;
import com.teamdev.xpcom.impl.PlatformMessageLoop;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.naming.OperationNotSupportedException;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsIAuthInformation;
import org.mozilla.interfaces.nsIAuthPromptCallback;
import org.mozilla.interfaces.nsICancelable;
import org.mozilla.interfaces.nsIChannel;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDialogParamBlock;
import org.mozilla.interfaces.nsISupports;

/**
 * This class is intended as a simple auth prompt service for replacing
 * the build-in auth prompt Mozilla service and display own authentication
 * dialogs as Swing components.
 */
public final class SwingPromptService implements ExtendedPromptService {

  /**
   * Implementation of nsIPromptService interface methods.
   */
  public final nsICancelable asyncPromptAuth(final nsIDOMWindow window,
      final nsIChannel channel,
      final nsIAuthPromptCallback callback,
      final nsISupports context,
      final long aLevel,
      final nsIAuthInformation authInfo,
      final String checkMsg,
      final boolean[] checkState) {
    // Always throws, with OperationNotSupportedException as the cause; no asynchronous prompt is
    // started.
    throw new RuntimeException(new OperationNotSupportedException(
            "asyncPromptAuth is not supported"));
  }

  public final boolean promptAuth(final nsIDOMWindow aParent,
      final nsIChannel aChannel,
      final long aLevel,
      final nsIAuthInformation aAuthInfo,
      final String aCheckMsg,
      final boolean[] aCheckState) {
    String username = null;
    String password = null;
    boolean result = false;

    boolean customProxyErrorHandling = false;
    // Only proxy authentication can use a handler; a request to the site itself goes straight to a
    // dialog.
    if ((aAuthInfo.getFlags() & nsIAuthInformation.AUTH_PROXY) != 0) {
      final String scheme = aChannel.getURI().getScheme();
      // The scheme is upper-cased to find the enum constant, for example "http" becomes "HTTP";
      // Enum.valueOf throws IllegalArgumentException when no constant has that name.
      final ProxyServerType proxyType =
              ProxyServerType.valueOf(scheme.toUpperCase());
      final ProxyConfiguration configuration = Services.getProxyConfiguration();
      final PoxyAuthenticationHandler handler =
              configuration.getAuthenticationHandler(proxyType);
      // With a handler present, its credentials are taken as they are and the result is true; no
      // dialog is shown.
      if (handler != null) {
        customProxyErrorHandling = true;
        final ProxyServerAuthInfo authInfo = handler.authenticationRequired();
        username = authInfo.getUserName();
        password = authInfo.getPassword();
        result = true;

      }
    }

    boolean needToDisplayDialog = false;

    // A dialog is needed whenever no handler answered, which covers site requests and proxies
    // without a handler.
    if (!customProxyErrorHandling) {
      needToDisplayDialog = true;
    }

    if (needToDisplayDialog) {

      // One-element arrays start with the current values, so the dialog shows them and writes the
      // user's input back into them.
      final String[] usernames = new String[]{aAuthInfo.getUsername()};
      final String[] passwords = new String[]{aAuthInfo.getPassword()};

      // The ONLY_PASSWORD flag decides between the password-only dialog and the user name and
      // password dialog.
      final boolean onlyPwdRequest =
              (aAuthInfo.getFlags() & nsIAuthInformation.ONLY_PASSWORD) != 0;

      // Only the text shown in the dialog depends on this; for a site request it is the
      // upper-cased host, for example "example.com" gives "EXAMPLE.COM is requesting a username
      // and password".
      String proxyType = null;
      if ((aAuthInfo.getFlags() & nsIAuthInformation.AUTH_PROXY) != 0) {
        final String scheme = aChannel.getURI().getScheme();
        proxyType = scheme + " proxy server ";
      } else {
        proxyType = aChannel.getURI().getHost().toUpperCase();
      }

      if (onlyPwdRequest) {
        result = promptPassword(aParent, "Authentication required", proxyType + " is requesting password",
                passwords, aCheckMsg, aCheckState);
        username = usernames[0];
        password = passwords[0];
      } else {
        result = promptUsernameAndPassword(aParent, "Authentication required",
                 proxyType + " is requesting a username and password",
                 usernames, passwords, aCheckMsg, aCheckState);
        username = usernames[0];
        password = passwords[0];
      }
    }

    // Both values are written back even when the dialog was cancelled. On the password-only path
    // the username is written back as it was.
    aAuthInfo.setUsername(username);
    aAuthInfo.setPassword(password);
    // True means the user accepted the dialog or a handler supplied credentials.
    return result;
  }

  public final void alert(final nsIDOMWindow window, final String title,
                          final String text) {
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        // The caller's title is used when it is not null or there is no window; otherwise the
        // window name is used, for example a null title and a window named "main" give "Alert
        // main".
        final String dialogTitle = (null != title || null == window ? title :
                "Alert " + window.getName());
        JOptionPane.showMessageDialog(null, text, dialogTitle,
                JOptionPane.INFORMATION_MESSAGE);
        // Called after the modal dialog closes, which signals the waiting caller that the alert is
        // done.
        PlatformMessageLoop.getInstance().dispose();
      }
    });
    // Blocks the calling thread's message loop handling until the queued dialog calls dispose.
    PlatformMessageLoop.getInstance().quit();
  }

  public final void alertCheck(final nsIDOMWindow window, final String title,
                               final String text, final String checkMsg,
                               final boolean[] checkState) {
    // The checkbox is never shown, so its state is always reported as unchecked and checkMsg is
    // ignored.
    checkState[0] = false;
    alert(window, title, text);
  }

  public final boolean confirm(final nsIDOMWindow window, final String title,
                               final String text) {
    // Stays false if the task has not stored an answer, which is the same result as a cancel.
    final AtomicBoolean answer = new AtomicBoolean(false);
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        final String dialogTitle = (null != title || null == window ? title :
                "Confirmation " + window.getName());
        final boolean yes = (
                JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(
                null, text, dialogTitle, JOptionPane.OK_CANCEL_OPTION)
        );
        // Only OK counts as yes; Cancel and closing the window both store false.
        answer.getAndSet(yes);
        PlatformMessageLoop.getInstance().dispose();
      }
    });
    PlatformMessageLoop.getInstance().quit();
    return answer.get();
  }

  public final boolean confirmCheck(final nsIDOMWindow window,
                                    final String title, final String text,
                                    final String checkMsg,
                                    final boolean[] checkState) {
    // As in alertCheck, no checkbox is shown and the reported state is always unchecked.
    checkState[0] = false;
    return confirm(window, title, text);
  }

  public final int confirmEx(final nsIDOMWindow window,
                             final String title, final String text,
                             final long buttonFlags,
                             final String button0, final String button1,
                             final String button2, final String checkMsg,
                             final boolean[] checkState) {

    // 1 is the answer returned if the task has not stored a button position.
    final AtomicInteger answer = new AtomicInteger(1);
    // Caller supplied titles by position, used only where that position's title code is 127.
    final String[] buttons = new String[]{button0, button1, button2};

    final List<String> labels = new ArrayList<String>();
    // the position (0 to 2) of each label, as empty positions are left out of labels
    final List<Integer> positions = new ArrayList<Integer>();

    // index of the default button
    final int defaultIndex = (int) ((buttonFlags & 0x3000000L) >> 24);

    // standard button title codes
    final Map<Long, String> mapping = new TreeMap<Long, String>();
    // Title codes 1 to 7 map to standard labels; a code with no entry gives a null label.
    mapping.put(1L, "OK");
    mapping.put(2L, "Cancel");
    mapping.put(3L, "Yes");
    mapping.put(4L, "No");
    mapping.put(5L, "Save");
    mapping.put(6L, "Dont Save");
    mapping.put(7L, "Revert");

    // ------- supply buttons from the Flags values -------------
    // title code 127 at a button position means a caller supplied title
    final long[] flags = new long[]{127L, 32512L, 8323072L};
    // A label is added where the low byte is non-zero; the flags are shifted either way, so the
    // next position reads the next byte. For example, 0x0201 gives "OK" and "Cancel".
    long remainingFlags = buttonFlags;
    // Reads one byte per position, lowest first. For example 0x0403 gives "Yes" at position 0 and
    // "No" at position 1, and position 2 is left out because its byte is 0.
    for (int index = 0; index < 3; index++) {
      String label = null;
      // True when the low byte of the remaining flags, the current position's title code, is
      // non-zero.
      if (0 != (remainingFlags & (0x000000ff & remainingFlags))) { // any option
        // Tested on the unshifted flags with the position's own mask, so it matches when that
        // position's code is 127.
        if (flags[index] == (buttonFlags & flags[index])) { // our string available
          label = buttons[index];
        } else { // supply one
          label = mapping.get(0x000000ff & remainingFlags);
        }
        labels.add(label);
        positions.add(index);
      }
      // Moves the next position's title code into the low byte.
      remainingFlags >>= 8;
    }
    // The dialog works with indexes within labels; the caller gets the button's position.
    final int defaultLabel = Math.max(0, positions.indexOf(defaultIndex));

    // The labels and positions lists are complete before the task is queued and are only read
    // inside it.
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        // Unlike the other dialogs, the window name is never used; a null title becomes "Confirm".
        final String dialogTitle = (null == title ? "Confirm" : title );

        // The stored answer is the chosen button's position, or 1 when the dialog is closed
        // without a choice.
        final int answer2 = JOptionPane.showOptionDialog(null, text,
                dialogTitle, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null,
                labels.toArray(), labels.get(defaultLabel));

        // The dialog's index into labels is mapped back to a button position. For example 0x040003
        // gives labels "Yes" and "No" at positions 0 and 2, so choosing "No" returns 2.
        answer.getAndSet(JOptionPane.CLOSED_OPTION == answer2 ? 1 : positions.get(answer2));

        // Signals the waiting caller only after the answer has been stored.
        PlatformMessageLoop.getInstance().dispose();
      }
    });

    PlatformMessageLoop.getInstance().quit();
    // Read after the message loop returns, so it holds either the stored position or the starting
    // value 1.
    return answer.get();
  }

  public final boolean prompt(final nsIDOMWindow window,
                              final String title,
                              final String text,
                              final String[] value,
                              final String checkMsg,
                              final boolean[] checkState) {

    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        // value[0] is shown as the starting text; JOptionPane returns null on cancel, which
        // overwrites value[0] with null.
        final String dialogTitle = (null != title || null == window ? title : "Promt " + window.getName());
        value[0] = (String) JOptionPane.showInputDialog(null, text,
                dialogTitle, JOptionPane.QUESTION_MESSAGE, null, null, value[0]);
        PlatformMessageLoop.getInstance().dispose();
      }
    });
    PlatformMessageLoop.getInstance().quit(); 
    // A null value means the dialog was cancelled, so false is returned; any entered text, even
    // empty, counts as accepted.
    return (value[0] != null? true : false);
  }

  public final boolean promptPassword(final nsIDOMWindow window,
                                      final String title,
                                      final String text,
                                      final String[] password,
                                      final String checkMsg,
                                      final boolean[] checkState) {
    final AtomicBoolean answer = new AtomicBoolean(false);
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        // The same title rule as the other dialogs, with the window name appended directly after
        // "Authentication required".
        final String dialogTitle = (null != title || null == window ? title :
                "Authentication required" + window.getName());
        // Passing null for the user names asks JAuthPane for a password only; it writes into
        // password and checkState, and a return of 0 counts as acceptance.
        final boolean ok =
                (0 == JAuthPane.showAuthDialog(null, text, dialogTitle,
                null, password, checkMsg, checkState));
        answer.getAndSet(ok);

        PlatformMessageLoop.getInstance().dispose();
      }
    });
    PlatformMessageLoop.getInstance().quit();
    return answer.get();
  }

  public final boolean promptUsernameAndPassword(final nsIDOMWindow window,
                                                 final String title,
                                                 final String text,
                                                 final String[] usernames,
                                                 final String[] passwords,
                                                 final String checkMsg,
                                                 final boolean[] checkState) {
    final AtomicBoolean answer = new AtomicBoolean(false);
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        final String dialogTitle = (null != title || null == window ? title :
                "Authentication required" + window.getName());
        // Both arrays are given, so the dialog takes a user name and a password; a return of 0
        // counts as acceptance.
        final int res = JAuthPane.showAuthDialog(null, text, dialogTitle,
                usernames, passwords, checkMsg, checkState);
        final boolean ansValue = (0 == res);
        answer.getAndSet(ansValue);
        PlatformMessageLoop.getInstance().dispose();
      }
    });
    PlatformMessageLoop.getInstance().quit();
    return answer.get();
  }

  public final boolean select(final nsIDOMWindow window, final String title,
                              final String text, final long count,
                              final String[] selectList,
                              final int[] outSelection) {
    final AtomicBoolean answer = new AtomicBoolean(false);
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        // The same title rule as the other dialogs, with "Select " before the window name.
        final String dialogTitle = (null != title || null == window ? title :
                "Select " + window.getName());

        // Whether a choice was made is recorded, and the chosen index is written to outSelection.
        final Object res =
                JOptionPane.showInputDialog(null, text, dialogTitle,
                  JOptionPane.QUESTION_MESSAGE, null,
                  (Object[]) selectList, null);
        // A null result means the dialog was cancelled; outSelection is then left as it was and
        // false is returned.
        answer.getAndSet(null != res);
        for (int i = 0; null != res && i < selectList.length; i++) {
          // The chosen object is found in selectList by reference, and its index is written to
          // outSelection[0].
          if (selectList[i] == res) {
            outSelection[0] = i;
            break;
          }
        }
        PlatformMessageLoop.getInstance().dispose();
      }
    });
    PlatformMessageLoop.getInstance().quit();
    return answer.get();
  }

  /**
   * This method is a part of the <code>nsISupports</code> interface.
   * This implementation does nothing.
   *
   * @param uuid interface identifier.
   * @return <code>null</code>.
   */
  public final nsISupports queryInterface(final String uuid) {
    return null;
  }

  public final void showNonBlockingAlert(final nsIDOMWindow window,
                                         final String title,
                                         final String text) {
    // Queued without a call to quit, so this method returns at once and the dialog does not block
    // the caller.
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        // The title is used as given, with no fallback to the window name.
        JOptionPane.showMessageDialog(null, text, title,
                JOptionPane.INFORMATION_MESSAGE);
      }
    });
  }

  /**
   * Empty body: no dialog is shown and the parameters are not used.
   */
  public final void doDialog(final nsIDOMWindow aParent,
                             final nsIDialogParamBlock aParamBlock,
                             final String aChromeURL) {
  }

}
