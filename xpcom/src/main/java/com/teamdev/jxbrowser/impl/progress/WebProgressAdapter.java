package com.teamdev.jxbrowser.impl.progress;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener2;
import org.mozilla.xpcom.Mozilla;

/**
 * Adapter that implements <code>nsIWebProgressListener2</code> which means
 * that instances of this class might be used as web progress listeners.
 */
public abstract class WebProgressAdapter implements nsIWebProgressListener2 {

  /**
   * This method is a part of the <code>nsIWebProgressListener2</code>
   * listener interface. This implementation does nothing.
   */
  public void onStateChange(final nsIWebProgress webProgress,
                            final nsIRequest request,
                            final long stateFlags, final long status) {
  }

  /**
   * This method is a part of the <code>nsIWebProgressListener2</code>
   * listener interface. This implementation does nothing.
   */
  public void onProgressChange(final nsIWebProgress webProgress,
                               final nsIRequest request,
                               final int curSelfProgress,
                               final int maxSelfProgress,
                               final int curTotalProgress,
                               final int maxTotalProgress) {
  }

  /**
   * This method is a part of the <code>nsIWebProgressListener2</code>
   * listener interface. This implementation does nothing.
   */
  public void onLocationChange(final nsIWebProgress webProgress,
                               final nsIRequest request,
                               final nsIURI location) {
  }

  /**
   * This method is a part of the <code>nsIWebProgressListener2</code>
   * listener interface. This implementation does nothing.
   */
  public void onStatusChange(final nsIWebProgress webProgress,
                             final nsIRequest request, final long status,
                             final String message) {
  }

  /**
   * This method is a part of the <code>nsIWebProgressListener2</code>
   * listener interface. This implementation does nothing.
   */
  public void onSecurityChange(final nsIWebProgress webProgress,
                               final nsIRequest request, final long state) {
  }

  /**
   * This method is a part of the <code>nsIWebProgressListener2</code>
   * listener interface. This implementation does nothing.
   */
  public void onProgressChange64(final nsIWebProgress webProgress,
                                 final nsIRequest request,
                                 final long curSelfProgress,
                                 final long maxSelfProgress,
                                 final long curTotalProgress,
                                 final long maxTotalProgress) {
  }

  /**
   * This method is a part of the <code>nsIWebProgressListener2</code>
   * listener interface. This implementation always allows the refresh.
   */
  public boolean onRefreshAttempted(final nsIWebProgress webProgress,
                                    final nsIURI refreshURI,
                                    final int millis, final boolean sameURI) {
    // Returning true lets every refresh go ahead, whatever the delay in millis and whether or not
    // it targets the same URI. A subclass must override this method to block a refresh.
    return true;
  }

  /**
   * This method is a part of the <code>nsISupports</code> interface.
   * It delegates to <code>Mozilla.queryInterface</code>.
   */
  public final nsISupports queryInterface(final String uuid) {
    // This method is final, so no subclass can change how the listener answers interface queries.
    // Mozilla.queryInterface resolves the uuid against the Java interfaces this object implements,
    // which include nsIWebProgressListener2. Every other method here is an empty default, so a
    // subclass overrides only the callbacks it cares about.
    return Mozilla.queryInterface(this, uuid);
  }

}
