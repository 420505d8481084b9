package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.ChannelType;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPC;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.IPCAdapter;

import javax.swing.SwingUtilities;

/**
 * Listener created by PopupWidget.show for one popup's channel.
 */
final class PopupWidget$2 extends IPCAdapter{
    
    private Channel channel;
    
    private IPC ipc;
         final PopupWidget popupWidget;

    PopupWidget$2( PopupWidget outer, Channel channel, IPC ipc) {
        super();
         popupWidget = outer;
        this.channel = channel;
        this.ipc = ipc;
    }      
 
    @Override
    public final void onChannelRemoved(final Channel channel) {
        // Only the removal of a Browser channel whose id matches this popup's channel counts, and
        // all other removals are ignored.
        final boolean disposed = channel.getType() == ChannelType.Browser;
        final boolean isDisposedPopup =
            channel.getChannelId() == this.channel.getChannelId();
        if (isDisposedPopup && disposed) {
            // Unregisters before hiding so the popup is hidden at most once. The hide call runs on
            // the Swing event thread.
            ipc.removeIPCListener(this);
            SwingUtilities.invokeLater(new Runnable() {
                public final void run() {
                    popupWidget.popup.hide();
                }
            });
        }
    }
}
