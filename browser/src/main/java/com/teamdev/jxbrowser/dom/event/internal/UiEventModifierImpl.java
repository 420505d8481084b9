package com.teamdev.jxbrowser.dom.event.internal;

import com.teamdev.jxbrowser.dom.event.EventPhase;
import com.teamdev.jxbrowser.dom.event.EventTarget;
import com.teamdev.jxbrowser.dom.event.EventType;
import com.teamdev.jxbrowser.dom.event.UiEventModifier;
import com.teamdev.jxbrowser.dom.event.UiEventModifierParams;
import com.teamdev.jxbrowser.dom.internal.DomContext;
import com.teamdev.jxbrowser.internal.rpc.EventId;
import com.teamdev.jxbrowser.ui.KeyModifiers;
import javax.annotation.Nullable;

/**
 * A DOM event of the user interface.
 *
 * @param <P> the parameters of the event
 */
public abstract class UiEventModifierImpl<P extends UiEventModifierParams>
        extends EventImpl<P, UiEventModifierImpl<P>> implements UiEventModifier {

    UiEventModifierImpl(DomContext domContext, EventId eventId, EventType type,
                        @Nullable EventTarget target, @Nullable EventTarget currentTarget,
                        EventPhase eventPhase, P eventParams) {
        super(domContext, eventId, type, target, currentTarget, eventPhase, eventParams);
    }

    UiEventModifierImpl(DomContext domContext, EventId eventId, EventType type, P eventParams) {
        super(domContext, eventId, type, eventParams);
    }

    @Override
    public KeyModifiers keyModifiers() {
        return eventParams().keyModifiers();
    }
}
