package com.teamdev.jxbrowser.event;

import com.teamdev.jxbrowser.WebBrowser;

import java.net.URI;

import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.MouseEvent;

/**
 * This event gives the ability to catch the ContextMenuListener through right click on the browser chromeless window.
 */
public class ContextMenuEvent extends WebBrowserEvent {

  /**
   * Stored as passed, with no check against the CONTEXT_* values declared in ContextMenuListener.
   */
  private final long contextFlags;
  private final MouseEvent mouseEvent;
  private final Node targetNode;
  private final String associatedLink;
  private final URI imageSrc;
  private final URI backgroundImageSrc;
  private final int x;
  private final int y;

  public ContextMenuEvent(WebBrowser webBrowser, long contextFlags, Event mouseEvent, Node targetNode, String associatedLink, URI imageSrc, URI backgroundImageSrc) {
    super(webBrowser);
    this.contextFlags = contextFlags;
    // mouseEvent must be a DOM MouseEvent. Any other Event throws ClassCastException here, and
    // null makes the coordinate reads below throw NullPointerException.
    this.mouseEvent = (MouseEvent)mouseEvent;
    this.associatedLink = associatedLink;
    this.backgroundImageSrc = backgroundImageSrc;
    this.imageSrc = imageSrc;
    this.targetNode = targetNode;
    // Coordinates are copied once, at construction, from the client position of the mouse event.
    // getX and getY then return these stored values, not live reads.
    x = this.mouseEvent.getClientX();
    y = this.mouseEvent.getClientY();
  }

  public long getContextFlags() {
    return this.contextFlags;
  }

  /**
   * @return The DOM mouse event
   */
  public Event getMouseEvent()
  {
    return mouseEvent;
  }

  /**
   * @return The target DOM node,
   * or null if the context menu was opened for a selection containing multiple nodes.
   * @see Node
   */
  public Node getTargetNode()
  {
    return targetNode;
  }

  /**
   * @return The URL of the associated link, or null if there is no associated link.
   */
  public String getAssociatedLink()
  {
    return associatedLink;
  }

  /**
   * @return The URL of the selected image, or null if no image is selected.
   */
  public URI getImageSrc()
  {
    return imageSrc;
  }

  /**
   * @return The URL of the background image, or null if no background image.
   */
  public URI getBackgroundImageSrc()
  {
    return backgroundImageSrc;
  }

  /**
   * @return The x-coordinate of the pointer location, taken from the mouse event's client x.
   */
  public int getX()
  {
    return x;
  }

  /**
   * @return The y-coordinate of the pointer location, taken from the mouse event's client y.
   */
  public int getY()
  {
    return y;
  }
}
