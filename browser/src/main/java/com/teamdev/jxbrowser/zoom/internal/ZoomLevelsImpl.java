/*
 * Reads and sets the engine-wide default zoom level and subscribes to zoom level events through an
 * RPC connection scoped by the engine id. Unlike the per-browser zoom setters, both default-level
 * calls use the blocking `invoke`.
 */
package com.teamdev.jxbrowser.zoom.internal;

import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.ProtobufUtil;
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.zoom.ZoomLevel;
import com.teamdev.jxbrowser.zoom.ZoomLevels;
import com.teamdev.jxbrowser.zoom.event.ZoomLevelsEvent;
import com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue;
import com.teamdev.jxbrowser.zoom.internal.rpc.ZoomServiceStub;

public final class ZoomLevelsImpl extends CloseableImpl implements ZoomLevels {

    private final NewServiceConnection<ZoomServiceStub> rpc;

    public ZoomLevelsImpl(EngineImpl engine) {
        Preconditions.checkNotNull(engine);
        rpc = new NewServiceConnection<>(engine.id(), engine.connection(), ZoomServiceStub::new);
    }

    @Override
    public ZoomLevel defaultLevel() {
        checkNotClosed();
        // The request is an empty message because the engine-scoped connection already identifies
        // the target.
        return rpc.invoke(rpc.stub()::getDefaultZoomLevel, ProtobufUtil.empty()).getZoomLevel();
    }

    @Override
    public void defaultLevel(ZoomLevel zoomLevel) {
        checkNotClosed();
        // Uses the blocking `invoke` and ignores the reply, so the call returns only after the
        // service has answered.
        rpc.invoke(rpc.stub()::setDefaultZoomLevel,
                ZoomLevelValue.newBuilder()
                        .setZoomLevel(zoomLevel)
                        .build());
    }

    @Override
    public <E extends ZoomLevelsEvent> Subscription on(Class<E> eventClass, Observer<E> observer) {
        // Subscription is handed straight to the connection, which returns the `Subscription`
        // handle for the given event class.
        return rpc.on(eventClass, observer);
    }
}
