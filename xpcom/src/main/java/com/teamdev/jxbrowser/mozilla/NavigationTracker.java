/*
 * Converts Gecko peer callbacks into this browser's own navigation, progress, status, title and
 * dispose events, and keeps two pieces of state. The navigationFinished flag is set by start,
 * finish and blocked-load events and cleared by MozillaBrowser before each navigate. The last
 * status message is read by getStatusMessage. The constructor attaches every listener to the peer,
 * so it must run after the peer exists. It also installs a parent URI content listener that lets
 * the web policy delegate veto a URL or MIME type before loading.
 */
package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.events.DisposeEvent;
import com.teamdev.jxbrowser.events.NavigationEvent;
import com.teamdev.jxbrowser.events.NavigationFinishedEvent;
import com.teamdev.jxbrowser.events.NavigationStatusCode;
import com.teamdev.jxbrowser.events.NavigationType;
import com.teamdev.jxbrowser.events.ProgressChangedEvent;
import com.teamdev.jxbrowser.events.StatusChangedEvent;
import com.teamdev.jxbrowser.events.StatusListener;
import com.teamdev.jxbrowser.events.TitleChangedEvent;
import com.teamdev.jxbrowser.gecko.events.DisposeListener;
import com.teamdev.jxbrowser.gecko.events.LocationEvent;
import com.teamdev.jxbrowser.gecko.events.ProgressEvent;
import com.teamdev.jxbrowser.gecko.events.RequestListener;
import com.teamdev.jxbrowser.gecko.events.SecurityEvent;
import com.teamdev.jxbrowser.gecko.events.StateEvent;
import com.teamdev.jxbrowser.gecko.events.StatusChangeEvent;
import com.teamdev.jxbrowser.gecko.events.StatusChangeListener;
import com.teamdev.jxbrowser.gecko.events.StatusEvent;
import com.teamdev.jxbrowser.gecko.events.TitleChangeEvent;
import com.teamdev.jxbrowser.gecko.events.TitleChangeListener;

import java.util.List;

import org.mozilla.interfaces.nsIHttpChannel;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIStreamListener;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIURIContentListener;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Uses to track navigation processing
 */
class NavigationTracker {
  private static final Logger logger = LoggerFactory.getLogger(NavigationTracker.class);
  private final MozillaBrowser browser;
  /**
   * Starts false, so no navigation counts as finished until an event sets it.
   */
  private boolean navigationFinished;
  /**
   * Stays null until the first status change arrives.
   */
  private String statusMessage;

  /**
   * Creates navigation tracker for specified browser
   *
   * @param browser - browser instance.
   */
  NavigationTracker(MozillaBrowser browser) {
    this.browser = browser;
    this.browser.getPeer().addRequestListener(new DefaultRequestListener());
    this.browser.getPeer().addStatusChangeListener(new StatusChangeRelay());
    this.browser.getPeer().addTitleChangeListener(new TitleChangeRelay());
    this.browser.getPeer().addDisposeListener(new BrowserDisposeListener());
    // Installed as the parent content listener, so Gecko asks it about each URI open and content
    // type before loading.
    this.browser.getPeer().getNsIWebBrowser().setParentURIContentListener(new NavigationContentListener());
  }

  /**
   * Checks if navigation finished.
   *
   * @return - true if navigation finished, false if it was started but not finished yet
   *         or no navigation has finished so far.
   */
  public boolean isNavigationFinished() {
    return navigationFinished;
  }

  /**
   * Updates navigation tracker data with navigation finished flag
   *
   * @param navigationFinished - true if navigation finished.
   */
  public void setNavigationFinished(boolean navigationFinished) {
    this.navigationFinished = navigationFinished;
  }

  public String getStatusMessage() {
    return statusMessage;
  }

  private void setStatusMessage(String statusMessage) {
    this.statusMessage = statusMessage;
  }

