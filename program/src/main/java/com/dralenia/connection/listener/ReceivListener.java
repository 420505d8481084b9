/*
 * Callback contract that delivers one block of received bytes along with the channel it arrived
 * on.
 */
package com.dralenia.connection.listener;

import com.dralenia.connection.ConnectionChannel;

public interface ReceivListener {

	void onData(byte[] data, ConnectionChannel ch);
}
