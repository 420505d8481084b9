/*
 * Turns the pointer-and-type data in IPC replies into Java DOM wrappers, and builds event and
 * hit-test results from message fields. Element types become Element and every other type becomes
 * Node. Each wrapper gets this factory and the shared context, so it can wrap the pointers in its
 * own replies.
 */
package com.teamdev.jxbrowser.chromium.dom.internal;

import com.teamdev.jxbrowser.chromium.dom.DOMElement;
import com.teamdev.jxbrowser.chromium.dom.DOMNode;
import com.teamdev.jxbrowser.chromium.dom.DOMNodeAtPoint;
import com.teamdev.jxbrowser.chromium.dom.DOMNodeType;
import com.teamdev.jxbrowser.chromium.dom.events.DOMEvent;
import com.teamdev.jxbrowser.chromium.dom.events.DOMEventPhase;
import com.teamdev.jxbrowser.chromium.dom.events.DOMEventType;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.GetNodeAtPointMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnHandleDOMEventMessage;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class DOMFactory {

  private final DOMContext context;

  public DOMFactory(DOMContext context) {
    this.context = context;
  }

  /**
   * Parses one "pointer,type" entry, so "4096,1" gives pointer 4096 and the type for value 1. An
   * entry without exactly two comma-separated tokens, such as an empty string, returns null, and a
   * non-numeric token makes Long.valueOf throw NumberFormatException.
   */
  public DOMNode createNode(String data) {
    StringTokenizer st = new StringTokenizer(data, ",");
    if (st.countTokens() != 2) {
      return null;
    }
    String ptrStr = st.nextToken();
    DOMNodeType type = DOMNodeType.valueOf(Long.valueOf(st.nextToken()));
    long ptr = Long.valueOf(ptrStr);
    return createNode(ptr, type);
  }

  public List<DOMNode> createNodes(String data) {
    List<DOMNode> result = new ArrayList<DOMNode>();
    // Entries are separated by ";", so "4096,1;8192,3" yields two wrappers. An empty string yields
    // an empty list, and an entry that createNode rejects adds null to the list.
    StringTokenizer st = new StringTokenizer(data, ";");
    while (st.hasMoreTokens()) {
      String nodeStr = st.nextToken();
      DOMNode node = createNode(nodeStr);
      result.add(node);
    }
    return result;
  }

  public DOMNode createNode(long ptr, DOMNodeType type) {
    if (type == DOMNodeType.ElementNode) {
      return createElement(ptr);
    }
    return new Node(ptr, this, context, type);
  }

  public DOMElement createElement(long ptr) {
    // Pointer 0 means there is no element, so null is returned. createNode(long, DOMNodeType)
    // applies this check only to element types, so a non-element node with pointer 0 still gets a
    // wrapper.
    if (ptr == 0L) {
      return null;
    }
    return new Element(ptr, this, context);
  }

  public DOMEvent createEvent(EventTarget target, OnHandleDOMEventMessage m) {
    DOMEventType eventType = DOMEventType.valueFromString(m.getEventType());
    DOMEventPhase eventPhase = DOMEventPhase.valueOf(m.getEventPhase());
    DOMNode currentTarget = createNode(m.getCurrentTargetPtr(),
        DOMNodeType.valueOf(m.getCurrentTargetType()));
    boolean bubbles = m.isBubbles();
    boolean cancelable = m.isCancelable();
    return new Event(eventType, eventPhase, target, currentTarget, bubbles, cancelable);
  }

  public DOMNodeAtPoint createNodeAtPoint(GetNodeAtPointMessage m) {
    String nodePtrStr = m.getNodePtr();
    long urlElementPtr = m.getURLElementPtr();
    int x = m.getLocalX();
    int y = m.getLocalY();
    String imageURL = m.getAbsoluteImageURL();
    String linkURL = m.getAbsoluteLinkURL();
    DOMNode node = createNode(nodePtrStr);
    DOMElement urlElement = createElement(urlElementPtr);
    Point localPoint = new Point(x, y);
    return new NodeAtPoint(node, urlElement, localPoint, imageURL, linkURL);
  }
}
