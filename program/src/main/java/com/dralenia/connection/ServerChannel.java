/*
 * Server-side channel whose subclasses implement accept for a ClientChannel; the channel field
 * holds a client reference for them.
 */
package com.dralenia.connection;

import com.dralenia.connection.listener.ReceivListener;

public abstract class ServerChannel extends ConnectionChannel {

	protected ClientChannel channel;

	protected ServerChannel(ReceivListener receivListener) {
		super(receivListener);
	}
	
	public abstract void accept(ClientChannel channel);
}
