/*
 * Keeps a per-node registry of Java observers for DOM events and mirrors new registrations to the
 * browser side over an RPC service connection addressed by this node's frame and node ids.
 * addEventListener records an observer under a (type, phase) key and stores the listener id
 * returned by the remote call, and removeEventListener uses that id to unregister remotely and
 * drop the local entry. When the remote side sends a ProcessEvent request, the callback set in the
 * constructor gathers the matching observers from the same map, wraps the event in a typed object,
 * notifies each observer and closes the wrapper. close detaches the callback and unregisters the
 * target from the DOM context.
 */
package com.teamdev.jxbrowser.dom.event.internal;

import com.teamdev.jxbrowser.dom.Node;
import com.teamdev.jxbrowser.dom.event.Event;
import com.teamdev.jxbrowser.dom.event.EventPhase;
import com.teamdev.jxbrowser.dom.event.EventTarget;
import com.teamdev.jxbrowser.dom.event.internal.rpc.AddEventListenerRequest;
import com.teamdev.jxbrowser.dom.event.internal.rpc.DispatchEventRequest;
import com.teamdev.jxbrowser.dom.event.internal.rpc.EventTargetInfo;
import com.teamdev.jxbrowser.dom.event.internal.rpc.EventTargetStub;
import com.teamdev.jxbrowser.dom.event.internal.rpc.EventType;
import com.teamdev.jxbrowser.dom.event.internal.rpc.ProcessEvent;
import com.teamdev.jxbrowser.dom.event.internal.rpc.RemoveEventListenerRequest;
import com.teamdev.jxbrowser.dom.internal.DomContext;
import com.teamdev.jxbrowser.dom.internal.callback.ProcessEventCallback;
import com.teamdev.jxbrowser.dom.internal.rpc.NodeInfo;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.internal.rpc.EventId;
import com.teamdev.jxbrowser.internal.rpc.EventListenerId;
import com.teamdev.jxbrowser.internal.rpc.FrameId;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.NodeId;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import com.teamdev.jxbrowser.js.internal.JsObjectImpl;
import com.teamdev.jxbrowser.logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import static com.teamdev.jxbrowser.dom.event.EventPhase.AT_TARGET;
import static com.teamdev.jxbrowser.dom.event.EventPhase.BUBBLING_PHASE;
import static com.teamdev.jxbrowser.dom.event.EventPhase.CAPTURING_PHASE;
import static com.teamdev.jxbrowser.internal.Wrappers.unwrap;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkArgument;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

/**
 * Equality combines the JS object identity checked by the superclass with the node info and DOM
 * context, and subclasses add node-specific behaviour on top of the listener handling here.
 */
public abstract class EventTargetImpl extends JsObjectImpl implements EventTarget {

    private final DomContext domContext;
    private final NewServiceConnection<EventTargetStub> rpc;
    /**
     * Each key is an event type string plus a capture or bubble phase, and each list holds
     * distinct observers in registration order; lists are created on first use and are never
     * removed, even when emptied.
     */
    private final Map<EventListenerKey, List<EventListenerEntry>> eventListenerMap;
    /**
     * This field is not final so setNodeInfo can replace it; requests built later through nodeId()
     * use the current value, while the RPC connection keeps the ids captured in the constructor.
     */
    private NodeInfo nodeInfo;

