/*
 * Turns Mozilla web progress callbacks about state, progress, location, status and security into
 * browser events and hands them to the registered RequestListener objects. Each fire method builds
 * the event for the browser given to the constructor, logs it at debug level and passes it to
 * dispatch. Dispatch works on a copy of the listener list taken at the start, so a listener added
 * or removed during delivery affects only later events. A listener that throws stops delivery of
 * that event to the listeners after it in the copy, since nothing catches the exception.
 */
package com.teamdev.jxbrowser.impl.progress;

import com.jniwrapper.util.Logger;
import com.teamdev.jxbrowser.WebBrowser;
import com.teamdev.jxbrowser.event.LocationEvent;
import com.teamdev.jxbrowser.event.ProgressEvent;
import com.teamdev.jxbrowser.event.RequestEvent;
import com.teamdev.jxbrowser.event.RequestListener;
import com.teamdev.jxbrowser.event.SecurityEvent;
import com.teamdev.jxbrowser.event.StateEvent;
import com.teamdev.jxbrowser.event.StatusEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebProgress;

/**
 * Web request notifier.
 */
public class RequestNotifier {

  private static final Logger logger = Logger
          .getInstance(RequestNotifier.class);

  /**
   * Wrapped so that add, remove and the copy taken in dispatch each hold the list's lock.
   */
  private final List listeners = Collections.synchronizedList(
          new LinkedList());

  private final WebBrowser browser;

  public RequestNotifier(final WebBrowser browser) {
    this.browser = browser;
  }

  /**
   * Adds request listener to observe all requests performed by the browser.
   *
   * @param requestListener request listener to be added
   */
  public final void addListener(final RequestListener requestListener) {
    // Duplicates are kept, so a listener added twice is called twice for each event.
    listeners.add(requestListener);
  }

  /**
   * Removes request listener and stops to observe all requests performed by
   * the browser.
   *
   * @param requestListener request listener to be removed
   */
  public final void removeListener(final RequestListener requestListener) {
    // Removes only the first matching entry, so a listener added twice must be removed twice.
    listeners.remove(requestListener);
  }

  public final void fireStateChanged(final nsIWebProgress webProgress,
                                     final nsIRequest request,
                                     final long stateFlags,
                                     final long status) {
    // Every event carries the same browser instance, so listeners can tell which browser sent it.
    final StateEvent event = new StateEvent(browser, webProgress, request,
            stateFlags, status);

    // Logged before dispatch, so the event appears in the log even when a listener throws.
    logger.debug(event);
    dispatch(event);
  }

  public final void fireProgressChanged(final nsIWebProgress webProgress,
                                        final nsIRequest request,
                                        final int curSelfProgress,
                                        final int maxSelfProgress,
                                        final int curTotalProgress,
                                        final int maxTotalProgress) {
    final ProgressEvent event = new ProgressEvent(browser, webProgress,
            request, curSelfProgress, maxSelfProgress, curTotalProgress,
            maxTotalProgress);

    logger.debug(event);
    dispatch(event);
  }

  public final void fireLocationChanged(final nsIWebProgress webProgress,
                                        final nsIRequest request,
                                        final nsIURI location) {
    final LocationEvent event = new LocationEvent(browser, webProgress,
            request, location);

    logger.debug(event);
    dispatch(event);
  }

  public final void fireStatusChanged(final nsIWebProgress webProgress,
                                      final nsIRequest request,
                                      final long status, final String message) {
    final StatusEvent event = new StatusEvent(browser, webProgress, request,
            status, message);

    logger.debug(event);
    dispatch(event);
  }

  public final void fireSecurityChanged(final nsIWebProgress webProgress,
                                        final nsIRequest request,
                                        final long state) {
    final SecurityEvent event = new SecurityEvent(browser, webProgress,
            request, state);

    logger.debug(event);
    dispatch(event);
  }

  /**
   * Each instanceof test stands on its own and picks the listener method for that event type; an
   * event of a type not tested here reaches no listener.
   */
  private void dispatch(final RequestEvent event) {
    // The copy is made through the synchronized list, so it is a consistent snapshot and later
    // changes to listeners do not disturb the loops below.
    final List list = new ArrayList(listeners);

    if (event instanceof StateEvent) {
      final StateEvent stateEvent = (StateEvent) event;
      for (Object aList : list) {
        ((RequestListener) aList).stateChanged(stateEvent);
      }
    }

    if (event instanceof ProgressEvent) {
      final ProgressEvent progressEvent = (ProgressEvent) event;
      for (Object aList : list) {
        ((RequestListener) aList).progressChanged(progressEvent);
      }
    }

    if (event instanceof LocationEvent) {
      final LocationEvent locationEvent = (LocationEvent) event;
      for (Object aList : list) {
        ((RequestListener) aList).locationChanged(locationEvent);
      }
    }

    if (event instanceof StatusEvent) {
      final StatusEvent statusEvent = (StatusEvent) event;
      for (Object aList : list) {
        ((RequestListener) aList).statusChanged(statusEvent);
      }
    }

    if (event instanceof SecurityEvent) {
      final SecurityEvent securityEvent = (SecurityEvent) event;
      for (Object aList : list) {
        ((RequestListener) aList).securityChanged(securityEvent);
      }
    }
  }

}
