/*
 * TCP listening connection: open builds a ServerSocketChannel around the receive listener, passes
 * it the loopback flag and the accept listener, and listens on the configured port. Port, loopback
 * flag and accept listener are copied into the channel only at open, so later changes do not reach
 * a running listener. Accepted peers are reported through the accept listener rather than through
 * read or write here.
 */
package com.dralenia.connection.impl;

import com.dralenia.common.log.Log;
import com.dralenia.connection.Connection;
import com.dralenia.connection.channel.ServerSocketChannel;
import com.dralenia.connection.listener.AcceptChannelListener;

import java.io.IOException;

public class ServerSocketConnection extends Connection {
    private static final String TAG = "ServerSocketConnection";
    private int port;
    private boolean useLoopback;
    AcceptChannelListener acceptChannelListener;
    ServerSocketChannel serverChannel;

    public ServerSocketConnection() {
        // server socket connection type
        this.type = 0;
        // This stays false unless setUseLoopback is called before open; the channel decides what
        // the flag means.
        this.useLoopback = false;
    }

    @Override
    public void open() throws IOException {
        Log.d(TAG, "Listening server socket on port "+port);
        serverChannel = new ServerSocketChannel(getReceivListener());
        serverChannel.setUseLoopback(useLoopback);
        serverChannel.setAcceptChannelListener(acceptChannelListener);
        // Any IOException from listen passes straight to the caller of open.
        serverChannel.listen(port);
    }

    public void setUseLoopback(boolean useLoopback) {
        this.useLoopback = useLoopback;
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
	public byte[] read() {
		return null;
	}

	@Override
	public void write(byte[] buff) throws IOException {
		
	}
	
	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
