package com.teamdev.jxbrowser.mozilla15.print;

import com.teamdev.jxbrowser.gecko15.xpcom.XPCOMJavaProxyManager;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIRequest;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIURI;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebProgress;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebProgressListener;
import com.teamdev.jxbrowser.print.PrintListener;

/**
 * The engine's progress of one print job, told to the print listener (none when it is null): the
 * start and the cancelling as the printing says, the end as the engine reports it.
 */
class PrintProgressListener implements nsIWebProgressListener {

  private final PrintListener listener;

  PrintProgressListener(PrintListener listener) {
    this.listener = listener;
  }

  void firePrintStartedEvent() {
    if (listener != null) {
      listener.printStarted();
    }
  }

  void firePrintCanceledEvent() {
    if (listener != null) {
      listener.printCanceled();
    }
  }

  public void onStateChange(nsIWebProgress webProgress, nsIRequest request, long stateFlags,
                            long status) {
    if ((stateFlags & STATE_STOP) != 0 && listener != null) {
      listener.printFinished();
    }
  }

  public void onProgressChange(nsIWebProgress webProgress, nsIRequest request, int curSelfProgress,
                               int maxSelfProgress, int curTotalProgress, int maxTotalProgress) {
  }

  public void onLocationChange(nsIWebProgress webProgress, nsIRequest request, nsIURI location,
                               long flags) {
  }

  public void onStatusChange(nsIWebProgress webProgress, nsIRequest request, long status,
                             String message) {
  }

  public void onSecurityChange(nsIWebProgress webProgress, nsIRequest request, long state) {
  }

  public nsISupports queryInterface(String iid) {
    return XPCOMJavaProxyManager.queryInterface(this, iid);
  }
}
