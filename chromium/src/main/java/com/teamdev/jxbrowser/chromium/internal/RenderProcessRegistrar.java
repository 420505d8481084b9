package com.teamdev.jxbrowser.chromium.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the render process of each browser, keyed by the browser id its render channel names.
 */
class RenderProcessRegistrar {

    private final Map<Long, RenderProcess> processes = new HashMap<Long, RenderProcess>();
    private final Map<Long, Long> channelIds = new HashMap<Long, Long>();

    synchronized void registerRenderProcess(long channelId, long browserId, RenderProcess process) {
        processes.put(browserId, process);
        channelIds.put(browserId, channelId);
    }

    /**
     * Removes the browser's render process if it came from this channel; returns it, or null.
     */
    synchronized RenderProcess unregisterRenderProcess(long channelId, long browserId) {
        Long registeredChannelId = channelIds.get(browserId);
        if (registeredChannelId == null || registeredChannelId != channelId) {
            return null;
        }
        channelIds.remove(browserId);
        return processes.remove(browserId);
    }

    synchronized RenderProcess getRenderProcess(long browserId) {
        return processes.get(browserId);
    }
}
