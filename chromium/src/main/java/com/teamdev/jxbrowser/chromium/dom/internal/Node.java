/*
 * Wrapper for any DOM node, with elements using the Element subclass. Name, value, parent and
 * children are fetched on each call by posting a GetNodeDataMessage with a flag that names the
 * query and reading the reply's result string. The node type is fixed at construction.
 */
package com.teamdev.jxbrowser.chromium.dom.internal;

import com.teamdev.jxbrowser.chromium.dom.DOMNode;
import com.teamdev.jxbrowser.chromium.dom.DOMNodeType;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.GetElementsByTagNameMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.GetNodeDataMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;

import java.util.List;

public class Node extends EventTarget implements DOMNode {

  /**
   * Set once by the constructor; getNodeType does not ask the browser side.
   */
  private final DOMNodeType nodeType;

  public Node(long ptr, DOMFactory factory, DOMContext context, DOMNodeType nodeType) {
    super(ptr, factory, context);
    this.nodeType = nodeType;
  }

  @Override
  public String getNodeName() {
    GetNodeDataMessage m = new GetNodeDataMessage(
        MessageUIDGenerator.generate(), GetNodeDataMessage.Flag.GetNodeName, getPtr(), "");
    m = post(m);
    return m.getResult();
  }

  @Override
  public String getNodeValue() {
    GetNodeDataMessage m = new GetNodeDataMessage(
        MessageUIDGenerator.generate(), GetNodeDataMessage.Flag.GetNodeValue, getPtr(), "");
    m = post(m);
    return m.getResult();
  }

  @Override
  public DOMNodeType getNodeType() {
    return nodeType;
  }

  @Override
  public DOMNode getParent() {
    GetNodeDataMessage m = new GetNodeDataMessage(
        MessageUIDGenerator.generate(), GetNodeDataMessage.Flag.GetParent, getPtr(), "");
    m = post(m);
    // The result is one "pointer,type" entry. A reply that is not exactly two comma-separated
    // tokens, such as an empty string, gives null.
    String result = m.getResult();
    return getFactory().createNode(result);
  }

  @Override
  public List<DOMNode> getChildren() {
    GetNodeDataMessage m = new GetNodeDataMessage(
        MessageUIDGenerator.generate(), GetNodeDataMessage.Flag.GetChildren, getPtr(), "");
    m = post(m);
    // The result is a ";"-separated list of "pointer,type" entries, so "4096,1;8192,3" yields two
    // wrappers and an empty result yields an empty list.
    String result = m.getResult();
    return getFactory().createNodes(result);
  }

  @Override
  public List<DOMNode> getElementsByTagName(String tagName) {
    GetElementsByTagNameMessage m = new GetElementsByTagNameMessage(
        MessageUIDGenerator.generate(), getPtr(), tagName, "");
    m = post(m);
    String result = m.getElementPointers();
    return getFactory().createNodes(result);
  }
}
