/*
 * Base for a connection that is opened, read, written and closed in whole byte arrays, with an
 * optional listener. The type field is left for subclasses to set; unset it reads 0, which equals
 * CONNECTION_SERVER_SOCKET.
 */
package com.dralenia.connection;

import com.dralenia.connection.listener.ReceivListener;

import java.io.IOException;

public abstract class Connection {
	/**
	 * Type codes that ConnectionFactory maps to concrete classes; code 2 is not assigned.
	 */
	public static final int CONNECTION_SERVER_SOCKET = 0;
	public static final int CONNECTION_SOCKET = 1;
	public static final int CONNECTION_SHM = 3;
	public static final int CONNECTION_SERVER_SHM = 4;
	public static final int CONNECTION_AFUNIX = 5;
	public static final int CONNECTION_SERVER_AFUNIX = 6;
	
	private ReceivListener receivListener;
	protected int type;

	public ReceivListener getReceivListener() {
		return this.receivListener;
	}

	public void setReceivListener(ReceivListener receivListener) {
		this.receivListener = receivListener;
	}

	public int getType() {
		return this.type;
	}

	public abstract void open() throws IOException;
	public abstract void close() throws IOException;
	public abstract byte[] read() throws IOException;
	public abstract void write(byte[] data) throws IOException;
}
