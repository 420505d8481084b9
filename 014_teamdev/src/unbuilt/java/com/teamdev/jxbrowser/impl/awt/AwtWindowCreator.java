package com.teamdev.jxbrowser.impl.awt;

import com.teamdev.jxbrowser.WebBrowser;
import com.teamdev.jxbrowser.WebBrowserWindow;
import com.teamdev.jxbrowser.WindowCreator;
import com.teamdev.jxbrowser.event.TitleChangeEvent;
import com.teamdev.jxbrowser.event.TitleChangeListener;
import com.teamdev.xpcom.Xpcom;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * @see WindowCreator
 */
public final class AwtWindowCreator implements WindowCreator {

  /**
   * @see com.teamdev.jxbrowser.WindowCreator#createChildWindow(java.awt.Component,
   *      long)
   */
  public final WebBrowserWindow createChildWindow(Component parent,
      long chromeFlags) {
    // The chrome flags are not used here; the close behaviour they select is chosen later by
    // WindowCloseBinder.
    return new DialogWindow(parent);
  }

  /**
   * A dialog that hosts a child browser window.
   */
  public final class DialogWindow implements WebBrowserWindow {

    /**
     * Dialog to host the web browser.
     */
    JDialog dialog;

    /**
     * The browser hosted by the dialog.
     */
    private WebBrowser browser;

    /**
     * Creates a dialog owned by the window that contains the parent component
     * and places it relative to that window.
     * 
     * @param parent
     *          the component that is a parent of the component to hosting the
     *          new browser.
     */
    DialogWindow(final Component parent) {
      // A parent inside a Frame gets a Frame-owned dialog. A Dialog owner goes through the Dialog
      // constructor, including null when the parent is in no window, and null there yields an
      // unowned dialog. Any other window goes through the Window constructor.
      Window owner = SwingUtilities.getWindowAncestor(parent);
      if (owner instanceof Frame) {
        dialog = new JDialog((Frame) owner);
      } else if (null == owner || owner instanceof Dialog) {
        dialog = new JDialog((Dialog) owner);
      } else {
        dialog = new JDialog(owner);
      }
      // With a null owner the dialog is centred on the screen.
      dialog.setLocationRelativeTo(owner);
    }

    /**
     * {@inheritDoc}
     */
    public final boolean isClosed() {
      // close() sets dialog to null, so that field doubles as the closed flag; the other methods
      // need it non-null.
      return null == dialog;
    }

    /**
     * {@inheritDoc}
     */
    public final boolean isResizable() {
      return dialog.isResizable();
    }

    /**
     * {@inheritDoc}
     */
    public final void setModal(boolean modalFlag) {
      dialog.setModal(modalFlag);
    }

    /**
     * {@inheritDoc}
     */
    public final void setResizable(boolean resizable) {
      dialog.setResizable(resizable);
    }

    /**
     * {@inheritDoc}
     */
    public final void setSize(final int w, final int h) {
      // Applied later on the event dispatch thread. Tasks queued by setSize and setVisible run in
      // the order they were submitted.
      SwingUtilities.invokeLater(new Runnable() {

        private int width = w;
        private int height = h;
        private DialogWindow window = DialogWindow.this;

        public final void run() {
          if (window.dialog != null) {
            window.dialog.setSize(width, height);
          }
        }
      });
    }

    /**
     * {@inheritDoc}
     */
    public final void setVisible(final boolean show) {
      SwingUtilities.invokeLater(new Runnable() {

        private boolean shown = show;
        private DialogWindow window = DialogWindow.this;

        public final void run() {
          if (window.dialog != null) {
            window.dialog.setVisible(shown);
          }
        }

      });
    }

    /**
     * {@inheritDoc}
     */
    public final void setWebBrowser(WebBrowser webBrowser) {
      // The browser component fills the dialog, and title changes are forwarded to it. The close
      // listener is attached later on the XPCOM thread because it reads the browser's chrome
      // flags.
      dialog.getContentPane().add(webBrowser.getComponent(),
          java.awt.BorderLayout.CENTER);
      browser = webBrowser;
      browser.addTitleChangeListener(new DialogTitleListener(dialog));
      Xpcom.invokeLater(new WindowCloseBinder(this, webBrowser));
    }

    /**
     * {@inheritDoc}
     */
    public final void close() {
      // The browser is disposed before the dialog is hidden and released.
      browser.dispose();
      dialog.setVisible(false);
      dialog = null;
    }
  }

  /**
   * A listener to update dialog title according to the html document title.
   */
  private static final class DialogTitleListener implements TitleChangeListener {

    /**
     * Dialog to attach listener to.
     */
    private final JDialog dialog;

    /**
     * Creates the listener based on the dialog instance.
     * 
     * @param targetDialog
     *          the dialog to attach the listener to.
     */
    DialogTitleListener(JDialog targetDialog) {
      this.dialog = targetDialog;
    }

    /**
     * {@inheritDoc}
     */
    public final void titleChanged(final TitleChangeEvent event) {
      // The title is set on the event dispatch thread, not on the thread that reports the change.
      SwingUtilities.invokeLater(new Runnable() {

        private TitleChangeEvent titleEvent = event;
        private DialogTitleListener listener = DialogTitleListener.this;

        public final void run() {
          listener.dialog.setTitle(titleEvent.getTitle());
        }
      });
    }
  }

}
