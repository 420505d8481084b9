package com.teamdev.jxbrowser.dom.event;

import com.teamdev.jxbrowser.event.Observer;
import java.util.List;

/**
 * A DOM object that receives events and has listeners for them.
 */
public interface EventTarget {

    void addEventListener(EventType eventType, Observer<Event> listener, boolean useCapture);

    void removeEventListener(EventType eventType, Observer<Event> listener, boolean useCapture);

    List<Observer<Event>> eventListeners(EventType eventType, boolean useCapture);

    /**
     * Dispatches the event to this target; {@code false} when a listener cancelled it.
     */
    boolean dispatch(Event event);
}
