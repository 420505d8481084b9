/*
 * Embeds the browser on Linux in an AWT native widget whose native window is a GTK plug held in
 * the `plug` field. When the canvas needs a native window, the widget factory shows and maximizes
 * the plug and returns its X window. When that native window is torn down for a time, the plug is
 * moved to the desktop window and hidden, so the factory can show it again later. Resize, click
 * and focus events on the canvas are queued onto the Xpcom thread. Focus traversal requests go to
 * the Swing thread. `dispose` sets `plug` to null, and the queued Xpcom tasks check for that.
 */
package com.teamdev.jxbrowser.impl.awt.linux;

import com.jniwrapper.awtembeding.AWTNativeWidget;
import com.jniwrapper.awtembeding.TempDestroyHandler;
import com.jniwrapper.awtembeding.WidgetFactory;
import com.jniwrapper.gdk.GdkMultithreading;
import com.jniwrapper.gdk.GdkWindow;
import com.jniwrapper.glib.GObject;
import com.jniwrapper.gtk.embedding.Plug;
import com.jniwrapper.xlib.XDisplay;
import com.jniwrapper.xlib.XWindow;
import com.teamdev.jxbrowser.impl.awt.AwtWebBrowserChrome;
import com.teamdev.xpcom.Xpcom;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsISupports;

public class LinuxAwtWebBrowserChrome extends AwtWebBrowserChrome {

    /**
     * The GTK plug whose window hosts the browser; it is shared by the factory, the destroy
     * handler, resizing and `dispose`.
     */
    Plug plug = new Plug();
    /**
     * Static and shared by all instances; `onTempDestroy` moves a plug here as its temporary
     * parent.
     */
    static GdkWindow desktopWindow = GdkWindow.getDesktopWindow();

    public LinuxAwtWebBrowserChrome() {
        WidgetFactory widgetFactory = new WidgetFactory() {

            // Called by the `AWTNativeWidget` when it needs a native window; the returned X window
            // is the plug's own window.
            public XWindow newWidget(XDisplay display, XWindow parentNativeWindow) {

                Container parent = _canvas.getParent();
                // Continuous layout makes a `JSplitPane` resize its children while the divider is
                // dragged, so the canvas gets resize events during the drag.
                if (parent instanceof JSplitPane) {
                    JSplitPane splitPane = (JSplitPane) parent;
                    splitPane.setContinuousLayout(true);
                }

                display.setSynchronizeMode(true);

                // GDK calls from this thread are bracketed by `enter` and `leave`; the `finally`
                // releases the lock even if showing the plug throws.
                GdkMultithreading.getInstance().enter();
                // The field is read once, so the window returned below belongs to the same plug
                // that was just shown.
                Plug _plug = plug;
                try {
                    _plug.setVisible(true);
                    _plug.setMaximized(true);
                } finally {
                    GdkMultithreading.getInstance().leave();
                }

                return _plug.getGdkWindow().getXWindow();
            }
        };


        TempDestroyHandler tempDestroyHandler = new TempDestroyHandler() {
            public void onTempDestroy() {

                // Blocks until the Xpcom thread has moved the plug; the null check covers a plug
                // already released by `dispose`.
                Xpcom.invokeAndWait(new Runnable() {
                    public void run() {

                        if (null == plug) {
                            return;
                        }
                        // Takes an extra reference on the plug's object before moving it off its
                        // current parent window.
                        GObject.addRef(plug.getPeer());

                        plug.setParentGdkWindow(desktopWindow, new Point(0, 0));
                        plug.setMaximized(false);
                        plug.setVisible(false);
                    }
                });
            }
        };


        // `_canvas` is built here from the factory and the handler, and all the listeners below
        // are attached to it.
        _canvas = new AWTNativeWidget(widgetFactory, tempDestroyHandler);

        _canvas.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                Dimension dimension = e.getComponent().getSize();
                resizeNativeWindow((int) dimension.getWidth(), (int) dimension.getHeight());
            }
        });

        // A click does the same as gaining focus: it focuses the base window and activates the
        // browser focus on the Xpcom thread.
        _canvas.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                Xpcom.invokeLater(new Runnable() {
                    public void run() {
                        getBaseWindow().setFocus();
                        getWebBrowserFocus().activate();
                    }
                });
            }
        });
        _canvas.addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent e) {
                Xpcom.invokeLater(new Runnable() {
                    public void run() {
                        getWebBrowserFocus().deactivate();
                    }
                });
            }

            public void focusGained(FocusEvent e) {
                Xpcom.invokeLater(new Runnable() {
                    public void run() {
                        getBaseWindow().setFocus();
                        getWebBrowserFocus().activate();
                    }
                });
            }
        });
    }

    @Override
    protected void removeNativeWindow() {
        //do nothing
    }

    @Override
    protected void createNativeWindow() {
//do nothing
    }

    @Override
    protected void insertNativeWindow() {
//do nothing
    }

    public void observe(nsISupports nsISupports, String s, String s1) {
        //do nothing
    }

    @Override
    public void focusNextElement() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                _canvas.requestFocus();
                _canvas.transferFocus();
            }
        });
    }

    @Override
    public void focusPrevElement() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                _canvas.requestFocus();
                _canvas.transferFocusBackward();
            }
        });
    }

    @Override
    public void setFocus() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                _canvas.requestFocus();
            }
        });
    }

    @Override
    public long getSiteWindow() {

        long peer = plug.getPeer().getValue();
        return peer;
    }

    @Override
    protected void resizeNativeWindow(final int width, final int height) {

        // Queued on the Xpcom thread and skipped if the plug is gone, hidden, or a size is
        // negative. For an 800x600 canvas, the plug's preferred size and the base window at (0, 0)
        // are both set to 800x600.
        Xpcom.invokeLater(new Runnable() {
            public void run() {

                if (null != plug && plug.isVisible() && width >= 0 && height >= 0) {
                    GdkMultithreading.getInstance().enter();
                    try {
                        plug.setPreferedSize(width, height);
                        getBaseWindow().setPositionAndSize(0, 0, width, height, true);
                    } finally {
                        GdkMultithreading.getInstance().leave();
                    }
                }
            }
        });
    }

    @Override
    public void dispose() {
        // Must run on the Xpcom event thread, and the assert checks this only when assertions are
        // enabled. The base window is destroyed before the plug. `plug` is then set to null, which
        // makes later queued tasks skip their work.
        assert Xpcom.isEventDispatchThread();
        getBaseWindow().destroy();
        synchronized (plug) {
            plug.dispose();
            plug = null;
        }
    }
}
