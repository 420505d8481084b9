/*
 * Stand-in for the shared memory of the library's native IPC library (not available here). A
 * block written on one side is read whole on the other: here the blocks go, each with its length
 * before it, through the local (Unix domain) socket that the engine's process opened under the
 * memory's name. Blocks larger than the memory's size are refused.
 */
package com.teamdev.jxbrowser.internal.rpc.transport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;
import java.util.function.Consumer;

public final class SharedMemory {

    private final int size;
    private final SocketChannel channel;
    private final DataOutputStream out;
    private volatile Consumer<byte[]> callback = data -> { };
    private volatile boolean closed;

    public SharedMemory(String name, int size, IpcLibrary library) {
        this.size = size;
        try {
            channel = SocketChannel.open(StandardProtocolFamily.UNIX);
            channel.connect(UnixDomainSocketAddress.of(library.memoryFile(name)));
            out = new DataOutputStream(Channels.newOutputStream(channel));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Thread reader = new Thread(this::read, "Shared Memory " + name);
        reader.setDaemon(true);
        reader.start();
    }

    public void setCallback(Consumer<byte[]> callback) {
        this.callback = callback;
    }

    public synchronized void write(byte[] data) {
        if (data.length > size) {
            throw new IllegalArgumentException("The block is larger than the memory: " + data.length);
        }
        try {
            out.writeInt(data.length);
            out.write(data);
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    private void read() {
        try (DataInputStream in = new DataInputStream(Channels.newInputStream(channel))) {
            while (!closed) {
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                callback.accept(data);
            }
        } catch (IOException e) {
            close();
        }
    }

    public void close() {
        closed = true;
        try {
            channel.close();
        } catch (IOException ignore) {
            // closed already
        }
    }

    public boolean isClosed() {
        return closed;
    }
}
