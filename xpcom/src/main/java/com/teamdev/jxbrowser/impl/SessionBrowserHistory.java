/*
 * Exposes a browser's session history. Every read runs on the XPCOM thread through invokeAndWait
 * and hands its result back through an atomic holder, while clear is queued and returns without
 * waiting. The session history is taken from the navigation object once, in the constructor, which
 * must run on the XPCOM thread.
 */
package com.teamdev.jxbrowser.impl;

import com.teamdev.jxbrowser.WebBrowserHistory;
import com.teamdev.xpcom.AsyncHandlerFactory;
import com.teamdev.xpcom.Xpcom;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.interfaces.nsIHistoryEntry;
import org.mozilla.interfaces.nsISHistory;
import org.mozilla.interfaces.nsISimpleEnumerator;
import org.mozilla.interfaces.nsIWebNavigation;

public class SessionBrowserHistory implements WebBrowserHistory {
  private final nsISHistory sessionHistory;
  private final nsIWebNavigation webNavigation;
  /**
   * When set, clear posts its task through this factory; when null, the plain invokeLater is used.
   */
  private final AsyncHandlerFactory asyncHandlerFactory;

  SessionBrowserHistory(nsIWebNavigation webNavigation, AsyncHandlerFactory asyncHandlerFactory) {
    assert Xpcom.isEventDispatchThread();
    this.webNavigation = webNavigation;
    this.sessionHistory = webNavigation.getSessionHistory();
    this.asyncHandlerFactory = asyncHandlerFactory;
  }

  public void clear() {
    Runnable r = new Runnable() {
      public final void run() {
        int count = sessionHistory.getCount();
        // Purging count entries removes the whole history; an empty history skips the call.
        if (count > 0) {
          sessionHistory.purgeHistory(count);
        }
      }
    };

    if (asyncHandlerFactory != null) {
      Xpcom.invokeLater(r, asyncHandlerFactory);
    } else {
      Xpcom.invokeLater(r);
    }
  }

  public List getEntries() {
    // Filled by the XPCOM task and read after invokeAndWait returns.
    final AtomicReference entries = new AtomicReference(null);
    System.out.println(Thread.currentThread().getName());
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        List list = new ArrayList();
        nsISimpleEnumerator enumerator = sessionHistory.getSHistoryEnumerator();


        while (enumerator.hasMoreElements()) {
          nsIHistoryEntry entry = (nsIHistoryEntry) enumerator.getNext();
          // Each entry is copied into an Entry built from its title and URI string.
          list.add(new Entry(entry.getTitle(), entry.getURI().getSpec()));
        }

        entries.set(list);
      }
    });

    return (List) entries.get();
  }

  public int getCurrentPosition() {
    final AtomicInteger result = new AtomicInteger(-1);
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        result.set(sessionHistory.getIndex());
      }
    });
    return result.get();
  }

  /**
   * Back and forward availability come from the navigation object, not from the session history.
   */
  public boolean getCanGoBack() {
    final AtomicBoolean result = new AtomicBoolean(false);
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        result.set(webNavigation.getCanGoBack());
      }
    });
    return result.get();
  }

  public boolean getCanGoForward() {
    final AtomicBoolean result = new AtomicBoolean(false);
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        result.set(webNavigation.getCanGoForward());
      }
    });
    return result.get();
  }
}
