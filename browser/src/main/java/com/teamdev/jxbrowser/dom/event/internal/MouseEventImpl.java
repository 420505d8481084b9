/*
 * Exposes a DOM mouse event by reading client and screen location, button and click count from the
 * MouseEventParams held by its superclass. The package-private constructor also takes the target,
 * current target and phase of a delivered event, while the public one passes only id, type and
 * params.
 */
package com.teamdev.jxbrowser.dom.event.internal;

import com.teamdev.jxbrowser.dom.event.EventPhase;
import com.teamdev.jxbrowser.dom.event.EventTarget;
import com.teamdev.jxbrowser.dom.event.EventType;
import com.teamdev.jxbrowser.dom.event.MouseEvent;
import com.teamdev.jxbrowser.dom.event.MouseEventParams;
import com.teamdev.jxbrowser.dom.internal.DomContext;
import com.teamdev.jxbrowser.internal.rpc.EventId;
import com.teamdev.jxbrowser.ui.Point;

import javax.annotation.Nullable;

public final class MouseEventImpl extends UiEventModifierImpl<MouseEventParams>
        implements MouseEvent {
    /**
     * EventTargetImpl's callback uses this constructor when a request carries a mouse event; both
     * targets may be null.
     */
    MouseEventImpl(DomContext domContext,
                   EventId eventId,
                   EventType type,
                   @Nullable EventTarget target,
                   @Nullable EventTarget currentTarget,
                   EventPhase eventPhase,
                   MouseEventParams eventParams) {
        super(domContext, eventId, type, target, currentTarget, eventPhase, eventParams);
    }

    public MouseEventImpl(DomContext domContext,
                          EventId eventId,
                          EventType type,
                          MouseEventParams eventParams) {
        super(domContext, eventId, type, eventParams);
    }

    @Override
    public Point clientLocation() {
        // Each accessor reads the params on every call instead of storing its own copy.
        return eventParams().clientLocation();
    }

    @Override
    public Point screenLocation() {
        return eventParams().screenLocation();
    }

    @Override
    public Button button() {
        return eventParams().button();
    }

    @Override
    public int clickCount() {
        return eventParams().clickCount();
    }
}
