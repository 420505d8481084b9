/*
 * Tracks frame creation and deletion for one browser through two engine callbacks. On creation it
 * builds a FrameImpl, registers it in the shared id map, and then notifies the browser's
 * observers. On deletion it closes the frame and notifies observers, with unregister passed along
 * to that notification.
 */
package com.teamdev.jxbrowser.frame.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.event.internal.EventSource;
import com.teamdev.jxbrowser.frame.internal.callback.CreateFrameCallback;
import com.teamdev.jxbrowser.frame.internal.callback.DeleteFrameCallback;
import com.teamdev.jxbrowser.frame.internal.rpc.CreateFrame;
import com.teamdev.jxbrowser.frame.internal.rpc.DeleteFrame;
import com.teamdev.jxbrowser.frame.internal.rpc.FramesStub;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;

public final class Frames extends CloseableImpl {

    private final NewServiceConnection<FramesStub> rpc;

    public Frames(Connection connection, BrowserImpl browser) {
        this.rpc = new NewServiceConnection<>(browser.id(), connection, FramesStub::new);
        rpc.set(CreateFrameCallback.class, (CreateFrame.Request params) -> {
            // The frame is registered before observers hear of it, so a lookup by the new id can
            // find it.
            FrameImpl frame = new FrameImpl(browser, params.getEvent().getFrameId());
            frame.register();
            browser.notifyObserversAsync(params.getEvent());
            return CreateFrame.Response.newBuilder().build();
        });
        rpc.set(DeleteFrameCallback.class, (DeleteFrame.Request params) -> {
            // An id that is not registered is ignored, so a second or unknown deletion does
            // nothing.
            FrameImpl.with(params.getEvent().getFrameId())
                     .ifPresent(frame -> {
                         frame.close();
                         // unregister is passed to the notification call rather than run here, so
                         // the id stays findable after close until that call runs it.
                         browser.notifyObserversAsync(params.getEvent(), frame::unregister);
                     });
            return DeleteFrame.Response.newBuilder().build();
        });
    }

    public EventSource<?> eventSource() {
        return rpc;
    }
}
