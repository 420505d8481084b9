/*
 * Listens on a system-chosen loopback port for processes that want to connect, runs a short
 * handshake on each accepted socket, and turns each one into a shared-memory connection that
 * callers can wait for by id. A background daemon thread runs the accept loop. For each socket it
 * reads a ConnectionCreated message, answers with either a license message or an empty message,
 * and waits for an empty acknowledgement. It then builds a SharedMemoryChannel on the shared RPC
 * thread and registers the connection. A lock guards the connection map, and its condition wakes
 * threads blocked in awaitConnection; closed connections remove themselves from the map.
 */
package com.teamdev.jxbrowser.internal.rpc.transport;

import com.teamdev.jxbrowser.VersionInfo;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Empty;
import com.teamdev.jxbrowser.deps.com.google.protobuf.TextFormat;
import com.teamdev.jxbrowser.event.Observable;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.event.internal.ObservableHelper;
import com.teamdev.jxbrowser.internal.BrowserThread;
import com.teamdev.jxbrowser.internal.licensing.License;
import com.teamdev.jxbrowser.internal.rpc.ConnectionCreated;
import com.teamdev.jxbrowser.internal.rpc.ConnectionData;
import com.teamdev.jxbrowser.internal.rpc.ConnectionId;
import com.teamdev.jxbrowser.internal.rpc.ProtobufUtil;
import com.teamdev.jxbrowser.internal.rpc.event.ConnectionClosed;
import com.teamdev.jxbrowser.internal.rpc.event.ConnectionEvent;
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.logging.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.ParametersAreNonnullByDefault;

public final class ConnectionServer implements Observable<ConnectionEvent> {

    /**
     * Length of each wait in awaitConnection before it checks the map again; timed-out waits are
     * repeated, not abandoned.
     */
    private static final int DEFAULT_AWAIT_CONNECTION_TIMEOUT_IN_SECONDS = 45;

    private final IpcLibrary                         library;
    private final RpcThread                          rpcThread;
    private final ServerSocket                       serverSocket;
    private final ObservableHelper<ConnectionEvent>  observable;
    private final Map<ConnectionId, Connection>      connectionMap;
    private final Lock                               lock;
    /**
     * Signalled once after each connection is registered, which wakes at most one waiting thread.
     */
    private final Condition                          connectionAdded;
    /**
     * Lets the accept thread tell an IOException caused by close, when the state is no longer
     * RUNNING, from a failure that should be logged.
     */
    private       State                              state;

