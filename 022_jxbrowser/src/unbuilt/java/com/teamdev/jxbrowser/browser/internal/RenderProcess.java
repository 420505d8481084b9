package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.frame.internal.FrameImpl;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.RenderProcessId;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.logging.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A render process identified by its {@link RenderProcessId} that holds the
 * {@linkplain Connection connection} to the process and the frames it hosts.
 *
 * <p>Closing the render process closes and unregisters all of its frames.
 */
public final class RenderProcess extends CloseableImpl<RenderProcess> {

    private final RenderProcessId id;
    private final Connection connection;
    private final List<FrameImpl> frames;

    RenderProcess(Connection connection, RenderProcessId id) {
        Preconditions.checkNotNull(id);
        Preconditions.checkNotNull(connection);
        this.id = id;
        this.connection = connection;
        // Copy-on-write lets close() iterate over a snapshot. Frames added or removed during that
        // loop, including through unregister, cause no ConcurrentModificationException.
        this.frames = new CopyOnWriteArrayList<>();
    }

    public RenderProcessId id() {
        return id;
    }

    /**
     * Returns a {@linkplain Connection connection} of the render process.
     */
    public Connection connection() {
        return connection;
    }

    @Override
    public void close() {
        // Each frame is closed and unregistered before this process is marked closed. The list
        // itself is not cleared.
        frames.forEach(frame -> {
            frame.close();
            frame.unregister();
        });
        super.close();
    }

    /**
     * Adds the given {@linkplain FrameImpl frame} related to the render process.
     */
    public void addFrame(FrameImpl frame) {
        // frame.id() runs first, so a null frame throws before anything is added.
        Logger.debug("Adding frame: " + frame.id());
        // Duplicates are not checked. removeFrame drops only the first matching entry.
        frames.add(frame);
    }

    /**
     * Removes the given {@linkplain FrameImpl frame} related to the render process.
     */
    public void removeFrame(FrameImpl frame) {
        Logger.debug("Removing frame: " + frame.id());
        frames.remove(frame);
    }
}
