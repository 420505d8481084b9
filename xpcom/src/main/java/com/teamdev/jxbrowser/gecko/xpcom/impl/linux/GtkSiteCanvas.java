package com.teamdev.jxbrowser.gecko.xpcom.impl.linux;

import com.jniwrapper.gdk.Rectangle;
import com.jniwrapper.gtk.Window;
import com.jniwrapper.gtk.containers.Alignment;
import com.jniwrapper.gtk.embedding.Plug;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.concurrent.Executor;

/**
 * The browser's AWT canvas on Linux, holding the GTK alignment the engine draws into (the site
 * window). While the canvas is not shown, a hidden undecorated GTK window holds the alignment;
 * once the canvas is shown, a GTK plug in the canvas holds it. The GTK calls of showing and hiding
 * run through the engine's thread, which the given executor waits for.
 */
public class GtkSiteCanvas extends Canvas {

  private final Executor engineThread;
  private final Window hiddenWindow;
  private final Alignment siteWindow;
  private Plug plug;

  public GtkSiteCanvas(Executor engineThread) {
    this.engineThread = engineThread;
    setFocusable(true);
    setMinimumSize(new Dimension(0, 0));
    hiddenWindow = new Window("MessageOnlyWindow", new Rectangle(0, 0, 10, 10),
        Window.WindowType.GTK_WINDOW_TOPLEVEL);
    hiddenWindow.setDecorated(false);
    siteWindow = new Alignment(1.f, 1.f, 1.f, 1.f);
    siteWindow.setMinimalSize(getMinimumSize());
    hiddenWindow.addChild(siteWindow);
  }

  public long getSiteWindow() {
    return siteWindow.getPeer() == null ? 0 : siteWindow.getPeer().getValue();
  }

  @Override
  public void addNotify() {
    super.addNotify();
    engineThread.execute(new Runnable() {
      public void run() {
        Toolkit.getDefaultToolkit().sync();
        plug = new Plug(GtkSiteCanvas.this);
        plug.setVisible(true);
        siteWindow.setParent(plug);
        siteWindow.setVisible(true);
      }
    });
  }

  @Override
  public void removeNotify() {
    super.removeNotify();
    engineThread.execute(new Runnable() {
      public void run() {
        siteWindow.setParent(hiddenWindow);
        siteWindow.setVisible(false);
      }
    });
  }

  @Override
  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);
    if (plug != null && width > 0 && height > 0) {
      plug.setSize(width, height);
    }
  }
}
