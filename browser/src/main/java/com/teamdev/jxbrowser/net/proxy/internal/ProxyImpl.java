package com.teamdev.jxbrowser.net.proxy.internal;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.net.internal.rpc.ProxyStub;
import com.teamdev.jxbrowser.net.internal.rpc.SetProxyConfigRequest;
import com.teamdev.jxbrowser.net.proxy.Proxy;
import com.teamdev.jxbrowser.net.proxy.ProxyConfig;

/**
 * The proxy of an engine's profile, set through the engine's proxy service.
 */
public final class ProxyImpl extends CloseableImpl implements Proxy {

    private final EngineImpl engine;
    private final NewServiceConnection<ProxyStub> rpc;

    public ProxyImpl(EngineImpl engine) {
        this.engine = checkNotNull(engine);
        this.rpc = new NewServiceConnection<>(engine.profileId(), engine.connection(), ProxyStub::new);
    }

    @Override
    public void config(ProxyConfig config) {
        checkNotNull(config);
        checkNotClosed();
        rpc.invoke(rpc.stub()::setConfig, SetProxyConfigRequest.newBuilder()
                .setProfileId(engine.profileId())
                .setProxyConfig(com.teamdev.jxbrowser.net.internal.rpc.ProxyConfig.newBuilder()
                        // the types stand in the order of the message's, after its unspecified
                        .setTypeValue(config.type().ordinal() + 1)
                        .setProxyRules(config.rules())
                        .setProxyExceptions(config.exceptions())
                        .setAutoConfigUrl(config.pacUrl()))
                .build());
    }
}
