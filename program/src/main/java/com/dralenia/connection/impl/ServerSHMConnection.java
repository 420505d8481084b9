/*
 * Listening side of the shared memory transport. open builds a ServerSHMChannel around the receive
 * listener, attaches the accept listener and starts listening under the configured name and size.
 * Traffic runs through the channels reported to the accept listener, so this object's own read and
 * write carry no data. Set the accept listener, name and size before open, since open reads them
 * only once.
 */
package com.dralenia.connection.impl;

import com.dralenia.common.log.Log;
import com.dralenia.connection.Connection;
import com.dralenia.connection.channel.ServerSHMChannel;
import com.dralenia.connection.listener.AcceptChannelListener;

import java.io.IOException;

public class ServerSHMConnection extends Connection {
    private static final String TAG = "ServerSHMConnection";
    private String name;
    private int size;
    AcceptChannelListener acceptChannelListener;
    public ServerSHMChannel serverChannel;
    
    public ServerSHMConnection() {
        // server shared memory connection type
        this.type = 4;
    }

    @Override
    public void open() {
        Log.d(TAG, "Listening server SHM on name "+name);
		serverChannel = new ServerSHMChannel(getReceivListener());
		// The listener is attached before listen is called, so the channel already has it when
		// listening begins.
		serverChannel.setAcceptChannelListener(acceptChannelListener);
		try {
			serverChannel.listen(this.name, this.size);
		} catch (Exception e) {
		}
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
	
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}    
}
