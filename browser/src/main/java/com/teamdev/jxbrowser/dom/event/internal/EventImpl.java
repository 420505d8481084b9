package com.teamdev.jxbrowser.dom.event.internal;

import com.teamdev.jxbrowser.dom.event.Event;
import com.teamdev.jxbrowser.dom.event.EventParams;
import com.teamdev.jxbrowser.dom.event.EventPhase;
import com.teamdev.jxbrowser.dom.event.EventTarget;
import com.teamdev.jxbrowser.dom.event.EventType;
import com.teamdev.jxbrowser.dom.event.internal.rpc.EventStub;
import com.teamdev.jxbrowser.dom.event.internal.rpc.PreventDefaultRequest;
import com.teamdev.jxbrowser.dom.event.internal.rpc.StopPropagationRequest;
import com.teamdev.jxbrowser.dom.internal.DomContext;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.EventId;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import java.util.Optional;
import javax.annotation.Nullable;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

/**
 * A DOM event of a frame's document: made in the page, or by the document for dispatching.
 *
 * @param <P> the parameters of the event
 * @param <S> the event's own class
 */
public class EventImpl<P extends EventParams, S extends EventImpl<P, S>> extends CloseableImpl
        implements Event {

    private final DomContext domContext;
    private final EventId id;
    private final EventType type;
    private final EventTarget target;
    private final EventTarget currentTarget;
    private final EventPhase phase;
    private final P eventParams;
    private final NewServiceConnection<EventStub> rpc;

    EventImpl(DomContext domContext, EventId id, EventType type, @Nullable EventTarget target,
              @Nullable EventTarget currentTarget, EventPhase phase, P eventParams) {
        this.domContext = checkNotNull(domContext);
        this.id = checkNotNull(id);
        this.type = checkNotNull(type);
        this.target = target;
        this.currentTarget = currentTarget;
        this.phase = checkNotNull(phase);
        this.eventParams = checkNotNull(eventParams);
        this.rpc = new NewServiceConnection<>(domContext.frame().id(),
                                              domContext.connection(),
                                              EventStub::new);
    }

    public EventImpl(DomContext domContext, EventId id, EventType type, P eventParams) {
        this(domContext, id, type, null, null, EventPhase.EVENT_PHASE_UNSPECIFIED, eventParams);
    }

    public EventId id() {
        return id;
    }

    protected P eventParams() {
        return eventParams;
    }

    @Override
    public EventType type() {
        return type;
    }

    @Override
    public Optional<EventTarget> target() {
        return Optional.ofNullable(target);
    }

    @Override
    public Optional<EventTarget> currentTarget() {
        return Optional.ofNullable(currentTarget);
    }

    @Override
    public EventPhase phase() {
        return phase;
    }

    @Override
    public boolean isBubbles() {
        return eventParams.isBubbles();
    }

    @Override
    public boolean isCancelable() {
        return eventParams.isCancelable();
    }

    @Override
    public void preventDefault() {
        checkNotClosed();
        rpc.invoke(rpc.stub()::preventDefault, PreventDefaultRequest.newBuilder()
                .setFrameId(domContext.frame().id())
                .setEventId(id)
                .build());
    }

    @Override
    public void stopPropagation() {
        checkNotClosed();
        rpc.invoke(rpc.stub()::stopPropagation, StopPropagationRequest.newBuilder()
                .setFrameId(domContext.frame().id())
                .setEventId(id)
                .build());
    }
}
