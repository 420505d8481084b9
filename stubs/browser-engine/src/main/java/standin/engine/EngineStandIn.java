/*
 * Stand-in for the browser engine process of the embedded browser library (a renderer, which is
 * not rebuilt here). It is joined behind the library's connection in the JVM: it implements the
 * library's transport Connection and answers the RPC requests and streams that the library's
 * service stubs send through NewServiceChannel. Each answer is computed from the calls it got:
 * it keeps the state of each browser (size, user agent) and tells the subscribers of a browser's
 * events when that state changes. Input that a user gives the engine's window (it has none) is
 * played by {@link #pressKey}: the library's key callback of that browser is asked, and its answer
 * tells whether the key reaches the page. It holds no licence and passes no licence check.
 */
package standin.engine;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Any;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Empty;
import com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.deps.com.google.protobuf.StringValue;
import com.teamdev.jxbrowser.browser.internal.rpc.BrowserClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.BrowserProto;
import com.teamdev.jxbrowser.browser.internal.rpc.UserAgent;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.event.internal.rpc.EventSubscription;
import com.teamdev.jxbrowser.internal.BrowserThread;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.internal.rpc.ConnectionId;
import com.teamdev.jxbrowser.internal.rpc.ResponseData;
import com.teamdev.jxbrowser.internal.rpc.RpcRequest;
import com.teamdev.jxbrowser.internal.rpc.RpcResponse;
import com.teamdev.jxbrowser.internal.rpc.Status;
import com.teamdev.jxbrowser.internal.rpc.StreamData;
import com.teamdev.jxbrowser.internal.rpc.StreamMessage;
import com.teamdev.jxbrowser.internal.rpc.event.ConnectionClosed;
import com.teamdev.jxbrowser.internal.rpc.event.ConnectionEvent;
import com.teamdev.jxbrowser.internal.rpc.stream.Stream;
import com.teamdev.jxbrowser.internal.rpc.stream.StreamObserver;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import com.teamdev.jxbrowser.internal.rpc.transport.RpcThread;
import com.teamdev.jxbrowser.ui.event.internal.rpc.KeyPressed;
import com.teamdev.jxbrowser.ui.event.internal.rpc.PressKey;
import com.teamdev.jxbrowser.ui.internal.rpc.Size;

