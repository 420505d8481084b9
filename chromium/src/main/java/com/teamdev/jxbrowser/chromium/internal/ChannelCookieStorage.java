package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.CookieStorage;
import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.ModifyCookiesMessage;

/**
 * The engine's cookies, reached through a browser's channel.
 */
public class ChannelCookieStorage implements CookieStorage {

    private final Channel channel;

    public ChannelCookieStorage(Channel channel) {
        this.channel = channel;
    }

    public int deleteAll() {
        ModifyCookiesMessage reply = channel.post(new ModifyCookiesMessage(MessageUIDGenerator.generate(),
                ModifyCookiesMessage.Flag.DeleteAll, 0));
        return reply.getCount();
    }
}
