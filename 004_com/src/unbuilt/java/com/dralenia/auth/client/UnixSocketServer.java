/*
 * Serves messages over a Unix domain socket. start() prepares the directory, binds the socket file
 * and runs one thread that accepts connections one at a time. Each connection carries one
 * length-prefixed message, which is read into a buffer and passed to the listener with a
 * ReplyChannel that writes back on the same socket. The socket is closed after onMessage returns,
 * so any reply must be sent from within the listener. After each connection, whether it succeeded
 * or failed, the thread sleeps 100 ms before accepting again.
 */
package com.dralenia.auth.client;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.newsclub.net.unix.AFUNIXServerSocket;
import org.newsclub.net.unix.AFUNIXSocket;
import org.newsclub.net.unix.AFUNIXSocketAddress;

public final class UnixSocketServer extends MessageServer {

    private File appDir;
    private File socketFile;
    private AFUNIXServerSocket serverSocket;
    private Thread thread;

    /**
     * Socket path defaults to ~/.dralenia/PEIG.
     */
    public UnixSocketServer() {
        appDir = new File(System.getProperty("user.home"), ".dralenia");
        socketFile = new File(appDir, "PEIG");
    }

    /**
     * Without a socketFile, the socket is PEIG inside appDir. When socketFile is given, its parent
     * becomes appDir and the appDir argument is not used.
     */
    public UnixSocketServer(File appDir, File socketFile) {
        this.appDir = appDir;
        this.socketFile = new File(appDir, "PEIG");
        if (socketFile != null) {
            this.appDir = socketFile.getParentFile();
            this.socketFile = socketFile;
        }
    }

    @Override
    public final void start() {
        try {
            if (!appDir.exists())
                appDir.mkdir();

            try {
                // Limits the directory to its owner through the external chmod command. Any
                // failure here, such as a platform without chmod, is ignored and start()
                // continues.
                Runtime.getRuntime().exec(new String[] { "chmod", "700", appDir.getAbsolutePath() });
            } catch (Exception ex) {
            }

            // Any IOException while creating or binding ends start() with an
            // IllegalStateException, and no thread is started.
            serverSocket = AFUNIXServerSocket.newInstance();
            serverSocket.bind(new AFUNIXSocketAddress(socketFile));

            thread = new Thread(new Runnable() {
                @Override
                public final void run() {
                    // The initial 4096-byte buffer is used while the length byte is 0 or -1. Any
                    // positive packetSize replaces it with a buffer of exactly that size, and
                    // later connections that send length 0 reuse that last buffer.
                    byte[] buf = new byte[4096];
                    while (true) {
                        AFUNIXSocket accepted = null;
                        try {
                            AFUNIXSocket socket = serverSocket.accept();
                            accepted = socket;
                            InputStream inputStream = socket.getInputStream();

                            // The first byte is the real length modulo 256 (or -1 at end of
                            // stream). Bytes already buffered beyond it raise it by whole
                            // multiples of 256: 44 with 300 available gives 300 bytes, and 120
                            // with 50 available gives 120.
                            int available = inputStream.read();
                            int bytes = inputStream.available();

                            int packetSize = available >= 0 && bytes > available ? available + (bytes - available + 255) / 256 * 256 : available;

                            if (packetSize > 0) {
                                buf = new byte[packetSize];
                            }

                            // Reads until packetSize bytes arrive or the stream ends. Only the
                            // bytes read go to the listener.
                            int read = inputStream.read(buf);
                            // With packetSize 0 or -1 the loop does not run, so one read of
                            // whatever arrived is delivered.
                            while (read > 0 && read < packetSize) {
                                int more = inputStream.read(buf, read, buf.length - read);
                                if (more < 0)
                                    break;
                                read += more;
                            }
                            if (read > 0) {
                                // The socket is closed once onMessage returns.
                                listener.onMessage(Arrays.copyOf(buf, read), new ReplyChannel() {

                                    @Override
                                    public final void reply(String response) {
                                        // The reply is trimmed and encoded in the platform
                                        // charset. write(int) sends only the low 8 bits of the
                                        // length, so a 300-byte reply is prefixed with 44, and the
                                        // bytes follow. Write errors are swallowed.
                                        byte[] buf = response.trim().getBytes();
                                        try {
                                            OutputStream outputStream = socket.getOutputStream();
                                            outputStream.write(buf.length);
                                            outputStream.write(buf);
                                        } catch (IOException ex) {
                                        }
                                    }

                                    @Override
                                    public final void close() {
                                        try {
                                            if (socket != null) {
                                                socket.close();
                                            }
                                        } catch (IOException ex) {
                                        }
                                    }
                                });
                            }
                            // This runs after onMessage whether or not the listener used the
                            // channel, so the connection ends with this message.
                            socket.close();

                        } catch (final IOException ex) {
                            // accepted is set right after accept, so a failure while reading still
                            // closes the connection before the next accept.
                            if (accepted != null) {
                                try {
                                    accepted.close();
                                } catch (IOException e) {
                                }
                            }
                        }

                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            });
            thread.start();

        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }  
}
