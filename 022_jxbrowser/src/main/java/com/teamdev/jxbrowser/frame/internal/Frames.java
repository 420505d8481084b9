package com.teamdev.jxbrowser.frame.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.RenderProcess;
import com.teamdev.jxbrowser.browser.internal.RenderProcesses;
import com.teamdev.jxbrowser.event.internal.EventSource;
import com.teamdev.jxbrowser.frame.internal.callback.CreateFrameCallback;
import com.teamdev.jxbrowser.frame.internal.callback.DeleteFrameCallback;
import com.teamdev.jxbrowser.frame.internal.rpc.CreateFrame;
import com.teamdev.jxbrowser.frame.internal.rpc.DeleteFrame;
import com.teamdev.jxbrowser.frame.internal.rpc.FramesStub;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.RenderProcessId;
import com.teamdev.jxbrowser.internal.rpc.stream.EventSourceProvider;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;

import java.util.Optional;

/**
 * Receives frame creation and deletion requests for one browser and keeps the FrameImpl id map in
 * step with them.
 */
public final class Frames extends CloseableImpl<Frames> implements EventSourceProvider {

    private final NewServiceConnection<FramesStub> rpc;

    public Frames(Connection connection, BrowserImpl browser, RenderProcesses renderProcesses) {
        this.rpc = new NewServiceConnection<>(browser.id(), connection, FramesStub::new);
        rpc.set(CreateFrameCallback.class, (CreateFrame.Request params) -> {
            // If the render process is unknown, no frame is created or registered and observers
            // are not notified. The reply is empty either way.
            RenderProcessId renderProcessId = params.getRenderProcessId();
            Optional<RenderProcess> renderProcess = renderProcesses.renderProcess(renderProcessId);
            renderProcess.ifPresent(value -> {
                FrameImpl frame = new FrameImpl(browser, value, params.getFrameId());
                // Registered right after construction, so with() can find the frame before
                // observers are notified.
                frame.register();
                browser.notifyObserversAsync(params);
            });
            return CreateFrame.Response.newBuilder().build();
        });
        rpc.set(DeleteFrameCallback.class, (DeleteFrame.Request params) -> {
            FrameImpl.with(params.getFrameId())
                     .ifPresent(frame -> {
                         // Closed at once, but unregistered only through the callback handed to
                         // the async notification, so with() still finds the frame until then.
                         frame.close();
                         browser.notifyObserversAsync(params, frame::unregister);
                     });
            return DeleteFrame.Response.newBuilder().build();
        });
    }

    @Override
    public EventSource eventSource() {
        return rpc;
    }
}