    /**
     * Create an instance of {@code ConnectionServer}.
     *
     * @param library the IPC library used for the connection server to communicate with the client
     * @param licenseKey the license key sent to the client in {@code LicenseCheckRequest}
     * @param element User call stack to create {@code LicenseCheckRequest}.
     *                {@code LicenseCheckRequest} is sent to the client when it
     *                requests a license check while establishing a connection.
     *
     * @throws ConnectionInitializationException if the server socket cannot be initialized
     */
    public ConnectionServer(IpcLibrary library, String licenseKey, List<StackTraceElement> element) {
        Preconditions.checkNotNull(library);
        Preconditions.checkNotNull(licenseKey);
        Preconditions.checkNotNull(element);
        this.library = library;
        lock = new ReentrantLock();
        connectionAdded = lock.newCondition();
        observable = new ObservableHelper<>();
        connectionMap = new HashMap<>();
        try {
            Logger.debug("Starting server...");
            // Port 0 lets the system pick a free port and backlog 0 selects the default queue
            // length; binding to the loopback address limits clients to this machine.
            serverSocket = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
            Logger.debug("Starting server at port " + port() + "... [OK]");
        } catch (IOException e) {
            Logger.error("Failed to initialize connection manager", e);
            throw new ConnectionInitializationException(e);
        }
        state = State.RUNNING;
        // One RPC thread, named after the port, is shared by every connection this server accepts.
        rpcThread = new BrowserThread(String.valueOf(port()));
        // Accepting runs on its own thread so the constructor returns once the socket is bound;
        // close ends the loop by closing the socket, which makes the blocked accept throw.
        Thread thread = new Thread(() -> {
            try {
                acceptConnections(licenseKey, element);
            } catch (IOException e) {
                if (state == State.RUNNING) {
                    Logger.error("Failed to accept connection", e);
                }
            }
        });
        thread.setName("IPC Server Thread");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    private boolean isClosed() {
        return serverSocket.isClosed();
    }

    /**
     * Closes the RPC thread and releases the server socket.
     */
    public void close() {
        // A second call returns at once because the socket is already closed.
        if (isClosed()) {
            return;
        }
        // The state moves to CLOSING before the socket closes, so the IOException that this causes
        // on the accept thread is not logged as an error.
        state = State.CLOSING;
        rpcThread.close();
        Logger.debug("Stopping server...");
        try {
            serverSocket.close();
        } catch (IOException e) {
            throw new ConnectionClosureException("Stopping server... [FAILED]", e);
        }
        Logger.debug("Stopping server... [OK]");
        state = State.CLOSED;
    }

    /**
     * Returns a connection with the given ID.
     * <p>
     * This method blocks the current thread until a new connection is added, re-checking every
     * {@link #DEFAULT_AWAIT_CONNECTION_TIMEOUT_IN_SECONDS} seconds.
     *
     * @param connectionId the ID of desired connection
     */
    public Optional<Connection> awaitConnection(ConnectionId connectionId) {
        lock.lock();
        try {
            // Loops while the id is missing, and a timed-out wait repeats with the same timeout.
            // Any signal ends the loop, so the lookup below returns empty if the connection just
            // added had another id.
            while (!connectionMap.containsKey(connectionId)) {
                Logger.debug("Awaiting connection with id: " + connectionId.getUuid() + "...");
                boolean signalled =
                        connectionAdded.await(DEFAULT_AWAIT_CONNECTION_TIMEOUT_IN_SECONDS,
                                              TimeUnit.SECONDS);
                if (signalled) {
                    break;
                }
            }
        } catch (InterruptedException e) {
            // An interrupt restores the flag and falls through to the lookup, so the caller gets
            // whatever is registered at that moment, possibly empty.
            Thread.currentThread().interrupt();
        } finally {
            lock.unlock();
        }
        return Optional.ofNullable(connectionMap.get(connectionId));
    }

    private void acceptConnections(String licenseKey, List<StackTraceElement> element) throws IOException {
        Logger.debug("Accepting incoming connections...");
        // Each pass handles one client completely, including the blocking handshake reads, before
        // it accepts the next.
        while (!serverSocket.isClosed()) {
            Socket socket = this.serverSocket.accept();
            // Messages on the socket are length-delimited; ConnectionCreated wraps the serialized
            // ConnectionData as bytes, which are parsed in a second step.
            ConnectionCreated connectionCreated =
                    ConnectionCreated.parseDelimitedFrom(socket.getInputStream());
            // The process tells of the connection in the bytes of ConnectionCreated.
            ConnectionData connectionData = ConnectionData.parseFrom(connectionCreated.getConnectionData());
            // The client gets either a license message or an empty message, both delimited, and
            // must answer with an empty message before the connection is set up.
            if (connectionData.getNeedsLicense()) {
                // The license message carries the key, a product name and version, and a package
                // call stack derived from the stack elements given to the constructor.
                License request = License.newBuilder()
                        .setKey(licenseKey)
                        .setProductName("JxBrowser")
                        .setProductVersion(VersionInfo.version())
                        .setStackTrace(StackTraceUtils.packagesCallStack(element))
                        .build();
                request.writeDelimitedTo(socket.getOutputStream());
            } else {
                ProtobufUtil.empty()
                        .writeDelimitedTo(socket.getOutputStream());
            }
            Logger.debug("Accepting incoming connection "
                                 + TextFormat.shortDebugString(connectionData)
                                 + "...");
            // parseDelimitedFrom returns null when the stream ends before a message, which means
            // the client closed the socket.
            Empty connectionEstablished = Empty.parseDelimitedFrom(socket.getInputStream());
            if (connectionEstablished == null) {
                Logger.debug("Accepting incoming connection "
                                     + TextFormat.shortDebugString(connectionData)
                                     + "... [FAIL]");
                // Returning here ends the whole accept loop, not only this client, so no later
                // connections are accepted.
                return;
            }
            // The shared memory segment is opened by the name and buffer size that the client
            // reported.
            SharedMemory memory = new SharedMemory(
                    connectionData.getMemoryName(),
                    connectionData.getBufferSize(),
                    library
            );
            ConnectionId connectionId = connectionData.getConnectionId();
            Connection connection = new SharedMemoryConnection(
                    connectionId,
                    new SharedMemoryChannel(rpcThread, memory)
            );
            // The close listener is attached before the connection is published, so closing the
            // connection removes it from the map.
            connection.on(ConnectionClosed.class, event -> connectionMap.remove(connectionId));
            lock.lock();
            try {
                // Put, notify and signal happen under the lock, so a thread in awaitConnection
                // cannot check the map between them and miss the wake-up; observers receive the
                // connection data as the event.
                connectionMap.put(connectionId, connection);
                observable.notifyObservers(connectionData);
                connectionAdded.signal();
            } finally {
                lock.unlock();
            }
            // Each accepted connection gets its own checker thread, named after the connection id,
            // which receives the socket and the connection.
            Thread thread = new Thread(new ConnectionChecker(socket, connection),
                                       "Socket Connection Checker: " + connectionId.getUuid());
            // A non-daemon thread keeps the JVM alive until the connection checker stops.
            thread.setDaemon(false);
            thread.start();
            Logger.debug("Accepting incoming connection "
                                 + TextFormat.shortDebugString(connectionData)
                                 + "... [OK]");
        }
    }

    @Override
    @ParametersAreNonnullByDefault
    public <E extends ConnectionEvent> Subscription on(Class<E> eventClass, Observer<E> observer) {
        return observable.on(eventClass, observer);
    }

    /**
     * RUNNING from construction until close begins, CLOSING while the RPC thread and socket are
     * being released, and CLOSED afterwards.
     */
    private enum State {
        RUNNING,
        CLOSING,
        CLOSED
    }
}
