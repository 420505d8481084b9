/*
 * Shows a Swing popup for a browser widget that has its own IPC channel. show waits for the
 * channel, builds a Widget and WidgetView on it, places the popup relative to the parent view, and
 * registers a listener that hides the popup when the channel is removed. dispose asks the other
 * side to close the popup and needs show to have set the channel first.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPC;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPCManager;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.IPCAdapter;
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
     * Set by show and read by ChannelRemovalListener when hiding; it stays null if show returned
     * early.
     */
    Popup popup;

    private final int channelId;
    private final WidgetView parentView;
    private final Rectangle bounds;
    private Channel channel;

    public PopupWidget(WidgetView parentView, int channelId, Rectangle bounds) {
        this.parentView = parentView;
        this.channelId = channelId;
        this.bounds = bounds;
    }

    public void dispose() {
        if (!channel.isClosed()) {
            channel.send(new DisposePopupMessage(MessageUIDGenerator.generate()));
        }
    }

    public void show() {
        IPC ipc = IPCManager.INSTANCE.defaultProcess();

        // When the channel does not exist yet, show blocks in waitChannel, and if the channel is
        // still null afterwards, show returns without creating a popup.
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

        // The parent must be showing on screen, as getLocationOnScreen requires; bounds are
        // relative to it, so bounds at (20, 30) with the parent at (100, 200) put the popup at
        // (120, 230).
        Point parentLocationOnScreen = parentView.getLocationOnScreen();

        int x = bounds.x + parentLocationOnScreen.x;
        int y = bounds.y + parentLocationOnScreen.y;

        Window parentWindow = SwingUtilities.getWindowAncestor(parentView);
        final PopupFactory factory = PopupFactory.getSharedInstance();
        popup = factory.getPopup(parentWindow, pop, x, y);

        // Registered before the show is queued, so a removal after this point queues its hide
        // behind the show on the event thread.
        ipc.addIPCListener(new ChannelRemovalListener(this, channel, ipc));

        Runnable showPopupRunnable = new Runnable() {
            public void run() {
                popup.show();
            }
        };
        SwingUtilities.invokeLater(showPopupRunnable);
    }

    static final class ChannelRemovalListener extends IPCAdapter {

        private Channel channel;
        private IPC ipc;


        ChannelRemovalListener(PopupWidget popupWidget, Channel channel, IPC ipc) {
            this.popupWidget = popupWidget;
            this.channel = channel;
            this.ipc = ipc;
        }
        
        final PopupWidget popupWidget;

        @Override
        public final void onChannelRemoved(Channel removedChannel) {
            // Matches by channel id, then unregisters itself so the popup is hidden only once; the
            // hide runs on the event thread.
            if (removedChannel.getChannelId() == channel.getChannelId()) {
                ipc.removeIPCListener(this);
                Runnable runnable = new Runnable() {
                    private ChannelRemovalListener listener;

                    public final void run() {
                        listener.popupWidget.popup.hide();
                    }

            {
                listener = ChannelRemovalListener.this;
            }
                };
                SwingUtilities.invokeLater(runnable);
            }
        }
    }
}
