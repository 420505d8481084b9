/*
 * Client side of the shared memory transport: it builds an SHMChannel around the receive listener,
 * opens it under the configured name and size, and passes writes to it, while read is not served
 * here. Call setName and setSize before open, and call open before write or close, since both use
 * the channel that open creates.
 */
package com.dralenia.connection.impl;

import com.dralenia.connection.Connection;
import com.dralenia.connection.channel.SHMChannel;

import java.io.IOException;

public class SHMConnection extends Connection {
    private static final String TAG = "SHMConnection";
    private String name;
    private int size;
    
    SHMChannel channel;

    public SHMConnection() {
        // shared memory connection type
        this.type = 3;
    }

    @Override
    public void open(){
		// A new channel is built on every open, so incoming data goes to whichever receive
		// listener is set at that moment.
		channel = new SHMChannel(getReceivListener());
		try {
			channel.open(name, size);
		} catch (IOException e) {
			// The IOException is rethrown unchecked because this override of open declares no
			// checked exceptions.
			throw new IllegalStateException("Shared memory channel open failed", e);
		}
    }

    @Override
    public void close() throws IOException {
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

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

}
