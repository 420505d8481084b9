package com.teamdev.jxbrowser.internal.rpc;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teamdev.jxbrowser.browser.internal.rpc.BrowserClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.BrowserStub;
import com.teamdev.jxbrowser.browser.internal.rpc.UserAgent;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Any;
import com.teamdev.jxbrowser.deps.com.google.protobuf.StringValue;
import com.teamdev.jxbrowser.event.internal.rpc.EventSubscription;
import com.teamdev.jxbrowser.internal.rpc.stream.Stream;
import com.teamdev.jxbrowser.internal.rpc.stream.StreamObserver;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.engine.EngineStandIn;

/**
 * A service stub of the library calls the engine through the channel: a unary call gets the
 * engine's answer, and an event stream gets the events of the target it subscribed to.
 */
class NewServiceChannelTest {

    private final EngineStandIn engine = new EngineStandIn();
    private final BrowserStub browser = new BrowserStub(new NewServiceChannel(engine));
    private final BrowserId browserId = BrowserId.newBuilder().setUuid("browser-1").build();

    @AfterEach
    void closeEngine() {
        engine.close();
    }

    @Test
    void unaryCallGetsTheAnswerComputedFromTheEarlierCall() throws Exception {
        CompletableFuture<Void> set = new CompletableFuture<>();
        browser.setUserAgent(null, UserAgent.newBuilder().setBrowserId(browserId).setUserAgent("Agent/1").build(),
                             empty -> set.complete(null));
        set.get(10, SECONDS);

        CompletableFuture<String> userAgent = new CompletableFuture<>();
        browser.getUserAgent(null, browserId, (StringValue value) -> userAgent.complete(value.getValue()));

        assertEquals("Agent/1", userAgent.get(10, SECONDS));
    }

    @Test
    void eventStreamGetsTheEventsOfItsSubscribedTargetOnly() throws Exception {
        BlockingQueue<BrowserClosed> events = new ArrayBlockingQueue<>(4);
        Stream<EventSubscription> stream = browser.whenBrowserClosed(new StreamObserver<>() {
            @Override
            public void onNext(BrowserClosed value) {
                events.add(value);
            }

            @Override
            public void onError(Throwable error) {
            }

            @Override
            public void onCompleted() {
            }
        });
        stream.write(EventSubscription.newBuilder().setSubscribe(Any.pack(browserId)).build());
        BrowserId other = BrowserId.newBuilder().setUuid("browser-2").build();
        CompletableFuture<Void> closed = new CompletableFuture<>();
        browser.getUserAgent(null, other, value -> { });
        browser.close(null, other, empty -> { });
        browser.getUserAgent(null, browserId, value -> { });
        browser.close(null, browserId, empty -> closed.complete(null));
        closed.get(10, SECONDS);

        assertEquals(browserId, events.poll(10, SECONDS).getBrowserId());
        assertEquals(0, events.size());
    }
}
