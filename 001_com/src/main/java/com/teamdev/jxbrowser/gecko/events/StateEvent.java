package com.teamdev.jxbrowser.gecko.events;

public interface StateEvent {
  java.lang.Object getRequest();
  java.lang.String getRequestUrlName();
  boolean isLoadingCompleted();
  boolean isLoadingStarted();
  boolean isRedirecting();
  boolean isStoped();
}
