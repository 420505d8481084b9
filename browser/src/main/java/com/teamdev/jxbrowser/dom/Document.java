package com.teamdev.jxbrowser.dom;

import com.teamdev.jxbrowser.dom.event.Event;
import com.teamdev.jxbrowser.dom.event.EventParams;
import com.teamdev.jxbrowser.dom.event.EventType;
import com.teamdev.jxbrowser.dom.event.KeyEvent;
import com.teamdev.jxbrowser.dom.event.KeyEventParams;
import com.teamdev.jxbrowser.dom.event.MouseEvent;
import com.teamdev.jxbrowser.dom.event.MouseEventParams;
import com.teamdev.jxbrowser.frame.Frame;

import java.util.Optional;

/**
 * Represents a DOM document.
 */
public interface Document extends Node {

    /**
     * Returns the frame to which this document belongs.
     *
     * @return the frame to which this document belongs
     */
    Frame frame();

    /**
     * Returns the document element of this document.
     *
     * @return the document element of this document
     */
    Optional<Element> documentElement();

    /**
     * Creates a new element with the specified {@code tagName}.
     * <p>
     * The element is not inserted into the DOM tree
     * automatically and is considered detached.
     *
     * @param tagName a target tag name
     * @return a new detached element
     */
    Element createElement(String tagName);

    /**
     * Creates a new empty text node.
     * <p>
     * The text node is not inserted into the DOM tree
     * automatically and is considered detached.
     *
     * @return a new {@link Node} of {@link NodeType#TEXT} type
     */
    Node createTextNode();

    /**
     * Creates a new text node filled with the specified {@code data}.
     * <p>
     * The text node is not inserted into the DOM tree
     * automatically and is considered detached.
     *
     * @param data text data for the new node
     * @return a new {@link Node} of {@link NodeType#TEXT} type
     */
    Node createTextNode(String data);

    /**
     * Creates a new event.
     * <p>
     * The event is not automatically dispatched to this document.
     *
     * @param type   event type
     * @param params event parameters
     * @return a new {@link Event}
     */
    Event createEvent(EventType type, EventParams params);

    /**
     * Creates a new mouse event of the specified type with the specified
     * {@code MouseEventParams}.
     *
     * @param type event type
     * @param params  mouse event params
     * @return a new mouse event
     */
    MouseEvent createMouseEvent(EventType type, MouseEventParams params);

    /**
     * Creates a new keyboard event of {@link EventType#KEY_UP} type with
     * the specified {@code KeyEventParams}.
     * 
     * @param params keyboard event params
     * @return a new keyboard event
     */
    KeyEvent createKeyUpEvent(KeyEventParams params);

    /**
     * Creates a new keyboard event of {@link EventType#KEY_DOWN} type with
     * the specified {@code KeyEventParams}.
     *
     * @param  params keyboard event params
     * @return a new keyboard event
     */
    KeyEvent createKeyDownEvent(KeyEventParams params);

    /**
     * Creates a new keyboard event of {@link EventType#KEY_PRESS} type with
     * the specified {@code KeyEventParams}.
     * 
     * @param params keyboard event params
     * @return a new keyboard event
     */
    KeyEvent createKeyPressEvent(KeyEventParams params);

    /**
     * Obtains the base absolute URL of the document.
     * 
     * @return the base absolute URL of the document
     */
    String baseUri();
}
