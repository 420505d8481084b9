package com.dralenia.peig.communication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

import org.newsclub.net.unix.AFUNIXServerSocket;
import org.newsclub.net.unix.AFUNIXSocket;
import org.newsclub.net.unix.AFUNIXSocketAddress;

/**
 * InterProcess comumunication implementation for unix based systemns.
 */
public class InterProcessUnix extends InterProcess {

    /**
     * Chunk size when a reply gives no usable length, and the listener's initial receive buffer.
     */
    private static final int SOCKET_SIZE = 4096;

    private AFUNIXServerSocket serverSocket;
    private Thread processThread;

    private File dir;
    private File socketFile;

    /**
     * Create InterProcess with defaults path.
     */
    public InterProcessUnix() {
        this.dir = new File(System.getProperty("user.home"), ".dralenia");
        this.socketFile = new File(dir, "PEIG");
    }

    /**
     * Create InterProcess.
     *
     * @param dir Path to create unix socket.
     * @param socketFile Unix socket file
     */
    public InterProcessUnix(File dir, File socketFile) {
        // A socketFile argument wins over dir. With both null, dir and socketFile stay unset.
        if(dir != null) {
            this.dir = dir;
            this.socketFile = new File(dir, "PEIG");
        }
        if(socketFile != null)
        {
            this.dir = socketFile.getParentFile();
            this.socketFile = socketFile;
        }

    }

    @Override
    public String info() {
        return this.socketFile.getAbsolutePath();
    }

    /**
     * Send message to server.
     *
     * @param message to send
     * @return response message
     */
    @Override
    public String sendMessage(String message) {
        if (message == null) {
            return null;
        }
            
        InputStream inputStream = null;
        try( AFUNIXSocket clientSocket = AFUNIXSocket.newInstance();) {
            clientSocket.connect(new AFUNIXSocketAddress(socketFile));
            
            byte[] bytes = message.getBytes();
            OutputStream outputStream = clientSocket.getOutputStream();
            // write(int) sends only the low eight bits, so the length prefix is one byte. A
            // 10-byte message goes out as byte 10 followed by the 10 bytes.
            outputStream.write(bytes.length);
            outputStream.write(bytes);
            
            inputStream = clientSocket.getInputStream();

            // The first reply byte is the length written by the listener's sendResponse, the real
            // length modulo 256. With a positive length, reading stops once a count that matches it
            // has arrived and nothing more is waiting. With 0 or end of stream, 4096-byte chunks
            // are read until the peer closes.
            int available = inputStream.read();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(); 
            byte[] data = new byte[(available > 0) ? available : SOCKET_SIZE];
            for (int nRead; (nRead = inputStream.read(data, 0, data.length)) != -1;) {
                buffer.write(data, 0, nRead);
                if(available > 0 && buffer.size() % 256 == available && inputStream.available() == 0) {
                    break;
                }
            }
            buffer.flush();
            byte[] buff = buffer.toByteArray(); 
            
            // Decoded with the platform charset. trim drops surrounding whitespace and control
            // characters.
            String s = new String(buff).trim();
            return s;

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch(IOException ex) {
                	inputStream = null;
                }
            }
        }
        return null;
    }

    /**
     * Start listening for incoming messages on the unix socket.
     */
    @Override
    public void startListener() {
        try {
            // mkdir creates only the final directory, so its parent must already exist.
            if(!dir.exists()) {
                dir.mkdir();
            }
            try { 
                // Limits the socket directory to its owning user. Any error, such as a missing
                // chmod command, is ignored.
                Runtime.getRuntime().exec(new String[] {"chmod", "700", dir.getAbsolutePath()});
            } catch (Exception ex) {
            }
            // A setup or bind failure is swallowed, leaving no listener thread running.
            serverSocket = AFUNIXServerSocket.newInstance();
            serverSocket.bind(new AFUNIXSocketAddress(socketFile));
            
            processThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // start processing messages
                    byte[] buff = new byte[SOCKET_SIZE];
                    while (!stopListening) {
                        try (Socket socket = serverSocket.accept()) {
                            InputStream inputStream = socket.getInputStream();
                            // The client sends a one-byte length first, the real length modulo
                            // 256. Bytes already buffered beyond it raise it by whole multiples of
                            // 256. When it stays 0, the previous buffer is reused.
                            int available = inputStream.read();
                            int buffered = inputStream.available();
                            if(available >= 0 && buffered > available) {
                            	available += (buffered - available + 255) / 256 * 256; 
                            }
                            if(available > 0 ) {
                                buff = new byte[available];
                            }
                            // With a known length, reads repeat until the buffer is full. Only
                            // the i bytes read are handed to the listener.
                            int i = inputStream.read(buff);
                            for (int n; available > 0 && i > 0 && i < buff.length
                                    && (n = inputStream.read(buff, i, buff.length - i)) != -1;) {
                                i += n;
                            }
                            if (i > 0) {
                                listener.onData(Arrays.copyOf(buff, i), new IProcessResponder() {
                                    @Override
                                    public void sendResponse(String response) {
                                        // Replies are trimmed and given a one-byte length prefix,
                                        // the format sendMessage reads. The socket is closed once
                                        // the listener returns.
                                        byte[] dataResponse = response.trim().getBytes();
                                        try {
                                            OutputStream outputStream = socket.getOutputStream();
                                            outputStream.write(dataResponse.length);
                                            outputStream.write(dataResponse);
                                        } catch (IOException ex) {
                                        }
                                    }

                                    @Override
                                    public void closeChannel() {
                                        try {
                                            if (socket != null) {
                                                socket.close();
                                            }
                                        } catch (IOException ex) {
                                        }
                                    }
                                });
                            }
                        } catch (IOException ex) {
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ex) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            });
            processThread.start();
        } catch (IOException ex) {
        }

    }

    /**
     * Stop listener to listen incoming messages.
     */
    @Override
    public synchronized void stopListener() {
        // Closing the server socket makes a blocked accept throw, letting the loop check
        // stopListening and end.
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ex) {
                serverSocket = null;
            }
        }
        super.stopListener();
    }
}
