/*
 * Exposes a browser's session history to Java: the URL list, the current position, back/forward
 * navigation, and change notifications to registered listeners. The constructor obtains the
 * navigation and session-history interfaces on the XPCOM thread and attaches an inner history
 * listener. Every read runs synchronously on that thread through invokeAndWait and copies its
 * result out through a holder. Back and forward are queued asynchronously. History callbacks from
 * Gecko become HistoryChangeEvents that go to a snapshot of the listeners. clear detaches and
 * releases everything, so it is meant to be the last call.
 */
package com.teamdev.jxbrowser.mozilla15;

import com.teamdev.jxbrowser.events.HistoryChangeEvent;
import com.teamdev.jxbrowser.events.HistoryChangeListener;
import com.teamdev.jxbrowser.events.HistoryChangeType;
import com.teamdev.jxbrowser.gecko15.xpcom.Mozilla;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOM;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOMJavaProxyManager;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIHistoryEntry;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISHistory;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISHistoryListener;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIURI;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowser;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebNavigation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

class BrowserHistory {

  private nsISHistory sessionHistory;
  private nsIWebNavigation webNavigation;
  private HistoryListener historyListener;
  /**
   * Synchronized set because listeners are added and removed from caller threads but read from the
   * XPCOM thread during callbacks.
   */
  private final Set<HistoryChangeListener> listeners =
      Collections.synchronizedSet(new HashSet<HistoryChangeListener>());

  BrowserHistory(final nsIWebBrowser browser) {
    // All three interfaces are obtained and the listener attached before the constructor returns,
    // so the other methods can use the fields right away.
    XPCOM.invokeAndWait(new Runnable() {
      public void run() {
        webNavigation = XPCOM.queryInterface(browser, nsIWebNavigation.class);
        sessionHistory = webNavigation.getSessionHistory();
        historyListener = new HistoryListener(sessionHistory);
        sessionHistory.addSHistoryListener(historyListener);
      }
    });
  }

  public void clear() {
    // Java listeners are dropped first, so no events are sent while the native listener is being
    // removed.
    listeners.clear();

    XPCOM.invokeAndWait(new Runnable() {
      public void run() {
        sessionHistory.removeSHistoryListener(historyListener);
        Mozilla.release(webNavigation);
        Mozilla.release(sessionHistory);
        // The Java proxy stub for the listener is unregistered after Gecko no longer references
        // it.
        XPCOMJavaProxyManager.unregisterXPTCStub(historyListener);
      }
    });
  }

  public List<String> getUrls() {
    final List<String> urls = new ArrayList<String>();
    // The list is filled on the XPCOM thread but returned to the caller only after invokeAndWait
    // has completed.
    XPCOM.invokeAndWait(new Runnable() {
      public void run() {
        urls.addAll(historyListener.getUrls());
      }
    });
    return urls;
  }

  public int getIndex() {
    final AtomicInteger index = new AtomicInteger();
    XPCOM.invokeAndWait(new Runnable() {
      public void run() {
        index.set(historyListener.getIndex());
      }
    });
    return index.get();
  }

  public String getCurrentUrl() {
    final AtomicReference<String> url = new AtomicReference<String>();
    XPCOM.invokeAndWait(new Runnable() {
      public void run() {
        int index = sessionHistory.getIndex();
        // Looks up the entry at the current index and returns its URI spec.
        nsIHistoryEntry entry = sessionHistory.getEntryAtIndex(index, false);
        url.set(entry.getURI().getSpec());
      }
    });
    return url.get();
  }

  void goBack() {
    // Asynchronous: the call returns before navigation starts, and it does nothing when Gecko
    // reports that going back is not possible.
    XPCOM.invokeLater(new Runnable() {
      public void run() {
        boolean canGoBack = webNavigation.getCanGoBack();
        if (canGoBack) {
          int backIndex = historyListener.getBackIndex();
          webNavigation.gotoIndex(backIndex);
        }
      }
    });
  }

  void goForward() {
    // Asynchronous, like goBack; the forward index is computed when the task runs, not when the
    // call is made.
    XPCOM.invokeLater(new Runnable() {
      public void run() {
        boolean canGoForward = webNavigation.getCanGoForward();
        if (canGoForward) {
          int forwardIndex = historyListener.getForwardIndex();
          webNavigation.gotoIndex(forwardIndex);
        }
      }
    });
  }

