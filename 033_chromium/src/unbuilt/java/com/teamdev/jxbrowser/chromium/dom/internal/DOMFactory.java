/*
 * Turns node information and incoming messages into DOM wrapper objects that all share one
 * DOMContext. createNode sends element nodes to createElement, which picks a form, select, option,
 * input or text-area wrapper by tag name, ignoring case, and falls back to a plain Element.
 * Non-element nodes become a generic Node tagged with their node type. createEvent and
 * createNodeAtPoint build the nodes a message refers to through these same paths. Every public
 * method is synchronized on the factory, and each wrapper it creates receives this factory and the
 * context.
 */
package com.teamdev.jxbrowser.chromium.dom.internal;

import com.teamdev.jxbrowser.chromium.dom.DOMElement;
import com.teamdev.jxbrowser.chromium.dom.DOMFormElement;
import com.teamdev.jxbrowser.chromium.dom.DOMInputElement;
import com.teamdev.jxbrowser.chromium.dom.DOMNode;
import com.teamdev.jxbrowser.chromium.dom.DOMNodeAtPoint;
import com.teamdev.jxbrowser.chromium.dom.DOMNodeType;
import com.teamdev.jxbrowser.chromium.dom.DOMOptionElement;
import com.teamdev.jxbrowser.chromium.dom.DOMSelectElement;
import com.teamdev.jxbrowser.chromium.dom.DOMTextAreaElement;
import com.teamdev.jxbrowser.chromium.dom.events.DOMEvent;
import com.teamdev.jxbrowser.chromium.dom.events.DOMEventPhase;
import com.teamdev.jxbrowser.chromium.dom.events.DOMEventType;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.GetNodeAtPointMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnHandleDOMEventMessage;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * Factory class that creates DOM nodes from the corresponding node information.
 */
public final class DOMFactory {

    /**
     * Context handed unchanged to every node and event this factory creates.
     */
    private final DOMContext context;

    /**
     * Creates DOM factory and sets the DOM context.
     */
    public DOMFactory(DOMContext context) {
        this.context = context;
    }

    /**
     * Returns list of DOM nodes for the specified list of node information.
     *
     * @param nodeInfos the specified list of node information.
     */
    public final synchronized <T extends DOMNode> List<T> createNodes(
            List<NodeInfo> nodeInfos) {
        // The list is raw, so the caller chooses T; its elements are whatever createNode returns,
        // so T must match their actual classes.
        List nodes = new ArrayList();
        // Order of the input is kept, and a null entry in nodeInfos gives a null element in the
        // result; a null list throws NullPointerException here.
        for (NodeInfo info : nodeInfos) {
            nodes.add(createNode(info));
        }
        return nodes;
    }

    /**
     * Returns DOM node for the specified node information.
     *
     * @param nodeInfo the specified node information.
     */
    public final synchronized DOMNode createNode(NodeInfo nodeInfo) {
        // A null info yields null rather than an exception, which is what lets createEvent and
        // createNodeAtPoint pass absent targets straight through.
        if (nodeInfo == null) {
            return null;
        }
        // Element nodes take the createElement path so they get a tag-specific subclass; every
        // other node type shares the generic Node class.
        if (nodeInfo.getNodeType() == DOMNodeType.ElementNode) {
            return createElement(nodeInfo);
        } else {
            // The node type is stored on the Node itself, because the generic class covers all
            // non-element types.
            return new Node(nodeInfo.getNodePtr(), this, context, nodeInfo.getNodeType());
        }
    }

    /**
     * Creates DOM element for the specified node information.
     */
    public final synchronized DOMElement createElement(NodeInfo nodeInfo) {
        if (nodeInfo == null) {
            return null;
        }
        // Guards the public entry point: a text or document node passed here throws instead of
        // being wrapped as an element.
        if (nodeInfo.getNodeType() != DOMNodeType.ElementNode) {
            throw new IllegalArgumentException("Wrong node type: " + nodeInfo);
        }
        // Tags are compared without case, so "FORM" and "form" both produce a FormElement; the
        // first matching check wins.
        if (nodeInfo.getTagName().equalsIgnoreCase("form")) {
            return createFormElement(nodeInfo);
        }
        if (nodeInfo.getTagName().equalsIgnoreCase("select")) {
            return createSelectElement(nodeInfo);
        }
        if (nodeInfo.getTagName().equalsIgnoreCase("option")) {
            return createOptionElement(nodeInfo);
        }
        if (nodeInfo.getTagName().equalsIgnoreCase("input")) {
            return createInputElement(nodeInfo);
        }
        if (nodeInfo.getTagName().equalsIgnoreCase("textarea")) {
            return createTextAreaElement(nodeInfo);
        }
        // Any other tag, for example "div", gets the plain Element wrapper.
        return new Element(nodeInfo.getNodePtr(), this, context);
    }

