/*
 * Outbound TCP connection: open builds a SocketChannel around the current receive listener, gives
 * it the proxy settings and opens it to the configured host and port. Incoming data arrives
 * through that listener, so read returns null, while write hands each buffer to the channel. Host,
 * port and proxy are read only at open.
 */
package com.dralenia.connection.impl;

import com.dralenia.connection.C_Proxy;
import com.dralenia.connection.Connection;
import com.dralenia.connection.channel.SocketChannel;

import java.io.IOException;

public class SocketConnection extends Connection {
    private static final String TAG = "SocketConnection";
    private String host;
    private int port;
    private C_Proxy CProxy;
	SocketChannel channel;

    public SocketConnection(){
        // socket connection type
        this.type = 1;
    }

    @Override
    public void open() throws IOException {
		channel = new SocketChannel(getReceivListener());
    	// The proxy must be set before channel.open, because open is the call that makes the
    	// connection.
    	channel.setC_proxy(this.CProxy);
		channel.open(this.host, this.port);
    }

    @Override
    public void close() throws IOException {
        channel.close();
	}

    @Override
	public byte[] read(){
		return null;
	}

    @Override
	public synchronized void write(byte[] buff) throws IOException {
		channel.write(buff);
	}


	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * @return the cProxy
	 */
	public C_Proxy getCProxy() {
		return CProxy;
	}

	/**
	 * @param cProxy the cProxy to set
	 */
	public void setCProxy(C_Proxy cProxy) {
		this.CProxy = cProxy;
	}

}
