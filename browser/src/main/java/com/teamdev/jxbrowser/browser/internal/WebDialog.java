package com.teamdev.jxbrowser.browser.internal;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.browser.internal.rpc.GpuStub;
import com.teamdev.jxbrowser.browser.internal.rpc.WebDialogStub;
import com.teamdev.jxbrowser.callback.Callback;
import com.teamdev.jxbrowser.callback.internal.CallbackManager;
import com.teamdev.jxbrowser.event.Event;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.event.internal.EventSourceManager;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.WebDialogId;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;

/**
 * A dialog that a page of a browser opens in its own widget (a drop-down of a select element, a
 * date picker): its events (bounds updated, closed) and callbacks (its frames and surfaces), which
 * a view shows over the browser's widget.
 */
public final class WebDialog {

    private final BrowserImpl browser;
    private final EventSourceManager eventSourceManager;
    private final CallbackManager callbackManager;

    public WebDialog(BrowserImpl browser, WebDialogId id) {
        checkNotNull(browser);
        checkNotNull(id);
        this.browser = browser;
        Connection connection = browser.engine().connection();
        NewServiceConnection<WebDialogStub> rpc =
                new NewServiceConnection<>(id, connection, WebDialogStub::new);
        this.eventSourceManager = new EventSourceManager();
        this.eventSourceManager.addEventSource(rpc);
        this.callbackManager = new CallbackManager();
        this.callbackManager.addInvoker(rpc);
        this.callbackManager.addInvoker(new NewServiceConnection<>(id, connection, GpuStub::new));
    }

    /**
     * The browser whose page opened this dialog.
     */
    public BrowserImpl browser() {
        return browser;
    }

    public <E extends Event> Subscription on(Class<E> eventClass, Observer<E> observer) {
        return eventSourceManager.on(eventClass, observer);
    }

    public <C extends Callback> C set(Class<C> callbackClass, C callback) {
        return callbackManager.set(callbackClass, callback);
    }

    public <C extends Callback> C remove(Class<C> callbackClass) {
        return callbackManager.remove(callbackClass);
    }
}