    protected EventTargetImpl(Connection connection, DomContext domContext, NodeInfo nodeInfo) {
        super(connection, domContext.frame().jsContext(), nodeInfo.getJsObjectId());

        checkNotNull(domContext);
        checkNotNull(nodeInfo);
        // A node id of zero is rejected before the id is copied into the EventTargetInfo that
        // addresses the RPC connection.
        checkArgument(nodeInfo.getNodeId()
                              .getValue() != 0);

        this.domContext = domContext;
        this.nodeInfo = nodeInfo;

        eventListenerMap = new HashMap<>();

        EventTargetInfo eventTargetInfo = EventTargetInfo.newBuilder()
                                                         .setFrameId(domContext.frame()
                                                                               .id())
                                                         .setNodeId(nodeInfo.getNodeId())
                                                         .build();
        rpc = new NewServiceConnection<>(eventTargetInfo,
                                         connection,
                                         EventTargetStub::new);

        // The callback runs for every event the remote side delivers to this target and reads the
        // same map that addEventListener and removeEventListener change.
        rpc.set(ProcessEventCallback.class, params -> {
            EventPhase eventPhase = params.getEventPhase();
            EventType eventType = params.getEventType();

            // AT_TARGET ignores the listener phase, while capturing and bubbling only match keys
            // whose stored phase equals the incoming phase.
            boolean isAtTarget = eventPhase.equals(AT_TARGET);
            // It's possible that one Event is dispatched to the same EventTarget multiple times
            // using a different listeners. We depend on that such implementation is correct
            // and in case of multiple dispatch of the same event we notify each listener only once.
            Set<EventListenerEntry> eventListenerEntries = new HashSet<>();

            // Example: observer O is added for "click" with useCapture true and again with false;
            // at target both lists match, but the set holds O once because entry equality compares
            // only the observer, so O runs once.
            if (isAtTarget) {
                // At target means that the listener phase doesn't matter and both listeners
                // with `useCapture = true` and with `useCapture = false` are notified.
                eventListenerMap.entrySet()
                                .stream()
                                .filter(entry -> entry.getKey().type.equals(eventType.getValue()))
                                .forEach(entry -> eventListenerEntries.addAll(entry.getValue()));
            } else {
                // We're at capturing phase or at bubbling phase, thus
                // we should notify only per-phase listeners.
                eventListenerMap.entrySet()
                                .stream()
                                .filter(entry -> entry.getKey().type.equals(eventType.getValue())
                                        && entry.getKey().listenerPhase.equals(eventPhase))
                                .forEach(entry -> eventListenerEntries.addAll(entry.getValue()));
            }

            // When nothing matches, no event wrapper is built, and an empty response is still
            // returned.
            if (!eventListenerEntries.isEmpty()) {
                // The observers come from a HashSet, so they are notified in hash order, not
                // registration order.
                Collection<Observer<Event>> observers = eventListenerEntries.stream()
                                                                            .map(
                                                                                    eventListenerEntry -> eventListenerEntry.observer)
                                                                            .collect(
                                                                                    Collectors.toList());
                EventId eventId = params.getEventId();
                Node target = this.domContext.toNode(params.getTarget());
                Node currentTarget = this.domContext.toNode(params.getCurrentTarget());
                // The generic wrapper built from params.getEvent() is replaced by a mouse or key
                // wrapper when the request carries that kind; any other kind keeps the generic
                // one.
                EventImpl<?, ?> eventImpl = new EventImpl<>(
                        this.domContext,
                        eventId,
                        eventType,
                        target,
                        currentTarget,
                        eventPhase,
                        params.getEvent());
                if (params.getKindCase() == ProcessEvent.Request.KindCase.MOUSE_EVENT) {
                    eventImpl = new MouseEventImpl(
                            this.domContext,
                            eventId,
                            eventType,
                            target,
                            currentTarget,
                            eventPhase,
                            params.getMouseEvent());
                } else if (params.getKindCase() == ProcessEvent.Request.KindCase.KEY_EVENT) {
                    eventImpl = new KeyEventImpl(this.domContext,
                                                 eventId,
                                                 eventType,
                                                 target,
                                                 currentTarget,
                                                 eventPhase,
                                                 params.getKeyEvent());
                }

                // Each observer runs in its own try block, so an exception from one is logged and
                // the remaining observers still receive the event.
                for (Observer<Event> listener : observers) {
                    try {
                        listener.on(eventImpl);
                    } catch (Exception e) {
                        Logger.warn(
                                "An exception has been thrown during listeners notification", e);
                    }
                }
                // The wrapper is closed only after every observer has returned.
                eventImpl.close();
            }
            // The response carries no data in any case.
            return ProcessEvent.Response.newBuilder()
                                        .build();
        });
        // The target is registered with the DOM context only after the callback has been installed
        // on the connection.
        domContext.addEventTarget(this);
    }

    /**
     * The frame id is read from the DOM context on each call rather than cached.
     */
    protected FrameId frameId() {
        return domContext.frame()
                         .id();
    }

