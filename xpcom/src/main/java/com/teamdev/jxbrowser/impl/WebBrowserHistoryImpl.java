/*
 * Adapts the engine's nsIWebNavigation and the session history it owns to WebBrowserHistory. Each
 * query runs in an invokeAndWait task and passes its value out through an atomic holder created
 * per call. clear only queues its task, optionally through an async handler factory, and returns
 * before the history is purged. Back and forward checks ask the navigation object, while entries
 * and position come from the session history.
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

/**
 * Exposes the engine's session history. Calls hop onto the XPCOM thread, including the back and
 * forward checks on navigation.
 */
public class WebBrowserHistoryImpl implements WebBrowserHistory {
    /**
     * Fetched once in the constructor, so this object always reports the history the navigation
     * had at construction time.
     */
    private final nsISHistory sessionHistory;
    private final nsIWebNavigation navigation;
    private final AsyncHandlerFactory asyncHandlerFactory;

    WebBrowserHistoryImpl(nsIWebNavigation navigation, AsyncHandlerFactory asyncHandlerFactory) {
        // Precondition: construction must happen on the engine's event thread, because
        // getSessionHistory is called directly; the assert checks this only when assertions are
        // on.
        assert Xpcom.isEventDispatchThread();

        this.navigation = navigation;
        this.sessionHistory = navigation.getSessionHistory();
        this.asyncHandlerFactory = asyncHandlerFactory;
    }

    /**
     * Purges all entries, since count is the full history size; an empty history is skipped.
     * Without an async handler factory the task is queued plainly.
     */
    @Override
    public void clear() {
        Runnable invokeTask = new Runnable() {
            @Override
            public final void run() {
                int count = sessionHistory.getCount();
                if (count > 0) {
                    sessionHistory.purgeHistory(count);
                }
            }
        };
        if (asyncHandlerFactory != null) {
            Xpcom.invokeLater(invokeTask, asyncHandlerFactory);
        } else {
            Xpcom.invokeLater(invokeTask);
        }
    }

    /**
     * Returns a new raw list of Entry objects with the title and URI spec of each history item, in
     * the order the enumerator yields them.
     */
    @Override
    public List getEntries() {
        final AtomicReference<List> entries = new AtomicReference<List>(null);
        Xpcom.invokeAndWait(new Runnable() {
            @Override
            public final void run() {
                List result = new ArrayList();
                nsISimpleEnumerator enumerator = sessionHistory.getSHistoryEnumerator();
                while (enumerator.hasMoreElements()) {
                    nsIHistoryEntry entry = (nsIHistoryEntry) enumerator.getNext();
                    result.add(new Entry(entry.getTitle(), entry.getURI().getSpec()));
                }
                entries.set(result);
            }
        });
        return entries.get();
    }

    /**
     * Returns the history's index as read on the engine thread; -1 is only the holder's initial
     * value before the task sets it.
     */
    @Override
    public int getCurrentPosition() {
        final AtomicInteger atomic = new AtomicInteger(-1);
        Xpcom.invokeAndWait(new Runnable() {
            @Override
            public final void run() {
                atomic.set(sessionHistory.getIndex());
            }
        });
        return atomic.get();
    }

    @Override
    public boolean getCanGoBack() {
        final AtomicBoolean result = new AtomicBoolean(false);
        Xpcom.invokeAndWait(new Runnable() {
            @Override
            public final void run() {
                result.set(navigation.getCanGoBack());
            }
        });
        return result.get();
    }

    @Override
    public boolean getCanGoForward() {
        final AtomicBoolean result = new AtomicBoolean(false);
        Xpcom.invokeAndWait(new Runnable() {
            @Override
            public final void run() {
                result.set(navigation.getCanGoForward());
            }
        });
        return result.get();
    }
}
