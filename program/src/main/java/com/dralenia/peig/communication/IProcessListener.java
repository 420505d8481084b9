package com.dralenia.peig.communication;

/**
 * Interface to process message.
 */
public interface IProcessListener {

    /**
     * Function to proceess received data.
     *
     * @param data      Recived data
     * @param responder A class for sending response
     */
    void onData(byte[] data, IProcessResponder responder);
}
