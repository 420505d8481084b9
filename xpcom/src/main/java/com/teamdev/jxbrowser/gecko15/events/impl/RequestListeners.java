package com.teamdev.jxbrowser.gecko15.events.impl;

import com.teamdev.jxbrowser.gecko.events.LocationEvent;
import com.teamdev.jxbrowser.gecko.events.ProgressEvent;
import com.teamdev.jxbrowser.gecko.events.SecurityEvent;
import com.teamdev.jxbrowser.gecko.events.StatusEvent;
import com.teamdev.jxbrowser.gecko15.events.RequestListener;
import com.teamdev.jxbrowser.gecko15.events.StateEvent;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIRequest;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIURI;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebProgress;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebProgressListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The request listeners of one browser: turns the engine's progress callbacks into request events.
 */
public class RequestListeners {

  private static final long NS_BINDING_ABORTED = 0x804b0002L;

  private final List<RequestListener> listeners = new CopyOnWriteArrayList<RequestListener>();

  public void addRequestListener(RequestListener listener) {
    if (listener != null) {
      listeners.add(listener);
    }
  }

  public void removeRequestListener(RequestListener listener) {
    listeners.remove(listener);
  }

  public List<RequestListener> getRequestListeners() {
    return new ArrayList<RequestListener>(listeners);
  }

  public void dispose() {
    listeners.clear();
  }

  public void fireStateChanged(nsIWebProgress progress, final nsIRequest request,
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

  public void fireProgressChanged(nsIWebProgress progress, nsIRequest request, int curSelfProgress,
                                  int maxSelfProgress, final int curTotalProgress,
                                  final int maxTotalProgress) {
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

  public void fireLocationChanged(nsIWebProgress progress, nsIRequest request, nsIURI location) {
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

  public void fireStatusChanged(nsIWebProgress progress, nsIRequest request, long status,
                                final String message) {
    StatusEvent event = new StatusEvent() {
      public String getMessage() {
        return message;
      }
    };
    for (RequestListener listener : listeners) {
      listener.statusChanged(event);
    }
  }

  public void fireSecurityChanged(nsIWebProgress progress, nsIRequest request, final long state) {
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
