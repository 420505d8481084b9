/*
 * Shows a child browser in a Swing JDialog owned by the window that contains the opener's
 * component. The constructor only builds the dialog. setWebBrowser must be called before close or
 * any window-closing event, because it stores the browser, mirrors the page title, installs the
 * close handler and places the browser component in the dialog. close disposes the browser, then
 * the dialog, and a null dialog marks the window as closed. After that, the other methods must not
 * be called, since they dereference the dialog.
 */
package com.teamdev.jxbrowser.gecko.window;

import com.teamdev.jxbrowser.gecko.WebBrowser;
import com.teamdev.jxbrowser.gecko.WebBrowserWindow;
import com.teamdev.jxbrowser.gecko.events.TitleChangeEvent;
import com.teamdev.jxbrowser.gecko.events.TitleChangeListener;
import com.teamdev.xpcom.util.FlagUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.mozilla.interfaces.nsIWebBrowserChrome;

/* Default implementation of WebBrowserWindow. */
final class DialogWindow implements WebBrowserWindow {

  private JDialog dialog;
  private WebBrowser webBrowser;

  DialogWindow(WebBrowser browser, long chromeFlags) {
    Window parentWindow =
            SwingUtilities.getWindowAncestor(browser.getComponent());
    // Any ancestor that is not a Frame is cast to Dialog; a null ancestor also takes this branch.
    if (parentWindow instanceof Frame) {
      dialog = new JDialog((Frame)parentWindow);
    } else {
      dialog = new JDialog((java.awt.Dialog)parentWindow);
    }
    dialog.setTitle("JxBrowser window");
    // The dialog is modal only when the chrome flags include the CHROME_MODAL bit.
    dialog.setModal(FlagUtil.includesFlags(chromeFlags, nsIWebBrowserChrome.CHROME_MODAL));
    // The native close does nothing by itself, so closing goes through the listener that calls
    // close() and disposes the browser.
    dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
  }

  public void close() {
    // The browser is disposed before the dialog that hosts its component is torn down.
    webBrowser.dispose();
    dialog.setVisible(false);
    dialog.dispose();
    // Clearing the field is what makes isClosed return true.
    dialog = null;
  }

  public boolean isClosed() {
    return null == dialog;
  }

  public boolean isResizable() {
    return dialog.isResizable();
  }

  public void setModal(boolean modal) {
    dialog.setModal(modal);
  }

  public void setResizable(boolean resizable) {
    dialog.setResizable(resizable);
  }

  public void setSize(int width, int height) {
    dialog.setSize(width, height);
  }

  public void setLocation(int x, int y) {
    dialog.setLocation(x, y);
  }

  public void setVisible(boolean value) {
    dialog.setVisible(value);
  }

  public void setWebBrowser(WebBrowser newBrowser) {
    this.webBrowser = newBrowser;
    webBrowser.addTitleChangeListener(new TitleChangeListener() {
      public void titleChanged(TitleChangeEvent event) {
        dialog.setTitle(event.getTitle());
      }
    });

    dialog.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        close();
      }
    });

    Container dialogContainer = dialog.getContentPane();
    dialogContainer.setLayout(new BorderLayout());
    // Placing the component in CENTER of a BorderLayout lets it fill the dialog's content area.
    dialogContainer.add(webBrowser.getComponent(), BorderLayout.CENTER);
  }

}
