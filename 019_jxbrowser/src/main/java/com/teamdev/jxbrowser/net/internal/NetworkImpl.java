package com.teamdev.jxbrowser.net.internal;

import com.teamdev.jxbrowser.callback.internal.CallbackManager;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.event.internal.EventSourceManager;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.net.Network;
import com.teamdev.jxbrowser.net.callback.NetworkCallback;
import com.teamdev.jxbrowser.net.event.NetworkEvent;
import com.teamdev.jxbrowser.net.internal.rpc.CertificateVerifierStub;
import com.teamdev.jxbrowser.net.internal.rpc.RequestInterceptorStub;
import com.teamdev.jxbrowser.net.internal.rpc.UrlRequestJobFactoryStub;
import java.util.Optional;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

/**
 * The network of an engine's profile: its callbacks are asked, and its events come, through the
 * engine's network services of that profile.
 */
public final class NetworkImpl extends CloseableImpl implements Network {

    private final CallbackManager callbackManager = new CallbackManager();
    private final EventSourceManager eventSourceManager = new EventSourceManager();

    public NetworkImpl(EngineImpl engine) {
        checkNotNull(engine);
        NewServiceConnection<RequestInterceptorStub> interceptor = new NewServiceConnection<>(
                engine.profileId(), engine.connection(), RequestInterceptorStub::new);
        NewServiceConnection<UrlRequestJobFactoryStub> jobFactory = new NewServiceConnection<>(
                engine.profileId(), engine.connection(), UrlRequestJobFactoryStub::new);
        NewServiceConnection<CertificateVerifierStub> verifier = new NewServiceConnection<>(
                engine.profileId(), engine.connection(), CertificateVerifierStub::new);
        callbackManager.addInvoker(interceptor);
        callbackManager.addInvoker(jobFactory);
        callbackManager.addInvoker(verifier);
        eventSourceManager.addEventSource(interceptor);
    }

    @Override
    public <T extends NetworkCallback> T set(Class<T> callbackClass, T callback) {
        checkNotClosed();
        return callbackManager.set(callbackClass, callback);
    }

    @Override
    public <T extends NetworkCallback> Optional<T> get(Class<T> callbackClass) {
        return callbackManager.get(callbackClass);
    }

    @Override
    public <T extends NetworkCallback> T remove(Class<T> callbackClass) {
        return callbackManager.remove(callbackClass);
    }

    @Override
    public <T extends NetworkEvent> Subscription on(Class<T> eventClass, Observer<T> observer) {
        checkNotClosed();
        return eventSourceManager.on(eventClass, observer);
    }
}