import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EngineStandIn implements Connection {

    private static final String BROWSER_SERVICE =
            BrowserProto.getDescriptor().getServices().get(0).getFullName();

    private final ConnectionId id = ConnectionId.newBuilder().setUuid(java.util.UUID.randomUUID().toString()).build();
    private final RpcThread rpcThread = new BrowserThread("engine stand-in");
    /** The engine's own thread: every request is handled here, in the order it came. */
    private final ExecutorService engineThread = Executors.newSingleThreadExecutor(
            runnable -> new Thread(runnable, "Engine stand-in"));
    private final AtomicBoolean closed = new AtomicBoolean();
    private final List<Observer<ConnectionEvent>> observers = new CopyOnWriteArrayList<>();

    private final Map<BrowserId, BrowserState> browsers = new ConcurrentHashMap<>();
    /** The open event streams: the method they were opened for, and whom they subscribed to. */
    private final List<EventStream> eventStreams = new CopyOnWriteArrayList<>();
    /** The open streams of the library's key callbacks. */
    private final List<PressKeyStream> pressKeyStreams = new CopyOnWriteArrayList<>();

    @Override
    public ConnectionId id() {
        return id;
    }

    @Override
    public RpcThread rpcThread() {
        return rpcThread;
    }

    @Override
    public void send(RpcRequest request, RpcCallback<RpcResponse> response) {
        engineThread.execute(() -> {
            Message result;
            try {
                result = call(request.getServiceName(), request.getMethodName(),
                              request.getRequestData().getSerializedMessage());
            } catch (RuntimeException | InvalidProtocolBufferException e) {
                response.run(RpcResponse.newBuilder()
                                        .setRequestId(request.getId())
                                        .setResponseData(ResponseData.newBuilder()
                                                                     .setStatus(Status.FAILED))
                                        .build());
                return;
            }
            response.run(RpcResponse.newBuilder()
                                    .setRequestId(request.getId())
                                    .setResponseData(ResponseData.newBuilder()
                                                                 .setStatus(Status.OK)
                                                                 .setSerializedMessage(result.toByteString()))
                                    .build());
        });
    }

    @Override
    public Stream<RpcRequest> send(RpcRequest request, StreamObserver<RpcResponse> observer) {
        boolean browserService = request.getServiceName().equals(BROWSER_SERVICE);
        if (browserService && request.getMethodName().equals("OnPressKey")) {
            PressKeyStream stream = new PressKeyStream(request, observer);
            engineThread.execute(() -> pressKeyStreams.add(stream));
            return stream;
        }
        EventStream stream = new EventStream(request, observer);
        engineThread.execute(() -> {
            if (browserService && request.getMethodName().startsWith("When")) {
                eventStreams.add(stream);
            } else {
                stream.fail();
            }
        });
        return stream;
    }

    /**
     * A key pressed in the window of {@code browserId}: asks the library's key callback of that
     * browser, if one is subscribed, and completes with whether the key goes on to the page.
     */
    public CompletableFuture<Boolean> pressKey(BrowserId browserId, KeyPressed event) {
        CompletableFuture<Boolean> reachesPage = new CompletableFuture<>();
        engineThread.execute(() -> {
            for (PressKeyStream stream : pressKeyStreams) {
                if (browserId.equals(stream.target)) {
                    stream.ask(event, reachesPage);
                    return;
                }
            }
            reachesPage.complete(true);
        });
        return reachesPage;
    }

    /** Handles a unary call of a service and returns its response. */
    private Message call(String service, String method, ByteString data)
            throws InvalidProtocolBufferException {
        if (!service.equals(BROWSER_SERVICE)) {
            throw new IllegalArgumentException("No such service: " + service);
        }
        switch (method) {
            case "SetSize": {
                com.teamdev.jxbrowser.browser.internal.rpc.Size request =
                        com.teamdev.jxbrowser.browser.internal.rpc.Size.parseFrom(data);
                browser(request.getBrowserId()).size = request.getSize();
                return Empty.getDefaultInstance();
            }
            case "GetSize":
                return browser(BrowserId.parseFrom(data)).size;
            case "SetUserAgent": {
                UserAgent request = UserAgent.parseFrom(data);
                browser(request.getBrowserId()).userAgent = request.getUserAgent();
                return Empty.getDefaultInstance();
            }
            case "GetUserAgent":
                return StringValue.of(browser(BrowserId.parseFrom(data)).userAgent);
            case "Close": {
                BrowserId browserId = BrowserId.parseFrom(data);
                if (browsers.remove(browserId) != null) {
                    tell("WhenBrowserClosed", browserId,
                         BrowserClosed.newBuilder().setBrowserId(browserId).build());
                }
                return Empty.getDefaultInstance();
            }
            default:
                throw new IllegalArgumentException("No such method: " + service + "." + method);
        }
    }

    private BrowserState browser(BrowserId browserId) {
        return browsers.computeIfAbsent(browserId, key -> new BrowserState());
    }

    /** Sends {@code event} to the streams of {@code method} subscribed to {@code target}. */
    private void tell(String method, Message target, Message event) {
        for (EventStream stream : eventStreams) {
            if (stream.method.equals(method) && stream.targets.contains(Any.pack(target))) {
                stream.send(event);
            }
        }
    }

    @Override
    public void close() {
        if (closed.compareAndSet(false, true)) {
            engineThread.shutdownNow();
            rpcThread.close();
            observers.forEach(observer -> observer.on(new ConnectionClosed()));
        }
    }

    @Override
    public boolean isClosed() {
        return closed.get();
    }

    @Override
    public <T extends ConnectionEvent> Subscription on(Class<T> eventClass, Observer<T> observer) {
        Observer<ConnectionEvent> filter = event -> {
            if (eventClass.isInstance(event)) {
                observer.on(eventClass.cast(event));
            }
        };
        observers.add(filter);
        return () -> observers.remove(filter);
    }

    /** The state of a browser that the engine keeps. */
    private static final class BrowserState {
        private Size size = Size.getDefaultInstance();
        private String userAgent = "";
    }

    /** An event stream opened by the library: its subscriptions come in as its messages. */
    private final class EventStream implements Stream<RpcRequest> {

        private final RpcRequest opening;
        private final String method;
        private final StreamObserver<RpcResponse> observer;
        private final List<Any> targets = new CopyOnWriteArrayList<>();

        private EventStream(RpcRequest opening, StreamObserver<RpcResponse> observer) {
            this.opening = opening;
            this.method = opening.getMethodName();
            this.observer = observer;
        }

        @Override
        public void write(RpcRequest request) {
            engineThread.execute(() -> {
                StreamData data = request.getStreamData();
                if (data.getStageCase() != StreamData.StageCase.MESSAGE) {
                    return;
                }
                try {
                    EventSubscription subscription =
                            EventSubscription.parseFrom(data.getMessage().getBytes());
                    if (subscription.hasSubscribe()) {
                        targets.add(subscription.getSubscribe());
                    } else if (subscription.hasUnsubscribe()) {
                        targets.remove(subscription.getUnsubscribe());
                    }
                } catch (InvalidProtocolBufferException e) {
                    fail();
                }
            });
        }

        private void send(Message event) {
            observer.onNext(RpcResponse.newBuilder()
                                       .setRequestId(opening.getId())
                                       .setStreamData(StreamData.newBuilder()
                                                                .setMessage(StreamMessage.newBuilder()
                                                                                         .setBytes(event.toByteString())))
                                       .build());
        }

        private void fail() {
            observer.onNext(RpcResponse.newBuilder()
                                       .setRequestId(opening.getId())
                                       .setStreamData(StreamData.newBuilder().setStatus(Status.FAILED))
                                       .build());
        }
    }

    /**
     * The stream of a browser's key callback: the library subscribes for a browser, then answers
     * each key the engine asks about, in order.
     */
    private final class PressKeyStream implements Stream<RpcRequest> {

        private final RpcRequest opening;
        private final StreamObserver<RpcResponse> observer;
        private final Queue<CompletableFuture<Boolean>> asked = new ConcurrentLinkedQueue<>();
        private volatile BrowserId target;

        private PressKeyStream(RpcRequest opening, StreamObserver<RpcResponse> observer) {
            this.opening = opening;
            this.observer = observer;
        }

        @Override
        public void write(RpcRequest request) {
            engineThread.execute(() -> {
                StreamData data = request.getStreamData();
                if (data.getStageCase() != StreamData.StageCase.MESSAGE) {
                    return;
                }
                try {
                    PressKey message = PressKey.parseFrom(data.getMessage().getBytes());
                    if (message.getStageCase() == PressKey.StageCase.SUBSCRIBE) {
                        target = message.getSubscribe() ? message.getTarget() : null;
                    } else if (message.hasResponse()) {
                        CompletableFuture<Boolean> answer = asked.poll();
                        if (answer != null) {
                            answer.complete(!message.getResponse().getResponse().hasSuppress());
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    observer.onError(e);
                }
            });
        }

        private void ask(KeyPressed event, CompletableFuture<Boolean> reachesPage) {
            asked.add(reachesPage);
            PressKey request = PressKey.newBuilder()
                                       .setTarget(target)
                                       .setRequest(PressKey.Request.newBuilder().setEvent(event))
                                       .build();
            observer.onNext(RpcResponse.newBuilder()
                                       .setRequestId(opening.getId())
                                       .setStreamData(StreamData.newBuilder()
                                                                .setMessage(StreamMessage.newBuilder()
                                                                                         .setBytes(request.toByteString())))
                                       .build());
        }
    }
}
