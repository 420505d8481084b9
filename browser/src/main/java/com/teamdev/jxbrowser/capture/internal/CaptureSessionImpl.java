package com.teamdev.jxbrowser.capture.internal;

import com.teamdev.jxbrowser.capture.CaptureSession;
import com.teamdev.jxbrowser.capture.internal.rpc.CaptureSessionStub;
import com.teamdev.jxbrowser.internal.IdMap;
import com.teamdev.jxbrowser.internal.rpc.CaptureSessionId;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import java.util.Optional;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

/**
 * A capture session of a browser, made by the engine when the browser starts capturing; it is
 * found by its ID while it lives.
 */
public final class CaptureSessionImpl implements CaptureSession {

    private static final IdMap<CaptureSessionId, CaptureSessionImpl> sessions = new IdMap<>();

    private final CaptureSessionId id;
    private final NewServiceConnection<CaptureSessionStub> rpc;

    public static Optional<CaptureSessionImpl> with(CaptureSessionId id) {
        checkNotNull(id);
        return sessions.find(id);
    }

    public CaptureSessionImpl(Connection connection, CaptureSessionId id) {
        this.id = checkNotNull(id);
        this.rpc = new NewServiceConnection<>(id, connection, CaptureSessionStub::new);
        sessions.put(id, this);
    }

    @Override
    public void stop() {
        rpc.invoke(rpc.stub()::stop, id);
        sessions.remove(id);
    }

    @Override
    public boolean isActive() {
        return rpc.invoke(rpc.stub()::isActive, id).getValue();
    }
}
