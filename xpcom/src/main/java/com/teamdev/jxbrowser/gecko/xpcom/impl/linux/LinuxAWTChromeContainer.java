package com.teamdev.jxbrowser.gecko.xpcom.impl.linux;

import com.teamdev.jxbrowser.gecko.WebBrowserWindow;
import com.teamdev.jxbrowser.gecko.xpcom.ChromeContainerWindow;
import com.teamdev.xpcom.Xpcom;

import java.awt.Component;
import java.util.concurrent.Executor;

/**
 * The chrome container on Linux: the engine draws into the GTK site window of the browser's
 * canvas (GtkSiteCanvas), as the WebBrowser line's Linux chrome does.
 */
public class LinuxAWTChromeContainer extends ChromeContainerWindow {

  private final GtkSiteCanvas canvas = new GtkSiteCanvas(new Executor() {
    public void execute(Runnable command) {
      Xpcom.invokeAndWait(command);
    }
  });

  public LinuxAWTChromeContainer(WebBrowserWindow window) {
    super(window);
  }

  public Component getContainerComponent() {
    return canvas;
  }

  protected long getSiteWindow() {
    return canvas.getSiteWindow();
  }
}
