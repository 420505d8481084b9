/*
 * Hosts the embedded browser's GTK widgets inside an AWT canvas on Linux. A GTK alignment widget
 * is created inside an undecorated toplevel window that holds it while the canvas has no native
 * peer. When the canvas gets its peer, a GTK plug is embedded into the canvas and the alignment
 * moves into it; when the peer goes away, the alignment moves back and is hidden. getSiteWindow
 * reports the alignment's native peer, and the canvas's listeners forward focus, key and show
 * events to tasks run through Xpcom.
 */
package com.teamdev.jxbrowser.impl.awt.linux;

import com.jniwrapper.Pointer;
import com.jniwrapper.gdk.Rectangle;
import com.jniwrapper.gtk.Window;
import com.jniwrapper.gtk.containers.Alignment;
import com.jniwrapper.gtk.embedding.Plug;
import com.teamdev.jxbrowser.impl.awt.AwtSiteWindow;
import com.teamdev.xpcom.Xpcom;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsISupports;

public class LinuxAwtWebBrowserChrome extends AwtSiteWindow {

  private Window messageWindow; // invisible holder of the alignment while it is not embedded
  private Alignment alignment; //align plug
  Plug plug;

  public LinuxAwtWebBrowserChrome() {
    // createNativeWindow reads _canvas for its minimum size, so the canvas has to exist before
    // that runs.
    _canvas = new BrowserCanvas();

    _canvas.setFocusTraversalKeysEnabled(true);
    init();
  }

  protected void createNativeWindow() {
    messageWindow = new Window("MessageOnlyWindow", new Rectangle(0, 0, 10, 10), Window.WindowType.GTK_WINDOW_TOPLEVEL);
    messageWindow.setDecorated(false);
    alignment = new Alignment(1.0f, 1.0f, 1.0f, 1.0f);
    alignment.setMinimalSize(_canvas.getMinimumSize());

    messageWindow.addChild(alignment);

  }

  protected void insertNativeWindow() {
    assert (SwingUtilities.isEventDispatchThread());

    // Blocks the event thread until the plug is built; the sync calls bring AWT's display up to
    // date before the plug embeds into the canvas and again after the alignment is reparented.
    Xpcom.invokeAndWait(new Runnable() {

      public void run() {
        Toolkit.getDefaultToolkit().sync();
        plug = new Plug((Canvas)_canvas); // GTK plug embedded into the canvas
        plug.setVisible(true);
        alignment.setParent(plug);
        alignment.setVisible(true);
        Toolkit.getDefaultToolkit().sync();
        return;
      }
    });
  }

  protected void removeNativeWindow() {
    assert (SwingUtilities.isEventDispatchThread());

    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        {
          Toolkit.getDefaultToolkit().sync();
          // Moving the alignment back into messageWindow keeps it alive once the canvas loses its
          // peer, so a later addNotify can reattach it to a new plug.
          alignment.setParent(messageWindow);
          alignment.setVisible(false);
          Toolkit.getDefaultToolkit().sync();
        }
        return;
      }
    });
  }

  protected void resizeNativeWindow(int newWidth, int newHeight) {
    // Zero or negative sizes are skipped; otherwise plug must already exist, which needs
    // insertNativeWindow to have run.
    if (newWidth > 0 && newHeight > 0) {
      Toolkit.getDefaultToolkit().sync();
      plug.setSize(newWidth, newHeight);  // plug's window
      plug.setPreferedSize(newWidth, newHeight);
      Toolkit.getDefaultToolkit().sync();
    }
  }

  public void dispose() {
    //destroy
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        _baseWindow.destroy();
        alignment.dispose();
        if (plug != null) {
          plug.dispose();
        }
        messageWindow.dispose();
      }
    });
    return;
  }

  public long getSiteWindow() {
    Pointer.Void peer = alignment.getPeer();
    return peer.getValue();
  }

  class BrowserCanvas extends Canvas {

    private boolean inserted = false;

    public BrowserCanvas() {
      super();
      setFocusable(true);
      setMinimumSize(new Dimension(0, 0));
      addKeyListener(new BrowserCanvasKeyListener(this, LinuxAwtWebBrowserChrome.this));
      addFocusListener(new BrowserCanvasFocusListener(this, LinuxAwtWebBrowserChrome.this));
      addComponentListener(new BrowserCanvasShowListener(this, LinuxAwtWebBrowserChrome.this));
    }

    public void addNotify() {
      super.addNotify();
      // super.addNotify runs first so the canvas has its native peer before the plug is embedded
      // into it.
      insertNativeWindow();
      inserted = true;
    }

    public void removeNotify() {
      super.removeNotify();
      removeNativeWindow();
      inserted = false;
    }
  }

  public void observe(nsISupports aSubject, String aTopic, String aData) {
    // unused
   }
}
