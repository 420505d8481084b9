/*
 * Displays a browser popup as a heavyweight Swing popup placed relative to an existing WidgetView,
 * and tears it down when the owner window moves, loses focus or stops showing. show waits for the
 * popup's browser channel, wraps that channel in a new WidgetView, positions the popup and
 * registers listeners, then shows it on the event dispatch thread. dispose asks the browser side
 * to close the popup over the same channel and removes the listeners that show added.
 */
package com.teamdev.jxbrowser.chromium.swing.internal;

import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.ChannelType;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPC;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.DisposePopupMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;

import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

public class PopupView {

    final WidgetView widgetView;
    private final int channelId;
    private final Rectangle bounds;
    private final WindowFocusHandler windowFocusHandler;
    private final ComponentMoveHandler componentHandler;
    private final HierarchyHandler hierarchyHandler;
    private Channel channel;
    Popup popup;
    private Window ownerWindow;

    public PopupView(WidgetView widgetView, int channelId, Rectangle bounds) {
        this.widgetView = widgetView;
        this.channelId = channelId;
        this.bounds = bounds;
        this.windowFocusHandler = new WindowFocusHandler();
        this.componentHandler = new ComponentMoveHandler();
        this.hierarchyHandler = new HierarchyHandler();
    }

    public void dispose() {
        if (!channel.isClosed()) {
            channel.send(new DisposePopupMessage(MessageUIDGenerator.generate()));
        }
        widgetView.removeHierarchyListener(hierarchyHandler);
        Window window = ownerWindow;
        if (window != null) {
            window.removeComponentListener(componentHandler);
            window.removeWindowFocusListener(windowFocusHandler);
        }
    }

    public void show() {
        IPC ipc = widgetView.getIPC();

        // Blocks until the browser channel with this id exists; if it is still unavailable
        // afterwards, show returns without creating any popup.
        if (!ipc.hasChannel(channelId, ChannelType.Browser)) {
            ipc.waitChannel(channelId, ChannelType.Browser);
        }

        channel = ipc.getChannel(channelId, ChannelType.Browser);

        if (channel == null) {
            return;
        }

        final WidgetView popupView = new WidgetView(ipc, channel);

        popupView.setPreferredSize(bounds.getSize());
        // Bounds are relative to the owning widget, so they are shifted into screen coordinates;
        // for example, bounds.x of 10 with the widget at screen x 200 gives 210.
        Point widgetPos = widgetView.getLocationOnScreen();
        int x = bounds.x + widgetPos.x;
        int y = bounds.y + widgetPos.y;

        try {
            PopupFactory popupFactory = PopupFactory.getSharedInstance();
            // Obtains a heavyweight popup through PopupFactory's non-public method
            Class<?> factoryClass = popupFactory.getClass();
            // Walks up from the shared factory's runtime class to PopupFactory itself, because
            // getDeclaredMethod only searches the class it is called on.
            while (!factoryClass.isAssignableFrom(PopupFactory.class)) {
                factoryClass = factoryClass.getSuperclass();
            }
            Method getHeavyWeightPopup = factoryClass.getDeclaredMethod(
                    "getHeavyWeightPopup",  // NOI18N
                    Component.class, // owner
                    Component.class, // contents
                    int.class, // x
                    int.class // y
            );
            getHeavyWeightPopup.setAccessible(true);
            popup = (Popup) getHeavyWeightPopup.invoke(
                    popupFactory, widgetView, popupView, x, y);
        } catch (Exception e) {
            // Any reflection failure, such as the method being absent or inaccessible, surfaces as
            // an unchecked exception before any listener is registered.
            throw new RuntimeException(e);
        }

        widgetView.addHierarchyListener(hierarchyHandler);

        // The owner window is kept in a field so that dispose removes the listeners from the same
        // window they were added to.
        Window window = ownerWindow = SwingUtilities.getWindowAncestor(widgetView);
        if (window != null) {
            window.addComponentListener(componentHandler);
            window.addWindowFocusListener(windowFocusHandler);
        }

        ipc.addIPCChannelListener(new PopupView$1(this, channel, ipc));

        // Showing is posted to the event dispatch thread; popup is already assigned by this point,
        // so the queued task sees it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                widgetView.a(true);
                popup.show();
            }
        });
    }

    final class WindowFocusHandler extends WindowAdapter {

        private PopupView popupView = PopupView.this;

        @Override
        public final void windowLostFocus(WindowEvent e) {
            popupView.dispose();
        }

    }

    final class HierarchyHandler implements HierarchyListener {

        private PopupView popupView = PopupView.this;

        public final void hierarchyChanged(HierarchyEvent e) {
            // Only a change in showing state counts; other hierarchy changes that leave the widget
            // visible keep the popup open.
            boolean showingChanged = (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0;
            if (showingChanged && !popupView.widgetView.isShowing()) {
                popupView.dispose();
            }
        }

    }

    final class ComponentMoveHandler extends ComponentAdapter {

        private PopupView popupView = PopupView.this;

        @Override
        public final void componentMoved(ComponentEvent e) {
            popupView.dispose();
        }

    }

}
