/*
 * Unix domain socket listener: open builds a ServerUnixSocketChannel around the receive listener,
 * attaches the accept listener and listens under the configured name. Accepted peers reach the
 * program through the accept listener, and this object's read and write always throw IOException.
 * Set the name and accept listener before open, which reads them only once.
 */
package com.dralenia.connection.impl;

import com.dralenia.common.log.Log;
import com.dralenia.connection.Connection;
import com.dralenia.connection.channel.ServerUnixSocketChannel;
import com.dralenia.connection.listener.AcceptChannelListener;

import java.io.IOException;

public class ServerUnixSocketConnection extends Connection {
    private static final String TAG = "ServerUnixSocketConnection";
    private String name;
    AcceptChannelListener acceptChannelListener;
    ServerUnixSocketChannel serverChannel;


    public ServerUnixSocketConnection() {
        // server unix socket connection type
        this.type = 6;
    }

    @Override
    public void open() throws IOException {
        Log.d(TAG, "Listening server socket "+name);
        serverChannel = new ServerUnixSocketChannel(getReceivListener());
        serverChannel.setAcceptChannelListener(acceptChannelListener);
        // Errors from listen pass unchanged to the caller of open.
        serverChannel.listen(name);
    }

    @Override
    public void close() throws IOException {
        serverChannel.close();
    }

	public AcceptChannelListener getAcceptChannelListener() {
		return acceptChannelListener;
	}

	public void setAcceptChannelListener(AcceptChannelListener acceptChannelListener) {
		this.acceptChannelListener = acceptChannelListener;
	}

	@Override
	public byte[] read() throws IOException{
		throw new IOException("not implemented");
	}

	@Override
	public void write(byte[] buff) throws IOException {
		throw new IOException("not implemented");
    }
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
