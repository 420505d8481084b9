package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.ChannelType;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPC;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChannelListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.IPCChannelAdapter;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.IPCChannelListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Provides access to the current render {@link Channel}.
 *
 * <p>Each channel may be disconnected at any moment because of disconnecting browser render
 * process. After disconnecting, one more channel may be connected. This class provides methods
 * for accessing to currently connected channels.
 */
public final class RenderChannelAccessor {

    private final IPC ipc;
    private final Channel browserChannel;
    /**
     * The newest channel is at the head and is the one returned as current. Older channels stay
     * until the IPC reports them removed.
     */
    private final Deque<Channel> renderChannels;
    private final List<ChannelListener> listeners;
    private final IPCChannelListener ipcChannelListener;
    private ChannelListener renderChannelListener;

    public RenderChannelAccessor(IPC ipc, Channel browserChannel, ChannelListener listener) {
        this.ipc = ipc;
        this.renderChannelListener = listener;
        this.browserChannel = browserChannel;
        this.renderChannels = new LinkedBlockingDeque<Channel>();
        this.listeners = new CopyOnWriteArrayList<ChannelListener>();
        this.ipcChannelListener = new RenderChannelWatcher();
        // The watcher is registered before looking up an existing channel, so a channel added in
        // between is not missed.
        this.ipc.addIPCChannelListener(ipcChannelListener);
        Channel renderChannel = ipc.findRenderChannel(browserChannel);
        if (renderChannel != null) {
            attachChannel(listener, renderChannel);
        }
    }

    /**
     * Gets the current render channel.
     *
     * <p>Each channel may be disconnected at any moment because of disconnecting browser render
     * process. After disconnecting, one more channel may be connected. This method always
     * returns an actual channel which was connected last.
     */
    public Channel getRenderChannel() {
        // Null when no render channel is connected.
        return this.renderChannels.peekFirst();
    }

    public void send(Message message) {
        Channel channel = getRenderChannel();
        // Throws IllegalStateException when no channel is connected or the newest one is closed.
        // Older channels in the deque are not tried.
        checkNotClosed(channel);
        channel.send(message);
    }

    public <M extends Message> M post(M message) {
        Channel channel = getRenderChannel();
        checkNotClosed(channel);
        return channel.post(message);
    }

    /**
     * Listeners are removed from every held channel; afterwards channel additions and
     * removals are no longer tracked.
     */
    public void dispose() {
        for (Channel channel : this.renderChannels) {
            detachListeners(channel);
        }
        ipc.removeIPCChannelListener(this.ipcChannelListener);
    }

    private synchronized void attachChannel(ChannelListener listener, Channel renderChannel) {
        if (this.renderChannels.contains(renderChannel)) {
            return;
        }
        // The listener is appended once, and each list entry is registered on the new
        // channel.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
        this.renderChannels.addFirst(renderChannel);
        for (ChannelListener channelListener : getListeners()) {
            renderChannel.addChannelListener(channelListener);
        }
    }

    private static void checkNotClosed(Channel channel) {
        if (channel == null || channel.isClosed()) {
            throw new IllegalStateException("Render channel is already closed.");
        }
    }

    private List<ChannelListener> getListeners() {
        return new ArrayList<ChannelListener>(this.listeners);
    }

    private void detachListeners(Channel channel) {
        for (ChannelListener channelListener : getListeners()) {
            channel.removeChannelListener(channelListener);
        }
    }

    /**
     * Reacts only to render channels whose browser id equals that of browserChannel.
     */
    final class RenderChannelWatcher extends IPCChannelAdapter {

        private RenderChannelAccessor accessor;

        private RenderChannelWatcher() {
            this.accessor = RenderChannelAccessor.this;
        }

        @Override
        public void onChannelAdded(Channel channel) {
            boolean isRenderChannel = channel.getType() == ChannelType.Render;
            boolean isSameBrowserChannel = channel.getBrowserId() ==
                    accessor.browserChannel.getBrowserId();
            if (isRenderChannel && isSameBrowserChannel) {
                accessor.attachChannel(accessor.renderChannelListener, channel);
                // The channel is unlocked only after it is at the head of the deque and carries
                // all listeners.
                channel.unlock();
            }
        }

        @Override
        public void onChannelRemoved(Channel channel) {
            boolean isRenderChannel = channel.getType() == ChannelType.Render;
            boolean isSameBrowserChannel = channel.getBrowserId() ==
                    accessor.browserChannel.getBrowserId();
            if (isRenderChannel && isSameBrowserChannel) {
                // After removal, the previously connected channel, if any, becomes current again.
                accessor.renderChannels.remove(channel);
                accessor.detachListeners(channel);
            }
        }
    }
}
