/*
 * Connects this JVM to the engine process. It picks a free port, runs a socket server and the
 * engine process on two daemon threads, and blocks until the engine opens its main channel. After
 * that, a ChannelTracker server listener mirrors connected channels into a copy-on-write list and
 * relays additions and removals to IPC listeners, which waitChannel relies on to block until a
 * given channel appears. send and post always go over the main channel. Stopping asks the engine
 * to close the main channel, stops the server and waits for the process to report its exit.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc;

import com.teamdev.jxbrowser.chromium.BrowserPreferences;
import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChromiumProcessListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.IPCAdapter;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.IPCListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.ServerAdapter;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.ServerListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.ShutdownMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IPC implements Sender {
    private static final Logger logger = LoggerProvider.getIPCLogger();

    private final Server server;
    private final ChromiumProcess chromiumProcess;
    private final List<Channel> channels;
    private final List<IPCListener> ipcListeners;
    private Channel mainChannel;
    private final ServerListener serverListener;

    /**
     * The port SocketUtil returns from MIN_PORT_NUMBER is given both to the server and to the
     * engine's command line, so the engine knows where to connect.
     */
    public static IPC create() {
        int port = SocketUtil.getNextAvailablePort(SocketUtil.MIN_PORT_NUMBER);
        Server server = new Server(port);
        String path = BrowserPreferences.getChromiumDir();
        ChromiumProcess chromiumProcess = new ChromiumProcess(port, path);
        return new IPC(server, chromiumProcess);
    }

    public IPC(Server server, ChromiumProcess chromiumProcess) {
        this.server = server;
        this.chromiumProcess = chromiumProcess;
        serverListener = new ChannelTracker();
        channels = new CopyOnWriteArrayList<Channel>();
        ipcListeners = new CopyOnWriteArrayList<IPCListener>();
    }

    public boolean isStarted() {
        return server.isStarted();
    }

    /**
     * Guarded by the server's started state; the tracker is registered only after the main channel
     * has been obtained.
     */
    public void start() {
        logger.info("Starting IPC...");
        if (server.isStarted()) {
            logger.info("IPC is already started.");
            return;
        }
        mainChannel = launchAndAwaitMainChannel();
        server.addServerListener(serverListener);
        logger.info("IPC is started.");
    }

    private Channel launchAndAwaitMainChannel() {
        // One latch is shared by three outcomes: the main channel connecting, the server failing
        // to start, or the process task finishing. Whichever comes first releases the wait, and
        // errorRef records any failure.
        final AtomicReference<Channel> channelRef = new AtomicReference<Channel>();
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<IPCException> errorRef = new AtomicReference<IPCException>();

        ServerListener connectionListener = new ServerAdapter() {
            @Override
            public void onChannelConnected(Channel channel) {
                if (channel.getType() == ChannelType.Main) {
                    channelRef.set(channel);
                    latch.countDown();
                }
            }
        };

        // Registered before either thread starts, so the main channel's connection event cannot be
        // missed.
        server.addServerListener(connectionListener);

        Runnable serverTask = new Runnable() {
            public void run() {
                try {
                    server.start();
                } catch (Exception e) {
                    errorRef.set(new IPCException("Failed to start IPC server.", e));
                    latch.countDown();
                }
            }
        };
        logger.info("Starting IPC Server...");
        Thread serverThread = new Thread(serverTask);
        serverThread.setName("IPC Server Thread");
        // Daemon threads do not keep the JVM alive.
        serverThread.setDaemon(true);
        serverThread.start();

        Runnable processTask = new Runnable() {
            public void run() {
                try {
                    // chromiumProcess.start blocks for the engine's whole life, so this thread
                    // counts down only when the process ends. If the main channel already released
                    // the latch, that later countDown has no effect.
                    int exitCode = chromiumProcess.start();
                    // If the process ends before a main channel connects and ExitCode.isNotOK does
                    // not flag its code, no error is recorded and the method returns null.
                    if (ExitCode.isNotOK(exitCode)) {
                        errorRef.set(new IPCException("IPC process exited. Exit code: " + exitCode));
                    }
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Failed to start IPC process.", e);
                    errorRef.set(new IPCException("Failed to start IPC process.", e));
                }
                latch.countDown();
            }
        };
        logger.info("Starting IPC Process...");
        Thread processThread = new Thread(processTask);
        processThread.setName("IPC Process Thread");
        processThread.setDaemon(true);
        processThread.start();

        try {
            LatchUtil.await(latch, new IPCException(
                    "Failed to initialize IPC. Remote process doesn't respond."));
        } finally {
            // Removed on every path so the listener does not outlive this call.
            server.removeServerListener(connectionListener);
        }
        // LatchUtil.await returns normally on interrupt, with the flag restored.
        if (Thread.currentThread().isInterrupted()) {
            throw new IPCException("Failed to initialize IPC. Interrupted while waiting.");
        }

        // An error recorded by either thread is thrown even if a main channel was also captured.
        if (errorRef.get() != null) {
            throw errorRef.get();
        }

        return channelRef.get();
    }

    /**
     * Unlike stop, shutdown removes the tracker before stopping the server and does not wait for
     * channels to drain, so entries may stay in the list. Both methods end by waiting for the
     * engine to exit.
     */
    public void shutdown() {
        logger.info("Shutdown IPC...");
        if (server.isStarted()) {
            // The finally still stops the server when the shutdown handshake fails. The exception
            // then propagates and awaitProcessExit is skipped.
            try {
                stopMainChannel();
            } finally {
                server.removeServerListener(serverListener);
                server.stop();
            }
            awaitProcessExit();
        }
    }

    public void stop() {
        logger.info("Stopping IPC...");
        if (!server.isStarted()) {
            logger.info("IPC is already stopped.");
            return;
        }

        try {
            stopMainChannel();
        } finally {
            server.stop();
        }
        // Polls every 10 ms until the tracker has seen each channel disconnect. The tracker must
        // stay registered until after this loop, or the list would never empty. An interrupt does
        // not end the loop; the flag is only set again for the caller.
        while (!channels.isEmpty()) {
            logger.info("Waiting for channels disconnection...");
            try {
                TimeUnit.MILLISECONDS.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        server.removeServerListener(serverListener);
        awaitProcessExit();
        logger.info("IPC is stopped.");
    }

    private void stopMainChannel() {
        // Nothing to do if start never obtained a main channel or the channel is already closed.
        if (mainChannel == null || mainChannel.isClosed()) {
            return;
        }

        logger.info("Stopping main channel...");
        final CountDownLatch latch = new CountDownLatch(1);
        // Matches on both the main channel's id and the Main type, so a disconnect of another
        // channel with the same id does not release the wait.
        ServerListener shutdownListener = new ServerAdapter() {
            @Override
            public void onChannelDisconnected(Channel channel) {
                boolean notifyingChannel = channel.getChannelId() == mainChannel.getChannelId();
                boolean isMainChannelType = channel.getType() == ChannelType.Main;
                if (notifyingChannel && isMainChannelType) {
                    logger.info("Main channel is stopped.");
                    latch.countDown();
                }
            }
        };

        // Added before the shutdown message is sent, so a fast disconnect is still seen.
        server.addServerListener(shutdownListener);

        send(new ShutdownMessage(MessageUIDGenerator.generate()));

        try {
            LatchUtil.await(latch, new IPCException("Failed to execute shutdown post message."));
        } finally {
            server.removeServerListener(shutdownListener);
        }
    }

    private void awaitProcessExit() {
        logger.info("Waiting process exit...");
        final CountDownLatch latch = new CountDownLatch(1);
        // The listener is added before isStarted is checked. An exit after the check still counts
        // down, and an exit before it has already set exitCode, so the wait is skipped.
        ChromiumProcessListener processListener = new ChromiumProcessListener() {
            public void onExit(long exitCode) {
                logger.info("Chromium process exited with code: " + exitCode);
                latch.countDown();
            }
        };

        chromiumProcess.addChromiumProcessListener(processListener);

        try {
            // isStarted throws IllegalStateException when no process was ever launched; the
            // finally still removes the listener.
            if (chromiumProcess.isStarted()) {
                LatchUtil.await(latch, new IPCException("Chromium process hasn't been exited because of timeout."));
            }
        } finally {
            chromiumProcess.removeChromiumProcessListener(processListener);
        }
    }

    /**
     * Synchronized so concurrent adds cannot both pass the contains check; the list is
     * copy-on-write, so removal and reading need no lock.
     */
    public synchronized void addIPCListener(IPCListener ipcListener) {
        if (!ipcListeners.contains(ipcListener)) {
            ipcListeners.add(ipcListener);
        }
    }

    public void removeIPCListener(IPCListener ipcListener) {
        ipcListeners.remove(ipcListener);
    }

    public List<IPCListener> getIPCListeners() {
        return new ArrayList<IPCListener>(ipcListeners);
    }

    /**
     * Scans a snapshot linearly and returns the first channel matching both id and type, or null.
     */
    public Channel getChannel(long channelId, ChannelType type) {
        for (Channel channel : getChannels()) {
            boolean equalId = channel.getChannelId() == channelId;
            boolean equalType = channel.getType() == type;
            if (equalId && equalType) {
                return channel;
            }
        }
        return null;
    }

    public boolean hasChannel(long channelId, ChannelType type) {
        for (Channel channel : getChannels()) {
            boolean equalId = channel.getChannelId() == channelId;
            boolean equalType = channel.getType() == type;
            if (equalId && equalType) {
                return true;
            }
        }

        return false;
    }

    /**
     * Waits until given Channel is connected.
     *
     * @param channelId Channel id.
     * @param type      Channel type.
     */
    public void waitChannel(final long channelId, final ChannelType type) {
        final CountDownLatch latch = new CountDownLatch(1);
        IPCAdapter ipcListener = new IPCAdapter() {
            @Override
            public void onChannelAdded(Channel channel) {
                boolean equalId = channel.getChannelId() == channelId;
                boolean equalType = channel.getType() == type;
                if (equalId && equalType) {
                    latch.countDown();
                }
            }
        };

        addIPCListener(ipcListener);

        // Checked only after the listener is registered, so a channel added between this check and
        // the wait is not missed; if the channel is already present, the method returns at once.
        if (hasChannel(channelId, type)) {
            removeIPCListener(ipcListener);
            return;
        }

        try {
            LatchUtil.await(latch,
                    new IPCException("Failed to get Browser channel " + channelId));
        } finally {
            removeIPCListener(ipcListener);
        }
    }

    public List<Channel> getChannels() {
        return new ArrayList<Channel>(channels);
    }

    /**
     * The render channel the engine opened for the browser of the given browser channel; null
     * while there is none.
     */
    public Channel findRenderChannel(Channel browserChannel) {
        for (Channel channel : getChannels()) {
            // Matches by browser id alone. If one browser has several render channels, the first
            // in the order the tracker added them is returned.
            if (channel.getType() == ChannelType.Render && channel.getBrowserId() == browserChannel.getBrowserId()) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Throws IllegalStateException unless the server is started, then sends over the main channel.
     */
    public void send(Message message) {
        if (!isStarted()) {
            throw new IllegalStateException("IPC isn't started.");
        }
        mainChannel.send(message);
    }

    /**
     * Same guard as send; returns whatever the main channel's post returns.
     */
    public <T extends Message> T post(T message) {
        if (!isStarted()) {
            throw new IllegalStateException("IPC isn't started.");
        }
        return mainChannel.post(message);
    }

    private final class ChannelTracker extends ServerAdapter {
        private IPC ipc;

        private ChannelTracker() {
            this.ipc = IPC.this;
        }

        @Override
        public void onChannelConnected(Channel channel) {
            // A repeated connect event for the same id and type is ignored, so it neither grows
            // the list nor notifies listeners twice.
            boolean alreadyRegistered = ipc.hasChannel(channel.getChannelId(), channel.getType());
            if (alreadyRegistered) {
                return;
            }
            ipc.channels.add(channel);
            logger.info("Channel is connected: " + channel);
            for (IPCListener ipcListener : ipc.getIPCListeners()) {
                ipcListener.onChannelAdded(channel);
            }
        }

        @Override
        public void onChannelDisconnected(Channel channel) {
            // remove matches by the channel's equals, and listeners are told only when an entry
            // was actually removed.
            boolean removed = ipc.channels.remove(channel);
            if (removed) {
                logger.info("Channel is disconnected: " + channel);
                for (IPCListener ipcListener : ipc.getIPCListeners()) {
                    ipcListener.onChannelRemoved(channel);
                }
            }
        }
    }

}
