/*
 * Couples a loopback Server with a Chromium child process and routes messages through the child's
 * Main channel. start runs the server's accept loop and the child on two daemon threads and waits
 * for the Main channel to connect. Only then is ChannelTracker registered, so channels holds the
 * channels connected later, and IPCListeners hear of their arrival and departure. send and post
 * need a started server and go through mainChannel. stop asks the child to shut down over that
 * channel, closes the server and waits for the child to exit.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc;

import com.teamdev.jxbrowser.chromium.internal.ipc.events.ServerListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.ServerAdapter;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.IPCListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.IPCAdapter;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChromiumProcessListener;
import com.teamdev.jxbrowser.chromium.BrowserPreferences;
import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.ShutdownMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Inter process communication.
 */
public class IPC implements Sender {
    private static final Logger logger = LoggerProvider.getIPCLogger();
    private final ChromiumProcess chromiumProcess;
    private final Server server;
    private final ServerListener serverListener;
    private final List<Channel> channels;
    private final List<IPCListener> listeners;
    /**
     * Set by start and used by send, post and shutdownProcess; it is not in channels, since
     * ChannelTracker is attached only after it connects.
     */
    private Channel mainChannel;

    /**
     * Creates default instance of {@code IPC}.
     *
     * @return Default instance of {@code IPC}
     */
    public static IPC create() {
        // Server and child share this port: the server binds it on loopback and the child gets it
        // as its first command-line argument.
        int port = SocketUtil.getNextAvailable(1100);
        Server server = new Server(port);
        String chromiumDir = BrowserPreferences.getChromiumDir();
        return new IPC(server, new ChromiumProcess(port, chromiumDir));
    }

    public IPC(Server server, ChromiumProcess chromiumProcess) {
        this.server = server;
        this.chromiumProcess = chromiumProcess;
        // ChannelTracker is created here but attached to the server only at the end of start.
        serverListener = new ChannelTracker();
        // Copy-on-write lists let server threads change them while other threads iterate
        // snapshots.
        channels = new CopyOnWriteArrayList<Channel>();
        listeners = new CopyOnWriteArrayList<IPCListener>();
    }

    /**
     * If {@code IPC} have been started.
     *
     * @return {@code true} if started, otherwise {@code false}.
     */
    public boolean isStarted() {
        return server.isStarted();
    }

    /**
     * Starts the server to mediate between the Java client and the
     * Chromium process.
     */
    public void start() {
        logger.info("Starting IPC...");

        // A second start on a running server returns here without launching another child.
        if (server.isStarted()) {
            logger.info("IPC is already started.");
            return;
        }

        mainChannel = startChannel();
        server.addServerListener(serverListener);

        logger.info("IPC is started.");
    }

