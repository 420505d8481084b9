package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPC;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPCManager;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.DisposePopupMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

/**
 * Class for representing pop-up component. 
 */
public class PopupWidget {

    /**
     * Package-private so the channel-removal listener can hide the popup.
     */
    Popup popup;

    private final int channelId;
    private final WidgetView parentView;
    /**
     * Relative to parentView, not to the screen.
     */
    private final Rectangle bounds;
    private Channel channel;

    /**
     * Nothing is shown until show() is called.
     */
    public PopupWidget(WidgetView parrentView, int channelId, Rectangle bounds) {
        this.parentView = parrentView;
        this.channelId = channelId;
        this.bounds = bounds;
    }

    public void dispose() {
        if (!channel.isClosed()) {
            channel.send(new DisposePopupMessage(MessageUIDGenerator.generate()));
        }
    }

    /**
     * Blocks until the channel exists. If it still cannot be obtained, the method returns quietly
     * and no popup appears.
     */
    public void show() {
        IPC ipc = IPCManager.INSTANCE.defaultProcess();

        if (!ipc.hasChannel(channelId)) {
            ipc.waitChannel(channelId);
        }

        channel = ipc.getChannel(channelId);
        if (channel == null) {
            return;
        }
        final Widget widget = new Widget(channel);
        WidgetView pop = new WidgetView(widget);
        pop.setPreferredSize(bounds.getSize());

        // parentView must be showing on screen, because AWT throws IllegalComponentStateException
        // otherwise.
        Point parentLocationOnScreen = parentView.getLocationOnScreen();

        // Converts to screen coordinates. For example, bounds.x = 10 with the parent at screen x =
        // 100 gives 110.
        int x = bounds.x + parentLocationOnScreen.x;
        int y = bounds.y + parentLocationOnScreen.y;

        Window parentWindow = SwingUtilities.getWindowAncestor(parentView);
        final PopupFactory factory = PopupFactory.getSharedInstance();
        popup = factory.getPopup(parentWindow, pop, x, y);

        // Registered before showing, so the popup is hidden once its channel goes away.
        ipc.addIPCListener(new PopupWidget$2(this, channel, ipc));

        Runnable showPopupRunnable = new Runnable() {
            public void run() {
                popup.show();
            }
        };
        // Shown later on the event dispatch thread, because Swing components must be touched
        // there.
        SwingUtilities.invokeLater(showPopupRunnable);
    }
}
