/*
 * Immutable hit-test result built by DOMFactory.createNodeAtPoint. It holds the node under the
 * point, the element carrying a URL, the point in local coordinates, and the absolute image and
 * link URLs as strings. The node is null when the reply's node entry does not parse, and the URL
 * element is null when its pointer is 0.
 */
package com.teamdev.jxbrowser.chromium.dom.internal;

import com.teamdev.jxbrowser.chromium.dom.DOMElement;
import com.teamdev.jxbrowser.chromium.dom.DOMNode;
import com.teamdev.jxbrowser.chromium.dom.DOMNodeAtPoint;

import java.awt.Point;

public class NodeAtPoint implements DOMNodeAtPoint {

  private final DOMNode node;
  private final DOMElement element;
  private final Point localPoint;
  private final String absoluteImageURL;
  private final String absoluteLinkURL;

  public NodeAtPoint(DOMNode node, DOMElement element, Point localPoint,
      String absoluteImageURL, String absoluteLinkURL) {
    this.node = node;
    this.element = element;
    this.localPoint = localPoint;
    this.absoluteImageURL = absoluteImageURL;
    this.absoluteLinkURL = absoluteLinkURL;
  }

  @Override
  public DOMNode getNode() {
    return node;
  }

  public Point getLocalPoint() {
    return localPoint;
  }

  @Override
  public DOMElement getURLElement() {
    return element;
  }

  @Override
  public String getAbsoluteImageURL() {
    return absoluteImageURL;
  }

  @Override
  public String getAbsoluteLinkURL() {
    return absoluteLinkURL;
  }

  @Override
  public String toString() {
    // The two URLs are printed in single quotes, and null fields print as "null".
    return "NodeAtPoint{" + "node=" + node + ", element=" + element + ", localPoint=" + localPoint
        + ", absoluteImageURL='" + absoluteImageURL + '\'' + ", absoluteLinkURL='" + absoluteLinkURL
        + '\'' + '}';
  }
}
