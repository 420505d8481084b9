/*
 * Callback that receives each byte buffer a MessageQueue takes off its queue.
 */
package com.dralenia.security.provider.crypto.util;

public interface QueueConsumer {
	void consume(byte[] buffer);
}
