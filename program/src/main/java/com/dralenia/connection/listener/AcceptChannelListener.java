/*
 * Callback contract that hands over a newly accepted client channel together with the server
 * channel that accepted it.
 */
package com.dralenia.connection.listener;

import com.dralenia.connection.ClientChannel;
import com.dralenia.connection.ServerChannel;

public interface AcceptChannelListener {

	void accept(ClientChannel channel, ServerChannel server);
}
