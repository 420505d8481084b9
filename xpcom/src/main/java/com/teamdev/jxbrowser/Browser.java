package com.teamdev.jxbrowser;

import com.teamdev.jxbrowser.events.HistoryChangeListener;
import com.teamdev.jxbrowser.events.NavigationListener;
import com.teamdev.jxbrowser.events.StatusListener;

import java.awt.Component;
import java.util.List;

import org.w3c.dom.Document;

/**
 * A browser of any engine type: what the page callers and the engines' helpers use.
 */
public interface Browser {

  BrowserType getType();

  Component getComponent();

  void navigate(String url);

  void navigate(String url, String referrer);

  void refresh();

  void stop();

  void goBack();

  void goForward();

  boolean canGoBack();

  boolean canGoForward();

  String getCurrentLocation();

  String getTitle();

  String getStatusMessage();

  boolean isNavigationFinished();

  void setContent(String contents);

  void setContent(String contents, String url);

  String getContent();

  Document getDocument();

  String executeScript(String scriptSource);

  void setContextMenuHandler(ContextMenuHandler contextMenuHandler);

  ContextMenuHandler getContextMenuHandler();

  Configurable getConfigurable();

  void addNavigationListener(NavigationListener listener);

  void removeNavigationListener(NavigationListener listener);

  void addStatusListener(StatusListener listener);

  void removeStatusListener(StatusListener listener);

  void addHistoryChangeListener(HistoryChangeListener listener);

  void removeHistoryChangeListener(HistoryChangeListener listener);

  List<HistoryChangeListener> getHistoryChangeListeners();

  void dispose();

  boolean isDisposed();
}
