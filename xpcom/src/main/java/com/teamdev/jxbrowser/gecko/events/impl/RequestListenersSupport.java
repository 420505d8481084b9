package com.teamdev.jxbrowser.gecko.events.impl;

import com.teamdev.jxbrowser.gecko.WebBrowser;
import com.teamdev.jxbrowser.gecko.events.LocationEvent;
import com.teamdev.jxbrowser.gecko.events.ProgressEvent;
import com.teamdev.jxbrowser.gecko.events.RequestListener;
import com.teamdev.jxbrowser.gecko.events.SecurityEvent;
import com.teamdev.jxbrowser.gecko.events.StateEvent;
import com.teamdev.jxbrowser.gecko.events.StatusEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;

/**
 * The request listeners of one browser's requests: turns the engine's progress notifications into
 * request events and hands each to every listener.
 */
public class RequestListenersSupport {

  /**
   * The status the engine stops a request with when it was stopped before it ended.
   */
  private static final long NS_BINDING_ABORTED = 0x804b0002L;

  private final List<RequestListener> listeners = new CopyOnWriteArrayList<>();

  /**
   * @param browser the browser whose requests are reported; the events do not name their browser,
   *                so it is not kept
   */
  public RequestListenersSupport(WebBrowser browser) {
  }

  /**
   * A null listener is not added.
   */
  public void addRequestListener(RequestListener listener) {
    if (listener != null) {
      listeners.add(listener);
    }
  }

  public void removeRequestListener(RequestListener listener) {
    listeners.remove(listener);
  }

  public List<RequestListener> getRequestListeners() {
    return new ArrayList<>(listeners);
  }

  public void fireStateChange(nsIWebProgress progress, final nsIRequest request,
      final long stateFlags, final long status) {
    final String name = request == null ? null : request.getName();
    StateEvent event = new StateEvent() {
      public Object getRequest() {
        return request;
      }

      public String getRequestUrlName() {
        return name;
      }

      public boolean isLoadingCompleted() {
        return has(nsIWebProgressListener.STATE_STOP | nsIWebProgressListener.STATE_IS_NETWORK
            | nsIWebProgressListener.STATE_IS_WINDOW) && status != NS_BINDING_ABORTED;
      }

      public boolean isLoadingStarted() {
        return has(nsIWebProgressListener.STATE_START | nsIWebProgressListener.STATE_IS_NETWORK
            | nsIWebProgressListener.STATE_IS_WINDOW);
      }

      public boolean isRedirecting() {
        return has(nsIWebProgressListener.STATE_REDIRECTING);
      }

      public boolean isStoped() {
        return has(nsIWebProgressListener.STATE_STOP) && status == NS_BINDING_ABORTED;
      }

      private boolean has(long flags) {
        return (stateFlags & flags) == flags;
      }
    };
    for (RequestListener listener : listeners) {
      listener.stateChanged(event);
    }
  }

  public void fireProgressChange(nsIWebProgress progress, nsIRequest request, int curSelfProgress,
      int maxSelfProgress, final int curTotalProgress, final int maxTotalProgress) {
    ProgressEvent event = new ProgressEvent() {
      public long getCurTotalProgress() {
        return curTotalProgress;
      }

      public long getMaxTotalProgress() {
        return maxTotalProgress;
      }
    };
    for (RequestListener listener : listeners) {
      listener.progressChanged(event);
    }
  }

  public void fireLocationChange(nsIURI location) {
    final String spec = location == null ? "" : location.getSpec();
    LocationEvent event = new LocationEvent() {
      public String getLocation() {
        return spec;
      }
    };
    for (RequestListener listener : listeners) {
      listener.locationChanged(event);
    }
  }

  public void fireStatusChange(final String message) {
    StatusEvent event = new StatusEvent() {
      public String getMessage() {
        return message;
      }
    };
    for (RequestListener listener : listeners) {
      listener.statusChanged(event);
    }
  }

  public void fireSecurityChange(final long state) {
    SecurityEvent event = new SecurityEvent() {
      public long getState() {
        return state;
      }
    };
    for (RequestListener listener : listeners) {
      listener.securityChanged(event);
    }
  }
}
