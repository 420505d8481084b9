/*
 * Clears the HTTP cache of an engine's profile by sending a clear request for that profile over an
 * RPC service connection, which is built from the engine's profile id and connection.
 */
package com.teamdev.jxbrowser.cache.internal;

import com.teamdev.jxbrowser.cache.HttpCache;
import com.teamdev.jxbrowser.cache.internal.rpc.HttpCacheStub;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.profile.internal.rpc.ClearProfileDataRequest;
import com.teamdev.jxbrowser.internal.util.Preconditions;

/**
 * The default implementation of the HTTP cache.
 */
public final class HttpCacheImpl extends CloseableImpl implements HttpCache {

    private final EngineImpl engine;
    private final NewServiceConnection<HttpCacheStub> rpc;

    public HttpCacheImpl(EngineImpl engine) {
        Preconditions.checkNotNull(engine);
        this.engine = engine;
        // The connection is created once here, with the profile id read at construction.
        this.rpc = new NewServiceConnection<>(engine.profileId(), engine.connection(), HttpCacheStub::new);
    }

    @Override
    public void clear() {
        checkNotClosed();
        // The request names the profile by reading the engine's profile id again at call time.
        rpc.invoke(rpc.stub()::clear, ClearProfileDataRequest.newBuilder()
                .setProfileId(engine.profileId())
                .build());
    }
}
