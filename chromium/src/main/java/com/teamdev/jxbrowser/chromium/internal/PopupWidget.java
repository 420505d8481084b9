/*
 * Shows a Swing popup whose content is a WidgetView over its own IPC browser channel, placed
 * relative to a parent WidgetView. show waits for that channel, builds the view, positions it on
 * screen and displays it on the event dispatch thread. It also registers a ChannelRemovalListener
 * that hides the popup once the channel is removed. dispose asks the other side to close the popup
 * by sending a DisposePopupMessage over the same channel.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.ChannelType;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPC;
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
 * This is the class which represents popup UI element shown
 * relatively to its parent view.
 */
public class PopupWidget {
    private final int channelId;
    private final WidgetView parentView;
    private final Rectangle bounds;
    private Channel channel;
    /**
     * Package-private so that ChannelRemovalListener can hide it. Only show assigns it.
     */
    Popup popup;

    public void dispose() {
        // channel is assigned by show. Once the channel is closed, no message is sent.
        if (!channel.isClosed()) {
            channel.send(new DisposePopupMessage(MessageUIDGenerator.generate()));
        }
    }

    public PopupWidget(final WidgetView parentView, final int channelId,
                       final Rectangle bounds) {
        this.parentView = parentView;
        this.channelId = channelId;
        this.bounds = bounds;
    }

    /**
     * Shows popup to the user.
     */
    public void show() {
        // Waiting till the corresponding channel is created on the server side
        // and obtaining this channel.
        final IPC ipc = parentView.getWidget().getIPC();
        if (!ipc.hasChannel(channelId, ChannelType.Browser)) {
            ipc.waitChannel(channelId, ChannelType.Browser);
        }

        this.channel = ipc.getChannel(channelId, ChannelType.Browser);
        // If the channel is still missing after waiting, show returns without creating a popup or
        // a listener.
        if (channel == null) {
            return;
        }

        final Widget widget = new Widget(channel, ipc);
        final WidgetView popupView = new WidgetView(widget);
        popupView.setPreferredSize(bounds.getSize());

        // Popup is positioned relative to the parent view's top left corner.
        final Point offset = parentView.getLocationOnScreen();
        // getLocationOnScreen requires parentView to be showing. With bounds.x = 10 and the parent
        // at screen x 100, the popup appears at x 110.
        final int x = bounds.x + offset.x;
        final int y = bounds.y + offset.y;

        final Window parentWindow = SwingUtilities
                .getWindowAncestor(parentView);
        popup = PopupFactory.getSharedInstance().getPopup(parentWindow,
                popupView, x, y);

        // Hides the popup once its channel is removed.
        ipc.addIPCListener(new ChannelRemovalListener(this, channel, ipc));

        // Swing components must be shown on the event dispatch thread, so the call is queued
        // there.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                popup.show();
            }
        });
    }

    static final class ChannelRemovalListener extends IPCAdapter{

        private Channel channel;

        private IPC ipc;
        final PopupWidget popupWidget;

        ChannelRemovalListener( PopupWidget outer, Channel channel, IPC ipc) {
            super();
            popupWidget = outer;
            this.channel = channel;
            this.ipc = ipc;
        }

        @Override
        public final void onChannelRemoved(final Channel channel) {
            // Only a Browser channel with this popup's channel ID matches. Any other removal
            // leaves the listener in place.
            final boolean isBrowserChannel = channel.getType() == ChannelType.Browser;
            final boolean isDisposedPopup =
                channel.getChannelId() == this.channel.getChannelId();
            if (isDisposedPopup && isBrowserChannel) {
                // The listener unregisters itself before hiding the popup, so the hide runs at
                // most once.
                ipc.removeIPCListener(this);
                SwingUtilities.invokeLater(new Runnable() {
                    public final void run() {
                        popupWidget.popup.hide();
                    }
                });
            }
        }
    }
}
