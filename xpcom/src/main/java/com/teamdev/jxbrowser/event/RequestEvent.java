package com.teamdev.jxbrowser.event;

import com.teamdev.jxbrowser.WebBrowser;
import com.teamdev.xpcom.Xpcom;

import java.util.concurrent.atomic.AtomicBoolean;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebProgress;

/**
 * This class is intended to return the load flags and state of the current request.
 */
public abstract class RequestEvent extends WebBrowserEvent {

  private final nsIWebProgress progress;
  /**
   * request is queried on every call, not copied at construction. A null request makes each
   * load-flag query throw NullPointerException.
   */
  private nsIRequest request;

  public RequestEvent(WebBrowser webBrowser, nsIWebProgress progress, nsIRequest request) {
    super(webBrowser);
    this.progress = progress;
    this.request = request;
  }

  /**
   * Gets flag if document is still being loaded
   *
   * @return the true if document is being loaded and false otherwise
   */
  public boolean isLoadingDocument() {
    // The AtomicBoolean carries the result out of the Runnable. invokeAndWait blocks until the
    // Runnable finishes, so get() below sees the value it set.
    AtomicBoolean loadingDocument = new AtomicBoolean();
    Runnable runnable = new Runnable() {
      public final void run() {
        loadingDocument.set(progress.getIsLoadingDocument());
      }
    };
    if (!Xpcom.isEventDispatchThread()) {
      Xpcom.invokeAndWait(runnable);
    } else {
      runnable.run();
    }
    return loadingDocument.get();
  }

  /**
   * Gets load status flag.
   * The normal load flag is zero: the load is normal when none of the request's own load flags
   * (the low 16 bits; a channel's flags lie above them) is set.
   */
  public boolean isLoadNormal() {
    if (0L == (request.getLoadFlags() & 0xFFFFL)) {
      return true;
    }
    return false;
  }

  /**
   * Gets background load status
   */
  public boolean isLoadBackground() {
    // Each isLoad* check masks one bit of the load flags, so several can be true together. For
    // example, flags 0x201 report both isLoadBackground (0x201 & 1 = 1) and isLoadByPassCache
    // (0x201 & 0x200 = 0x200).
    if (1L == (request.getLoadFlags() & 1L)) {
      return true;
    }
    return false;
  }

  /**
   * Gets inhibit caching status
   */
  public boolean isLoadInhibitCaching() {
    // getLoadFlags is read again on each call, so the result reflects the request's flags at call
    // time, not at event creation.
    if (0x80L == (request.getLoadFlags() & 0x80L)) {
      return true;
    }
    return false;
  }

  /**
   * Gets inhibit persistence cache
   */
  public boolean isLoadInhibitPersistenCaching() {
    if (0x100L == (request.getLoadFlags() & 0x100L)) {
      return true;
    }
    return false;
  }

  /**
   * Get bypass cash status
   *
   * @return the <code>true</code> if cache by passed and false otherwise
   */
  public boolean isLoadByPassCache() {
    if (0x200L == (request.getLoadFlags() & 0x200L)) {
      return true;
    }
    return false;
  }

  /**
   * Get loaded from cache flag
   */
  public boolean isLoadFromCache() {
    if (0x400L == (request.getLoadFlags() & 0x400L)) {
      return true;
    }
    return false;
  }

  /**
   * Gets pending flag
   *
   * @return the <code>true</code> if request is pending and false otherwise
   */
  public boolean isRequestPending() {
    return request.isPending();
  }

  /**
   * Get URL address of requested page
   */
  public String getRequestUrlName() {
    return request.getName();
  }
}
