package com.teamdev.jxbrowser.cache.internal;

import com.teamdev.jxbrowser.cache.HttpAuthCache;
import com.teamdev.jxbrowser.cache.internal.rpc.HttpAuthCacheStub;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

/**
 * The HTTP authentication cache of an engine's profile, kept by the engine.
 */
public final class HttpAuthCacheImpl extends CloseableImpl implements HttpAuthCache {

    private final EngineImpl engine;
    private final NewServiceConnection<HttpAuthCacheStub> rpc;

    public HttpAuthCacheImpl(EngineImpl engine) {
        this.engine = checkNotNull(engine);
        this.rpc = new NewServiceConnection<>(engine.profileId(), engine.connection(),
                                              HttpAuthCacheStub::new);
    }

    @Override
    public void clear() {
        checkNotClosed();
        rpc.invoke(rpc.stub()::clear, engine.profileId());
    }
}