    /**
     * Creates text area for the specified node information.
     */
    public final synchronized DOMTextAreaElement createTextAreaElement(
            NodeInfo nodeInfo) {
        // The specific create methods check only for null, not the node type; createElement makes
        // that check before it dispatches to them.
        if (nodeInfo == null) {
            return null;
        }
        return new TextAreaElement(nodeInfo.getNodePtr(), this, context);
    }

    /**
     * Creates input element for the specified node information.
     */
    public final synchronized DOMInputElement createInputElement(NodeInfo nodeInfo) {
        if (nodeInfo == null) {
            return null;
        }
        return new InputElement(nodeInfo.getNodePtr(), this, context);
    }

    /**
     * Creates option element for the specified node information.
     */
    public final synchronized DOMOptionElement createOptionElement(
            NodeInfo nodeInfo) {
        if (nodeInfo == null) {
            return null;
        }
        return new OptionElement(nodeInfo.getNodePtr(), this, context);
    }

    /**
     * Creates select element for the specified node information.
     */
    public final synchronized DOMSelectElement createSelectElement(NodeInfo nodeInfo) {
        if (nodeInfo == null) {
            return null;
        }
        return new SelectElement(nodeInfo.getNodePtr(), this, context);
    }

    /**
     * Creates form element for the specified node information.
     */
    public final synchronized DOMFormElement createFormElement(NodeInfo nodeInfo) {
        if (nodeInfo == null) {
            return null;
        }
        return new FormElement(nodeInfo.getNodePtr(), this, context);
    }

    /**
     * Creates DOM event for the specified node and message.
     */
    public final synchronized DOMEvent createEvent(OnHandleDOMEventMessage message) {
        // The event type wraps the raw string from the message; DOMEventType compares by value, so
        // a "click" built here equals the OnClick constant.
        DOMEventType type = new DOMEventType(message.getEventType());
        DOMEventPhase phase = DOMEventPhase.valueOf(message.getEventPhase());
        long eventPtr = message.getEventPtr();
        // Target and current target are rebuilt as fresh wrappers from their pointers; a null node
        // info gives a null node rather than an exception.
        DOMNode target = createNode(NodeInfo.getNodeInfo(message.getTargetPtr()));
        DOMNode currentTarget = createNode(
                NodeInfo.getNodeInfo(message.getCurrentTargetPtr()));
        boolean bubbles = message.isBubbles();
        boolean cancelable = message.isCancelable();
        boolean isMouse = message.isMouseEvent();
        boolean isKeyboard = message.isKeyboardEvent();
        DOMEvent event;
        // The mouse flag is tested first, so a message flagged as both mouse and keyboard becomes
        // a MouseEvent. Both flags are still passed to every event class unchanged.
        if (isMouse) {
            int clientX = message.getClientX();
            int clientY = message.getClientY();
            int screenX = message.getScreenX();
            int screenY = message.getScreenY();
            int button = message.getButton();
            event = new MouseEvent(eventPtr, type, phase, target, currentTarget,
                    bubbles, cancelable, isMouse, isKeyboard, context, clientX,
                    clientY, screenX, screenY, button);
        } else if (isKeyboard) {
            int code = message.getKeyCode();
            boolean ctrlKey = message.isCtrlKey();
            boolean altKey = message.isAltKey();
            boolean shiftKey = message.isShiftKey();
            boolean metaKey = message.isMetaKey();
            event = new KeyEvent(eventPtr, type, phase, target, currentTarget,
                    bubbles, cancelable, isMouse, isKeyboard, context, code,
                    ctrlKey, altKey, shiftKey, metaKey);
        } else {
            // Events that are neither mouse nor keyboard get the base Event class with no
            // coordinates or key state.
            event = new Event(eventPtr, type, phase, target, currentTarget,
                    bubbles, cancelable, isMouse, isKeyboard, context);
        }
        return event;
    }

    /**
     * Creates DOM node at point for the specified message.
     */
    public final synchronized DOMNodeAtPoint createNodeAtPoint(
            GetNodeAtPointMessage message) {
        String urlElementInfo = message.getURLElementInfo();
        int localX = message.getLocalX();
        int localY = message.getLocalY();
        String imageURL = message.getAbsoluteImageURL();
        String linkURL = message.getAbsoluteLinkURL();
        // The node under the point may be of any type, so it goes through createNode.
        DOMNode node = createNode(NodeInfo.getNodeInfo(message.getNodeInfo()));
        // The URL element goes through createElement, so an info that describes a non-element node
        // throws IllegalArgumentException, while a null info gives a null element.
        DOMElement urlElement = createElement(
                NodeInfo.getNodeInfo(urlElementInfo));
        // Only the local coordinates from the message are kept in the result's point.
        Point point = new Point(localX, localY);
        return new NodeAtPoint(node, urlElement, point, imageURL, linkURL);
    }

}
