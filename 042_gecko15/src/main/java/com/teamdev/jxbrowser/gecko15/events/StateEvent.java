package com.teamdev.jxbrowser.gecko15.events;

public interface StateEvent {
}
