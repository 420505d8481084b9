package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPC;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.IPCAdapter;

import javax.swing.SwingUtilities;

    /**
     * Hides the popup when its channel is removed, then stops listening.
     */
    final class PopupWidget$2 extends IPCAdapter {

        private Channel channel;
        private IPC ipc;


        PopupWidget$2(PopupWidget popupWidget, Channel channel, IPC ipc) {
            this.popupWidget = popupWidget;
            this.channel = channel;
            this.ipc = ipc;
        }
        
        final PopupWidget popupWidget;

        @Override
        public final void onChannelRemoved(Channel rmvdChannel) {
            // Channels are matched by ID rather than by identity.
            if (rmvdChannel.getChannelId() == channel.getChannelId()) {
                // Removes itself first, so the hide is scheduled at most once.
                ipc.removeIPCListener(this);
                Runnable runnable = new Runnable() {
                    private PopupWidget$2 listener;

                    public final void run() {
                        listener.popupWidget.popup.hide();
                    }

            {
                listener = PopupWidget$2.this;
            }
                };
                // Hiding runs on the event dispatch thread, because the IPC callback may arrive on
                // another thread.
                SwingUtilities.invokeLater(runnable);
            }
        }
    }
