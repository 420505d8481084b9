/*
 * Hosts the embedded browser in AWT on Windows: a native embedding window is wrapped in an AWT
 * component, and that component is what callers place in their UI. Size changes go both ways. When
 * Gecko asks for a new size, the native window is resized. When the AWT component is resized, a
 * listener hands the new size to the browser's base window on the XPCOM thread. Modal and
 * chrome-flag requests are accepted but ignored.
 */
package com.teamdev.jxbrowser.gecko15.xpcom.windows;

import com.teamdev.jxbrowser.gecko15.xpcom.ChromeContainerWindow;
import com.teamdev.jxbrowser.gecko15.xpcom.Mozilla;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOM;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIBaseWindow;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.lang.ref.WeakReference;

public class WindowsAWTChromeContainer extends ChromeContainerWindow {
  private final EmbeddingWindow window;
  private final AWTGDIAdapter adapter;
  private final ContainerResizeListener resizeListener;

  /**
   * The adapter has to exist before the listener can be attached, and the listener refers back to
   * this container only weakly.
   */
  public WindowsAWTChromeContainer() {
    this.window = new EmbeddingWindow();
    this.adapter = new AWTGDIAdapter(window);
    this.resizeListener = new ContainerResizeListener(this);
    this.adapter.addComponentListener(resizeListener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void destroyBrowserWindow() {
    // The resize listener is removed before the browser window is destroyed, so a late resize
    // cannot be queued for it; the adapter is disposed last.
    adapter.removeComponentListener(resizeListener);
    super.destroyBrowserWindow();
    adapter.dispose();
  }

  /**
   * {@inheritDoc}
   */
  public void exitModalEventLoop(long status) {
  }

  /**
   * {@inheritDoc}
   */
  public long getChromeFlags() {
    // Returns a fixed flag mask; setChromeFlags ignores its argument, so this value never changes.
    return 4095L;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isWindowModal() {
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public void setChromeFlags(long flags) {
  }  

  /**
   * {@inheritDoc}
   */
  public void showAsModal() {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void sizeBrowserTo(int width, int height) {
    super.sizeBrowserTo(width, height);
    // After the superclass has handled the browser side, the native embedding window is resized to
    // the same width and height.
    window.setSize(new Dimension(width, height));
  }

  /**
   * {@inheritDoc}
   */
  public void blur() {
  }

  /**
   * {@inheritDoc}
   */
  public long getSiteWindow() {
    // Gecko gets the native handle of the embedding window as its site window.
    return window.getHandle();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setDimensions(long flags, int x, int y, int cx, int cy) {
    super.setDimensions(flags, x, y, cx, cy);
    // Only the width and height are applied to the native window; x, y and the flags go to the
    // superclass alone.
    window.setSize(new Dimension(cx, cy));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Component getContainerComponent() {
    return adapter;
  }


  /**
   * Holds the container weakly, so a registered listener does not keep a destroyed container
   * reachable.
   */
  private static class ContainerResizeListener extends ComponentAdapter {
    private final WeakReference<ChromeContainerWindow> containerRef;

    private ContainerResizeListener(ChromeContainerWindow window) {
      containerRef = new WeakReference<ChromeContainerWindow>(window);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void componentResized(final ComponentEvent event) {
      // The resize is forwarded to the XPCOM thread. The container reference and its disposed
      // state are checked when the task runs, because destruction can happen between the AWT event
      // and the task.
      XPCOM.invokeLater(new Runnable() {
        @Override
        public void run() {
          ChromeContainerWindow container = containerRef.get();
          if (container == null || container.isDisposed()) {
            return;
          }
          nsIBaseWindow baseWindow = XPCOM.queryInterface(container.getWebBrowser(), nsIBaseWindow.class);
          Dimension size = event.getComponent().getSize();
          baseWindow.setPositionAndSize(0, 0, size.width, size.height, true);
          // The interface returned by queryInterface is released once it has been used.
          Mozilla.release(baseWindow);
        }
      });
    }
  }
}
