/*
 * Runs one IPC connection over a ChannelStream. run() reads a single hello line and parses it into
 * a SocketInfo. It then either starts the reader and writer threads and accepts the stream, or
 * rejects and closes it. send() queues messages on the writer, listener calls are passed on to the
 * reader, and post() builds a blocking request and reply on top of both.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc;

import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChannelListener;
import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;

/**
 * Socket oriented channel implementation.
 */
public class SocketChannel implements Channel, Runnable {
    /**
     * info stays null until run() parses a valid hello line. Until then getChannelId() and getBrowserId()
     * return -1 and
     * getType() returns null, and they stay that way if parsing fails.
     */
    private static final Logger logger = LoggerProvider.getIPCLogger();
    private final ChannelStream stream;
    private final SocketChannelReader reader;
    private final SocketChannelWriter writer;
    private SocketInfo info;

    public SocketChannel(ChannelStream stream,
                         SocketChannelReader reader,
                         SocketChannelWriter writer) {
        this.stream = stream;
        this.reader = reader;
        this.writer = writer;
        // With this wiring every synchronous message the reader receives goes back through send()
        // onto this channel's writer.
        reader.setReplySender(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getChannelId() {
        if (info != null) {
            return info.getChannelId();
        }
        return -1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getBrowserId() {
        if (info != null) {
            return info.getBrowserId();
        }
        return -1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isClosed() {
        return stream.isClosed();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ChannelType getType() {
        if (info != null) {
            return info.getChannelType();
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addChannelListener(ChannelListener listener) {
        reader.addChannelListener(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeChannelListener(ChannelListener listener) {
        reader.removeChannelListener(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ChannelListener> getChannelListeners() {
        return reader.getChannelListeners();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void send(Message message) {
        writer.write(message);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T extends Message> T post(T message) {
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<T> result = new AtomicReference<>();
        final ChannelMessageListener<T> listener = new ChannelMessageListener<T>(message) {
            @Override
            public final void onRequestedMessageReceived(T message) {
                result.set(message);
                latch.countDown();
            }
        };
        // Registered before send() so that a reply arriving before await() begins still counts
        // down the latch; which incoming messages count as the reply is decided by
        // ChannelMessageListener.
        addChannelListener(listener);
        try {
            send(message);
            // On timeout a ChannelException is thrown; on interrupt the flag is restored and the
            // method returns whatever result holds, which is null if no reply came.
            boolean complete = latch.await(450, TimeUnit.SECONDS);
            if (!complete) {
                throw new ChannelException("Failed to send message.", new TimeoutException());
            }
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        } finally {
            // Runs after a reply, a timeout or an interrupt, and also after the
            // IllegalStateException that send() gets from a closed stream, so no listener is left
            // behind on the reader.
            removeChannelListener(listener);
        }
        return result.get();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        // The hello line is read before the reader thread starts because both use the same input
        // stream; a reader started earlier would take the hello bytes as message data.
        String helloMessage = readHelloMessage();
        logger.info("Receive hello message: " + helloMessage);
        info = SocketInfo.create(helloMessage);
        if (info != null) {
            new Thread(reader, "Socket Reader").start();
            new Thread(writer, "Socket Writer").start();
            // Threads start before accept() so listeners told of acceptance find the channel
            // already reading and writing.
            stream.accept();
        } else {
            // A null line, from an empty stream or a read failure, also ends here because
            // SocketInfo.create returns null for it.
            logger.severe("Failed to process hello message: " + helloMessage);
            stream.reject();
            stream.close();
        }
    }

    /**
     * Reads out hello message from the channel stream.
     *
     * @return hello message in string representation.
     */
    private String readHelloMessage() {
        InputStream stream = this.stream.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // Returns null if the stream ends before any line or reading fails. Bytes are read
            // one at a time so nothing past the hello line is consumed.
            int b;
            while ((b = stream.read()) != -1 && b != '\n') {
                bytes.write(b);
            }
            if (b == -1 && bytes.size() == 0) {
                return null;
            }
            // Decoded with the platform default charset. A trailing \r is dropped, so
            // "id:1,type:X,browserId:1\r\n" gives the same text as that line ending in \n alone;
            // bytes left when the stream ends without a newline are still returned as the line.
            String line = bytes.toString();
            return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
        } catch (IOException e) {
            logger.severe("Failed to read hello message: " + e);
            return null;
        }
    }
}
