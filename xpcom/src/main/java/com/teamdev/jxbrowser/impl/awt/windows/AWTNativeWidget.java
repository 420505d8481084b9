/*
 * A Canvas that hosts a Win32 window obtained from a factory. When the peer is created, an
 * XPCOM-thread task asks the factory for the window only while none is held, parents it under the
 * canvas's native handle and shows it. On removal, the window is parked under MSG_ONLY_WINDOW and
 * hidden, waiting for that to finish before the peer goes away.
 */
package com.teamdev.jxbrowser.impl.awt.windows;

import com.jniwrapper.win32.ui.WindowTools;
import com.jniwrapper.win32.ui.Wnd;
import com.teamdev.xpcom.Xpcom;

import java.awt.Canvas;
import java.awt.Toolkit;

public class AWTNativeWidget extends Canvas {
  private static final Wnd MSG_ONLY_WINDOW = new Wnd(-3L);

  private Wnd nativeWidget;
  private final WidgetFactory2 factory;

  public AWTNativeWidget(WidgetFactory2 factory) {
    super();
    setFocusable(true);
    this.factory = factory;
  }

  public void addNotify() {
    super.addNotify();
    Toolkit.getDefaultToolkit().sync();
    // The parent handle is read on the AWT thread before the task is queued, so the task never
    // touches the canvas itself.
    final Wnd parent = new Wnd(WindowTools.getWindowHandle(this, true));

    Xpcom.invokeLater(new Runnable() {
      public void run() {
        if (null == nativeWidget) {
          nativeWidget = factory.createWidget();
        }
        nativeWidget.setParent(parent);
        nativeWidget.setVisible(true);
      }
    });
  }

  public void removeNotify() {
    // invokeAndWait ensures the child has left the canvas's window before super.removeNotify
    // destroys that parent. Destroying a Win32 parent also destroys its children.
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        nativeWidget.setParent(MSG_ONLY_WINDOW);
        nativeWidget.setVisible(false);
      }
    });
    super.removeNotify();
  }

  public interface WidgetFactory2 {
    public Wnd createWidget();
  }
}
