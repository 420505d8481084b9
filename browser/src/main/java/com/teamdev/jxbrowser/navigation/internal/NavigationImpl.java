/*
 * Implements history navigation for one browser by forwarding each call over an RPC service
 * connection bound to that browser's id. Actions such as loading, going back or forward, stopping,
 * reloading and jumping to an entry are sent with invokeAsync and return at once. Queries such as
 * isLoading, canGoBack, entryCount and entryAtIndex use the blocking invoke and read the reply.
 * Event subscriptions and callbacks go through the same connection. The load-and-wait path
 * subscribes to frame and navigation events, starts a load, blocks on a latch until a terminal
 * event or the timeout, then turns any recorded network error into a NavigationException.
 */
package com.teamdev.jxbrowser.navigation.internal;

import static com.teamdev.jxbrowser.internal.Wrappers.unwrap;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkArgument;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNullEmptyOrBlank;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.navigation.LoadUrlParams;
import com.teamdev.jxbrowser.navigation.Navigation;
import com.teamdev.jxbrowser.navigation.NavigationEntry;
import com.teamdev.jxbrowser.navigation.NavigationException;
import com.teamdev.jxbrowser.navigation.TimeoutException;
import com.teamdev.jxbrowser.navigation.callback.NavigationCallback;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFailed;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import com.teamdev.jxbrowser.navigation.event.NavigationEvent;
import com.teamdev.jxbrowser.navigation.event.NavigationFinished;
import com.teamdev.jxbrowser.navigation.internal.rpc.Index;
import com.teamdev.jxbrowser.navigation.internal.rpc.LoadRequest;
import com.teamdev.jxbrowser.navigation.internal.rpc.NavigationStub;
import com.teamdev.jxbrowser.navigation.internal.rpc.ReloadRequest;
import com.teamdev.jxbrowser.net.NetError;
import com.teamdev.jxbrowser.time.Timestamp;

import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Most operations call checkNotClosed first, so using the instance after it is closed fails before
 * anything is sent.
 */
public final class NavigationImpl extends CloseableImpl implements Navigation {

    private final BrowserImpl browser;
    /**
     * Shared by every request, event subscription and callback registration in this class.
     */
    private final NewServiceConnection<NavigationStub> rpc;

    public NavigationImpl(BrowserImpl browser) {
        checkNotNull(browser);
        this.browser = browser;
        // The connection is keyed by the browser id and uses the engine's connection, so stub
        // calls and events are tied to this browser only.
        this.rpc = new NewServiceConnection<>(this.browser.id(), browser.engine()
                                                                        .connection(),
                                              NavigationStub::new);
    }

    @Override
    public BrowserImpl browser() {
        return browser;
    }

    @Override
    public void loadUrl(String url) {
        checkNotNullEmptyOrBlank(url);
        checkNotClosed();
        // Wraps the URL in default LoadUrlParams so the string and params overloads build the same
        // request.
        loadUrl(LoadUrlParams.newBuilder(url)
                             .build());
    }

    @Override
    public void loadUrlAndWait(String url) {
        loadUrlAndWait(url, DEFAULT_TIMEOUT_IN_SECONDS);
    }

    @Override
    public void loadUrlAndWait(String url, Timestamp timeoutInSeconds) {
        checkNotNullEmptyOrBlank(url);
        // Rejects a timeout of zero or less, measured in milliseconds; for example,
        // Timestamp.fromSeconds(0) fails this check.
        checkArgument(timeoutInSeconds.toMillis() > 0);
        checkNotClosed();
        loadUrlAndWait(LoadUrlParams.newBuilder(url)
                                    .build(), timeoutInSeconds);
    }

    @Override
    public void loadUrl(LoadUrlParams params) {
        checkNotNull(params);
        checkNotClosed();
        // The caller's params are converted to a LoadRequest and rebuilt with this browser's id,
        // so the request targets this browser.
        final LoadRequest request = unwrap(params, LoadRequest.class).toBuilder()
                                                                     .setBrowserId(browser.id())
                                                                     .build();
        // Returns without waiting; completion is seen only through navigation events.
        rpc.invokeAsync(rpc.stub()::load, request);
    }