    public final NodeInfo nodeInfo() {
        return nodeInfo;
    }

    /**
     * Unlike the constructor, no null or zero-id check is made here; requests built after this
     * call carry the new node id.
     */
    public final void setNodeInfo(NodeInfo nodeInfo) {
        this.nodeInfo = nodeInfo;
    }

    protected NodeId nodeId() {
        return nodeInfo().getNodeId();
    }

    protected DomContext domContext() {
        return domContext;
    }

    /**
     * The callback is removed first so no further events reach the listener map, then the target
     * leaves the DOM context, and only then is the underlying JS object closed.
     */
    @Override
    public void close() {
        rpc.remove(ProcessEventCallback.class);
        domContext.removeEventTarget(this);
        super.close();
    }

    /**
     * The remote call is made only for an observer not yet in the list for this type and phase.
     * Example: adding O for "click" with useCapture false twice sends one request, and the second
     * call changes nothing.
     */
    @Override
    public final void addEventListener(
            com.teamdev.jxbrowser.dom.event.EventType eventType,
            Observer<Event> listener,
            boolean useCapture) {
        checkNotNull(eventType);
        checkNotNull(listener);
        checkNotClosed();

        AddEventListenerRequest request =
                AddEventListenerRequest.newBuilder()
                                       .setEventTargetInfo(
                                               EventTargetInfo.newBuilder()
                                                              .setFrameId(frameId())
                                                              .setNodeId(nodeId())
                                                              .build())
                                       .setEventType(unwrap(eventType, EventType.class))
                                       .setUseCapture(useCapture)
                                       .build();
        // useCapture becomes part of the key, so one observer may be registered once per phase for
        // the same type.
        EventListenerKey key = new EventListenerKey(eventType.value(), useCapture);

        if (!eventListenerMap.containsKey(key)) {
            eventListenerMap.put(key, new ArrayList<>());
        }

        EventListenerEntry newEntry = new EventListenerEntry(listener);
        List<EventListenerEntry> eventListenerEntries = eventListenerMap.get(key);
        // We're making sure that we don't add the same event observer multiple times
        // to ensure it will be notified only once
        if (eventListenerEntries.stream()
                                .noneMatch(entry -> entry.equals(newEntry))) {
            // The entry joins the list before the remote call, and its listener id is filled in
            // from the call's result.
            eventListenerEntries.add(newEntry);
            newEntry.setEventListenerId(rpc.invoke(rpc.stub()::addEventListener, request));
        }
    }

    /**
     * When no matching registration exists, the optional is empty and neither a remote request nor
     * a local change happens.
     */
    @Override
    public final void removeEventListener(
            com.teamdev.jxbrowser.dom.event.EventType eventType,
            Observer<Event> listener,
            boolean useCapture) {
        checkNotNull(eventType);
        checkNotNull(listener);
        checkNotClosed();

        eventListenerId(eventType, listener, useCapture).ifPresent(eventListenerId -> {
            RemoveEventListenerRequest request = RemoveEventListenerRequest.newBuilder()
                                                                           .setEventTargetInfo(
                                                                                   EventTargetInfo
                                                                                           .newBuilder()
                                                                                           .setFrameId(
                                                                                                   frameId())
                                                                                           .setNodeId(
                                                                                                   nodeId())
                                                                                           .build())
                                                                           .setEventType(unwrap(
                                                                                   eventType,
                                                                                   EventType.class))
                                                                           .setUseCapture(
                                                                                   useCapture)
                                                                           .setEventListenerId(
                                                                                   eventListenerId)
                                                                           .build();
            EventListenerKey key = new EventListenerKey(eventType.value(), useCapture);
            // The remote listener is removed before the local entry.
            rpc.invoke(rpc.stub()::removeEventListener, request);
            // The local entry is matched by its listener id rather than by observer; the list for
            // this key exists because a listener id was found in it.
            eventListenerMap.get(key)
                            .removeIf(
                                    eventListenerEntry -> eventListenerEntry.eventListenerId.equals(
                                            eventListenerId));
        });
    }

