package com.teamdev.jxbrowser.gecko15.events;

public interface StateEvent extends com.teamdev.jxbrowser.gecko.events.StateEvent {
}
