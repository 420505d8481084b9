package com.teamdev.jxbrowser.net.internal;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.UrlRequestJobId;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import com.teamdev.jxbrowser.net.UrlRequestJob;
import com.teamdev.jxbrowser.net.internal.rpc.UrlRequestJobData;
import com.teamdev.jxbrowser.net.internal.rpc.UrlRequestJobStub;

/**
 * A job made by the engine for an intercepted request: the body written to it and its end go to
 * the engine's job of the same ID.
 */
final class UrlRequestJobImpl implements UrlRequestJob {

    private final UrlRequestJobId id;
    private final NewServiceConnection<UrlRequestJobStub> rpc;

    UrlRequestJobImpl(Connection connection, UrlRequestJobId id) {
        this.id = checkNotNull(id);
        this.rpc = new NewServiceConnection<>(id, connection, UrlRequestJobStub::new);
    }

    @Override
    public Id id() {
        return id;
    }

    @Override
    public void write(byte[] bytes) {
        checkNotNull(bytes);
        rpc.invoke(rpc.stub()::write, UrlRequestJobData.newBuilder()
                .setUrlRequestJobId(id)
                .setData(ByteString.copyFrom(bytes))
                .build());
    }

    @Override
    public void complete() {
        rpc.invoke(rpc.stub()::complete, id);
    }

    @Override
    public void fail() {
        rpc.invoke(rpc.stub()::fail, id);
    }
}
