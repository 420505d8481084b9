package com.teamdev.jxbrowser.chromium.internal.ipc;

import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;

/**
 * Sends messages: send does not wait, post waits for the reply of the same type and uid.
 */
public interface Sender {
    void send(Message message);

    <T extends Message> T post(T message);
}
