package com.teamdev.jxbrowser.search.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.stream.Stream;
import com.teamdev.jxbrowser.internal.rpc.stream.StreamObserver;
import com.teamdev.jxbrowser.search.FindOptions;
import com.teamdev.jxbrowser.search.FindResult;
import com.teamdev.jxbrowser.search.TextFinder;
import com.teamdev.jxbrowser.search.internal.rpc.FindRequest;
import com.teamdev.jxbrowser.search.internal.rpc.TextFinderStub;
import java.util.function.Consumer;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

/**
 * Finds text on a browser's page: the engine answers a search with its results as they come.
 */
public final class TextFinderImpl extends CloseableImpl implements TextFinder {

    private final BrowserImpl browser;
    private final NewServiceConnection<TextFinderStub> rpc;

    public TextFinderImpl(BrowserImpl browser) {
        this.browser = checkNotNull(browser);
        this.rpc = new NewServiceConnection<>(browser.id(), browser.engine().connection(),
                                              TextFinderStub::new);
    }

    @Override
    public void find(String text, FindOptions options, Consumer<FindResult> callback) {
        checkNotNull(text);
        checkNotNull(options);
        checkNotNull(callback);
        checkNotClosed();
        Stream<FindRequest> stream = rpc.stub().find(new StreamObserver<>() {
            @Override
            public void onNext(com.teamdev.jxbrowser.search.internal.rpc.FindResult result) {
                callback.accept(result);
            }

            @Override
            public void onError(Throwable error) {
                // the search has ended without a result
            }

            @Override
            public void onCompleted() {
                // the search has ended
            }
        });
        stream.write(FindRequest.newBuilder()
                .setBrowserId(browser.id())
                .setText(text)
                .setOptions((com.teamdev.jxbrowser.search.internal.rpc.FindOptions) options)
                .build());
    }

    @Override
    public void stopFindingAndClearSelection() {
        checkNotClosed();
        rpc.invoke(rpc.stub()::stopFindingAndClearSelection, browser.id());
    }
}
