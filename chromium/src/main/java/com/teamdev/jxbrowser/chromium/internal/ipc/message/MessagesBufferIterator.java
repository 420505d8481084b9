package com.teamdev.jxbrowser.chromium.internal.ipc.message;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Splits a buffer of received bytes into whole messages. The bytes of an incomplete trailing
 * message are handed back by getLeftBytes.
 */
public class MessagesBufferIterator implements Iterator<Message> {
    private static final int HEADER_SIZE = 12;
    private final byte[] buffer;
    private int position;

    public MessagesBufferIterator(byte[] buffer) {
        this.buffer = buffer;
    }

    @Override
    public boolean hasNext() {
        int left = buffer.length - position;
        if (left < HEADER_SIZE) {
            return false;
        }
        int dataSize = ByteBuffer.wrap(buffer, position, HEADER_SIZE).getInt(position + 8);
        return left >= HEADER_SIZE + dataSize;
    }

    @Override
    public Message next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        ByteBuffer header = ByteBuffer.wrap(buffer, position, HEADER_SIZE);
        int typeValue = header.getInt(position);
        int uid = header.getInt(position + 4);
        int size = HEADER_SIZE + header.getInt(position + 8);
        byte[] data = Arrays.copyOfRange(buffer, position, position + size);
        position += size;

        MessageType type = MessageType.from(typeValue);
        if (type == null) {
            throw new IllegalArgumentException("Unknown message type: " + typeValue);
        }
        try {
            // Messages with public fields have no uid constructor: deserialize reads the uid.
            Message message;
            try {
                message = type.getMessageClass().getConstructor(int.class).newInstance(uid);
            } catch (NoSuchMethodException e) {
                message = type.getMessageClass().getConstructor().newInstance();
            }
            message.deserialize(data);
            return message;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to create message of type " + type, e);
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    public byte[] getLeftBytes() {
        return Arrays.copyOfRange(buffer, position, buffer.length);
    }
}
