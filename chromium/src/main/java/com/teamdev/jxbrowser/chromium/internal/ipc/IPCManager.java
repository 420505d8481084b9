/*
 * Holds one shared IPC, created and started lazily on first request, and stopped when its last
 * tracked channel is removed or when the JVM shuts down.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc;

import com.teamdev.jxbrowser.chromium.internal.ipc.events.IPCAdapter;

public enum IPCManager {
    INSTANCE;

    private IPC ipc;

    IPCManager() {
        // The shutdown hook stops whatever IPC is current when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                if (ipc != null) {
                    ipc.stop();
                }
            }
        }));
    }

    public final synchronized IPC defaultProcess() {
        if (ipc == null) {
            ipc = IPC.create();
            ipc.addIPCListener(new IPCAdapter() {
                @Override
                public void onChannelRemoved(Channel channel) {
                    IPC stopped = null;
                    // The field is cleared under the lock so the next defaultProcess creates a new
                    // IPC, while stop, which can wait many seconds, runs outside it.
                    synchronized (IPCManager.this) {
                        if (ipc != null && ipc.getChannels().isEmpty()) {
                            stopped = ipc;
                            ipc = null;
                        }
                    }
                    if (stopped != null) {
                        stopped.stop();
                    }
                }
            });

            ipc.start();
        }
        return ipc;
    }
}
