/*
 * Shows a browser's rendered content in a Swing component and installs Swing dialogs as default
 * handlers for the browser's callbacks. When the browser is a BrowserImpl, the constructor picks a
 * rendering widget from the engine's rendering mode and the OS and adds it on the event dispatch
 * thread. It also subscribes to BrowserClosed, which removes the widget and takes back the
 * callbacks this view installed. Focus, visibility and enabled state are passed on to the widget
 * when one exists, and drag and drop is switched on the browser and the widget together.
 */
package com.teamdev.jxbrowser.view.swing;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.AlertCallback;
import com.teamdev.jxbrowser.browser.callback.BeforeFormRepostCallback;
import com.teamdev.jxbrowser.browser.callback.BeforeUnloadCallback;
import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.browser.callback.ConfirmCallback;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.callback.OpenFileCallback;
import com.teamdev.jxbrowser.browser.callback.OpenFilesCallback;
import com.teamdev.jxbrowser.browser.callback.OpenFolderCallback;
import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;
import com.teamdev.jxbrowser.browser.callback.PrintCallback;
import com.teamdev.jxbrowser.browser.callback.PromptCallback;
import com.teamdev.jxbrowser.browser.callback.SaveAsPdfCallback;
import com.teamdev.jxbrowser.browser.callback.SelectClientCertificateCallback;
import com.teamdev.jxbrowser.browser.callback.SelectColorCallback;
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.download.Downloads;
import com.teamdev.jxbrowser.download.callback.DownloadsCallback;
import com.teamdev.jxbrowser.download.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.swing.callback.DefaultAlertCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultBeforeFormRepostCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultBeforeUnloadCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultConfirmCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultOpenFileCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultOpenFilesCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultOpenFolderCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultOpenPopupCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultPrintCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultPromptCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultSaveAsPdfCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultSelectClientCertificateCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultSelectColorCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultShowContextMenuCallback;
import com.teamdev.jxbrowser.view.swing.callback.DefaultStartDownloadCallback;
import com.teamdev.jxbrowser.view.swing.internal.Graphics2dRenderWidget;
import com.teamdev.jxbrowser.view.swing.internal.IoSurfaceRenderWidget;
import com.teamdev.jxbrowser.view.swing.internal.Widget;
import com.teamdev.jxbrowser.view.swing.internal.WindowedWidget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Used as a main UI component for displaying Browser's web content.
 */
public final class BrowserView extends JComponent {

  /**
   * The browser shown by this view; set once and never null, because the constructor rejects null.
   */
  private final Browser browser;
  /**
   * Handed out by dragAndDrop(); it reads the browser and widget fields, so it must be created
   * after they are set.
   */
  private final DragAndDrop dragAndDrop;
  /**
   * Only the callback types this view itself installed, so closing removes these and leaves
   * handlers set by other code alone.
   */
  private final List<Class<? extends BrowserCallback>> defaultBrowserCallbacks;
  /**
   * Kept so the close handler can unsubscribe itself after it has run once.
   */
  private Subscription onBrowserClosed;
  /**
   * Stays null when the browser is not a BrowserImpl, and every override below checks for that
   * before using it.
   */
  private Widget widget;

  /**
   * Creates a new view for displaying an HTML content of the {@code browser}.
   */
  public static BrowserView newInstance(Browser browser) {
    return new BrowserView(browser);
  }

  private BrowserView(Browser browser) {
    Preconditions.checkNotNull(browser);

    this.browser = browser;
    this.defaultBrowserCallbacks = new ArrayList<>();

    // Not opaque, so Swing does not fill the background; the white background and the 800 by 600
    // preferred size are defaults a layout manager may override.
    setOpaque(false);
    setBackground(Color.WHITE);
    setLayout(new BorderLayout());
    setPreferredSize(new Dimension(800, 600));

    // Any other Browser type gets no widget and no close subscription, so the view shows nothing
    // but still installs the default callbacks.
    if (browser instanceof BrowserImpl) {
      widget = createBrowserWidget((BrowserImpl) browser);

      addWidget(widget.asComponent());

      // On close the widget removal is queued to the event dispatch thread, while unregistering
      // the callbacks and unsubscribing happen at once on the thread that delivers the event.
      onBrowserClosed = browser.on(BrowserClosed.class, event -> {
        removeWidget(widget.asComponent());
        unregisterDefaultBrowserCallbacks();
        onBrowserClosed.unsubscribe();
      });
    }

    dragAndDrop = new DragAndDropSupport();

    // Runs after the widget setup, so the dialogs it creates get this view as their parent.
    registerDefaultCallbacks();
  }

  /**
   * Swing components must be changed on the event dispatch thread; validate lays out the
   * BorderLayout again and repaint clears the area the widget used to cover.
   */
  private void removeWidget(JComponent widget) {
    SwingUtilities.invokeLater(() -> {
      remove(widget);
      validate();
      repaint();
    });
  }

  /**
   * Queued for the same reason as removeWidget; placing the widget in CENTER makes it fill the
   * whole view.
   */
  private void addWidget(JComponent widget) {
    SwingUtilities.invokeLater(() -> {
      add(widget, BorderLayout.CENTER);
      validate();
      repaint();
    });
  }

