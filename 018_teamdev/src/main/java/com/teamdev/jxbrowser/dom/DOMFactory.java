package com.teamdev.jxbrowser.dom;

public interface DOMFactory {
  org.w3c.dom.Document createDocument(java.lang.Object a0);
  org.w3c.dom.Node createNode(org.w3c.dom.Node a0);
}
