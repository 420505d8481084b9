/*
 * Marks a ConnectionChannel as the client side; it only passes the listener up.
 */
package com.dralenia.connection;

import com.dralenia.connection.listener.ReceivListener;

public abstract class ClientChannel extends ConnectionChannel {
	protected ClientChannel(ReceivListener receivListener) {
		super(receivListener);
	}
}
