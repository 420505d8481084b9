/*
 * Turns the socket byte stream into messages on its own thread. Each read of up to 1024 bytes is
 * appended to a buffer, and the whole buffer is parsed by MessagesBufferIterator. Each message it
 * yields goes to every listener and, if synchronous, to the reply sender. The bytes the iterator
 * reports as left over start the buffer for the next read. End of stream or a SocketException ends
 * the thread, clearing the listeners and closing the stream.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc;

import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChannelListener;
import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessagesBufferIterator;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads out incoming messages from Channel socket stream.
 */
public class SocketChannelReader implements Runnable {
    private static final Logger logger = LoggerProvider.getIPCLogger();
    private final ChannelStream stream;
    private final List<ChannelListener> listeners;

    public SocketChannelReader(ChannelStream stream) {
        this.stream = stream;
        // Copy-on-write so that listeners added or removed from other threads, as
        // SocketChannel.post does, do not disturb a dispatch in progress.
        this.listeners = new CopyOnWriteArrayList<>();
    }

    private Sender replies;

    /**
     * The channel that sends the engine's synchronous requests back once the listeners have
     * answered them.
     */
    public void setReplySender(Sender replies) {
        this.replies = replies;
    }

    public void addChannelListener(ChannelListener listener) {
        // A listener already present by equals is not added again, so it gets each message once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChannelListener(ChannelListener listener) {
        listeners.remove(listener);
    }

    public List<ChannelListener> getChannelListeners() {
        return new ArrayList<>(listeners);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        InputStream inputStream = stream.getInputStream();
        DataInputStream dataInputStream = new DataInputStream(inputStream);

        byte[] chunk = new byte[1024];
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int bytesRead;
        MessagesBufferIterator messageIterator = null;

        while (true) {
            try {
                while ((bytesRead = dataInputStream.read(chunk)) != -1) {
                    buffer.write(chunk, 0, bytesRead);
                    messageIterator = new MessagesBufferIterator(buffer.toByteArray());
                    while (messageIterator.hasNext()) {
                        Message message = messageIterator.next();
                        logger.info(message.toString());
                        for (ChannelListener listener : getChannelListeners()) {
                            listener.onMessageReceived(message);
                        }
                        if (replies != null && message.getType().isSynchronous()) {
                            replies.send(message);
                        }
                    }
                    byte[] leftover = messageIterator.getLeftBytes();
                    // Only the iterator's left-over bytes are kept, so data it did not turn into
                    // messages is parsed again with the next read appended.
                    buffer.reset();
                    buffer.write(leftover, 0, leftover.length);
                    // Set back to null so that, if the next read or parse fails before a new
                    // iterator exists, the generic handler drops the buffer instead of using this
                    // iterator's left-over bytes.
                    messageIterator = null;
                }
                // End of stream reached
                break;
            } catch (SocketException se) {
                // SocketException must be caught before IOException, of which it is a subclass; it
                // ends the loop without throwing.
                logger.info("Stopping channel reader because '" + se.getMessage() + '\'');
                break;
            } catch (IOException e) {
                // An IOException on an already closed stream is ignored and the loop reads again.
                if (!stream.isClosed()) {
                    listeners.clear();
                    stream.close();
                    throw new ServerException("Failed to read bytes from socket stream.", e);
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Unexpected error in channel reader.", e);
                // The messages handled before the failure and the one that failed are dropped;
                // the bytes after them stay for the next read. Bytes that gave no message at all
                // are dropped with the rest.
                byte[] leftover = messageIterator == null ? new byte[0] : messageIterator.getLeftBytes();
                boolean consumed = leftover.length < buffer.size();
                buffer.reset();
                if (consumed) {
                    buffer.write(leftover, 0, leftover.length);
                }
            }
        }
        // Closing notifies the stream's listeners; a SocketChannelWriter on the same stream
        // answers by queuing its stop message, which ends its thread.
        listeners.clear();
        stream.close();
    }
}
