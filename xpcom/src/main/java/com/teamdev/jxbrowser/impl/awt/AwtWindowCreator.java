/*
 * Builds the default browser child window: a JDialog owned by the parent component's window, with
 * the browser component in a center panel. The dialog title follows the page title. Its size is
 * set through the panel's preferred size. Closing a modal dialog ends the parent chrome's modal
 * event loop on the XPCOM thread.
 */
package com.teamdev.jxbrowser.impl.awt;

import com.teamdev.jxbrowser.WebBrowser;
import com.teamdev.jxbrowser.WebBrowserWindow;
import com.teamdev.jxbrowser.WindowCreator;
import com.teamdev.jxbrowser.event.TitleChangeEvent;
import com.teamdev.jxbrowser.event.TitleChangeListener;
import com.teamdev.jxbrowser.mozilla.MozillaWebBrowser;
import com.teamdev.xpcom.Xpcom;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserChrome;

public final class AwtWindowCreator implements WindowCreator {

  /**
   * Every call returns a new dialog, whatever chromeFlags hold.
   */
  public final WebBrowserWindow createChildWindow(Component parentComponent, long chromeFlags) {
    return new DialogWindow(parentComponent);
  }

  /**
   * Default implementation of WebBrowserWindow container.
   */
  public final class DialogWindow implements WebBrowserWindow {

    final JDialog dialog;
    WebBrowser webBrowser;
    private JPanel panel;
    private boolean closed = false;

    public DialogWindow(Component parent) {
      Component parentComponent = parent;
      Window parentWindow = null;
      if (parentComponent != null) {
        parentWindow = SwingUtilities.windowForComponent(parentComponent);
      }

      // The owner is the parent's Frame or Dialog. With no parent, or a window of another kind,
      // Swing's shared root frame owns the dialog.
      if (parentWindow instanceof Frame) {
        dialog = new JDialog((Frame) parentWindow);
      }
      else if (parentWindow instanceof Dialog) {
        dialog = new JDialog((Dialog) parentWindow);
      }
      else {
        dialog = new JDialog(JOptionPane.getRootFrame());
      }

      panel = new JPanel();
      dialog.setLayout(new BorderLayout());
      // The 350x150 size applies until setSize packs the dialog around a new preferred size.
      dialog.setSize(new Dimension(350, 150));
      dialog.add(panel, BorderLayout.CENTER);
      dialog.addWindowListener(new WindowAdapter() {
        @Override
        public final void windowClosing(WindowEvent e) {
          // Runs on the XPCOM thread. It needs setWebBrowser to have been given a
          // MozillaWebBrowser first. A non-modal dialog just closes without touching the parent
          // chrome.
          Xpcom.invokeLater(new Runnable() {
            public final void run() {
              nsIWebBrowser nsWebBrowser = ((MozillaWebBrowser) webBrowser).getWebBrowser();
              nsIWebBrowserChrome parentChrome = nsWebBrowser.getContainerWindow();
              if (dialog.isModal()) {
                // forcing exit if modal
                parentChrome.exitModalEventLoop(1);
              }
            }
          });
        }
      });
    }

    public final void setVisible(final boolean visible) {
      // Centers the dialog on its owner before each show or hide.
      final Container cont = dialog.getParent();
      if (cont != null) {
        dialog.setLocationRelativeTo(cont);
      }
      dialog.setVisible(visible);
    }

    public final void setSize(final int width, final int height) {
      // pack fits the dialog to the panel's preferred size plus decorations, so width and height
      // size the browser area rather than the whole dialog.
      panel.setPreferredSize(new Dimension(width, height));
      dialog.pack();
    }

    public final void setWebBrowser(WebBrowser webBrowser) {
      this.webBrowser = webBrowser;
      panel.setLayout(new BorderLayout());
      panel.add(webBrowser.getComponent(), BorderLayout.CENTER);
      // setTitle is queued to the Swing thread, whichever thread reports the new title.
      webBrowser.addTitleChangeListener(new TitleChangeListener() {
        public final void titleChanged(final TitleChangeEvent e) {
          SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
              dialog.setTitle(e.getTitle());
            }
          });
        }
      });
    }

    public final void setModal(boolean modal) {
      dialog.setModal(modal);
    }

    public final void close() {
      // The flag is set under this object's lock, the same lock isClosed uses, before the dialog
      // is disposed.
      synchronized (this) {
        closed = true;
      }
      dialog.dispose();
    }

    public final synchronized boolean isClosed() {
      return closed;
    }

    public final boolean isResizable() {
      return dialog.isResizable();
    }

    public final void setResizable(boolean resizable) {
      dialog.setResizable(resizable);
    }
  }
}
