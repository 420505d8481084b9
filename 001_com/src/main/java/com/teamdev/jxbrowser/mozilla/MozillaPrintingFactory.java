package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.print.PrintListener;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsIWebBrowserPrint;

/**
 * Makes the printing of a Mozilla browser: the engine prints the browser's page with its own print
 * settings.
 */
class MozillaPrintingFactory {

  MozillaPrinting create(final MozillaBrowser browser) {
    return new MozillaPrinting() {
      public void print(PrintListener listener) {
        Xpcom.invokeAndWait(new Runnable() {
          public void run() {
            nsIInterfaceRequestor requestor = XPCOMManager.getInstance().queryInterface(
                browser.getPeer().getNsIWebBrowser(), nsIInterfaceRequestor.class);
            nsIWebBrowserPrint webBrowserPrint = (nsIWebBrowserPrint) requestor.getInterface(
                nsIWebBrowserPrint.NS_IWEBBROWSERPRINT_IID);
            webBrowserPrint.print(null, null);
          }
        });
      }
    };
  }
}
