package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.print.PrintListener;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowserPrint;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;

/**
 * Makes the printing of a Mozilla browser: the engine prints the browser's page with its own print
 * settings, and the print listener (none when it is null) is told the job's progress.
 */
class MozillaPrintingFactory {

  private static final long NS_ERROR_ABORT = 0x80004004L;

  MozillaPrinting create(final MozillaBrowser browser) {
    return new MozillaPrinting() {
      public void print(final PrintListener listener) {
        Xpcom.invokeAndWait(new Runnable() {
          public void run() {
            nsIInterfaceRequestor requestor = XPCOMManager.getInstance().queryInterface(
                browser.getPeer().getNsIWebBrowser(), nsIInterfaceRequestor.class);
            nsIWebBrowserPrint webBrowserPrint = (nsIWebBrowserPrint) requestor.getInterface(
                nsIWebBrowserPrint.NS_IWEBBROWSERPRINT_IID);
            // as in the 1.5 line's printing: started before the job, cancelled when the engine
            // aborts it
            if (listener != null) {
              listener.printStarted();
            }
            try {
              webBrowserPrint.print(null,
                  listener == null ? null : new PrintProgressListener(listener));
            } catch (XPCOMException e) {
              if (listener == null || e.errorcode != NS_ERROR_ABORT) {
                throw e;
              }
              listener.printCanceled();
            }
          }
        });
      }
    };
  }

  /** The engine's progress of one print job: its end is told to the print listener. */
  private static class PrintProgressListener implements nsIWebProgressListener {
    private final PrintListener listener;

    PrintProgressListener(PrintListener listener) {
      this.listener = listener;
    }

    public void onStateChange(nsIWebProgress webProgress, nsIRequest request, long stateFlags,
        long status) {
      if ((stateFlags & STATE_STOP) != 0) {
        listener.printFinished();
      }
    }

    public void onProgressChange(nsIWebProgress webProgress, nsIRequest request,
        int curSelfProgress, int maxSelfProgress, int curTotalProgress, int maxTotalProgress) {
    }

    public void onLocationChange(nsIWebProgress webProgress, nsIRequest request, nsIURI location) {
    }

    public void onStatusChange(nsIWebProgress webProgress, nsIRequest request, long status,
        String message) {
    }

    public void onSecurityChange(nsIWebProgress webProgress, nsIRequest request, long state) {
    }

    public nsISupports queryInterface(String uuid) {
      return Mozilla.queryInterface(this, uuid);
    }
  }
}
