package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.browser.internal.callback.StartRenderProcessCallback;
import com.teamdev.jxbrowser.browser.internal.callback.TerminateRenderProcessCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.RenderProcessesStub;
import com.teamdev.jxbrowser.browser.internal.rpc.StartRenderProcess;
import com.teamdev.jxbrowser.browser.internal.rpc.TerminateRenderProcess;
import com.teamdev.jxbrowser.event.internal.EventSource;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.RenderProcessId;
import com.teamdev.jxbrowser.internal.rpc.stream.EventSourceProvider;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import com.teamdev.jxbrowser.navigation.TimeoutException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A special helper class encapsulating the list of {@linkplain RenderProcess render processes} and
 * notifies observers upon render process start and termination.
 *
 * <p>One {@link com.teamdev.jxbrowser.browser.Browser} could be backed by several
 * {@linkplain RenderProcess render processes}.
 */
public final class RenderProcesses extends CloseableImpl<RenderProcesses> implements
        EventSourceProvider {

    /**
     * Copy-on-write so that close() can remove entries while iterating its snapshot, and lookups
     * can run alongside the callbacks.
     */
    private final List<RenderProcess> processes = new CopyOnWriteArrayList<>();
    private final NewServiceConnection<RenderProcessesStub> rpc;

    RenderProcesses(Connection connection, BrowserImpl browser) {
        // The service connection is scoped by the browser id, and the callbacks below arrive
        // through it.
        rpc = new NewServiceConnection<>(browser.id(), connection, RenderProcessesStub::new);

        rpc.set(StartRenderProcessCallback.class, (StartRenderProcessCallback) params -> {
            RenderProcessId renderProcessId = params.getRenderProcessId();
            // Blocks until the process's own connection arrives for the given connection id. If
            // none arrives in time, TimeoutException is thrown, so the process is not added and
            // observers are not notified.
            add(new RenderProcess(
                    (Connection) browser.engine()
                                        .connectionServer()
                                        .awaitConnection(params.getConnectionId())
                                        .orElseThrow(() -> new TimeoutException(
                                                "Failed to find connection within a timeout")),
                    renderProcessId));
            // Notification comes after registration, so observers can already look the process up
            // by id.
            browser.notifyObserversAsync(params);
            return StartRenderProcess.Response.newBuilder().build();
        });

        rpc.set(TerminateRenderProcessCallback.class, (TerminateRenderProcessCallback) params -> {
            // An unknown id is ignored. A known process is closed and removed from the list, so
            // renderProcess() no longer returns it.
            renderProcess(params.getRenderProcessId()).ifPresent(renderProcess -> {
                renderProcess.close();
                processes.remove(renderProcess);
            });
            browser.notifyObserversAsync(params);
            return TerminateRenderProcess.Response.newBuilder().build();
        });
    }

    @Override
    public void close() {
        // Removing inside forEach is allowed because the iteration runs over a snapshot.
        processes.forEach(renderProcess -> {
            renderProcess.close();
            processes.remove(renderProcess);
        });
        super.close();
    }

    /**
     * Returns the {@linkplain RenderProcess render process} by the given
     * {@linkplain RenderProcessId render process id}.
     */
    public Optional<RenderProcess> renderProcess(RenderProcessId renderProcessId) {
        // Linear scan; if the same id was added twice, the first entry wins.
        for (RenderProcess renderProcess : processes) {
            if (renderProcess.id().equals(renderProcessId)) {
                return Optional.of(renderProcess);
            }
        }
        return Optional.empty();
    }

    /**
     * Adds the given {@linkplain RenderProcess render process} to the list of processes.
     */
    public void add(RenderProcess renderProcess) {
        // No duplicate or null check.
        processes.add(renderProcess);
    }

    List<RenderProcess> processes() {
        // Returns a copy, so callers cannot change the internal list.
        return new ArrayList<>(processes);
    }

    @Override
    public EventSource eventSource() {
        // The RPC connection doubles as the event source for subscribers to these callbacks.
        return rpc;
    }
}
