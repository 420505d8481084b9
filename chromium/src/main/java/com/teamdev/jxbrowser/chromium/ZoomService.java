package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.ZoomEvent;
import com.teamdev.jxbrowser.chromium.events.ZoomListener;
import com.teamdev.jxbrowser.chromium.internal.ChromiumEventQueue;
import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPC;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChannelAdapter;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChannelListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.IPCChannelAdapter;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageType;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnZoomChangedMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.SetDefaultZoomLevelMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * This class allows to set default zoom level to apply for a new page and add listener to
 * track if zoom level for a page is changed.
 */
public class ZoomService {

    /**
     * Handles only OnZoomChanged messages for this service's browser context. Listeners run later
     * on the event queue, not on the channel's thread.
     */
    final class ZoomChannelAdapter extends ChannelAdapter {
        private ZoomService service = ZoomService.this;

        @Override
        public final void onMessageReceived(Message message) {
            if (message.getType() == MessageType.OnZoomChanged) {
                OnZoomChangedMessage zoomMessage = (OnZoomChangedMessage) message;
                // Other browser contexts share the main channel, so their zoom changes are dropped
                // here.
                if (zoomMessage.getBrowserContextId() != service.browserContextId) {
                    return;
                }
                final ZoomEvent event = new ZoomEvent(zoomMessage.getZoomLevel(),
                        zoomMessage.getURL());
                // Iterates over a copy, so listeners added or removed while events are dispatched
                // do not disturb this loop. The listener set is fixed when the message arrives.
                for (final ZoomListener listener : getZoomListeners()) {
                    service.eventQueue.invokeLater(new Runnable() {
                        public void run() {
                            listener.onZoomChanged(event);
                        }
                    });
                }
            }
        }
    }

    private final int browserContextId;
    private final ChromiumEventQueue eventQueue;
    private final List<ZoomListener> listeners;
    private final ChannelListener channelListener;
    private Channel channel;
    /**
     * Kept locally and returned as set, even if it was never posted. It is not re-sent when a main
     * channel appears later.
     */
    private double defaultZoomLevel;

    public ZoomService(final IPC ipc, int browserContextId) {
        this.browserContextId = browserContextId;
        this.listeners = new ArrayList<ZoomListener>();
        this.eventQueue = new ChromiumEventQueue();
        this.channelListener = new ZoomChannelAdapter();
        // Registered before the current main channel is read, so channels added or removed later
        // keep the listener attached. A removed channel leaves channel null.
        ipc.addIPCChannelListener(new IPCChannelAdapter() {
            @Override
            public void onMainChannelAdded(Channel mainChannel) {
                mainChannel.addChannelListener(channelListener);
                channel = mainChannel;
            }

            @Override
            public void onMainChannelRemoved(Channel mainChannel) {
                mainChannel.removeChannelListener(channelListener);
                channel = null;
            }
        });
        channel = ipc.getMainChannel();
        if (channel != null) {
            channel.addChannelListener(channelListener);
        }
    }


    /**
     * Sets the default zoom level which will be applied for new pages.
     * <p/>
     *
     * @param defaultZoomLevel the default zoom level
     */
    public void setDefaultZoomLevel(double defaultZoomLevel) {
        this.defaultZoomLevel = defaultZoomLevel;
        // With no open channel, only the local value changes.
        if (channel != null && !channel.isClosed()) {
            channel.post(new SetDefaultZoomLevelMessage(
                    MessageUIDGenerator.generate(), browserContextId, defaultZoomLevel));
        }
    }

    /**
     * Gets the default zoom level.
     * <p/>
     *
     * @return the default zoom level
     */
    public double getDefaultZoomLevel() {
        return defaultZoomLevel;
    }

    /**
     * Adds the specified zoom listener to receive zoom events. A listener that is already
     * registered is not added again.
     * <p/>
     *
     * @param listener the listener
     */
    public synchronized void addZoomListener(ZoomListener listener) {
        // Duplicates are detected with equals, so an equal listener is ignored.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes the specified listener from the listener list.
     * <p/>
     *
     * @param listener the listener to remove
     */
    public synchronized void removeZoomListener(ZoomListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns a copy of the list of listeners listening for zoom events.
     * <p/>
     * Never return null.
     * <p/>
     *
     * @return a list of zoom listeners
     */
    public synchronized List<ZoomListener> getZoomListeners() {
        return new ArrayList<ZoomListener>(listeners);
    }

}
