/*
 * Keeps the Java-side listeners of one DOM node and links them to native listeners over the
 * browser channel. addEventListener posts an Add message, stores the returned native listener
 * pointer with the Java listener under its event type, and attaches a channel listener on the
 * first registration. Incoming OnHandleDOMEventMessage instances are matched by node pointer,
 * event type and listener pointer, turned into a DOMEvent and handed to the Java listener.
 * removeEventListener drops the entry, detaches the channel listener once no type is left, and
 * posts a Remove message with the stored pointer; the public methods lock the instance, while
 * dispatch does not take that lock.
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

public class EventTarget extends NodePtr implements DOMEventTarget {
    private final static Logger logger = LoggerProvider.getBrowserLogger();

    /**
     * Event type to its entries in registration order; a type stays present only while it has at
     * least one entry, because removeEventListener deletes emptied lists. The map is synchronized
     * because the channel listener reads it outside this object's lock.
     */
    private final Map<DOMEventType, List<ListenerEntry>> listenersByType;

    private final ChannelAdapter channelListener;
    /**
     * True while channelListener is attached to the channel; only read and written inside the
     * synchronized add and remove methods.
     */
    private boolean channelListenerAdded;

    protected EventTarget(long nodePtr, DOMFactory factory, DOMContext context) {
        super(nodePtr, factory, context);
        listenersByType = Collections.synchronizedMap(new EnumMap<DOMEventType, List<ListenerEntry>>(DOMEventType.class));
        // Every EventTarget adds its own channel listener with its first event listener and removes
        // it with its last one, so each one sees all DOM event messages meanwhile and must filter by
        // node pointer.
        channelListener = new ChannelAdapter() {
            @Override
            public final void onMessageReceived(final Message message) {
                if (message instanceof OnHandleDOMEventMessage) {
                    OnHandleDOMEventMessage onHandleDOMEventMessage = (OnHandleDOMEventMessage) message;
                    // getPtr() is the same native node pointer sent in the Add message, so events
                    // for other nodes stop here.
                    if (onHandleDOMEventMessage.getNodePtr() != getPtr()) {
                        return;
                    }
                    final long listenerPtr = onHandleDOMEventMessage.getListenerPtr();
                    String eventTypeString = onHandleDOMEventMessage.getEventType();
                    DOMEventType eventType = DOMEventType.valueFromString(eventTypeString);
                    ListenerEntry listenerEntry = null;
                    List<ListenerEntry> entries = listenersByType.get(eventType);
                    if (entries != null) {
                        for (ListenerEntry entry : entries) {
                            if (entry.listenerPtr == listenerPtr) {
                                listenerEntry = entry;
                                break;
                            }
                        }
                    }
                    // An event for this node whose listener pointer has no entry here is
                    // dropped.
                    if (listenerEntry == null) {
                        return;
                    }

                    DOMEventListener eventListener = listenerEntry.listener;
                    if (eventListener != null) {
                        // Create instance of DOMEvent with given source DOMEventTarget:
                        DOMEvent domEvent = getFactory().createEvent(EventTarget.this, onHandleDOMEventMessage);
                        // An exception from the listener is logged and not thrown back into the
                        // channel's message handling.
                        try {
                            eventListener.handleEvent(domEvent);
                        } catch (Exception e) {
                            logger.log(Level.SEVERE, "Unexpected exception in DOMEventListener.handleEvent() method.", e);
                        }
                    }
                }
            }
        };

    }

    /**
     * Linear search by equals() in the type's list; returns null when the type has no list or
     * nothing matches. useCapture plays no part in the match.
     */
    private ListenerEntry findEntry(DOMEventType eventType, DOMEventListener domEventListener) {
        if (listenersByType.containsKey(eventType)) {
            for (ListenerEntry listenerEntry : listenersByType.get(eventType)) {
                if (listenerEntry.listener.equals(domEventListener)) {
                    return listenerEntry;
                }
            }
        }
        return null;
    }

    private boolean hasListener(DOMEventType eventType, DOMEventListener domEventListener) {
        return findEntry(eventType, domEventListener) != null;
    }

    @Override
    public synchronized void addEventListener(DOMEventType eventType, DOMEventListener listener, boolean useCapture) {
        if (eventType == null) {
            throw new IllegalArgumentException("The eventType parameter cannot be null.");
        }
        if (listener == null) {
            throw new IllegalArgumentException("The listener parameter cannot be null.");
        }
        // A listener already stored for this type is not registered again whatever useCapture is,
        // so a second call with the other capture flag does nothing.
        if (!hasListener(eventType, listener)) {
            // The channel listener is attached before the Add message is posted, so it is
            // listening before the native side knows of the listener.
            if (!channelListenerAdded) {
                channelListenerAdded = true;
                getChannel().addChannelListener(channelListener);
            }
            int messageId = MessageUIDGenerator.generate();
            AddRemoveDOMEventsListenerMessage message = new AddRemoveDOMEventsListenerMessage(messageId,
                    AddRemoveDOMEventsListenerMessage.Flag.Add, getPtr(), 0L, eventType.getValue(), useCapture);
            // post returns the reply; the Add message sent 0 as listener pointer, and the reply's
            // pointer is the value later event messages carry and that dispatch matches on.
            AddRemoveDOMEventsListenerMessage callback = post(message);
            final long listenerPtr = callback.getListenerPtr();
            if (!listenersByType.containsKey(eventType)) {
                // CopyOnWriteArrayList lets the channel listener iterate while this list is
                // changed, without ConcurrentModificationException.
                listenersByType.put(eventType, new CopyOnWriteArrayList<ListenerEntry>());
            }
            listenersByType.get(eventType).add(new ListenerEntry(listenerPtr, listener));
        }
    }


    @Override
    public synchronized void removeEventListener(DOMEventType eventType, DOMEventListener listener, boolean useCapture) {
        if (eventType == null) {
            throw new IllegalArgumentException("The eventType parameter cannot be null.");
        }
        if (listener == null) {
            throw new IllegalArgumentException("The listener parameter cannot be null.");
        }
        // Removing a listener that was never added, or was already removed, does nothing and sends
        // no message.
        if (hasListener(eventType, listener)) {
            ListenerEntry listenerEntry = findEntry(eventType, listener);
            if (listenerEntry == null) {
                throw new IllegalArgumentException("The listener is not registered.");
            }
            List<ListenerEntry> entries = listenersByType.get(eventType);
            entries.remove(listenerEntry);
            // When a type loses its last entry its key is dropped; when no type is left the
            // channel listener is detached, and a later add attaches it again.
            if (entries.isEmpty()) {
                listenersByType.remove(eventType);
                if (listenersByType.isEmpty()) {
                    channelListenerAdded = false;
                    getChannel().removeChannelListener(channelListener);
                }
            }
            // The Remove message carries the native pointer saved at add time, and is posted only
            // after the local state is updated.
            long listenerPtr = listenerEntry.listenerPtr;
            int messageId = MessageUIDGenerator.generate();
            AddRemoveDOMEventsListenerMessage message = new AddRemoveDOMEventsListenerMessage(messageId,
                    AddRemoveDOMEventsListenerMessage.Flag.Remove, getPtr(), listenerPtr, eventType.getValue(), useCapture);
            post(message);
        }
    }

    @Override
    public synchronized List<DOMEventListener> getEventListeners(DOMEventType eventType) {
        // Returns a new list, so callers can change it without touching the registrations; a type
        // with no entries, or null, gives an empty list.
        List<DOMEventListener> result = new ArrayList<DOMEventListener>();
        if (listenersByType.containsKey(eventType)) {
            List<ListenerEntry> entries = listenersByType.get(eventType);
            for (ListenerEntry entry : entries) {
                result.add(entry.listener);
            }
        }
        return result;
    }

    /**
     * Pairs the native listener pointer from the Add reply with the Java listener it stands for.
     */
    static final class ListenerEntry {
        private final long listenerPtr;
        private final DOMEventListener listener;

        private ListenerEntry(long listenerPtr, DOMEventListener listener) {
            this.listenerPtr = listenerPtr;
            this.listener = listener;
        }
    }
}
