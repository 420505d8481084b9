/*
 * Exposes the session history of an embedded browser's navigation object through the
 * WebBrowserHistory interface, doing each XPCOM access on the XPCOM event thread. Read methods
 * block the caller with invokeAndWait and pass the value back through an atomic holder. clear
 * instead posts its work and returns at once, using the handler factory when one is supplied. The
 * constructor must run on the XPCOM thread because it reads the session history once and keeps it
 * for all later calls.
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
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebNavigation;

/**
 * @noinspection ALL
 */


public class WebBrowserHistoryImpl
    implements WebBrowserHistory {

  private final nsISHistory sessionHistory;
  private final nsIWebNavigation webNavigation;
  private final AsyncHandlerFactory asyncHandlerFactory;

  /**
   * Asserted to run on the XPCOM event dispatch thread. asyncHandlerFactory may be null, in which
   * case clear falls back to the default invokeLater.
   */
  WebBrowserHistoryImpl(nsIWebNavigation webNavigation, AsyncHandlerFactory asyncHandlerFactory) {
    assert Xpcom.isEventDispatchThread();
    this.webNavigation = webNavigation;
    sessionHistory  = webNavigation.getSessionHistory();
    this.asyncHandlerFactory = asyncHandlerFactory;
  }

  /**
   * Returns before anything is purged. The count is read inside the task, so it removes all
   * entries that exist when the task runs. With zero entries purgeHistory is not called.
   */
  public void clear() {
    Runnable handler = new Runnable() {
      public void run() {
        int count = sessionHistory.getCount();

        if (count > 0) {
          sessionHistory.purgeHistory(count);
        }
      }
    };

    if (asyncHandlerFactory != null) {
        Xpcom.invokeLater(handler,asyncHandlerFactory);
    } else {
      Xpcom.invokeLater(handler);
    }   
  }

  /**
   * Blocks until the XPCOM thread has built a list of Entry(title, URI spec) in enumerator order,
   * and hands it back through the AtomicReference.
   */
  public List getEntries() {
    final AtomicReference result = new AtomicReference(null);

    // Prints the calling thread's name to standard output on every call.
    System.out.println(Thread.currentThread().getName());
    
    Xpcom.invokeAndWait(
        new Runnable() {
          public void run() {
            List entries = new ArrayList();

            nsISimpleEnumerator historyEnumerator = sessionHistory.getSHistoryEnumerator();

            while (historyEnumerator.hasMoreElements()) {
              nsISupports obj = historyEnumerator.getNext();
              nsIHistoryEntry entry = (nsIHistoryEntry) obj;

              entries.add(new Entry(entry.getTitle(), entry.getURI().getSpec()));
            }

            result.set(entries);
          }
        }
    );
    
    return (List) result.get();
  }

  public int getCurrentPosition() {
    // The -1 start value is returned only if the task never sets the index.
    final AtomicInteger currIndex = new AtomicInteger(-1);

    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        currIndex.set(sessionHistory.getIndex());
      }
    });

    return currIndex.get();
  }

  /**
   * Blocks the caller until the XPCOM thread has read the flag. The same pattern is used in
   * getCanGoForward.
   */
  public boolean getCanGoBack() {
    final AtomicBoolean result = new AtomicBoolean(false);

    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        result.set(webNavigation.getCanGoBack());
      }
    });

    return result.get();
  }

  public boolean getCanGoForward() {
    final AtomicBoolean result = new AtomicBoolean(false);

    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        result.set(webNavigation.getCanGoForward());
      }
    });

    return result.get();
  }
}
