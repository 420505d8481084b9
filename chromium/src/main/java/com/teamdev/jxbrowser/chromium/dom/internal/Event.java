/*
 * Immutable event built by DOMFactory.createEvent from an incoming DOM event message and handed to
 * listeners. The target is the Java wrapper whose listener matched, while the current target is a
 * new wrapper made from the pointer and type in the message.
 */
package com.teamdev.jxbrowser.chromium.dom.internal;

import com.teamdev.jxbrowser.chromium.dom.events.DOMEvent;
import com.teamdev.jxbrowser.chromium.dom.events.DOMEventPhase;
import com.teamdev.jxbrowser.chromium.dom.events.DOMEventTarget;
import com.teamdev.jxbrowser.chromium.dom.events.DOMEventType;

public class Event implements DOMEvent {

  private final DOMEventType type;
  private final DOMEventPhase phase;
  private final DOMEventTarget target;
  private final DOMEventTarget currentTarget;
  private final boolean bubbles;
  private final boolean cancelable;

  public Event(DOMEventType type, DOMEventPhase phase, DOMEventTarget target,
      DOMEventTarget currentTarget, boolean bubbles, boolean cancelable) {
    this.type = type;
    this.phase = phase;
    this.target = target;
    this.currentTarget = currentTarget;
    // The bubbles and cancelable values are kept exactly as the message reported them, and nothing
    // here changes them afterwards.
    this.bubbles = bubbles;
    this.cancelable = cancelable;
  }

  @Override
  public DOMEventType getType() {
    return type;
  }

  @Override
  public DOMEventTarget getTarget() {
    return target;
  }

  @Override
  public DOMEventTarget getCurrentTarget() {
    return currentTarget;
  }

  @Override
  public DOMEventPhase getEventPhase() {
    return phase;
  }

  @Override
  public boolean isBubbles() {
    return bubbles;
  }

  @Override
  public boolean isCancelable() {
    return cancelable;
  }
}
