/*
 * Document wrapper that answers each query by posting a request message over the shared channel
 * and reading reply fields from the message that post returns. The factory turns element pointers
 * in replies into wrappers, and a pointer of 0 stands for no element, which gives null.
 */
package com.teamdev.jxbrowser.chromium.dom.internal;

import com.teamdev.jxbrowser.chromium.dom.DOMDocument;
import com.teamdev.jxbrowser.chromium.dom.DOMElement;
import com.teamdev.jxbrowser.chromium.dom.DOMNode;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.GetDocumentElementMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.GetElementByIdMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.GetElementsByTagNameMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;

import java.util.List;

public class Document extends NodePtr implements DOMDocument {

  public Document(long ptr, DOMFactory factory, DOMContext context) {
    super(ptr, factory, context);
  }

  @Override
  public DOMElement getDocumentElement() {
    // The trailing 0L fills the element pointer field, which is then read back from the reply.
    GetDocumentElementMessage m = new GetDocumentElementMessage(
        MessageUIDGenerator.generate(), getPtr(), 0L);
    m = post(m);
    long elementPtr = m.getElementPtr();
    if (elementPtr != 0L) {
      return getFactory().createElement(elementPtr);
    }
    return null;
  }

  @Override
  public List<DOMNode> getElementsByTagName(String tagName) {
    // The tag name is not checked here. The reply holds a ";"-separated list of "pointer,type"
    // entries, which createNodes parses.
    GetElementsByTagNameMessage m = new GetElementsByTagNameMessage(
        MessageUIDGenerator.generate(), getPtr(), tagName, "");
    m = post(m);
    String result = m.getElementPointers();
    return getFactory().createNodes(result);
  }

  @Override
  public DOMElement getElementById(String elementId) {
    // Null or empty ids are refused locally, before any message is posted.
    if (elementId == null || elementId.isEmpty()) {
      throw new IllegalArgumentException("The elementId parameter cannot be null or empty.");
    }
    GetElementByIdMessage m = new GetElementByIdMessage(
        MessageUIDGenerator.generate(), getPtr(), elementId, 0L);
    m = post(m);
    long elementPtr = m.getElementPtr();
    if (elementPtr != 0L) {
      return getFactory().createElement(elementPtr);
    }
    return null;
  }
}