  private void registerDefaultCallbacks() {
    // Returning a freshly created Response with no handler of its own, as a default, instead of
    // opening a dialog.
    registerDefaultCallback(CreatePopupCallback.class,
                            p -> CreatePopupCallback.Response.create());

    registerDefaultCallback(OpenPopupCallback.class, new DefaultOpenPopupCallback());

    registerDefaultCallback(AlertCallback.class, new DefaultAlertCallback(this));

    registerDefaultCallback(ConfirmCallback.class, new DefaultConfirmCallback(this));

    registerDefaultCallback(PromptCallback.class, new DefaultPromptCallback(this));

    registerDefaultCallback(OpenFileCallback.class, new DefaultOpenFileCallback(this));

    registerDefaultCallback(OpenFilesCallback.class, new DefaultOpenFilesCallback(this));

    registerDefaultCallback(OpenFolderCallback.class, new DefaultOpenFolderCallback(this));

    registerDefaultCallback(SaveAsPdfCallback.class, new DefaultSaveAsPdfCallback(this));

    registerDefaultCallback(SelectColorCallback.class, new DefaultSelectColorCallback(this));

    registerDefaultCallback(BeforeUnloadCallback.class, new DefaultBeforeUnloadCallback(this));

    registerDefaultCallback(SelectClientCertificateCallback.class,
                            new DefaultSelectClientCertificateCallback(this));

    registerDefaultCallback(BeforeFormRepostCallback.class,
                            new DefaultBeforeFormRepostCallback(this));

    registerDefaultCallback(PrintCallback.class, new DefaultPrintCallback());

    registerDefaultCallback(ShowContextMenuCallback.class,
                            new DefaultShowContextMenuCallback(this));

    registerDefaultCallback(StartDownloadCallback.class, new DefaultStartDownloadCallback(this));
  }

  /**
   * Installs the default only when no handler of that type exists yet. For example, if the app set
   * an AlertCallback before creating the view, DefaultAlertCallback is skipped and AlertCallback
   * is not recorded, so closing the browser does not remove the app's handler.
   */
  private <T extends BrowserCallback> void registerDefaultCallback(Class<T> callbackClass,
                                                                   T callback) {
    if (!browser.get(callbackClass).isPresent()) {
      browser.set(callbackClass, callback);
      defaultBrowserCallbacks.add(callbackClass);
    }
  }

  private void unregisterDefaultBrowserCallbacks() {
    defaultBrowserCallbacks.forEach(browser::remove);
  }

  /**
   * Same check-then-set as the BrowserCallback overload, but on the engine's Downloads object, and
   * the type is not recorded, so closing the browser does not remove it.
   */
  private <T extends DownloadsCallback> void registerDefaultCallback(Class<T> callbackClass,
                                                                     T callback) {
    final Downloads downloads = browser.engine().downloads();
    if (!downloads.get(callbackClass).isPresent()) {
      downloads.set(callbackClass, callback);
    }
  }

  /**
   * Chooses the widget by rendering mode: OFF_SCREEN draws with Graphics2D, HARDWARE_ACCELERATED
   * uses an IOSurface widget on macOS and a windowed widget on Windows and Linux. Any other mode,
   * or hardware acceleration on another OS, falls through to the exception.
   */
  private Widget createBrowserWidget(BrowserImpl browser) {
    final RenderingMode renderingMode = browser.engine().options().renderingMode();
    if (renderingMode == RenderingMode.OFF_SCREEN) {
      return new Graphics2dRenderWidget(browser.widget());
    } else if (renderingMode == RenderingMode.HARDWARE_ACCELERATED) {
      if (Environment.isMac()) {
        return new IoSurfaceRenderWidget(browser.widget());
      } else if (Environment.isWindows() || Environment.isLinux()) {
        return new WindowedWidget(browser.widget());
      }
    }
    throw new IllegalStateException("Unsupported operating system");
  }

  /**
   * Returns browser instance associated with this view.
   */
  public Browser getBrowser() {
    return browser;
  }

  @Override
  public void requestFocus() {
    // Here the view takes focus itself first and then passes it to the widget, unlike the two
    // overloads below, which go to the widget alone when there is one.
    super.requestFocus();
    if (widget != null) {
      widget.asComponent().requestFocus();
    }
  }

  @Override
  public boolean requestFocus(boolean temporary) {
    // The widget's own answer is returned, so the caller learns whether the focus request can
    // succeed.
    if (widget != null) {
      return widget.asComponent().requestFocus(temporary);
    }

    return super.requestFocus(temporary);
  }

  @Override
  public boolean requestFocusInWindow() {
    if (widget != null) {
      return widget.asComponent().requestFocusInWindow();
    }
    return super.requestFocusInWindow();
  }

  @Override
  public void setVisible(boolean aFlag) {
    // The widget is kept in step by hand, so a heavyweight widget is hidden along with the view.
    super.setVisible(aFlag);
    if (widget != null) {
      widget.asComponent().setVisible(aFlag);
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    if (widget != null) {
      widget.asComponent().setEnabled(enabled);
    }
  }

  public DragAndDrop dragAndDrop() {
    return dragAndDrop;
  }

  private class DragAndDropSupport implements DragAndDrop {

    @Override
    public void enable() {
      // In a headless environment there is no display to drag to or from, so all three methods
      // return early.
      if (GraphicsEnvironment.isHeadless()) {
        return;
      }

      // Enabling turns on the browser side before the widget; disable reverses that order.
      if (browser instanceof BrowserImpl) {
        ((BrowserImpl) browser).dragAndDrop().enable();
      }

      if (widget != null) {
        widget.enableDragAndDrop();
      }
    }

    @Override
    public void disable() {
      if (GraphicsEnvironment.isHeadless()) {
        return;
      }

      if (widget != null) {
        widget.disableDragAndDrop();
      }

      if (browser instanceof BrowserImpl) {
        ((BrowserImpl) browser).dragAndDrop().disable();
      }
    }

    @Override
    public boolean isEnabled() {
      if (GraphicsEnvironment.isHeadless()) {
        return false;
      }

      if (browser instanceof BrowserImpl) {
        // Reports only the browser's state; a view without a BrowserImpl always answers false.
        return ((BrowserImpl) browser).dragAndDrop().isEnabled();
      }
      return false;
    }
  }
}
