/*
 * Keeps a per-node registry of Java DOM event listeners, grouped by event type, and mirrors each
 * registration to the browser side by posting add and remove messages on the node's channel.
 * Adding a listener posts an Add message, and its response carries a listener pointer that is
 * stored with the listener. An incoming OnHandleDOMEventMessage is routed back by matching its
 * node pointer, its event type and that listener pointer. The channel listener is attached with
 * the first registration and detached once the map empties, with channelListenerAdded tracking
 * that state. Add, remove and list are synchronized on the instance, while dispatch reads the map
 * without that lock.
 */
package com.teamdev.jxbrowser.chromium.dom.internal;

import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.dom.events.DOMEvent;
import com.teamdev.jxbrowser.chromium.dom.events.DOMEventListener;
import com.teamdev.jxbrowser.chromium.dom.events.DOMEventTarget;
import com.teamdev.jxbrowser.chromium.dom.events.DOMEventType;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChannelAdapter;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.AddRemoveDOMEventsListenerMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnHandleDOMEventMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of the DOMEventTarget interface.
 */
public class EventTarget extends NodePtr implements DOMEventTarget {

    /**
     * Reports exceptions thrown by listener code, so a failing listener is logged instead of
     * propagating into the channel's message delivery.
     */
    private static final Logger LOGGER = LoggerProvider.getBrowserLogger();

    /**
     * Pairs a Java listener with the pointer returned for it by the Add message; that pointer
     * identifies it in incoming events and in the later Remove message.
     */
    static final class RegisteredListener {
        private final long ptr;
        private final DOMEventListener listener;

        private RegisteredListener(long ptr, DOMEventListener listener) {
            this.ptr = ptr;
            this.listener = listener;
        }
    }
    /**
     * Only types with at least one listener have an entry, because removal deletes an emptied list
     * and an empty map triggers detaching the channel listener. Copy-on-write lists let the
     * dispatcher iterate while add and remove change them.
     */
    private final Map<DOMEventType, List<RegisteredListener>> listenersByType =
            Collections.synchronizedMap(
                    new EnumMap<DOMEventType, List<RegisteredListener>>(DOMEventType.class));

    private final ChannelAdapter channelListener;
    /**
     * Read and written only inside the synchronized add and remove methods; it keeps the same
     * channel listener from being attached twice.
     */
    private boolean channelListenerAdded;

