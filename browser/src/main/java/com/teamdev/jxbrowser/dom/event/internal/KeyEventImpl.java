package com.teamdev.jxbrowser.dom.event.internal;

import com.teamdev.jxbrowser.dom.event.EventPhase;
import com.teamdev.jxbrowser.dom.event.EventTarget;
import com.teamdev.jxbrowser.dom.event.EventType;
import com.teamdev.jxbrowser.dom.event.KeyEvent;
import com.teamdev.jxbrowser.dom.event.KeyEventParams;
import com.teamdev.jxbrowser.dom.internal.DomContext;
import com.teamdev.jxbrowser.internal.rpc.EventId;
import com.teamdev.jxbrowser.ui.KeyCode;
import javax.annotation.Nullable;

/**
 * A DOM keyboard event.
 */
public final class KeyEventImpl extends UiEventModifierImpl<KeyEventParams> implements KeyEvent {

    KeyEventImpl(DomContext domContext, EventId eventId, EventType type,
                 @Nullable EventTarget target, @Nullable EventTarget currentTarget,
                 EventPhase eventPhase, KeyEventParams eventParams) {
        super(domContext, eventId, type, target, currentTarget, eventPhase, eventParams);
    }

    public KeyEventImpl(DomContext domContext, EventId eventId, EventType type,
                        KeyEventParams eventParams) {
        super(domContext, eventId, type, eventParams);
    }

    @Override
    public KeyCode keyCode() {
        return eventParams().keyCode();
    }
}
