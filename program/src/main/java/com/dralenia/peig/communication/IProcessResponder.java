package com.dralenia.peig.communication;

/**
 * Responder, to send message to client.
 */
public interface IProcessResponder {

    /**
     * Fuction to send response to client.
     *
     * @param response to send
     */
    void sendResponse(String response);

    /**
     * Close communication channel.
     */
    void closeChannel();
}
