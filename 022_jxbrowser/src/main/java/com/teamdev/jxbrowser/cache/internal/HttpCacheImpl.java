package com.teamdev.jxbrowser.cache.internal;

import com.teamdev.jxbrowser.cache.HttpCache;
import com.teamdev.jxbrowser.cache.internal.rpc.HttpCacheStub;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.ProtobufUtil;
import com.teamdev.jxbrowser.internal.util.Preconditions;

/**
 * The default implementation of the HTTP cache.
 */
public final class HttpCacheImpl extends CloseableImpl implements HttpCache {

    private final NewServiceConnection<HttpCacheStub> rpc;

    public HttpCacheImpl(EngineImpl engine) {
        Preconditions.checkNotNull(engine);
        this.rpc = new NewServiceConnection<>(engine.id(), engine.connection(), HttpCacheStub::new);
    }

    @Override
    public void clearDiskCache(Runnable completionCallback) {
        // A null callback is rejected before the closed check, so it fails even on a closed cache.
        Preconditions.checkNotNull(completionCallback);
        checkNotClosed();
        // The completion callback ignores the response value, so callers only learn that clearing
        // finished.
        rpc.invokeAsync(
                rpc.stub()::clear,
                ProtobufUtil.empty(),
                parameter -> completionCallback.run());
    }
}
