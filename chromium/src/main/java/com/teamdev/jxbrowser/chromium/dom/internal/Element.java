/*
 * Element wrapper whose attribute operations all send a GetSetAttributeMessage, told apart by a
 * Get, Set, Remove or Has flag and carrying the element's pointer and the attribute name. Each
 * method checks its arguments before posting and reads the reply from the message that post
 * returns.
 */
package com.teamdev.jxbrowser.chromium.dom.internal;

import com.teamdev.jxbrowser.chromium.dom.DOMElement;
import com.teamdev.jxbrowser.chromium.dom.DOMNodeType;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.GetSetAttributeMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;

public class Element extends Node implements DOMElement {

  public Element(long ptr, DOMFactory factory, DOMContext context) {
    super(ptr, factory, context, DOMNodeType.ElementNode);
  }

  public String getAttribute(String name) {
    if (name == null || name.isEmpty()) {
      throw new IllegalArgumentException("The name parameter cannot be null or empty.");
    }
    // For a get, the value field is sent as "" and the false flag is passed; the reply's attribute
    // value is returned.
    GetSetAttributeMessage m = new GetSetAttributeMessage(
        MessageUIDGenerator.generate(), GetSetAttributeMessage.Flag.Get, getPtr(), name, "", false);
    m = post(m);
    return m.getAttrValue();
  }

  public boolean setAttribute(String name, String value) {
    if (name == null || name.isEmpty()) {
      throw new IllegalArgumentException("The name parameter cannot be null or empty.");
    }
    // An empty value is refused, so this method cannot set an attribute to the empty string.
    if (value == null || value.isEmpty()) {
      throw new IllegalArgumentException("The value parameter cannot be null or empty.");
    }
    GetSetAttributeMessage m = new GetSetAttributeMessage(
        MessageUIDGenerator.generate(), GetSetAttributeMessage.Flag.Set, getPtr(), name, value, false);
    m = post(m);
    return m.isSuccess();
  }

  public void removeAttribute(String name) {
    if (name == null || name.isEmpty()) {
      throw new IllegalArgumentException("The name parameter cannot be null or empty.");
    }
    // The reply is not read, so the caller gets no sign of whether the attribute existed.
    post(new GetSetAttributeMessage(MessageUIDGenerator.generate(),
        GetSetAttributeMessage.Flag.Remove, getPtr(), name, "", false));
  }

  public boolean hasAttribute(String name) {
    if (name == null || name.isEmpty()) {
      throw new IllegalArgumentException("The name parameter cannot be null or empty.");
    }
    GetSetAttributeMessage m = new GetSetAttributeMessage(MessageUIDGenerator.generate(),
        GetSetAttributeMessage.Flag.Has, getPtr(), name, "", false);
    // The Has request reports presence through the same success field that setAttribute reads.
    m = post(m);
    return m.isSuccess();
  }

}