    protected EventTarget(long ptr, DOMFactory factory, DOMContext domContext) {
        super(ptr, factory, domContext);
        // Each target adds its own channel listener when its first event listener is added and
        // removes it with its last one. It sees every message and ignores those for other node
        // pointers.
        channelListener = new ChannelAdapter() {
            @Override
            public final void onMessageReceived(Message message) {
                if (!(message instanceof OnHandleDOMEventMessage)) {
                    return;
                }
                OnHandleDOMEventMessage eventMessage = (OnHandleDOMEventMessage) message;
                if (eventMessage.getNodePtr() != getPtr()) {
                    return;
                }
                long listenerPtr = eventMessage.getListenerPtr();
                String type = eventMessage.getEventType();
                // The pointer is searched only among listeners registered for this event's type,
                // so a pointer stored under a different type is not found.
                DOMEventType eventType = DOMEventType.valueFromString(type);
                RegisteredListener foundListener = null;
                List<RegisteredListener> listenersForType = listenersByType.get(eventType);
                if (listenersForType != null) {
                    for (RegisteredListener listener : listenersForType) {
                        if (listener.ptr == listenerPtr) {
                            foundListener = listener;
                            break;
                        }
                    }
                }
                // An event naming an unknown listener pointer is ignored.
                if (foundListener == null) {
                    return;
                }
                DOMEventListener listener = foundListener.listener;
                if (listener != null) {
                    // The event object is built only once a listener has matched, and an exception
                    // from handleEvent is logged at SEVERE and swallowed rather than rethrown.
                    DOMEvent event = getFactory().createEvent(EventTarget.this, eventMessage);
                    try {
                        listener.handleEvent(event);
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE,
                                "Unexpected exception in DOMEventListener.handleEvent() method.", e);
                    }
                }
            }
        };
    }

    /**
     * Duplicates are detected by equals within the same type only, and useCapture is not part of
     * that check, so re-adding the same listener with a different useCapture is silently ignored.
     */
    @Override
    public synchronized void addEventListener(DOMEventType eventType, DOMEventListener listener,
                                              boolean useCapture) {
        if (eventType == null) {
            throw new IllegalArgumentException("The eventType parameter cannot be null.");
        }
        if (listener == null) {
            throw new IllegalArgumentException("The listener parameter cannot be null.");
        }
        if (hasListener(eventType, listener)) {
            return;
        }
        // The channel listener is attached before the Add is posted, but the new entry goes into
        // the map only after the response returns.
        if (!channelListenerAdded) {
            channelListenerAdded = true;
            getChannel().addChannelListener(channelListener);
        }
        // No pointer exists yet, so 0L is sent, and the synchronous response supplies the pointer
        // that later events and the Remove message use.
        AddRemoveDOMEventsListenerMessage response = post(new AddRemoveDOMEventsListenerMessage(
                MessageUIDGenerator.generate(), AddRemoveDOMEventsListenerMessage.Flag.Add,
                getPtr(), 0L, eventType.getValue(), useCapture));
        long listenerPtr = response.getListenerPtr();
        // The list for a type is created lazily on its first listener.
        if (!listenersByType.containsKey(eventType)) {
            listenersByType.put(eventType, new CopyOnWriteArrayList<RegisteredListener>());
        }
        listenersByType.get(eventType).add(new RegisteredListener(listenerPtr, listener));
    }

    /**
     * An unregistered listener is a no-op; the Remove message carries the caller's useCapture, not
     * the value used when the listener was added.
     */
    @Override
    public synchronized void removeEventListener(DOMEventType eventType, DOMEventListener listener,
                                                 boolean useCapture) {
        if (eventType == null) {
            throw new IllegalArgumentException("The eventType parameter cannot be null.");
        }
        if (listener == null) {
            throw new IllegalArgumentException("The listener parameter cannot be null.");
        }
        if (!hasListener(eventType, listener)) {
            return;
        }
        RegisteredListener registeredListener = findRegistered(eventType, listener);
        if (registeredListener == null) {
            throw new IllegalArgumentException("The listener is not registered.");
        }
        List<RegisteredListener> registeredListeners = listenersByType.get(eventType);
        registeredListeners.remove(registeredListener);
        // When a type's last listener goes, its entry is dropped; when no types remain, the flag
        // is reset and the channel listener detached, so the next add reattaches it.
        if (registeredListeners.isEmpty()) {
            listenersByType.remove(eventType);
            if (listenersByType.isEmpty()) {
                channelListenerAdded = false;
                getChannel().removeChannelListener(channelListener);
            }
        }
        // Local state is updated before the Remove is posted, using the pointer stored at
        // registration.
        long listenerPtr = registeredListener.ptr;
        post(new AddRemoveDOMEventsListenerMessage(MessageUIDGenerator.generate(),
                AddRemoveDOMEventsListenerMessage.Flag.Remove, getPtr(), listenerPtr,
                eventType.getValue(), useCapture));
    }

    /**
     * Returns a fresh list of the listeners in registration order, so changing it does not affect
     * the registry; a type with no listeners, or null, gives an empty list.
     */
    @Override
    public synchronized List<DOMEventListener> getEventListeners(DOMEventType eventType) {
        List<DOMEventListener> listeners = new ArrayList<DOMEventListener>();
        if (listenersByType.containsKey(eventType)) {
            List<RegisteredListener> listenersForType = listenersByType.get(eventType);
            for (RegisteredListener registeredListener : listenersForType) {
                listeners.add(registeredListener.listener);
            }
        }
        return listeners;
    }

    /**
     * Returns the first entry whose listener equals the argument, or null when the type has no
     * entry or no match.
     */
    private RegisteredListener findRegistered(
            DOMEventType eventType, DOMEventListener listener) {
        if (listenersByType.containsKey(eventType)) {
            List<RegisteredListener> listenersForType = listenersByType.get(eventType);
            for (RegisteredListener registeredListener : listenersForType) {
                if (registeredListener.listener.equals(listener)) {
                    return registeredListener;
                }
            }
        }
        return null;
    }

    private boolean hasListener(DOMEventType eventType, DOMEventListener listener) {
        return findRegistered(eventType, listener) != null;
    }
}