  public boolean canGoBack() {
    final AtomicBoolean canGoBack = new AtomicBoolean();
    XPCOM.invokeAndWait(new Runnable() {
      public void run() {
        canGoBack.set(webNavigation.getCanGoBack());
      }
    });

    return canGoBack.get();
  }

  public boolean canGoForward() {
    final AtomicBoolean canGoForward = new AtomicBoolean();
    XPCOM.invokeAndWait(new Runnable() {
      public void run() {
        canGoForward.set(webNavigation.getCanGoForward());
      }
    });

    return canGoForward.get();
  }

  public void addListener(HistoryChangeListener listener) {
    listeners.add(listener);
  }

  public List<HistoryChangeListener> getListeners() {
    // Returns a copy, so callbacks iterate over a snapshot and a listener can add or remove
    // listeners while being notified.
    return new ArrayList<HistoryChangeListener>(listeners);
  }

  public void removeListener(HistoryChangeListener listener) {
    listeners.remove(listener);
  }

  /**
   * Receives Gecko's session-history notifications and answers the index and URL queries on the
   * XPCOM thread.
   */
  private class HistoryListener implements nsISHistoryListener {
    private nsISHistory sessionHistory;

    public HistoryListener(nsISHistory history) {
      this.sessionHistory = history;
    }

    public int getIndex() {
      return sessionHistory.getIndex();
    }

    public List<String> getUrls() {
      List<String> urls = new ArrayList<String>();
      int count = sessionHistory.getCount();
      for (int i = 0; i < count; i++) {
        nsIHistoryEntry entry = sessionHistory.getEntryAtIndex(i, false);
        urls.add(entry.getURI().getSpec());
      }
      return urls;
    }

    public int getBackIndex() {
      int index = sessionHistory.getIndex();
      // Clamped at the first entry: index 3 gives 2, and index 0 stays 0.
      return index == 0 ? 0 : --index;
    }

    public int getForwardIndex() {
      int index = sessionHistory.getIndex();
      int count = sessionHistory.getCount();
      // Clamped at the last entry: with count 5, index 2 gives 3 and index 4 stays 4.
      return index + 1 < count ? ++index : index;
    }

    public void onHistoryNewEntry(nsIURI newURI) {
      // The event has a null source and carries the session history's current index at the time of
      // the notification.
      HistoryChangeEvent event = new HistoryChangeEvent(null, sessionHistory.getIndex(), newURI.getSpec(),
          HistoryChangeType.NewEntry);
      for (HistoryChangeListener listener : getListeners()) {
        listener.historyChanged(event);
      }
    }

    public boolean onHistoryGoBack(nsIURI uri) {
      HistoryChangeEvent event = new HistoryChangeEvent(null, sessionHistory.getIndex(), uri.getSpec(),
          HistoryChangeType.Backward);
      for (HistoryChangeListener listener : getListeners()) {
        listener.historyChanged(event);
      }
      // Returns true, so the navigation is not vetoed; every history callback here does the same.
      return true;
    }

    public boolean onHistoryGoForward(nsIURI uri) {
      HistoryChangeEvent event = new HistoryChangeEvent(null, sessionHistory.getIndex(), uri.getSpec(),
          HistoryChangeType.Forward);
      for (HistoryChangeListener listener : getListeners()) {
        listener.historyChanged(event);
      }
      return true;
    }

    public boolean onHistoryReload(nsIURI uri, long reloadFlags) {
      return true;
    }

    public boolean onHistoryGotoIndex(int index, nsIURI uri) {
      // Uses the target index Gecko passes in, not the current session-history index.
      HistoryChangeEvent event = new HistoryChangeEvent(null, index, uri.getSpec(),
          HistoryChangeType.GotoIndex);
      for (HistoryChangeListener listener : getListeners()) {
        listener.historyChanged(event);
      }
      return true;
    }

    public boolean onHistoryPurge(int numEntries) {
      return true;
    }

    public nsISupports queryInterface(String uuid) {
      return XPCOMJavaProxyManager.queryInterface(this, uuid);
    }
  }

}
