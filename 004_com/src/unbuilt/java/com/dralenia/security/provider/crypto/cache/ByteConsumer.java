package com.dralenia.security.provider.crypto.cache;

/**
 * Dispatcher contract for Payload deliveries.
 */
public interface ByteConsumer
{
    /**
     * Receive a job from the Dispatcher.
     *
     * @param payload Payload
     */
    void accept(final byte[] payload);
}
