/*
 * Answers Mozilla's prompt requests (alerts, confirmations, text, password and selection prompts,
 * and server or proxy authentication) with Swing dialogs. Each blocking method posts its dialog to
 * the Swing event thread, then calls MessageLoop.attachThread; the posted task calls detachThread
 * once the dialog closes. The answer comes back through an atomic holder or the caller's array and
 * is read only after attachThread returns. promptAuth builds on promptPassword and
 * promptUsernameAndPassword unless a proxy authentication handler is configured for the channel's
 * scheme. Checkbox states are either passed to the auth dialog or forced to false.
 */
package com.teamdev.jxbrowser.impl.promptservice;

import com.teamdev.jxbrowser.impl.promptservice.swingstrategy.JAuthPane;
import com.teamdev.xpcom.PoxyAuthenticationHandler;
import com.teamdev.xpcom.ProxyConfiguration;
import com.teamdev.xpcom.ProxyServerAuthInfo;
import com.teamdev.xpcom.ProxyServerType;
import com.teamdev.xpcom.Services;
import com.teamdev.xpcom.impl.MessageLoop;

import java.util.ArrayList;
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

public final class SwingPromptService implements PromptService {

  public final nsICancelable asyncPromptAuth(nsIDOMWindow aParent, nsIChannel aChannel, nsIAuthPromptCallback aCallback, nsISupports aContext, long level, nsIAuthInformation aAuthInfo, String checkboxLabel, boolean checkValue[]) {
    // Always throws, so callers have to use the blocking promptAuth.
    throw new RuntimeException(new OperationNotSupportedException("asyncPromptAuth is not supported"));
  }

  public final boolean promptAuth(nsIDOMWindow aParent, nsIChannel aChannel, long level, nsIAuthInformation aAuthInfo, String checkboxLabel, boolean checkValue[]) {

    boolean hasCredentials = false;
    boolean lookupCredentials = true;
    String username = null;
    String password = null;

    // A proxy challenge is answered by the configured handler for the scheme with no dialog;
    // ProxyServerType.valueOf throws IllegalArgumentException for a scheme with no matching
    // constant.
    if((aAuthInfo.getFlags() & nsIAuthInformation.AUTH_PROXY) != 0) {

      String protocol = aChannel.getURI().getScheme();
      ProxyServerType type = ProxyServerType.valueOf(protocol.toUpperCase());

      ProxyConfiguration configuration = Services.getProxyConfiguration();
      PoxyAuthenticationHandler handler = configuration.getAuthenticationHandler(type);
      if(handler != null) {
        lookupCredentials = false;
        // The handler's answer is taken as given, and hasCredentials becomes true.
        ProxyServerAuthInfo serverAuthInfo = handler.authenticationRequired();
        username = serverAuthInfo.getUserName();
        password = serverAuthInfo.getPassword();
        hasCredentials = true;
      }
    }

    if(lookupCredentials) {
      // One-element arrays let the dialogs write back edited values; they start with what Mozilla
      // already holds.
      String[] user = new String[]{aAuthInfo.getUsername()};
      String[] pass = new String[]{aAuthInfo.getPassword()};
      // With ONLY_PASSWORD set, username is kept as it was.
      boolean passwordOnly = ((aAuthInfo.getFlags() & nsIAuthInformation.ONLY_PASSWORD) != 0);
      String message = null;
      String title = "Authentication required";
      // The message names a proxy by scheme or a server by its upper-cased host; host a.b gives
      // A.B is requesting a username and password.
      if((aAuthInfo.getFlags() & nsIAuthInformation.AUTH_PROXY) != 0) {
        String protocol = aChannel.getURI().getScheme();
        message = protocol + " proxy server ";
      } else {
        String host = aChannel.getURI().getHost().toUpperCase();
        message = host;
      }
      if(passwordOnly) {
        hasCredentials = promptPassword(aParent, title, message + " is requesting password", pass, checkboxLabel, checkValue);
        username = user[0];
        password = pass[0];
      } else {
        hasCredentials = promptUsernameAndPassword(aParent, title, message + " is requesting a username and password", user, pass, checkboxLabel, checkValue);
        username = user[0];
        password = pass[0];
      }
    }

    // Written back in every case, including a cancelled dialog; the returned flag tells Mozilla
    // whether they count.
    aAuthInfo.setUsername(username);
    aAuthInfo.setPassword(password);
    return hasCredentials;
  }

