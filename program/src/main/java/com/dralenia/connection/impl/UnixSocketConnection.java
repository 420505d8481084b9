/*
 * Opens a client link to a named Unix socket by wrapping a UnixSocketChannel. Each open builds a
 * fresh channel, writes pass straight to it, and read always throws IOException.
 */
package com.dralenia.connection.impl;

import com.dralenia.connection.Connection;
import com.dralenia.connection.channel.UnixSocketChannel;

import java.io.IOException;

public class UnixSocketConnection extends Connection {
    private static final String TAG = "UnixSocketConnection";
    private String name;
    UnixSocketChannel channel;

    public UnixSocketConnection() {
        // unix socket connection type
        this.type = 5;
    }

    @Override
    public void open() throws IOException {
		// The receive listener is taken once here, so a listener set after open does not reach
		// this channel.
		channel = new UnixSocketChannel(getReceivListener());
		// Name must be set before open.
		channel.open(name);
    }

    @Override
    public void close() throws IOException {
        // Only valid after open, since channel is null until then.
        channel.close();
    }

    @Override
    public byte[] read() throws IOException{
		throw new IOException("not implemented");
    }

    @Override
	public synchronized void write(byte[] buff) throws IOException {
		channel.write(buff);
    }

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
