/*
 * Forwards every Mozilla web progress callback for a save to the owning BrowserSaver's
 * RequestNotifier, unchanged, after checking that it arrives on the Xpcom event thread.
 */
package com.teamdev.jxbrowser.impl;

import com.teamdev.jxbrowser.impl.progress.WebProgressAdapter;
import com.teamdev.xpcom.Xpcom;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebProgress;

/**
 * <code>nsIWebProgressListener</code> implementation that relays all events to
 * the owner's <code>RequestNotifier</code>.
 *
 */
final class EventDispatchRelay extends WebProgressAdapter {

  /**
   * The owning saver; its events notifier is read at each callback rather than stored here, so it
   * need not be ready when this relay is built inside the saver's field initializer.
   */
  private BrowserSaver owner;
  /**
   * Read once at class load: when assertions are disabled for BrowserSaver, the thread check is
   * skipped for every event.
   */
  private static boolean checksDisabled = !BrowserSaver.class.desiredAssertionStatus();

  EventDispatchRelay(final BrowserSaver owner) {
    this.owner = owner;
  }

  public void onStateChange(final nsIWebProgress webProgress,
                            final nsIRequest request,
                            final long stateFlags,
                            final long status) {
    assertEventDispatchThread();
    owner.events.fireStateChanged(webProgress, request, stateFlags, status);
  }

  public void onProgressChange(final nsIWebProgress webProgress,
                               final nsIRequest request,
                               final int curSelfProgress,
                               final int maxSelfProgress,
                               final int curTotalProgress,
                               final int maxTotalProgress) {
    assertEventDispatchThread();
    owner.events.fireProgressChanged(webProgress, request, curSelfProgress, maxSelfProgress, curTotalProgress, maxTotalProgress);
  }

  public void onLocationChange(final nsIWebProgress webProgress, final nsIRequest request, final nsIURI location) {
    assertEventDispatchThread();

    owner.events.fireLocationChanged(webProgress, request, location);
  }

  public void onStatusChange(final nsIWebProgress webProgress,
                             final nsIRequest request,
                             final long status,
                             final String message) {
    assertEventDispatchThread();

    owner.events.fireStatusChanged(webProgress, request, status, message);
  }

  public void onSecurityChange(final nsIWebProgress webProgress,
                               final nsIRequest request,
                               final long state) {
    assertEventDispatchThread();
    owner.events.fireSecurityChanged(webProgress, request, state);
  }

  private static void assertEventDispatchThread() {
    // With checks on, a callback arriving off the Xpcom thread throws AssertionError here and
    // never reaches the notifier.
    if (!(checksDisabled || Xpcom.isEventDispatchThread())) {
      throw new AssertionError();
    }
  }

}
