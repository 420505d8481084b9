/*
 * Sends messages on its own thread: write() puts them on an unbounded queue, and run() takes them
 * in order, serializes each into an array of the message's size, then writes and flushes it. A
 * stream listener set in the constructor queues a StopMessage on close. That wakes a blocked
 * take() so the loop sees the closed stream and ends. On leaving the loop the queue is emptied and
 * the stream closed.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc;

import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageType;

import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes out messages to a channel's socket output stream.
 */
public class SocketChannelWriter implements Runnable {
    private static final Logger logger = LoggerProvider.getIPCLogger();
    private final ChannelStream stream;
    private final BlockingQueue<Message> messageQueue;

    public SocketChannelWriter(ChannelStream stream) {
        this.stream = stream;
        this.messageQueue = new LinkedBlockingQueue<>();

        this.stream.addChannelStreamListener(new ChannelStreamAdapter() {
            @Override
            public void onChannelStreamClosed() {
                messageQueue.add(new StopMessage());
            }
        });
    }

    public void write(Message message) {
        // Refuses messages once the stream is closed; messages still queued when run() ends are
        // discarded by its clear().
        if (stream.isClosed()) {
            throw new IllegalStateException("Channel is already closed.");
        }
        messageQueue.add(message);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        if (stream.isClosed()) {
            return;
        }
        // This local shadows the field: stream is the socket's OutputStream, while this.stream is
        // the ChannelStream whose state controls the loop.
        OutputStream stream = this.stream.getOutputStream();

        while (!this.stream.isClosed()) {
            Message message = null;
            try {
                message = messageQueue.take();
            } catch (InterruptedException e) {
                // On interrupt the flag is restored and the writer stops, closing the stream.
                Thread.currentThread().interrupt();
                break;
            }
            // Skipping the marker sends control back to the loop test, which then sees the closed
            // stream; a StopMessage must never reach getSize(), which throws.
            if (message == null || message instanceof StopMessage) {
                continue;
            }
            logger.info(message.toString());
            try {
                byte[] bytes = new byte[message.getSize()];
                message.serialize(bytes);
                stream.write(bytes);
                stream.flush();
            } catch (SocketException se) {
                logger.info("Stopping channel writer because '" + se.getMessage() + '\'');
                break;
            } catch (IOException e) {
                // Only on an open stream does a write failure drop the pending messages, close the
                // stream and end the thread with ServerException; on a closed stream the loop test
                // ends it.
                if (!this.stream.isClosed()) {
                    messageQueue.clear();
                    this.stream.close();
                    throw new ServerException("Failed to write bytes to socket stream.", e);
                }
            } catch (Exception e) {
                // Any other failure, such as in serialize(), loses just this message and the
                // writer goes on with the next.
                logger.log(Level.SEVERE, "Unexpected error in channel writer.", e);
            }
        }
        messageQueue.clear();
        this.stream.close();
    }

    private static final class StopMessage implements Message {
        @Override
        public int getUID() {
            throw new UnsupportedOperationException();
        }

        @Override
        public MessageType getType() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getSize() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void serialize(byte[] bytes) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void deserialize(byte[] data) {
            throw new UnsupportedOperationException();
        }
    }
}
