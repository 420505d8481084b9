package com.teamdev.jxbrowser.chromium.internal.ipc;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.NoSuchElementException;

/**
 * Utility methods for communicating via sockets.
 * The only purpose of this class is providing methods
 * for finding available port for new socket connections.
 */
public final class SocketUtil {
    /**
     * Ports checked and returned lie between 1100 and 49151.
     */
    public static final int MIN_PORT_NUMBER = 1100;
    public static final int MAX_PORT_NUMBER = 49151;

    private SocketUtil() {
    }

    /**
     * Checks to see if a specific port is currently available for use.
     *
     * @param port the port to check for availability
     */
    public static boolean available(int port) {
        // An out-of-range port throws instead of returning false.
        if (port < MIN_PORT_NUMBER || port > MAX_PORT_NUMBER) {
            throw new IllegalArgumentException("Invalid start port: " + port);
        }

        ServerSocket ss = null;
        DatagramSocket ds = null;
        try {
            // A port counts as free only if both a TCP and a UDP bind succeed. Both sockets are
            // closed in finally, so the port may be taken again before the caller binds it.
            ss = new ServerSocket(port);
            ss.setReuseAddress(true);
            ds = new DatagramSocket(port);
            ds.setReuseAddress(true);
            return true;
        } catch (SocketException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            if (ds != null) {
                ds.close();
            }
            if (ss != null) {
                try {
                    ss.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Find the next available port from the provided port.
     */
    public static synchronized int getNextAvailablePort(int fromPort) {
        if (fromPort < MIN_PORT_NUMBER || fromPort > MAX_PORT_NUMBER) {
            throw new IllegalArgumentException("From port number not in valid range: " + fromPort);
        }

        // The search starts above fromPort and runs up to MAX_PORT_NUMBER, so fromPort itself is
        // never returned. Example: getNextAvailablePort(49150) checks only port 49151.
        for (int i = fromPort + 1; i <= MAX_PORT_NUMBER; i++) {
            if (available(i)) {
                return i;
            }
        }

        throw new NoSuchElementException("Could not find an available port above " + fromPort);
    }
}
