package com.teamdev.jxbrowser.browser.internal;

import com.teamdev.jxbrowser.browser.internal.rpc.DragAndDropStub;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;

/**
 * The drag-and-drop switches of a browser: drag-and-drop as a whole, and drags that come from
 * outside the browser.
 */
public final class DragAndDrop {

    private final BrowserImpl browser;
    private final NewServiceConnection<DragAndDropStub> rpc;

    DragAndDrop(Connection connection, BrowserImpl browser) {
        this.browser = browser;
        this.rpc = new NewServiceConnection<>(browser.id(), connection, DragAndDropStub::new);
    }

    public void enable() {
        rpc.invoke(rpc.stub()::enable, browser.id());
    }

    public void disable() {
        rpc.invoke(rpc.stub()::disable, browser.id());
    }

    /**
     * Runs the action when drag and drop is enabled.
     */
    public void ifEnabled(Runnable action) {
        if (isEnabledSync()) {
            action.run();
        }
    }

    public boolean isEnabledSync() {
        return rpc.invoke(rpc.stub()::isEnabled, browser.id()).getValue();
    }

    public void enableExternalDrag() {
        rpc.invoke(rpc.stub()::enableExternalDrag, browser.id());
    }

    public void disableExternalDrag() {
        rpc.invoke(rpc.stub()::disableExternalDrag, browser.id());
    }

    public boolean isExternalDragEnabledSync() {
        return rpc.invoke(rpc.stub()::isExternalDragEnabled, browser.id()).getValue();
    }

    /**
     * Sets a callback of the drags the browser starts, such as {@code StartDragCallback}; it is the
     * browser widget's.
     */
    public <C extends com.teamdev.jxbrowser.callback.Callback> C set(Class<C> callbackClass,
                                                                     C callback) {
        return browser.widget().set(callbackClass, callback);
    }

    public <C extends com.teamdev.jxbrowser.callback.Callback> C remove(Class<C> callbackClass) {
        return browser.widget().remove(callbackClass);
    }
}
