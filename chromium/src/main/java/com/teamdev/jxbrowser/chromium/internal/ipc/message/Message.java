package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * A message that travels over a channel: a header of type, uid and body size, then the body.
 */
public interface Message {
    int getUID();

    MessageType getType();

    int getSize();

    void serialize(byte[] data);

    void deserialize(byte[] data);
}