  /**
   * Turns a load-completed event into a status code. A non-HTTP request gives UNKNOWN, a
   * successful request gives OK, and otherwise the code is built from the response status and
   * text, for example 404 and "Not Found".
   */
  private NavigationStatusCode resolveStatusCode(StateEvent event)
  {
    try {
      // queryInterface to the HTTP channel is what separates HTTP loads from other schemes.
      nsIHttpChannel channel = (nsIHttpChannel) ((nsIRequest) event.getRequest()).
          queryInterface(nsIHttpChannel.NS_IHTTPCHANNEL_IID);
      if (channel == null) {
        return NavigationStatusCode.UNKNOWN;
      }
      if (channel.getRequestSucceeded()) {
        return NavigationStatusCode.OK;
      }
      long responseStatus = channel.getResponseStatus();
      String responseStatusText = channel.getResponseStatusText();
      return new NavigationStatusCode(responseStatus, responseStatusText);

    } catch (XPCOMException e) {
      // The channel throws when the response status is read before a response exists; that case is
      // reported as UNKNOWN instead of failing the event.
      logger.debug("Response Status was not available because method called before the response has been " +
          "received.");
      return NavigationStatusCode.UNKNOWN;
    }
  }

  /**
   * Handles request events and provides information about navigation process
   */
  public class DefaultRequestListener implements RequestListener {
    /** {@inheritDoc} */
    public void locationChanged(LocationEvent event) {
      // A location change that arrives while no navigation is in progress, such as a move within
      // the same page, is reported as an immediate started and finished pair with status OK.
      if (browser.isNavigationFinished()) {
        String location = event.getLocation();
        notifyNavigationStarted(location, NavigationType.NAVIGATE);
        notifyNavigationFinished(NavigationStatusCode.OK, location);
      }
    }

    /** {@inheritDoc} */
    public void stateChanged(StateEvent event) {
      // The four checks are independent, so one state event can trigger several notifications, for
      // example both a start and a finish.
      if (event.isRedirecting()) {   //only if the page is redirecting.
        notifyNavigationStarted(event.getRequestUrlName(), NavigationType.REDIRECT);
      }

      if (event.isLoadingStarted()) {
        notifyNavigationStarted(event.getRequestUrlName(), NavigationType.NAVIGATE);
      }

      // The finish notification sets the flag to true, which releases MozillaBrowser.waitReady.
      if (event.isLoadingCompleted()) {
        String url = event.getRequestUrlName();
        NavigationStatusCode statusCode = resolveStatusCode(event);
        notifyNavigationFinished(statusCode, url);
      }

      // On stop, the status text is cleared by calling the status listeners directly with an empty
      // message rather than going through notifyListeners.
      if (event.isStoped()) {
        StatusChangedEvent e = new StatusChangedEvent(browser, "");
        for (StatusListener listener : (List<StatusListener>) (List) browser.getStatusListeners()) {
          listener.statusChanged(e);
        }
      }
    }

    /** {@inheritDoc} Does nothing */
    public void securityChanged(SecurityEvent event) {
    }

    /**
     * The flag is set before listeners run, so a listener that calls isReady already sees true.
     */
    private void notifyNavigationFinished(NavigationStatusCode statusCode, String url) {
      setNavigationFinished(true);
      browser.notifyListeners(new NavigationFinishedEvent(browser, statusCode, url));
    }

    /**
     * Cleared before listeners run for the same reason, so they see the navigation as in progress.
     */
    private void notifyNavigationStarted(String url, NavigationType navigationType) {
      setNavigationFinished(false);
      browser.notifyListeners(new NavigationEvent(browser, url, null, navigationType));
    }

    /** {@inheritDoc} */
    public void progressChanged(ProgressEvent event) {
      long curTotalProgress = event.getCurTotalProgress();
      long maxTotalProgress = event.getMaxTotalProgress();

      // A maximum of -1 marks indeterminate progress, and no event is sent for it.
      if (maxTotalProgress == -1) {
        //indeterminate mode
        return;
      }

      // The current value is clamped so listeners never see more than 100%, for example 120 of 100
      // is sent as 100 of 100.
      if (curTotalProgress > maxTotalProgress) {
        curTotalProgress = maxTotalProgress;
      }
      browser.notifyListeners(new ProgressChangedEvent(browser, curTotalProgress, maxTotalProgress));
    }