    /*
     * Starts the server and the Chromium process.
     */
    private Channel startChannel() {
        // Filled by whichever thread fails; the IPCException stored last is the one thrown.
        final AtomicReference errorRef = new AtomicReference();
        final AtomicReference mainChannelRef = new AtomicReference();
        // One count, released by the first of three events: a Main channel connecting, the server
        // failing to start, or the child thread ending for any reason.
        final CountDownLatch latch = new CountDownLatch(1);

        ServerListener listener = new ServerAdapter() {
            @Override
            public void onChannelConnected(Channel channel) {
                if (channel.getType() == ChannelType.Main) {
                    mainChannelRef.set(channel);
                    latch.countDown();
                }
            }
        };

        // Registered before either thread starts, so the Main channel's connect event cannot fire
        // unseen.
        server.addServerListener(listener);
        logger.info("Starting IPC Server...");

        Thread serverThread = new Thread(new Runnable() {
            public void run() {
                try {
                    // Server.start returns only when its socket is closed, so this thread stays in
                    // the accept loop for the server's lifetime; as a daemon it does not hold up
                    // JVM exit.
                    server.start();
                } catch (Exception e) {
                    errorRef.set(new IPCException("Failed to start IPC server.", e));
                    latch.countDown();
                }
            }
        });
        serverThread.setName("IPC Server Thread");
        serverThread.setDaemon(true);
        serverThread.start();

        logger.info("Starting IPC Process...");

        Thread chromiumProcessThread = new Thread(new Runnable() {
            public void run() {
                try {
                    // Blocks for the child's whole life; an exit code that ExitCode.isNotOK
                    // rejects is recorded as an error.
                    int exitCode = chromiumProcess.start();
                    if (ExitCode.isNotOK(exitCode)) {
                        errorRef.set(new IPCException("IPC process exited. Exit code: " + exitCode));
                    }
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Failed to start IPC process.", e);
                    errorRef.set(new IPCException("Failed to start IPC process.", e));
                }
                // Counted down on every path, including a clean exit, so start stops waiting once
                // the child has ended.
                latch.countDown();
            }
        });
        chromiumProcessThread.setName("IPC Process Thread");
        chromiumProcessThread.setDaemon(true);
        chromiumProcessThread.start();

        try {
            // Waits at most 300 seconds (5 minutes) for the first of the three events.
            final boolean await = latch.await(300L, TimeUnit.SECONDS);
            if (!await) {
                throw new IPCException("Failed to initialize IPC. Remote process doesn't respond.",
                                       new TimeoutException());
            }
        } catch (InterruptedException e) {
            // On interrupt the flag is restored and start fails with an IPCException.
            Thread.currentThread().interrupt();
            throw new IPCException("Failed to initialize IPC. Interrupted while waiting.", e);
        } finally {
            // The temporary listener is removed whether or not the wait succeeded.
            server.removeServerListener(listener);
        }

        // An error from either thread takes precedence over a connected Main channel.
        IPCException exception = (IPCException) errorRef.get();
        if (exception != null) {
            throw exception;
        }

        return (Channel) mainChannelRef.get();
    }

    /**
     * Stops the server and the Chromium process.
     */
    public void stop() {
        logger.info("Stopping IPC...");

        if (server.isStarted()) {
            logger.info("Stopping Server...");

            // The graceful shutdown is tried only while the Main channel is still open; a timeout
            // there is logged and stop continues.
            if (mainChannel != null && !mainChannel.isClosed()) {
                try {
                    shutdownProcess();
                } catch (IPCException e) {
                    logger.log(Level.WARNING, "Failed to shut down Chromium process.", e);
                }
            }

            // The tracker is detached before the socket is closed, so later disconnects no longer
            // change channels.
            server.removeServerListener(serverListener);
            server.stop();

            logger.info("Server is stopped.");
        }

        // Released by the child's onExit, which ChromiumProcess.start fires after waitFor returns.
        final CountDownLatch latch = new CountDownLatch(1);

        ChromiumProcessListener listener = new ChromiumProcessListener() {
            public void onExit(long code) {
                logger.info("Chromium process exited with code: " + code);
                latch.countDown();
            }
        };
        // Adding the listener before the isStarted check means an exit landing between the check
        // and the wait still counts down.
        chromiumProcess.addChromiumProcessListener(listener);

        try {
            // isStarted throws IllegalStateException if the child was never launched; if it
            // already exited there is nothing to wait for. LatchUtil.await allows 30 seconds and
            // throws on timeout.
            if (chromiumProcess.isStarted()) {
                LatchUtil.await(30, latch);
            }
        } finally {
            chromiumProcess.removeChromiumProcessListener(listener);
        }

        logger.info("IPC is stopped.");
    }

