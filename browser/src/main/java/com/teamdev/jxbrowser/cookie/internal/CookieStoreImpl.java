package com.teamdev.jxbrowser.cookie.internal;

import com.teamdev.jxbrowser.cookie.CookieStore;
import com.teamdev.jxbrowser.cookie.internal.rpc.CookieStoreStub;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.profile.internal.rpc.ClearProfileDataRequest;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

/**
 * The cookies of an engine's profile, kept by the engine.
 */
public final class CookieStoreImpl extends CloseableImpl implements CookieStore {

    private final EngineImpl engine;
    private final NewServiceConnection<CookieStoreStub> rpc;

    public CookieStoreImpl(EngineImpl engine) {
        this.engine = checkNotNull(engine);
        this.rpc = new NewServiceConnection<>(engine.profileId(), engine.connection(),
                                              CookieStoreStub::new);
    }

    @Override
    public int deleteAll() {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::deleteAllCookies, ClearProfileDataRequest.newBuilder()
                .setProfileId(engine.profileId())
                .build()).getValue();
    }
}
