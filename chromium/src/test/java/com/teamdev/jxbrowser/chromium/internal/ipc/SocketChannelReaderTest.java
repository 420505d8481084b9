package com.teamdev.jxbrowser.chromium.internal.ipc;

import com.teamdev.jxbrowser.chromium.internal.ipc.message.GetHTMLMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnTitleChangeMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.ShutdownMessage;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The channel reader rebuilds messages from a byte stream however the bytes are cut: a message
 * longer than one read, several messages in one read, a header split across reads. Bytes that
 * follow the hello line, or a message whose listener throws, are not lost.
 */
class SocketChannelReaderTest {

    @Test
    void messagesSurviveAnyCutOfTheStream() throws Exception {
        String html = page();
        byte[] wire = wire(
                new OnTitleChangeMessage(7, "Tïtle"),
                new GetHTMLMessage(8, 3L, html),
                new ShutdownMessage(9));

        for (int piece : new int[] {5, 1024, 5000}) {
            List<Message> received = new ArrayList<Message>();
            StreamOf stream = new StreamOf(wire, piece);
            SocketChannelReader reader = new SocketChannelReader(stream);
            reader.addChannelListener(received::add);
            reader.run();

            assertEquals(3, received.size(), "pieces of " + piece);
            assertEquals("Tïtle", ((OnTitleChangeMessage) received.get(0)).getTitle());
            assertEquals(html, ((GetHTMLMessage) received.get(1)).getHTML());
            assertEquals(3L, ((GetHTMLMessage) received.get(1)).getFrameId());
            assertEquals(9, received.get(2).getUID());
            assertTrue(stream.isClosed());
        }
    }

    @Test
    void aListenerThatThrowsGetsEachMessageOnce() throws Exception {
        String html = page();
        byte[] wire = wire(
                new OnTitleChangeMessage(7, "Title"),
                new GetHTMLMessage(8, 3L, html),
                new ShutdownMessage(9));

        // The first read holds the title and the start of the page; the listener fails on the
        // title.
        final List<Message> received = new ArrayList<Message>();
        StreamOf stream = new StreamOf(wire, 1024);
        SocketChannelReader reader = new SocketChannelReader(stream);
        reader.addChannelListener(message -> {
            received.add(message);
            if (received.size() == 1) {
                throw new IllegalStateException("The listener failed.");
            }
        });
        reader.run();

        assertEquals(3, received.size());
        assertEquals(7, received.get(0).getUID());
        assertEquals(html, ((GetHTMLMessage) received.get(1)).getHTML());
        assertEquals(9, received.get(2).getUID());
    }

    @Test
    void aMessageSentWithTheHelloLineReachesTheReader() throws Exception {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        wire.write("id:5,type:Browser,browserId:5\n".getBytes(StandardCharsets.UTF_8));
        wire.write(wire(new OnTitleChangeMessage(7, "Title")));

        InetAddress loopback = InetAddress.getLoopbackAddress();
        try (ServerSocket server = new ServerSocket(0, 0, loopback);
             Socket peer = new Socket(loopback, server.getLocalPort())) {
            // The hello line and the first message leave in one write.
            peer.getOutputStream().write(wire.toByteArray());
            peer.getOutputStream().flush();

            ChannelStream stream = new SocketChannelStream(server.accept());
            SocketChannelReader reader = new SocketChannelReader(stream);
            BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
            reader.addChannelListener(received::add);
            SocketChannel channel = new SocketChannel(stream, reader, new SocketChannelWriter(stream));
            channel.run();

            Message first = received.poll(10, TimeUnit.SECONDS);
            stream.close();
            assertEquals(5, channel.getChannelId());
            assertNotNull(first);
            assertEquals("Title", ((OnTitleChangeMessage) first).getTitle());
        }
    }

    /** A page long enough that its message spans several reads. */
    private static String page() {
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < 400; i++) {
            html.append("<p>").append(i).append("</p>");
        }
        return html.toString();
    }

    /** The messages as they go over the wire, one after the other. */
    private static byte[] wire(Message... sent) throws IOException {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        for (Message message : sent) {
            byte[] bytes = new byte[message.getSize()];
            message.serialize(bytes);
            wire.write(bytes);
        }
        return wire.toByteArray();
    }

    /** A stream that hands out its bytes at most {@code piece} at a time. */
    private static final class StreamOf implements ChannelStream {
        private final InputStream in;
        private boolean closed;

        StreamOf(byte[] data, final int piece) {
            this.in = new ByteArrayInputStream(data) {
                @Override
                public synchronized int read(byte[] b, int off, int len) {
                    return super.read(b, off, Math.min(len, piece));
                }
            };
        }

        public boolean isClosed() {
            return closed;
        }

        public void close() {
            closed = true;
        }

        public void reject() {
        }

        public void accept() {
        }

        public InputStream getInputStream() {
            return in;
        }

        public OutputStream getOutputStream() {
            return new ByteArrayOutputStream();
        }

        public void addChannelStreamListener(ChannelStreamListener listener) {
        }

        public void removeChannelStreamListener(ChannelStreamListener listener) {
        }

        public List<ChannelStreamListener> getChannelStreamListeners() {
            return new ArrayList<ChannelStreamListener>();
        }
    }
}
