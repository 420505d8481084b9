/*
 * Hosts a native NSView, given as a pointer, inside a Swing panel by attaching it to the native
 * view of the window that holds the panel. addNotify and removeNotify embed and detach the view
 * and register or unregister it with the shared MyCocoaComponentManager. setBounds and the two
 * listeners recompute the view's frame with a bottom-left origin and push it to the native side.
 * Native calls go through MainMessageLoop: embedding, detaching and z-order wait for completion,
 * while bounds and visibility updates are queued. On each hierarchy event, the window's registered
 * views are restacked according to their Swing nesting.
 */
package com.teamdev.jxbrowser.mac.cocoa.awt;

import com.teamdev.jxdesktop.macosx.MainMessageLoop;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class MyCocoaComponent extends JPanel {
    /**
     * Pointer to the hosted NSView, passed unchanged to each native call.
     */
    private final long nsViewPtr;
    private final HierarchyListener hierarchyListener;
    private final AncestorListener ancestorListener;

    /**
     * Creates a component that hosts the given NSView.
     *
     * @param nsViewPtr pointer to the NSView instance
     */
    protected MyCocoaComponent(long nsViewPtr) {
        this.nsViewPtr = nsViewPtr;
        hierarchyListener = new HierarchyChangeListener();
        ancestorListener = new AncestorChangeListener();
    }

    public long getNSViewPtr() {
        return nsViewPtr;
    }

    @Override
    public void addNotify() {
        super.addNotify();

        final MyCocoaComponent component = this;
        final Window window = SwingUtilities.getWindowAncestor(this);
        // Embedding and registration happen only when a window ancestor exists; without a window
        // the component still gets its listeners, but no native view is attached.
        if (window != null) {
            // invokeAndWait blocks until the NSView is embedded, so registration with the manager
            // follows a completed embed.
            MainMessageLoop.invokeAndWait(new Runnable() {
                public void run() {
                    long awtViewPtr = getAWTView(window);
                    component.embed(awtViewPtr, component.getNSViewPtr());
                }
            });
            MyCocoaComponentManager.getInstance().add(window, component);
        }
        addHierarchyListener(hierarchyListener);
        addAncestorListener(ancestorListener);
    }

    @Override
    public void removeNotify() {
        // The listeners are removed first, so hierarchy changes fired while the component is
        // detached no longer reach them.
        removeHierarchyListener(hierarchyListener);
        removeAncestorListener(ancestorListener);
        final MyCocoaComponent component = this;
        final Window window = SwingUtilities.getWindowAncestor(this);

        if (window != null) {
            // The component leaves the registry before tear runs, and both steps come before
            // super.removeNotify releases this component's peer.
            MyCocoaComponentManager.getInstance().remove(window, component);

            MainMessageLoop.invokeAndWait(new Runnable() {
                public void run() {
                    long awtViewPtr = getAWTView(window);
                    component.tear(awtViewPtr, component.getNSViewPtr());
                }
            });
        }
        super.removeNotify();
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        // The frame is recomputed later on the event thread, after this call returns, and only if
        // the component is showing at that time.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                final MyCocoaComponent owner = MyCocoaComponent.this;
                if (owner.isShowing()) {
                    Window window = SwingUtilities.getWindowAncestor(owner);

                    Point windowOrigin = window.getLocationOnScreen();
                    // For a JFrame or JDialog, the origin is the content pane's corner, so the
                    // offsets exclude the title bar; other windows use their own corner.
                    if (window instanceof JFrame) {
                        windowOrigin = ((JFrame) window).getContentPane().getLocationOnScreen();
                    } else if (window instanceof JDialog) {
                        windowOrigin = ((JDialog) window).getContentPane().getLocationOnScreen();
                    }
                    Point componentScreenLocation = owner.getLocationOnScreen();
                    // Converts the position to a bottom-left origin. For example, a window of
                    // height 600 with a top inset of 22, a content pane at screen y 122 and a
                    // component at screen y 172 with height 200 give y = 600 - 200 - 172 + 122 -
                    // 22 = 328. With no bottom inset, that is the gap between the component's
                    // bottom and the content pane's bottom.
                    final Point viewOrigin = new Point(componentScreenLocation.x - windowOrigin.x,
                            window.getHeight() - owner.getHeight() - componentScreenLocation.y +
                                    windowOrigin.y - window.getInsets().top);

                    // The origin is fixed at this point, but width and height are read again when
                    // the main loop runs the update.
                    MainMessageLoop.invokeLater(new Runnable() {
                        public void run() {
                            owner.updateBounds(owner.getNSViewPtr(),
                                    viewOrigin.x, viewOrigin.y, owner.getWidth(), owner.getHeight());
                        }
                    });
                }
            }
        });
    }

    /**
     * In this class, embed and tear are called only from MainMessageLoop tasks, and they take the
     * window's AWT view pointer together with the NSView pointer.
     */
    protected native void embed(long awtViewPtr, long nsViewPtr);

    protected native void tear(long awtViewPtr, long nsViewPtr);

    /**
     * Receives NSView pointers in the order built by the hierarchy listener, with the last list
     * entry first.
     */
    protected native void updateZOrder(long awtViewPtr, long[] childrenPtrs);

    protected native void updateBounds(long ptr, int x, int y, int width, int height);

    protected native void setHidden(long ptr, boolean hidden);

    /**
     * Walks the window's peer, its platform window and its content view by reflection to reach the
     * native AWT view pointer. If any step's method is missing or fails, the error is rethrown as
     * a RuntimeException.
     */
    private static long getAWTView(Window window) {
        try {
            Method getPeerMethod = window.getClass().getMethod("getPeer");
            Object awtPeer = getPeerMethod.invoke(window);

            Method getPlatformWindowMethod =
                    awtPeer.getClass().getMethod("getPlatformWindow");
            Object platformWindow = getPlatformWindowMethod.invoke(awtPeer);

            Method getContentView =
                    platformWindow.getClass().getMethod("getContentView");
            Object contentView = getContentView.invoke(platformWindow);

            Method getAWTViewMethod =
                    contentView.getClass().getMethod("getAWTView");
            return (Long) getAWTViewMethod.invoke(contentView);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private final class HierarchyChangeListener implements HierarchyListener {
        public void hierarchyChanged(HierarchyEvent e) {
            // Only a showing change toggles visibility: becoming visible recomputes the frame and
            // unhides the view, while becoming hidden shrinks the view to 1x1 at the origin and
            // then hides it.
            if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                if (e.getComponent().isShowing()) {
                    final MyCocoaComponent owner = MyCocoaComponent.this;
                    if (owner.isShowing()) {
                        Window window = SwingUtilities.getWindowAncestor(owner);

                        Point windowOrigin = window.getLocationOnScreen();
                        if (window instanceof JFrame) {
                            windowOrigin = ((JFrame) window).getContentPane().getLocationOnScreen();
                        } else if (window instanceof JDialog) {
                            windowOrigin = ((JDialog) window).getContentPane().getLocationOnScreen();
                        }
                        Point componentScreenLocation = owner.getLocationOnScreen();
                        final Point viewOrigin = new Point(componentScreenLocation.x - windowOrigin.x,
                                window.getHeight() - owner.getHeight() - componentScreenLocation.y +
                                        windowOrigin.y - window.getInsets().top);

                        MainMessageLoop.invokeLater(new Runnable() {
                            public void run() {
                                owner.updateBounds(owner.getNSViewPtr(),
                                        viewOrigin.x, viewOrigin.y, owner.getWidth(), owner.getHeight());
                            }
                        });
                    }
                    MainMessageLoop.invokeLater(new Runnable() {
                        private HierarchyChangeListener listener = HierarchyChangeListener.this;

                        public void run() {
                            listener.getOwner().setHidden(listener.getOwner().getNSViewPtr(), false);
                        }
                    });
                } else {
                    MainMessageLoop.invokeLater(new Runnable() {
                        private HierarchyChangeListener listener = HierarchyChangeListener.this;

                        public void run() {
                            listener.getOwner().updateBounds(listener.getOwner().getNSViewPtr(), 0, 0, 1, 1);
                            listener.getOwner().setHidden(listener.getOwner().getNSViewPtr(), true);
                        }
                    });
                }
            }

            // The z-order pass below runs for every hierarchy event, not only for showing changes.
            MyCocoaComponent component = MyCocoaComponent.this;
            Window window = SwingUtilities.getWindowAncestor(component);
            final long awtViewPtr = getAWTView(window);
            List<MyCocoaComponent> components =
                    MyCocoaComponentManager.getInstance().sortComponentsByZOrder(window);

            List<MyCocoaComponent> list = components;
            if (Thread.currentThread().getName().contains("AWT-EventQueue")) {
                // on the AWT event thread this component is put on top
                list = new ArrayList<MyCocoaComponent>();
                list.add(component);
                if (components.contains(component)) {
                    // The sorted list is a new ArrayList, so removing from it leaves the manager's
                    // registry unchanged.
                    components.remove(component);
                }
                list.addAll(components);
            }

            final long[] childrenPtrs = new long[list.size()];
            for (int i = 0; i < childrenPtrs.length; i++) {
                // The array is filled in reverse list order, so a list [C, A, B] gives pointers
                // for B, A and C, and the first list entry ends up last.
                childrenPtrs[i] = list.get(childrenPtrs.length - i - 1).getNSViewPtr();
            }
            // Waits for the native restack to finish before the listener returns.
            MainMessageLoop.invokeAndWait(new Runnable() {
                public void run() {
                    updateZOrder(awtViewPtr, childrenPtrs);
                }
            });
        }

        final MyCocoaComponent getOwner() {
            return MyCocoaComponent.this;
        }
    }

    private final class AncestorChangeListener implements AncestorListener {

        /**
         * Alias for the enclosing component, read by both handlers.
         */
        private MyCocoaComponent target = MyCocoaComponent.this;

        /**
         * Computes and pushes the frame as setBounds does, but directly instead of through a
         * deferred event-thread task.
         */
        public void ancestorAdded(AncestorEvent event) {
            final MyCocoaComponent owner = target;
            if (owner.isShowing()) {
                Window window = SwingUtilities.getWindowAncestor(owner);
                Point windowOrigin = window.getLocationOnScreen();
                if (window instanceof JFrame) {
                    windowOrigin = ((JFrame) window).getContentPane().getLocationOnScreen();
                } else if (window instanceof JDialog) {
                    windowOrigin = ((JDialog) window).getContentPane().getLocationOnScreen();
                }
                Point componentScreenLocation = owner.getLocationOnScreen();
                final Point viewOrigin = new Point(componentScreenLocation.x - windowOrigin.x,
                        window.getHeight() - owner.getHeight() - componentScreenLocation.y +
                                windowOrigin.y - window.getInsets().top);

                MainMessageLoop.invokeLater(new Runnable() {
                    public void run() {
                        owner.updateBounds(owner.getNSViewPtr(),
                                viewOrigin.x, viewOrigin.y, owner.getWidth(), owner.getHeight());
                    }
                });
            }
        }

        /**
         * Hiding on removal is left to the hierarchy listener's showing change and to
         * removeNotify.
         */
        public void ancestorRemoved(AncestorEvent event) {
        }

        /**
         * Performs the same frame update as ancestorAdded, run each time an ancestor moves.
         */
        public void ancestorMoved(AncestorEvent event) {
            final MyCocoaComponent owner = target;
            if (owner.isShowing()) {
                Window window = SwingUtilities.getWindowAncestor(owner);
                Point windowOrigin = window.getLocationOnScreen();
                if (window instanceof JFrame) {
                    windowOrigin = ((JFrame) window).getContentPane().getLocationOnScreen();
                } else if (window instanceof JDialog) {
                    windowOrigin = ((JDialog) window).getContentPane().getLocationOnScreen();
                }
                Point componentScreenLocation = owner.getLocationOnScreen();
                final Point viewOrigin = new Point(componentScreenLocation.x - windowOrigin.x,
                        window.getHeight() - owner.getHeight() - componentScreenLocation.y +
                                windowOrigin.y - window.getInsets().top);

                MainMessageLoop.invokeLater(new Runnable() {
                    public void run() {
                        owner.updateBounds(owner.getNSViewPtr(),
                                viewOrigin.x, viewOrigin.y, owner.getWidth(), owner.getHeight());
                    }
                });
            }
        }
    }
}