    @Override
    public void loadUrlAndWait(LoadUrlParams params) {
        loadUrlAndWait(params, DEFAULT_TIMEOUT_IN_SECONDS);
    }

    @Override
    public void loadUrlAndWait(LoadUrlParams params, Timestamp timeoutInSeconds) {
        checkNotNull(params);
        checkArgument(timeoutInSeconds.toMillis() > 0);
        checkNotClosed();
        // An empty result means the main frame finished loading without a recorded error. If the
        // wait runs out, loadAndWait throws TimeoutException instead.
        loadAndWait(params, timeoutInSeconds.toSeconds()).ifPresent(netError -> {
            throw new NavigationException("Failed to load resource: " + netError, netError);
        });
    }

    @Override
    public boolean isLoading() {
        checkNotClosed();
        // Blocks until the remote side replies and returns the boolean in the reply.
        return rpc.invoke(rpc.stub()::isLoading, browser.id())
                  .getValue();
    }

    @Override
    public void goBack() {
        checkNotClosed();
        // Sent even when canGoBack would return false; this method does not check it first.
        rpc.invokeAsync(rpc.stub()::goBack, browser.id());
    }

    @Override
    public boolean canGoBack() {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::canGoBack, browser.id())
                  .getValue();
    }

    @Override
    public void goForward() {
        checkNotClosed();
        rpc.invokeAsync(rpc.stub()::goForward, browser.id());
    }

    @Override
    public boolean canGoForward() {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::canGoForward, browser.id())
                  .getValue();
    }

    @Override
    public void stop() {
        checkNotClosed();
        rpc.invokeAsync(rpc.stub()::stop, browser.id());
    }

    @Override
    public void reload() {
        checkNotClosed();
        // Each reload variant sends the same reload call and differs only in the ignoreCache and
        // checkForRepost flags set here.
        final ReloadRequest request = ReloadRequest.newBuilder()
                                                   .setBrowserId(browser.id())
                                                   .build();
        rpc.invokeAsync(rpc.stub()::reload, request);
    }

    @Override
    public void reloadAndCheckForRepost() {
        checkNotClosed();
        final ReloadRequest request = ReloadRequest.newBuilder()
                                                   .setBrowserId(browser.id())
                                                   .setCheckForRepost(true)
                                                   .build();
        rpc.invokeAsync(rpc.stub()::reload, request);
    }

    @Override
    public void reloadIgnoringCache() {
        checkNotClosed();
        final ReloadRequest request = ReloadRequest.newBuilder()
                                                   .setBrowserId(browser.id())
                                                   .setIgnoreCache(true)
                                                   .build();
        rpc.invokeAsync(rpc.stub()::reload, request);
    }

    @Override
    public void reloadIgnoringCacheAndCheckForRepost() {
        checkNotClosed();
        final ReloadRequest request = ReloadRequest.newBuilder()
                                                   .setBrowserId(browser.id())
                                                   .setIgnoreCache(true)
                                                   .setCheckForRepost(true)
                                                   .build();
        rpc.invokeAsync(rpc.stub()::reload, request);
    }

    @Override
    public void goToIndex(int index) {
        // The range is checked against a fresh entryCount, which costs an extra round trip. With 3
        // entries, indexes 0 to 2 are accepted. Because entryCount also calls checkNotClosed, a
        // closed instance fails inside that call.
        checkArgument(index >= 0 && index < entryCount());
        checkNotClosed();
        final Index request = Index.newBuilder()
                                   .setBrowserId(browser.id())
                                   .setValue(index)
                                   .build();
        rpc.invokeAsync(rpc.stub()::goToEntry, request);
    }

    @Override
    public int entryCount() {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::getSize, browser.id())
                  .getValue();
    }

    @Override
    public int currentEntryIndex() {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::getCurrentIndex, browser.id())
                  .getValue();
    }

    @Override
    public NavigationEntry entryAtIndex(int index) {
        // Same bounds as goToIndex; an index outside 0 to entryCount minus one fails before any
        // request is built.
        checkArgument(index >= 0 && index < entryCount());
        checkNotClosed();
        final Index request = Index.newBuilder()
                                   .setBrowserId(browser.id())
                                   .setValue(index)
                                   .build();
        // The reply is returned as the NavigationEntry itself.
        return rpc.invoke(rpc.stub()::getEntry, request);
    }

    @Override
    public boolean removeEntryAtIndex(int index) {
        // Also rejects the current entry. With 3 entries and current index 1, only 0 and 2 may be
        // removed. This uses two extra blocking calls.
        checkArgument(index >= 0 && index < entryCount() && index != currentEntryIndex());
        checkNotClosed();
        final Index request = Index.newBuilder()
                                   .setBrowserId(browser.id())
                                   .setValue(index)
                                   .build();
        return rpc.invoke(rpc.stub()::removeEntry, request)
                  .getValue();
    }

    /**
     * Returns the network error that ended the load, or empty on success. Whichever qualifying
     * event arrives first releases the one-count latch.
     */
    private Optional<NetError> loadAndWait(LoadUrlParams params, long timeoutInSeconds) {
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<NetError> netError = new AtomicReference<>();
        // Only the main frame's finish ends the wait, so a sub-frame finishing first does not
        // release it.
        Subscription frameLoadFinished = on(FrameLoadFinished.class, event -> {
            if (event.frame().isMain()) {
                latch.countDown();
            }
        });

        // Records an error when a committed navigation shows an error page, or when the navigation
        // reports ABORTED, for example after stop is called.
        Subscription navigationFinished = on(NavigationFinished.class, event -> {
            final boolean hasCommitted = event.hasCommitted();
            final boolean isErrorPage = event.isErrorPage();
            final boolean isAborted = event.error() == NetError.ABORTED;
            if ((hasCommitted && isErrorPage) || isAborted) {
                netError.set(event.error());
                latch.countDown();
            }
        });

        // Any frame's load failure records its error and ends the wait; this listener does not
        // check for the main frame.
        Subscription frameLoadFailed = on(FrameLoadFailed.class, event -> {
            netError.set(event.error());
            latch.countDown();
        });

        // The listeners are registered before the load starts so that events arriving right away
        // are not missed.
        loadUrl(params);
        try {
            // await returns false when the time runs out, which becomes a TimeoutException; the
            // finally block still removes the listeners.
            if (!latch.await(timeoutInSeconds, TimeUnit.SECONDS)) {
                throw new TimeoutException("Failed to execute task withing " + timeoutInSeconds +
                                                   " seconds.");
            }
        } catch (InterruptedException ignore) {
            // Restores the interrupt flag instead of throwing; the method then returns whatever
            // error was recorded, possibly none.
            Thread.currentThread()
                  .interrupt();
        } finally {
            // Removing all three subscriptions on every exit keeps later navigations from reaching
            // listeners that belong to a finished wait.
            frameLoadFinished.unsubscribe();
            navigationFinished.unsubscribe();
            frameLoadFailed.unsubscribe();
        }
        // A null reference means no error was recorded and becomes an empty Optional.
        return Optional.ofNullable(netError.get());
    }

    @Override
    public <E extends NavigationEvent> Subscription on(Class<E> eventClass, Observer<E> observer) {
        // Events come from the same connection as the stub calls, so loadAndWait hears only this
        // browser's navigation.
        return rpc.on(eventClass, observer);
    }

    @Override
    public <C extends NavigationCallback> C set(Class<C> callbackClass, C callback) {
        // Callback registration, lookup and removal all go to the connection; this class keeps no
        // callback state of its own.
        return rpc.set(callbackClass, callback);
    }

    @Override
    public <C extends NavigationCallback> Optional<C> get(Class<C> callbackClass) {
        return rpc.get(callbackClass);
    }

    @Override
    public <C extends NavigationCallback> C remove(Class<C> callbackClass) {
        return rpc.remove(callbackClass);
    }
}
