/*
 * Prints a browser's content through XPCOM. create picks a platform subclass, and print runs
 * doPrint through XPCOM.invokeAndWait, waiting for it to finish. doPrint starts from the global
 * print settings, lets the subclass adjust them, overlays any caller PrintSettings, then calls the
 * native print with a progress listener that reports to the PrintListener. An abort during
 * printing is reported as a cancel, and any other failure is rethrown unchecked.
 */
package com.teamdev.jxbrowser.mozilla15.print;

import com.jniwrapper.PlatformContext;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOM;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIInterfaceRequestor;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIPrintSettings;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIPrintSettingsService;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowser;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowserPrint;
import com.teamdev.jxbrowser.print.Headline;
import com.teamdev.jxbrowser.print.PageMargins;
import com.teamdev.jxbrowser.print.PageOrientation;
import com.teamdev.jxbrowser.print.PrintListener;
import com.teamdev.jxbrowser.print.PrintSettings;

public abstract class MozillaPrinting {
  /**
   * Returns null on any platform other than Windows, macOS or Linux, so callers must check the
   * result before calling print.
   */
  public static MozillaPrinting create() {
    if (PlatformContext.isWindows()) {
      return new MozillaPrintingWindows();
    } else if (PlatformContext.isMacOS()) {
      return new MozillaPrintingMac();
    } else if (PlatformContext.isLinux()) {
      return new MozillaPrintingLinux();
    } else {
      return null;
    }
  }

  public void print(final PrintListener listener, final nsIWebBrowser browser, final PrintSettings settings) {
    XPCOM.invokeAndWait(new Runnable() {
      public void run() {
        doPrint(listener, browser, settings);
      }
    });
  }

  private void doPrint(PrintListener listener, nsIWebBrowser browser, PrintSettings settings) {
    PrintProgressListener progressListener = new PrintProgressListener(listener);
    // The object returned by configurePrintSettings, not necessarily the global one passed in, is
    // what gets edited and printed with.
    nsIPrintSettings nativeSettings = configurePrintSettings(getGlobalPrintSettings());

    if (settings != null) {
      applySettings(nativeSettings, settings);
    }

    nsIWebBrowserPrint print = getWebBrowserPrint(browser);
    // The started event fires before print.print, so a listener sees a start even for a job that
    // is then aborted and reported as canceled.
    progressListener.firePrintStartedEvent();

    try {
      print.print(nativeSettings, progressListener);
    }
    catch (Exception e) {
      // Only an abort, recognized by its error code appearing in the message text, becomes a
      // cancel event. Every other exception is wrapped and rethrown without firing a cancel.
      if (!isAbortError(e.getMessage())) {
        throw new RuntimeException(e);
      }
      progressListener.firePrintCanceledEvent();
    }
  }

  /**
   * Orientation and copy count are written unconditionally, so every call overwrites those global
   * values with whatever settings holds.
   */
  private static void applySettings(nsIPrintSettings nativeSettings, PrintSettings settings) {
    applyOrientation(nativeSettings, settings);
    // a footer, header or margins left null keep the platform-configured ones
    if (settings.getFooter() != null) {
      applyFooter(nativeSettings, settings);
    }
    if (settings.getHeader() != null) {
      applyHeader(nativeSettings, settings);
    }
    applyCopies(nativeSettings, settings);
    if (settings.getPageMargins() != null) {
      applyMargins(nativeSettings, settings);
    }
  }

  private static void applyMargins(nsIPrintSettings nativeSettings, PrintSettings settings) {
    PageMargins pageMargins = settings.getPageMargins();
    nativeSettings.setMarginTop(pageMargins.getTop());
    nativeSettings.setMarginBottom(pageMargins.getBottom());
    nativeSettings.setMarginLeft(pageMargins.getLeft());
    nativeSettings.setMarginRight(pageMargins.getRight());
  }

  private static void applyCopies(nsIPrintSettings nativeSettings, PrintSettings settings) {
    // The count is passed through unchanged, with no range check on this side.
    nativeSettings.setNumCopies(settings.getNumberOfCopies());
  }

  private static void applyFooter(nsIPrintSettings nativeSettings, PrintSettings settings) {
    Headline footer = settings.getFooter();
    nativeSettings.setFooterStrCenter(footer.getCenterCaption());
    nativeSettings.setFooterStrLeft(footer.getLeftCaption());
    nativeSettings.setFooterStrRight(footer.getRightCaption());
  }

  private static void applyHeader(nsIPrintSettings nativeSettings, PrintSettings settings) {
    Headline header = settings.getHeader();
    nativeSettings.setHeaderStrCenter(header.getCenterCaption());
    nativeSettings.setHeaderStrLeft(header.getLeftCaption());
    nativeSettings.setHeaderStrRight(header.getRightCaption());
  }

  private static void applyOrientation(nsIPrintSettings nativeSettings, PrintSettings settings) {
    // 1 = landscape, 0 = portrait
    if (settings.getPageOrientation() == PageOrientation.LANDSCAPE) {
      nativeSettings.setOrientation(1);
    }
    else {
      nativeSettings.setOrientation(0);
    }
  }

  /**
   * Hook for platform subclasses to adjust or replace the global settings before user settings are
   * applied.
   */
  protected abstract nsIPrintSettings configurePrintSettings(nsIPrintSettings printSettings);

  /**
   * Gets the content DOM window's interface requestor and asks it for an interface by ID string.
   * The result is cast to nsIWebBrowserPrint.
   */
  private static nsIWebBrowserPrint getWebBrowserPrint(nsIWebBrowser webBrowser) {
    nsIInterfaceRequestor requestor =
            XPCOM.queryInterface(webBrowser.getContentDOMWindow(), nsIInterfaceRequestor.class);
    return (nsIWebBrowserPrint) requestor.getInterface("{9a7ca4b0-fbba-11d4-a869-00105a183419}");
  }

  private static boolean isAbortError(String message) {
    // Matches the decimal form of the code anywhere in the message. For example, a message
    // containing "2147500036" counts as an abort.
    return message.contains(String.valueOf(2147500036L /*NS_ERROR_ABORT*/));
  }

  protected nsIPrintSettings getGlobalPrintSettings() {
    return getPrintSettingsService().getGlobalPrintSettings();
  }

  protected nsIPrintSettingsService getPrintSettingsService() {
    // Looked up again on each call rather than cached in this class.
    return XPCOM.getService("@mozilla.org/gfx/printsettings-service;1", nsIPrintSettingsService.class);
  }
}
