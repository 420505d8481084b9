package com.teamdev.jxbrowser.gecko.events;

public interface StateEvent {
  Object getRequest();
  String getRequestUrlName();
  boolean isLoadingCompleted();
  boolean isLoadingStarted();
  boolean isRedirecting();
  boolean isStoped();
}
