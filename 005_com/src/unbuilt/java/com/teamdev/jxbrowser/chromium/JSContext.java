package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.DisposeEvent;
import com.teamdev.jxbrowser.chromium.events.DisposeListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.JSNewObjectMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JavaScript context of a frame in which JavaScript code can execute.
 */
public class JSContext {

    private static final Logger logger = LoggerProvider.getBrowserLogger();

    /**
     * This is a plain ArrayList with no locking.
     */
    private final List<DisposeListener<JSContext>> disposeListeners;
    private final Channel channel;
    private final long contextPtr;
    private final long frameId;
    private boolean disposed;

    JSContext(Channel channel, long frameId, long contextPtr) {
        this.channel = channel;
        this.frameId = frameId;
        this.contextPtr = contextPtr;
        this.disposeListeners = new ArrayList<DisposeListener<JSContext>>();
    }
    
    /**
     * Gets the ID of the frame.
     *
     * @return the ID of the frame.
     */
    public long getFrameId() {
    	return frameId;
    }

    /**
     * Creates new JavaScript object that exists in this context. The created object can be used
     * exclusively in the current context.
     *
     * @return new JavaScript object
     */
    public JSObject createObject() {
        // getChannel throws IllegalStateException once disposed, so no message is posted for a
        // disposed context.
        JSNewObjectMessage message =
                new JSNewObjectMessage(MessageUIDGenerator.generate(), 0L, contextPtr);
        // post returns the reply message, which carries the new object's pointer.
        message = getChannel().post(message);
        return new JSObject(message.getObjectPtr(), this);
    }

    /**
     * Specifies whether the context was disposed.
     *
     * @return <code>true</code> if the context was disposed or <code>false</code>
     *         otherwise
     */
    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Adds the DisposeListener to the listeners list. The listener to be notified when the context
     * has disposed.
     *
     * @param listener the listener to be added
     */
    public void addDisposeListener(DisposeListener<JSContext> listener) {
        // A listener already present by equals is ignored, so each listener is notified once.
        if (!disposeListeners.contains(listener)) {
            disposeListeners.add(listener);
        }
    }

    /**
     * Removes the specified DisposeListener from the listeners list.
     *
     * @param listener the listener to be removed
     */
    public void removeDisposeListener(DisposeListener<JSContext> listener) {
        disposeListeners.remove(listener);
    }

    /**
     * Gets a copy of list of all DisposeListeners that have been added previously.
     *
     * @return list of all listeners
     */
    public List<DisposeListener<JSContext>> getDisposeListeners() {
        // Dispose walks this copy, so listeners may add or remove listeners while being notified.
        return new ArrayList<DisposeListener<JSContext>>(disposeListeners);
    }

    final Channel getChannel() {
        // Every operation reaches the channel through here, so any use after dispose throws
        // IllegalStateException.
        if (isDisposed()) {
            throw new IllegalStateException("JSContext is already disposed.");
        }
        return channel;
    }

    final long getContextPtr() {
        return contextPtr;
    }

    /**
     * Dispose can be called more than once and only the first call does anything. The flag is set
     * before notifying, so listeners see isDisposed() true, and a dispose call from a listener
     * returns at once.
     */
    final void dispose() {
        if (isDisposed()) {
            return;
        }
        this.disposed = true;
        DisposeEvent<JSContext> event = new DisposeEvent<JSContext>(this);
        for (DisposeListener<JSContext> listener : getDisposeListeners()) {
            // One listener's exception is logged and the loop goes on. Listeners are not cleared
            // after dispose.
            try {
                listener.onDisposed(event);
            } catch (Exception e) {
                // Should not affect other listeners
                logger.log(Level.SEVERE,
                        "Unexpected exception in DisposeListener<JSContext>.onDisposed() event.", e);
            }
        }
    }
}