    /** {@inheritDoc} */
    public void statusChanged(StatusEvent event) {
      browser.notifyListeners(new StatusChangedEvent(browser, event.getMessage()));
    }
  }

  private class NavigationContentListener implements nsIURIContentListener {

    public boolean onStartURIOpen(nsIURI uri) {
      // The web policy delegate decides whether this URI may be opened.
      boolean allowed = browser.getServices().getWebPolicyDelegate().allowNavigation(
          new NavigationEvent(browser, uri.getSpec()));
      if (!allowed) {
        // A vetoed load will never produce a finish event, so the flag is set here to keep
        // waitReady from blocking.
        setNavigationFinished(true);
      }
      // Gecko aborts the open when this returns true, so the result is the opposite of allowed.
      return !allowed;
    }

    public boolean doContent(String contentType, boolean isContentPreferred, nsIRequest request, nsIStreamListener[] contentHandler) {
      // Throws an XPCOMException with a fixed error code, which tells Gecko this operation is not
      // provided. The other throwing methods below do the same.
      throw new XPCOMException(0x80004001L);
    }

    public boolean isPreferred(String contentType, String[] desiredContentType) {
      // The policy delegate is asked about the content type; the event it gets carries no URL.
      boolean allowed = browser.getServices().getWebPolicyDelegate().allowMimeType(
                           contentType, new NavigationEvent(browser, null));

      if (!allowed) {
        setNavigationFinished(true);
      }
      
      // A type is preferred only when policy allows it and isMimeTypeSupported accepts it. That
      // check blocks on an Xpcom call to the page's navigator.
      return allowed && browser.isMimeTypeSupported(contentType);
    }

    public boolean canHandleContent(String contentType, boolean isContentPreferred, String[] desiredContentType) {
      // Reports every content type as one it can handle.
      return true;
    }

    public nsISupports getLoadCookie() {
      throw new XPCOMException(0x80004001L);
    }

    public void setLoadCookie(nsISupports aLoadCookie) {
      throw new XPCOMException(0x80004001L);
    }

    public nsIURIContentListener getParentContentListener() {
      throw new XPCOMException(0x80004001L);
    }

    public void setParentContentListener(nsIURIContentListener aParentContentListener) {
      throw new XPCOMException(0x80004001L);
    }

    public nsISupports queryInterface(String uuid) {
      return Mozilla.queryInterface(this, uuid);
    }
  }

  /**
   * Relay class used for processing received status change events and issues it to the connected
   * observers.
   */
  private class StatusChangeRelay implements StatusChangeListener {
    /**
     * Only a repeated "Done" is suppressed. For example, with an old status of "Done", a new
     * "Done" is ignored. With an old status of "Loading", a new "Loading" is stored and sent
     * again.
     */
    private final String doneStatus = "Done";

    public void statusChanged(StatusChangeEvent event) {
      String oldStatus = browser.getStatusMessage();
      String newStatus = event.getStatus();
      if ((!newStatus.equals(oldStatus)) || (!oldStatus.equals(doneStatus))) {
        setStatusMessage(newStatus);
        browser.notifyListeners(
            new StatusChangedEvent(browser, getStatusMessage()));
      }
    }
  }

  /**
   * Relay class used for processing received title change events and issues it to the connected
   * observers.
   */
  private class TitleChangeRelay implements TitleChangeListener {
    public void titleChanged(TitleChangeEvent event) {
      // Title changes are passed on unchanged as this browser's TitleChangedEvent.
      browser.notifyListeners(new TitleChangedEvent(browser, event.getTitle()));
    }
  }

  /**
   * Relay class for browser dispose events
   */
  private class BrowserDisposeListener implements DisposeListener {

    public void disposed() {
      // A dispose of the peer is reported as this browser's DisposeEvent; MozillaBrowser.dispose
      // also sends one after it disposes the peer.
      browser.notifyListeners(new DisposeEvent(browser));
    }
  }

}
