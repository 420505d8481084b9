package com.teamdev.jxbrowser.net.internal;

import com.teamdev.jxbrowser.callback.internal.CallbackManager;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.event.internal.EventSourceManager;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.IdMap;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.UrlRequestId;
import com.teamdev.jxbrowser.internal.rpc.UrlRequestJobId;
import com.teamdev.jxbrowser.net.Network;
import com.teamdev.jxbrowser.net.UrlRequest;
import com.teamdev.jxbrowser.net.UrlRequestJob;
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback;
import com.teamdev.jxbrowser.net.callback.NetworkCallback;
import com.teamdev.jxbrowser.net.event.NetworkEvent;
import com.teamdev.jxbrowser.net.internal.rpc.CertificateVerifierStub;
import com.teamdev.jxbrowser.net.internal.rpc.NetworkStub;
import com.teamdev.jxbrowser.net.internal.rpc.RequestInterceptorStub;
import com.teamdev.jxbrowser.net.internal.rpc.UrlRequestJobFactoryStub;
import com.teamdev.jxbrowser.net.internal.rpc.UrlRequestJobOptions;
import com.teamdev.jxbrowser.profile.internal.rpc.ProfileStub;
import java.util.Optional;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

/**
 * The network of an engine's profile: its callbacks are asked, and its events come, through the
 * engine's network services of that profile.
 */
public final class NetworkImpl extends CloseableImpl implements Network {

    /** The network whose callback answers an intercepted request, by the request's ID. */
    private static final IdMap<UrlRequestId, NetworkImpl> intercepted = new IdMap<>();

    private final CallbackManager callbackManager = new CallbackManager();
    private final EventSourceManager eventSourceManager = new EventSourceManager();
    private final EngineImpl engine;
    private final NewServiceConnection<UrlRequestJobFactoryStub> jobFactory;

    public NetworkImpl(EngineImpl engine) {
        this.engine = checkNotNull(engine);
        NewServiceConnection<RequestInterceptorStub> interceptor = new NewServiceConnection<>(
                engine.profileId(), engine.connection(), RequestInterceptorStub::new);
        this.jobFactory = new NewServiceConnection<>(
                engine.profileId(), engine.connection(), UrlRequestJobFactoryStub::new);
        NewServiceConnection<CertificateVerifierStub> verifier = new NewServiceConnection<>(
                engine.profileId(), engine.connection(), CertificateVerifierStub::new);
        NewServiceConnection<NetworkStub> network = new NewServiceConnection<>(
                engine.profileId(), engine.connection(), NetworkStub::new);
        callbackManager.addInvoker(network);
        // the profile asks for the credentials of the servers that want them
        callbackManager.addInvoker(new NewServiceConnection<>(
                engine.profileId(), engine.connection(), ProfileStub::new));
        callbackManager.addInvoker(interceptor);
        callbackManager.addInvoker(jobFactory);
        callbackManager.addInvoker(verifier);
        eventSourceManager.addEventSource(interceptor);
        eventSourceManager.addEventSource(network);
    }

    /**
     * Makes the engine's job that answers an intercepted {@code request} with {@code options}.
     */
    public static UrlRequestJob newUrlRequestJob(UrlRequest request, UrlRequestJob.Options options) {
        checkNotNull(request);
        checkNotNull(options);
        UrlRequestId requestId = (UrlRequestId) request.id();
        NetworkImpl network = intercepted.find(requestId).orElseThrow(
                () -> new IllegalStateException("The request is not intercepted: " + request.url()));
        UrlRequestJobId jobId = network.jobFactory.invoke(
                network.jobFactory.stub()::createUrlRequestJob,
                ((UrlRequestJobOptions) options).toBuilder().setUrlRequestId(requestId).build());
        return new UrlRequestJobImpl(network.engine.connection(), jobId);
    }

    @Override
    public <T extends NetworkCallback> T set(Class<T> callbackClass, T callback) {
        checkNotClosed();
        if (callbackClass == InterceptUrlRequestCallback.class) {
            // while the callback answers a request, its jobs are made by this network
            InterceptUrlRequestCallback intercept = (InterceptUrlRequestCallback) callback;
            callbackManager.set(InterceptUrlRequestCallback.class, params -> {
                UrlRequestId requestId = (UrlRequestId) params.urlRequest().id();
                intercepted.put(requestId, this);
                try {
                    return intercept.on(params);
                } finally {
                    intercepted.remove(requestId);
                }
            });
            return callback;
        }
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