    /*
     * Gracefully shutdowns Chromium process.
     */
    private void shutdownProcess() {
        final CountDownLatch latch = new CountDownLatch(1);

        // Channels are matched by id, so only the Main channel's disconnect releases the wait.
        ServerListener listener = new ServerAdapter() {
            @Override
            public void onChannelDisconnected(Channel channel) {
                if (channel.getChannelId() == mainChannel.getChannelId()) {
                    logger.info("Main channel is disconnected.");
                    latch.countDown();
                }
            }
        };
        // Registered before the message is sent, so a fast disconnect is not missed.
        server.addServerListener(listener);

        Message message = new ShutdownMessage(MessageUIDGenerator.generate());
        send(message);
        try {
            // Up to 30 seconds for the child to drop the Main channel; a timeout throws, while an
            // interrupt only restores the flag and returns.
            boolean await = latch.await(30L, TimeUnit.SECONDS);
            if (!await) {
                throw new IPCException("Chromium process couldn't handle shutdown message.",
                                       new TimeoutException());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            server.removeServerListener(listener);
        }
    }

    /**
     * Adds the specified listener to the list of listeners.
     *
     * @param listener listener.
     */
    public synchronized void addIPCListener(IPCListener listener) {
        // synchronized makes the contains-then-add pair atomic against other adders, keeping
        // listeners free of duplicates.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes the specified listener from the list of listeners.
     *
     * @param listener listener.
     */
    public void removeIPCListener(IPCListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns a copy of the list of listeners.
     *
     * @return The list of {@code IPCListener}.
     */
    public List<IPCListener> getIPCListeners() {
        return new ArrayList<IPCListener>(listeners);
    }

    /**
     * Returns the channel with the specified ID.
     *
     * @param channelID ID of the channel
     * @return Channel, or {@code null} if there is none.
     */
    public Channel getChannel(long channelID) {
        // Linear search over a snapshot; the Main channel is not found here since it is not
        // tracked in channels.
        for (Channel channel : getChannels()) {
            if (channel.getChannelId() == channelID) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Checks if a channel with the specified ID exists.
     *
     * @param channelID Channel ID.
     * @return {@code true} if exists, in other case - {@code false}.
     */
    public boolean hasChannel(int channelID) {
        // The int id is widened to long for the comparison with getChannelId.
        for (Channel channel : getChannels()) {
            if (channel.getChannelId() == channelID) {
                return true;
            }
        }
        return false;
    }

    /**
     * Waits for the browser channel with the specified ID once it's added.
     *
     * @param channelID Channel ID.
     */
    public void waitChannel(final int channelID) {
        final CountDownLatch latch = new CountDownLatch(1);

        IPCListener listener = new IPCAdapter() {
            @Override
            public void onChannelAdded(Channel channel) {
                if (channel.getChannelId() == channelID) {
                    latch.countDown();
                }
            }
        };

        // Registered before hasChannel, so a channel added between the check and the wait still
        // releases the latch; a channel already present returns at once, and finally still removes
        // the listener.
        addIPCListener(listener);

        try {
            if (hasChannel(channelID)) {
                return;
            }

            // 30 seconds at most; a timeout throws IPCException, and an interrupt returns quietly
            // with the flag restored.
            boolean await = latch.await(30L, TimeUnit.SECONDS);
            if (!await) {
                throw new IPCException("Failed to get Browser channel " + channelID,
                                       new TimeoutException());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            removeIPCListener(listener);
        }
    }

    /**
     * Returns channels.
     *
     * @return Channels.
     */
    public List<Channel> getChannels() {
        return new ArrayList<Channel>(channels);
    }

    /*
     * Sends the message for the main channel.
     */
    @Override
    public void send(Message message) {
        // Only the server's state is checked here; the message then goes over mainChannel.
        if (!isStarted()) {
            throw new IllegalStateException("IPC isn't started.");
        }
        mainChannel.send(message);
    }

    /*
     * Sends and receives message for the main channel.
     */
    @Override
    public <T extends Message> T post(T request) {
        if (!isStarted()) {
            throw new IllegalStateException("IPC isn't started.");
        }
        return mainChannel.post(request);
    }

    /*
     * Tracks added and removed channels.
     */
    private final class ChannelTracker extends ServerAdapter {
        /**
         * Equal to IPC.this; used to reach channels and the listener snapshot.
         */
        private IPC ipc;

        private ChannelTracker() {
            ipc = IPC.this;
        }

        @Override
        public void onChannelConnected(Channel channel) {
            // A channel already in the list is neither added again nor announced twice.
            if (!ipc.channels.contains(channel)) {
                ipc.channels.add(channel);
                for (IPCListener listener : ipc.getIPCListeners()) {
                    listener.onChannelAdded(channel);
                }
            }
        }

        @Override
        public void onChannelDisconnected(Channel channel) {
            // onChannelRemoved fires only for channels this tracker added; remove returns false
            // for any other.
            if (ipc.channels.remove(channel)) {
                for (IPCListener listener : ipc.getIPCListeners()) {
                    listener.onChannelRemoved(channel);
                }
            }
        }
    }
}
