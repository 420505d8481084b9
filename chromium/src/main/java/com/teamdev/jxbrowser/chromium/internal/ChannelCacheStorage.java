/*
 * Clears the browser cache by sending a ClearCacheMessage over the channel and, when a callback is
 * given, runs it later on the Chromium event queue once the matching OnCacheClearMessage arrives.
 * The constructor's channel listener and clearCache share the callbacks map, keyed by request id.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.CacheStorage;
import com.teamdev.jxbrowser.chromium.events.Callback;
import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChannelListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.ClearCacheMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageType;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnCacheClearMessage;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class ChannelCacheStorage implements CacheStorage {
    private final Channel channel;
    private final Map<Integer, Callback> callbacks;
    private final ChromiumEventQueue eventQueue;

    public ChannelCacheStorage(final Channel channel, final ChromiumEventQueue eventQueue) {
        this.channel = channel;
        this.channel.addChannelListener(new ChannelListener() {
            @Override
            public final void onMessageReceived(Message message) {
                if (message.getType() == MessageType.OnCacheClearMessage) {
                    OnCacheClearMessage onCacheClearMessage = (OnCacheClearMessage) message;
                    // remove() both finds and discards the callback, so a reply runs its callback
                    // at most once; replies with no stored callback, such as those from
                    // clearCache(), are ignored.
                    final Callback callback = callbacks.remove(onCacheClearMessage.getRequestId());
                    if (callback != null) {
                        // The callback runs through eventQueue.invokeLater instead of inside the
                        // channel listener.
                        eventQueue.invokeLater(new Runnable() {
                            @Override
                            public final void run() {
                                callback.invoke();
                            }
                        });
                    }
                }
            }
        });
        this.eventQueue = eventQueue;
        this.callbacks = new ConcurrentHashMap<Integer, Callback>();
    }

    @Override
    public synchronized void clearCache() {
        clearCache(null);
    }

    @Override
    public synchronized void clearCache(Callback callback) {
        int requestId = MessageUIDGenerator.generate();
        // The generated id is passed as both constructor arguments; the reply's request id is the
        // key looked up in callbacks.
        ClearCacheMessage message = new ClearCacheMessage(requestId, requestId);
        if (callback != null) {
            // Stored before send, so a reply cannot arrive before its callback is registered.
            callbacks.put(message.getRequestId(), callback);
        }
        channel.send(message);
    }
}
