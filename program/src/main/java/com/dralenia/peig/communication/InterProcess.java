package com.dralenia.peig.communication;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Abstract class to use InterProcess communication.
 */
public abstract class InterProcess {

    protected IProcessListener listener = null;
    protected volatile boolean stopListening = false;

    /**
     * Create new InterProcess.
     */
    public InterProcess() {
        this.listener = null;
        this.stopListening = false;
    }

    /**
     * Create instance of OS specific InterProcess communication class.
     *
     * @return Instace of OS spesific class
     */
    public static InterProcess createInterProcess() {
        // Any os.name containing "win", in any case, selects the named pipe. Every other system
        // uses a Unix domain socket.
        if(System.getProperty("os.name").toLowerCase().indexOf("win") >= 0) {
            return new InterProcessWindows();
        }
        else {
            return new InterProcessUnix();
        }
    }

    /**
     * Set listener to process received messages.
     *
     * @param listener to process message
     */
    public void setListener(IProcessListener listener) {
        this.listener = listener;
    }

    /**
     * Start listener, to listen incoming messages.
     */
    public abstract void startListener();

    /**
     * Sop listener to listen incoming messages.
     */
    public synchronized void stopListener() {
        // The flag is read only between received messages, so on its own it does not stop a
        // listener thread that is blocked waiting.
        this.stopListening = true;
    }

    /**
     * Send message to server.
     *
     * @param message to sent
     * @return Response text
     */
    public abstract String sendMessage(String message);

    /**
     * Sent mesage to sever with certificate - client is identificated.
     *
     * @param message to sent
     * @param certificate Certificate
     * @return Resposnse
     */
    public String sendMessageWithCertificate(String message,String certificate){
        // Without a certificate the message is sent as is. Otherwise the message and certificate
        // travel together as JSON built from an R2Type.
        if ( certificate == null ) {
            return sendMessage(message);
        }
        R2Type x = new R2Type();
        x.setUri(message);
        x.setCertificate(certificate);
        ObjectMapper objectMapper = new ObjectMapper();
        String objectAsJson = null;
        try {
            objectAsJson = objectMapper.writeValueAsString(x);
        } catch ( JsonProcessingException exception ) {
            // A serialization failure returns null without sending anything, the same result the
            // implementations give when sending fails.
            return null;
        }

        return sendMessage(objectAsJson);
    }

    /**
     * Info for surrent InterProcess implementation.
     *
     * @return Information
     */
    public String info(){
        return toString();
    }
}
