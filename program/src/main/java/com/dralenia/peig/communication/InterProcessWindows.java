/*
 * Implements the process link over a Windows named pipe through JNA's Kernel32 bindings.
 * startListener creates a pipe instance and a thread that reads one client message. That thread
 * calls startListener again, so a fresh instance and thread wait for the next client. It then
 * hands the buffer to the listener, with a responder bound to this instance's handle. sendMessage
 * is the client side and performs a single CallNamedPipe exchange.
 */
package com.dralenia.peig.communication;

import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.ptr.IntByReference;

/**
 * InterProcess comumunication implementation for windows based systemns.
 */
public class InterProcessWindows extends InterProcess {

    /**
     * The default name is \\.\pipe\PEIG_ followed by the user name, so each OS user gets a
     * separate pipe.
     */
    private String pipeName = "\\\\.\\pipe\\PEIG_" + System.getProperty("user.name");
    private Thread processThread;
    /**
     * Stays true until a createPipe call succeeds, and decides whether the next instance is
     * created as the first one.
     */
    private boolean firstInstance = true;

    /**
     * Create InterProcess with default pipe name.
     */
    public InterProcessWindows() {
    }

    /**
     * Create InterProcess with the given pipe name.
     */
    public InterProcessWindows(String name) {
        this.pipeName = name;
    }

    /**
     * With the first-instance flag set, creation fails if another instance of this name already
     * exists, so a second serving process gets INVALID_HANDLE_VALUE and startListener throws. The
     * method is synchronized because listener threads create instances and read firstInstance.
     */
    private synchronized WinNT.HANDLE createPipe() {
        // duplex access (the first instance must be created by this process),
        // message type pipe rejecting remote clients, up to 100 instances
        int openMode = firstInstance ? (3 | 0x00080000) : 3;
    	// The arguments after the modes allow at most 100 instances, a 4096-byte output buffer, a
    	// 50000-byte input buffer and a 50 ms default wait.
    	WinNT.HANDLE handle = Kernel32.INSTANCE.CreateNamedPipe(this.pipeName, openMode, 4 | 0x00000008, 100, 4096, 50000, 50, null);
        if (handle != Kernel32.INVALID_HANDLE_VALUE) {
            firstInstance = false;
        }

        return handle;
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
        byte[] messageBytes = message.getBytes();
        byte[] buff = new byte[4096];
        IntByReference dwRead = new IntByReference();
        
        // Connects, writes the message, reads one reply into buff and closes, waiting at most 200
        // ms for a free instance. A false result gives null.
        boolean result = Kernel32.INSTANCE.CallNamedPipe(pipeName, messageBytes, messageBytes.length, buff, buff.length, dwRead, 200);
        if (!result) {
            return null;
        }
        // buff starts zero-filled, and trim removes characters up to and including space. So the
        // trailing zero bytes after the reply disappear, along with any surrounding whitespace.
        return new String(buff).trim();
    }

    @Override
    public void startListener() {
        final WinNT.HANDLE handle = createPipe();
        if (handle == Kernel32.INVALID_HANDLE_VALUE) {
            throw new RuntimeException("Can't create named pipe.");
        }
        processThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // start processing messages
                byte[] buff = new byte[50000];
                IntByReference dwRead = new IntByReference();
                while (!stopListening) {
                    // A failed read, such as one before any client has connected, waits 100 ms and
                    // retries on the same handle.
                    boolean success = Kernel32.INSTANCE.ReadFile(handle, buff, buff.length, dwRead, null);
                    if (!success) {
                        if (Kernel32.INSTANCE.GetLastError() == Kernel32.ERROR_BROKEN_PIPE) {
                            // The client went away before sending; return the instance to listening.
                            Kernel32.INSTANCE.DisconnectNamedPipe(handle);
                            Kernel32.INSTANCE.ConnectNamedPipe(handle, null);
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ex) {
                            Thread.currentThread().interrupt();
                        }
                        // When stopping, this thread releases its own instance before the loop
                        // exits.
                        if (stopListening) {
                            Kernel32.INSTANCE.DisconnectNamedPipe(handle);
                            Kernel32.INSTANCE.CloseHandle(handle);
                        }
                        continue;
                    }
                    // The next instance is started before this message is processed.
                    startListener();

                    // The listener gets the whole 50000-byte array, not only the dwRead bytes, and
                    // past the message the array holds zeros.
                    listener.onData(buff, new IProcessResponder() {
                        @Override
                        public void sendResponse(String response) {
                            if (response != null) {
                                byte[] dataResponse = response.getBytes();
                                IntByReference dwWrite = new IntByReference();
                                Kernel32.INSTANCE.WriteFile(handle, dataResponse, dataResponse.length, dwWrite, null);
                                Kernel32.INSTANCE.FlushFileBuffers(handle);
                            }
                            // After a reply the instance is disconnected and its handle closed, so
                            // each instance serves exactly one client.
                            Kernel32.INSTANCE.DisconnectNamedPipe(handle);
                            Kernel32.INSTANCE.CloseHandle(handle);
                        }

                        @Override
                        public void closeChannel() {
                            Kernel32.INSTANCE.DisconnectNamedPipe(handle);
                            Kernel32.INSTANCE.CloseHandle(handle);
                        }
                    });
                    // Each thread handles one message and ends; the thread started by the call
                    // above serves the next client.
                    break;
                }
            }
        });
        processThread.start();
    }
}
