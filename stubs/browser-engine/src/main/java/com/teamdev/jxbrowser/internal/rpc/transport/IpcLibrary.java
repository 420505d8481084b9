/*
 * Stand-in for the library's native IPC library (a JNI library shipped with the engine's
 * binaries, not available here). It is loaded from the engine's directory; the shared memory it
 * gives is played by a local socket of that name (see SharedMemory).
 */
package com.teamdev.jxbrowser.internal.rpc.transport;

import java.nio.file.Path;

public final class IpcLibrary {

    private final Path dir;

    private IpcLibrary(Path dir) {
        this.dir = dir;
    }

    public static IpcLibrary getInstance(Path chromiumDir) {
        return new IpcLibrary(chromiumDir);
    }

    /**
     * The file of the shared memory with the given name.
     */
    Path memoryFile(String name) {
        return dir.resolve(name + ".ipc");
    }
}
