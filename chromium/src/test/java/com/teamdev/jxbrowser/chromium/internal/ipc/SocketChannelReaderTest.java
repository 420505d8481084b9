package com.teamdev.jxbrowser.chromium.internal.ipc;

import com.teamdev.jxbrowser.chromium.internal.ipc.message.GetHTMLMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnTitleChangeMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.ShutdownMessage;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The channel reader rebuilds messages from a byte stream however the bytes are cut: a message
 * longer than one read, several messages in one read, a header split across reads.
 */
class SocketChannelReaderTest {

    @Test
    void messagesSurviveAnyCutOfTheStream() throws Exception {
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < 400; i++) {
            html.append("<p>").append(i).append("</p>");
        }
        Message[] sent = {
                new OnTitleChangeMessage(7, "Tïtle"),
                new GetHTMLMessage(8, 3L, html.toString()),
                new ShutdownMessage(9)};
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        for (Message message : sent) {
            byte[] bytes = new byte[message.getSize()];
            message.serialize(bytes);
            wire.write(bytes);
        }

        for (int piece : new int[] {5, 1024, 5000}) {
            List<Message> received = new ArrayList<Message>();
            StreamOf stream = new StreamOf(wire.toByteArray(), piece);
            SocketChannelReader reader = new SocketChannelReader(stream);
            reader.addChannelListener(received::add);
            reader.run();

            assertEquals(3, received.size(), "pieces of " + piece);
            assertEquals("Tïtle", ((OnTitleChangeMessage) received.get(0)).getTitle());
            assertEquals(html.toString(), ((GetHTMLMessage) received.get(1)).getHTML());
            assertEquals(3L, ((GetHTMLMessage) received.get(1)).getFrameId());
            assertEquals(9, received.get(2).getUID());
            assertTrue(stream.isClosed());
        }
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