    /**
     * Returns an optional with {@link EventListenerId} for given event params.
     * Returns an empty optional if there's no event listener with given type,
     * useCapture and observer callback.
     */
    private Optional<EventListenerId> eventListenerId(
            com.teamdev.jxbrowser.dom.event.EventType eventType,
            Observer<Event> listener,
            boolean useCapture) {
        checkNotNull(eventType);
        checkNotNull(listener);
        EventListenerKey key = new EventListenerKey(eventType.value(), useCapture);
        // getOrDefault gives an empty stream for a type and phase that were never registered. A
        // throwaway entry is built only for comparison, since entry equality looks at the observer
        // alone.
        return eventListenerMap.getOrDefault(key, Collections.emptyList())
                               .stream()
                               .filter(entry -> entry.equals(new EventListenerEntry(listener)))
                               .map(entry -> entry.eventListenerId)
                               .findFirst();
    }

    /**
     * The result is an unmodifiable copy in registration order, so later registrations do not
     * change it; an unknown type and phase pair gives an empty list.
     */
    @Override
    public final List<Observer<Event>> eventListeners(
            com.teamdev.jxbrowser.dom.event.EventType eventType,
            boolean useCapture) {
        checkNotNull(eventType);
        checkNotClosed();

        Collection<EventListenerEntry> eventListenerEntries = eventListenerMap.get(
                new EventListenerKey(eventType.value(), useCapture));
        if (eventListenerEntries != null) {
            return Collections.unmodifiableList(
                    eventListenerEntries.stream()
                                        .map(entry -> entry.observer)
                                        .collect(Collectors.toList())
            );
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public final boolean dispatch(Event event) {
        checkNotNull(event);
        checkNotClosed();

        // Only the event's id travels to the remote side, so the event must be an EventImpl; the
        // cast fails for any other Event implementation.
        DispatchEventRequest request = DispatchEventRequest.newBuilder()
                                                           .setEventTargetInfo(
                                                                   EventTargetInfo.newBuilder()
                                                                                  .setFrameId(
                                                                                          frameId())
                                                                                  .setNodeId(
                                                                                          nodeId())
                                                                                  .build())
                                                           .setEventId(((EventImpl<?, ?>) event)
                                                                               .id())
                                                           .build();
        // The boolean is taken straight from the remote response.
        return rpc.invoke(rpc.stub()::dispatchEvent, request)
                  .getValue();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Classes must match exactly, so two different subclasses are never equal even for the
        // same node.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        EventTargetImpl that = (EventTargetImpl) o;
        return Objects.equals(nodeInfo, that.nodeInfo) &&
                Objects.equals(domContext, that.domContext);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), nodeInfo, domContext);
    }

    /**
     * The useCapture flag is stored as a phase so the callback can compare it directly with the
     * incoming event phase: true maps to CAPTURING_PHASE and false to BUBBLING_PHASE.
     */
    private static final class EventListenerKey {
        private final EventPhase listenerPhase;
        private final String type;

        EventListenerKey(String type, boolean useCapture) {
            this.type = type;
            this.listenerPhase = useCapture ? CAPTURING_PHASE : BUBBLING_PHASE;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            EventListenerKey that = (EventListenerKey) o;
            return listenerPhase == that.listenerPhase &&
                    Objects.equals(type, that.type);
        }

        @Override
        public int hashCode() {
            return Objects.hash(listenerPhase, type);
        }
    }

    /**
     * Equality and hash code use only the observer, so the id set later does not change HashSet
     * membership or the duplicate checks in addEventListener and eventListenerId.
     */
    private static final class EventListenerEntry {
        private final Observer<Event> observer;
        /**
         * This stays null until the remote addEventListener call returns, and removeEventListener
         * matches entries by this id.
         */
        private EventListenerId eventListenerId;

        EventListenerEntry(Observer<Event> observer) {
            this.observer = observer;
        }

        void setEventListenerId(EventListenerId eventListenerId) {
            this.eventListenerId = eventListenerId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            EventListenerEntry that = (EventListenerEntry) o;
            return Objects.equals(observer, that.observer);
        }

        @Override
        public int hashCode() {
            return Objects.hash(observer);
        }
    }
}