  public final void alert(final nsIDOMWindow aParent, final String aDialogTitle, final String aText) {

    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        String title = aDialogTitle;
        // Keeps the given title, or falls back to a default naming the parent window.
        if(null != aDialogTitle) {
          title = aDialogTitle;
        } else {
          title = "Alert " + (null != aParent ? aParent.getName() : "");
        }
        // Shown with no owner frame, so it is not tied to any browser window.
        JOptionPane.showMessageDialog(null, aText, title, JOptionPane.INFORMATION_MESSAGE);
        // Notify service that action performed
        MessageLoop.getInstance().detachThread();
      }
    });
    // Wait until message processed
    MessageLoop.getInstance().attachThread();
  }

  public final void alertCheck(final nsIDOMWindow aParent, final String aDialogTitle, final String aText, String aCheckMsg, boolean aCheckState[]) {
    // Just pass operation alert and ignore checkbox
    aCheckState[0] = false;
    alert(aParent, aDialogTitle, aText);
  }

  public final boolean confirm(final nsIDOMWindow aParent, final String aDialogTitle, final String aText) {

    // Starts false, so the answer is false unless the posted task sets it.
    final AtomicBoolean pressed = new AtomicBoolean(false);
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        String title = aDialogTitle;
        if(null != aDialogTitle) {
          title = aDialogTitle;
        } else {
          title = "Confirmation " + (null != aParent ? aParent.getName() : "");
        }
        // showConfirmDialog returns 0 for OK; Cancel (2) and closing the dialog (-1) both give
        // false.
        boolean choose = (0 == JOptionPane.showConfirmDialog(null, aText, title, JOptionPane.OK_CANCEL_OPTION));
        pressed.getAndSet(choose);
        // Notify service that action performed
        MessageLoop.getInstance().detachThread();
      }
    });
    // Wait until message processed
    MessageLoop.getInstance().attachThread();
    return pressed.get();
  }

  public final boolean confirmCheck(nsIDOMWindow aParent, final String aDialogTitle, final String aText, String aCheckMsg, boolean aCheckState[]) {
    // Just pass operation confirm and ignore checkbox state
    aCheckState[0] = false;
    return confirm(aParent, aDialogTitle, aText);
  }

  public final int confirmEx(final nsIDOMWindow aParent, final String aDialogTitle, final String aText, final long aButtonFlags, String aButton0Title, String aButton1Title, String aButton2Title, String aCheckMsg, boolean aCheckState[]) {

    final AtomicInteger pressed = new AtomicInteger(JOptionPane.NO_OPTION);
    String[] extraButtonLabels = new String[]{aButton0Title, aButton1Title, aButton2Title};
    final ArrayList<String> buttonLabels = new ArrayList();
    // The position (0 to 2) of each label, as empty positions are left out of buttonLabels
    ArrayList<Integer> positions = new ArrayList();
    long buttonFlags = aButtonFlags;
    // Default button position is stored in bits 24-25
    int defaultButton = (int) ((buttonFlags & 0x3000000L) >> 24);

    // Enumerate values of flags
    TreeMap<Long, String> buttons = new TreeMap();
    // Standard button kinds by byte value: a byte of 1 shows OK, 2 Cancel, and so on up to 7.
    buttons.put(1L, "OK");
    buttons.put(2L, "Cancel");
    buttons.put(3L, "Yes");
    buttons.put(4L, "No");
    buttons.put(5L, "Save");
    buttons.put(6L, "Dont Save");
    buttons.put(7L, "Revert");
    // Handle special buttons: masks of a custom string title at positions 0, 1 and 2
    long[] buttonMaskArray = new long[]{127L, 32512L, 8323072L};

    // Each pass reads the low byte of buttonFlags, and the shift at its end brings the next
    // position's byte down: 0x0201 gives OK at position 0 and Cancel at position 1, and a zero
    // byte adds no button.
    for(int i = 0; i < buttonMaskArray.length; i++) {
      String button = null;
      long buttonValueHolder = (buttonFlags & 0x000000FFL);
      long buttonMask = buttonMaskArray[i];
      // Same as testing the low byte for non-zero, since that byte is ANDed with itself.
      if(0L != (buttonFlags & buttonValueHolder)) {
        // Each mask shifted back by 8*i is 127, so this tests for a byte whose low seven bits are
        // all set; that position shows the caller's title, e.g. 0x7F0001 gives OK and
        // aButton2Title with positions [0, 2].
        if((buttonMask >> (8 * i)) == (buttonFlags & (buttonMask >> (8 * i)))) {
          button = extraButtonLabels[i];
        } else {
          // Bytes missing from the table, such as 8 or 128, give a null label.
          long key = (buttonFlags & 0x000000FFL);
          button = buttons.get(key);
        }
        buttonLabels.add(button);
        positions.add(i);
      }
      buttonFlags = buttonFlags >> 8;
    }
    // The dialog works with indexes within buttonLabels; the caller gets the button's position
    final int defaultIndex = Math.max(0, positions.indexOf(defaultButton));

    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        String title = aDialogTitle;
        if(null == aDialogTitle) {
          title = "Confirm";
        }
        // Labels are passed as options, so the result is an index into buttonLabels, or -1 when
        // the dialog is closed.
        int choose = JOptionPane.showOptionDialog(null, aText, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, buttonLabels.toArray(), buttonLabels.get(defaultIndex));
        pressed.getAndSet(choose);
        // Notify service that action performed
        MessageLoop.getInstance().detachThread();
      }
    });
    // Wait until message processed
    MessageLoop.getInstance().attachThread();
    int chosen = pressed.get();
    // a dialog closed without a choice (-1) answers as button 1, the cancel button
    if(-1 == chosen) {
      return 1;
    }
    // Maps a list index back to the caller's position: with positions [0, 2], index 1 returns 2.
    return (chosen >= 0 && chosen < positions.size()) ? positions.get(chosen) : chosen;
  }

  public final boolean prompt(final nsIDOMWindow aParent, final String aDialogTitle, final String aText, String[] aValue, String aCheckMsg, boolean[] aCheckValue) {

    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        String title = aDialogTitle;
        if(null != aDialogTitle) {
          title = aDialogTitle;
        } else {
          title = "Promt " + (null != aParent ? aParent.getName() : "");
        }
        // showInputDialog returns null on cancel, so aValue[0] becomes null and the method returns
        // false; on OK it holds the edited text, which starts from the caller's value.
        aValue[0] = (String) JOptionPane.showInputDialog(null, aText, title, JOptionPane.QUESTION_MESSAGE, null, null, aValue[0]);
        // Notify service that action performed
        MessageLoop.getInstance().detachThread();
      }
    });
    // Wait until message processed
    MessageLoop.getInstance().attachThread();
    // Return user choice
    if(aValue[0] != null) {
      return true;
    }
    return false;
  }

  public final boolean promptPassword(final nsIDOMWindow aParent, final String aDialogTitle, final String aText, final String[] aPassword, String checkboxLabel, boolean[] checkValue) {

    final AtomicBoolean pressed = new AtomicBoolean(false);
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        String title = aDialogTitle;
        if(null != aDialogTitle) {
          title = aDialogTitle;
        } else {
          title = "Authentication required" + (null != aParent ? aParent.getName() : "");
        }
        // Passes no user array, unlike promptUsernameAndPassword; only a return of 0 counts as
        // accepted.
        boolean res = (0 == JAuthPane.showAuthDialog(null, aText, title, null, aPassword, checkboxLabel, checkValue) ? true : false);
        pressed.getAndSet(res);
        // Notify service that action performed
        MessageLoop.getInstance().detachThread();
      }
    });
    // Wait until message processed
    MessageLoop.getInstance().attachThread();
    // Return user choice
    return pressed.get();
  }

  public final boolean promptUsernameAndPassword(final nsIDOMWindow aParent, final String aDialogTitle, final String aText, final String[] aUser, final String[] aPassword, final String checkboxLabel, final boolean[] checkValue) {

    final AtomicBoolean pressed = new AtomicBoolean(false);
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        String title = aDialogTitle;
        if(null != aDialogTitle) {
          title = aDialogTitle;
        } else {
          title = "Authentication required" + (null != aParent ? aParent.getName() : "");
        }
        // The user and password arrays go to the dialog, which writes the entries back into them
        // for promptAuth to read.
        boolean res = (0 == JAuthPane.showAuthDialog(null, aText, title, aUser, aPassword, checkboxLabel, checkValue) ? true : false);
        pressed.getAndSet(res);
        // Notify service that action performed
        MessageLoop.getInstance().detachThread();
      }
    });
    // Wait until message processed
    MessageLoop.getInstance().attachThread();
    // Return user choice
    return pressed.get();
  }

  public final boolean select(final nsIDOMWindow aParent, final String aTitle, final String aText, final long aCount, final String[] aSelectList, int[] aOutSelection) {

    AtomicBoolean pressed = new AtomicBoolean(false);
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        String title = aTitle;
        if(null != aTitle) {
          title = aTitle;
        } else {
          title = "Select " + (null != aParent ? aParent.getName() : "");
        }
        // The list is offered as choices with none preselected; null means the dialog was
        // cancelled.
        String smth = (String) JOptionPane.showInputDialog(null, aText, title, JOptionPane.QUESTION_MESSAGE, null, (Object[]) aSelectList, null);
        boolean res = (null != smth);
        pressed.getAndSet(res);
        // showInputDialog returns one of the list's own elements, so the identity comparison finds
        // its index; aOutSelection is left unchanged on cancel.
        for(int i = 0; res && i < aSelectList.length; i++) {
          if(aSelectList[i] == smth) {
            aOutSelection[0] = i;
            break;
          }
        }
        // Notify service that action performed
        MessageLoop.getInstance().detachThread();
      }
    });
    // Wait until message processed
    MessageLoop.getInstance().attachThread();
    return pressed.get();
  }

  public final nsISupports queryInterface(String aIID) {
    // Every query answers null, so no further interface is offered.
    return null;
  }

  public final void doDialog(nsIDOMWindow aParent, nsIDialogParamBlock aDialogParams, String aChromeURL) {
  }

  /**
   * Returns at once with no attach/detach pair; a null title reaches JOptionPane unchanged, with
   * no default as in alert.
   */
  public final void showNonBlockingAlert(final nsIDOMWindow aParent, final String aDialogTitle, final String aText) {

    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        JOptionPane.showMessageDialog(null, aText, aDialogTitle, JOptionPane.INFORMATION_MESSAGE);
      }
    });
  }
}
