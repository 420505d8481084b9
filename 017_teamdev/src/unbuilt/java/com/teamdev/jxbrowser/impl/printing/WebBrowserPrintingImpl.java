/*
 * Implements printing, print preview and page setup for one browser on top of the engine's
 * printing services. The native nsIPrintSettings lives in globalPrintSettings and a PrintSettings
 * copy lives in printSettings. PrintSettingsMapper reads native into the copy when settings are
 * initialised or queried, and applies the copy back to native before every print and every
 * preview. Native work runs through Xpcom.invokeAndWait or invokeLater, or through ProxyManager
 * proxies. Entering preview blocks the caller until progressListener sees the preview's stop state
 * and releases the wait, while print is queued and returns at once, reporting through the caller's
 * listener.
 */
package com.teamdev.jxbrowser.impl.printing;

import com.jniwrapper.util.Logger;
import com.teamdev.jxbrowser.WebBrowser;
import com.teamdev.jxbrowser.impl.progress.WebProgressAdapter;
import com.teamdev.jxbrowser.mozilla.MozillaWebBrowser;
import com.teamdev.jxbrowser.printing.PrintProgressListener;
import com.teamdev.jxbrowser.printing.PrintSettings;
import com.teamdev.jxbrowser.printing.WebBrowserPrinting;
import com.teamdev.xpcom.ProxyManager;
import com.teamdev.xpcom.Xpcom;

import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.print.PrintService;

import org.mozilla.interfaces.nsIDocShell;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsIObserver;
import org.mozilla.interfaces.nsIObserverService;
import org.mozilla.interfaces.nsIPrintSettings;
import org.mozilla.interfaces.nsIPrintSettingsService;
import org.mozilla.interfaces.nsIPrintingPromptService;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserPrint;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;

/**
 * Implementation of WebBrowserPrinting on top of the Mozilla printing API.
 */
public class WebBrowserPrintingImpl implements WebBrowserPrinting {
  static {
    Logger.getInstance(WebBrowserPrintingImpl.class);
  }

  /**
   * Holds the engine's global nsIPrintSettings, fetched once in the constructor and used by every
   * print, preview and dialog of this instance.
   */
  private final AtomicReference globalPrintSettings = new AtomicReference(null);
  /**
   * The cached PrintSettings applied to the native object before printing or preview; it is
   * replaced as a whole and never edited in place here.
   */
  private final AtomicReference printSettings = new AtomicReference(null);

  private final ProxyManager proxyManager;
  private final WebBrowser browser;
  private final nsIWebBrowser webBrowser;
  private nsIPrintingPromptService printingPromptService;
  private nsIPrintSettingsService printSettingsService;
  private nsIWebBrowserPrint webBrowserPrint;
  /**
   * Page count of the last preview; it stays 1 until a preview has been built.
   */
  private final AtomicInteger previewPageCount;
  /**
   * Set by progressListener when a preview finishes loading and cleared when preview is exited;
   * setPrintPreviewMode polls it.
   */
  private final AtomicBoolean previewMode;
  private nsIWebProgressListener progressListener;

  public WebBrowserPrintingImpl(WebBrowser browser) {
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        // The service is fetched directly here; the fields set below use ProxyManager proxies
        // instead.
        nsIPrintSettingsService prService = (nsIPrintSettingsService) Mozilla.getInstance().getServiceManager().
            getServiceByContractID("@mozilla.org/gfx/printsettings-service;1", "{841387c8-72e6-484b-9296-bf6eea80d58a}");
        globalPrintSettings.set(prService.getGlobalPrintSettings());
        // Reads the global settings into the cache right away, so the cache is non-null even
        // before the printer defaults below are loaded.
        printSettings.set(PrintSettingsMapper.readSettings((nsIPrintSettings) globalPrintSettings.get()));
      }
    });
    proxyManager = ProxyManager.getInstance();
    previewPageCount = new AtomicInteger(1);
    previewMode = new AtomicBoolean(false);
    // This listener is used only for preview loading; setPrintPreviewMode passes it to
    // printPreview.
    progressListener = new WebProgressAdapter() {
      public final void onStatusChange(nsIWebProgress progress, nsIRequest request, long status, String message) {
      }

      public final void onStateChange(nsIWebProgress nsIWebProgress, nsIRequest nsIRequest, long stateFlags, long code) {
        // STATE_STOP
        boolean stopped = (stateFlags & 0x10L) == 16L;
        // The flag is set before Xpcom.unlock, so the waiting loop in setPrintPreviewMode sees it
        // as soon as it wakes.
        if (stopped) {
          previewMode.set(true);
          Xpcom.unlock();
        }
      }
    };


    this.browser = browser;
    this.browser.stop();

    // The cast requires the browser to be a MozillaWebBrowser; any other WebBrowser fails here
    // with a ClassCastException.
    webBrowser = ((MozillaWebBrowser) this.browser).getWebBrowser();
    printingPromptService = (nsIPrintingPromptService) proxyManager.getProxiedService("@mozilla.org/embedcomp/printingprompt-service;1",
        nsIPrintingPromptService.class);
    printSettingsService = (nsIPrintSettingsService) proxyManager.getProxiedService("@mozilla.org/gfx/printsettings-service;1",
        nsIPrintSettingsService.class);
    // Saved preferences are loaded into the global settings first; the default-printer step in the
    // next block runs after this and saves its result back to the preferences.
    printSettingsService.initPrintSettingsFromPrefs((nsIPrintSettings) globalPrintSettings.get(), false, 4294967295L);

    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        nsIInterfaceRequestor requestor = (nsIInterfaceRequestor) webBrowser.getContentDOMWindow().
            queryInterface("{033a1470-8b2a-11d3-af88-00a024ffc08c}");
        // webBrowserPrint is obtained from the content window once, at construction, and reused by
        // all later printing calls.
        webBrowserPrint = (nsIWebBrowserPrint) requestor.getInterface("{9a7ca4b0-fbba-11d4-a869-00105a183419}");
        initPrintSettingsFromDefaultPrinter();
      }
    });
  }

  //---------------------------------------------------------------------

  /**
   * Initializes print settings from the default printer.
   */
  public void initPrintSettingsFromDefaultPrinter() {
    // The printer comes from the settings service's default, not from getDefaultPrinterName, which
    // asks AWT.
    printSettingsService.initPrintSettingsFromPrinter(printSettingsService.
        getDefaultPrinterName(), (nsIPrintSettings) globalPrintSettings.get());

    ((nsIPrintSettings) globalPrintSettings.get()).setPrintSilent(true);
    ((nsIPrintSettings) globalPrintSettings.get()).setShowPrintProgress(false);

    // Silent mode and hidden progress are set before saving, so they are stored in the preferences
    // along with the printer values.
    printSettingsService.savePrintSettingsToPrefs((nsIPrintSettings) globalPrintSettings.get(),
        true, 4294967295L);

    // The cache is refreshed from native, replacing any PrintSettings passed earlier to
    // initPrintSettings.
    printSettings.set(PrintSettingsMapper.readSettings((nsIPrintSettings) globalPrintSettings.get()));
    Mozilla.getInstance().notifyProfile();
  }

  /**
   * Initialize printing config settings from the named printer, using default values passed on by
   * the print settings service.
   *
   * @param printerName a printer name to initialize settings by default values
   */
  public void initPrintSettingsFromPrinter(String printerName) {
    // Like initPrintSettingsFromDefaultPrinter, this refreshes the cached PrintSettings from native.
    printSettingsService.initPrintSettingsFromPrinter(printerName, (nsIPrintSettings) globalPrintSettings.get());
    // Unlike the default-printer variant, print-silent and the progress flag are not changed
    // before saving.
    printSettingsService.savePrintSettingsToPrefs((nsIPrintSettings) globalPrintSettings.get(),
        true, 4294967295L);
    printSettings.set(PrintSettingsMapper.readSettings((nsIPrintSettings) globalPrintSettings.get()));
    Mozilla.getInstance().notifyProfile();
  }

  /**
   * Applies the given PrintSettings to the native print settings.
   *
   * @param settings PrintSettings for representing and set
   */
  public void initPrintSettings(final PrintSettings settings) {
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        // The caller's object itself is cached, not a copy, so later changes the caller makes to
        // it are applied again by the next print or preview.
        printSettings.set(settings);
        PrintSettingsMapper.applySettings((nsIPrintSettings) globalPrintSettings.get(),
            (PrintSettings) printSettings.get());
      }
    });
  }

  /**
   * @param printerName a printer name for  showing setup dialog
   */
  public void showPrinterProperties(String printerName) {
    // Always throws; no dialog is opened.
    throw new RuntimeException("The showPrinterProperties not available sinse JxBrowser 1.0. Use Win/Mac/Tux pack or AWT functionality insted");
  }

  //---------------------------------------------------------------------
  //---------------------------------------------------------------------

  /**
   * @return the name of the default printer from the operation system
   */
  public String getDefaultPrinterName() {
    // Uses the AWT default print service, which is separate from the engine's default printer;
    // returns null when the system has none.
    PrintService service = PrinterJob.getPrinterJob().getPrintService();
    return null == service ? null : service.getName();
  }

  /**
   * @return current PrintSettings object 
   */
  public PrintSettings getCurrentPrintSettings() {
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        // Native is re-read on every call, so settings changed natively, for example by the page
        // setup dialog, show up here and replace the cached object.
        printSettings.set(PrintSettingsMapper.readSettings((nsIPrintSettings) globalPrintSettings.get()));
      }
    });
    return (PrintSettings) printSettings.get();
  }

  /**
   * Provides the list of printers readed via the AWT toolkit from the host native subsystem
   *
   * @return an ArrayList object with all of the available printers names
   */
  public List getAvailablePrintersNames() {
    // An empty list is returned when no print services are found.
    PrintService[] services = PrinterJob.lookupPrintServices();
    List printers = new ArrayList();
    for (PrintService service : services) {
      printers.add(service.getName());
    }
    return printers;
  }

  //---------------------------------------------------------------------
  //---------------------------------------------------------------------

  /**
   * @return an entire pages count of the current document under preview, 1 if nothing
   */
  public int getPrintPreviewPageNumbers() {
    // Outside preview, this enters and leaves preview once just to refresh previewPageCount, and
    // it blocks until the preview is built; in preview, the count taken when preview was entered
    // is returned.
    if (false == isPrintPreviewMode()) {
      setPrintPreviewMode(true);
      setPrintPreviewMode(false);
    }
    return previewPageCount.get();
  }

  /**
   * @return state of preview of current document
   */
  public boolean isPrintPreviewMode() {
    return previewMode.get();
  }

  /**
   * Sends the document currently shown in the browser to the printer.
   *
   * @param listener PrintProgressListener object for printing progress monitoring, can be null
   */
  public void print(final PrintProgressListener listener) {
    // Forwards total progress and the stop state to the caller's listener; with a null listener it
    // does nothing.
    final nsIWebProgressListener printListenerListener = new WebProgressAdapter() {
      public final void onProgressChange(nsIWebProgress progress, nsIRequest request, int curSelfProgress,
                                         int maxSelfProgress, int curTotalProgress, int maxTotalProgress) {
        if (null != listener) {
          listener.progressChanged(curTotalProgress, maxTotalProgress);
        }
      }

      public final void onStateChange(nsIWebProgress progress, nsIRequest request, long stateFlags, long status) {
        // STATE_STOP
        boolean finished = (stateFlags & 0x10L) == 16L;
        if (finished && null != listener) {
          listener.printingFinished();
        }
      }
    };

    // Queued with invokeLater, so print returns before anything is sent to the printer.
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIWebNavigation nav = (nsIWebNavigation) webBrowser.queryInterface("{f5d9e7b0-d930-11d3-b057-00a024ffc08c}");
        nav.stop(3L);

        nsIInterfaceRequestor requestor = (nsIInterfaceRequestor) webBrowser.queryInterface("{033a1470-8b2a-11d3-af88-00a024ffc08c}");
        nsIDocShell docShell = (nsIDocShell) requestor.getInterface("{7d1cf6b9-daa3-476d-8f9f-9eb2a971a95c}");
        // JavaScript is turned off for the print, and the previous setting is restored after print
        // returns.
        boolean jsEnabled = docShell.getAllowJavascript();
        docShell.setAllowJavascript(false);

        // The cached settings are applied here, so native changes made since the last read, such
        // as those from page setup, are overwritten by the cached values.
        PrintSettingsMapper.applySettings((nsIPrintSettings) globalPrintSettings.get(), (PrintSettings) printSettings.get());

        if (null != listener) {
          // printingStarted receives the cached object itself.
          listener.printingStarted((PrintSettings) printSettings.get());
        }

        ((nsIPrintSettings) globalPrintSettings.get()).setupSilentPrinting();
        ((nsIPrintSettings) globalPrintSettings.get()).setShowPrintProgress(false);

        // wait for a print job already in progress to finish
        while (webBrowserPrint.getDoingPrint() && !webBrowserPrint.getDoingPrintPreview()) {
          // Pumps one message-loop iteration per check so the running job can progress; a running
          // preview does not hold this loop.
          Xpcom.runOneMessageLoopIteration();
        }

        webBrowserPrint.print((nsIPrintSettings) globalPrintSettings.get(), printListenerListener);
        // Restored as soon as webBrowserPrint.print returns; completion is reported only through
        // printListenerListener.
        docShell.setAllowJavascript(jsEnabled);
      }
    });
  }

  /**
   * @param navigationType the navigation type passed to the native print preview
   * @param pageNumber     the page number to navigate to
   */
  public void printPreviewNavigate(final short navigationType, final int pageNumber) {
    // Outside preview the request is dropped silently.
    if (isPrintPreviewMode()) {
      Xpcom.invokeLater(new Runnable() {
        public final void run() {
          webBrowserPrint.printPreviewNavigate(navigationType, pageNumber);
        }
      });
    }
  }

  /**
   * @param enable a flag determines whether to use preview mode, or go to normal presentation mode
   */
  public void setPrintPreviewMode(boolean enable) {
    // A request that matches the current state returns at once, so repeated calls do nothing.
    if (enable && previewMode.get()) {
      return;
    }

    if (!enable && !previewMode.get()) {
      return;
    }

    // Preview calls go through a ProxyManager proxy of webBrowserPrint rather than the raw object.
    final nsIWebBrowserPrint prePrint = (nsIWebBrowserPrint) proxyManager.proxyForObject(webBrowserPrint,
        nsIWebBrowserPrint.class, true);
    if (enable) {
      Xpcom.invokeAndWait(new Runnable() {
        public final void run() {
          // Settings are applied before the preview is built, so the preview reflects the cached
          // PrintSettings.
          PrintSettingsMapper.applySettings((nsIPrintSettings) globalPrintSettings.get(), (PrintSettings) printSettings.get());
        }
      });

      prePrint.printPreview((nsIPrintSettings) globalPrintSettings.get(), webBrowser.getContentDOMWindow(), progressListener);
      // wait until the progress listener reports that the preview is ready
      while (!previewMode.get()) {
        // Each Xpcom.lock call is matched by the Xpcom.unlock in progressListener's stop handler,
        // and the flag is checked again after each return.
        Xpcom.lock();
      }

      // Read only after the wait, once the preview has been built.
      previewPageCount.set(prePrint.getPrintPreviewNumPages());
    }
    else {
      prePrint.exitPrintPreview();
      // Cleared after exitPrintPreview; a later enable builds a new preview and counts its pages
      // again.
      previewMode.set(false);
    }
  }

  /**
   * Re-enters print preview mode so that changed print settings are applied.
   */
  public void updatePrintPreview() {
    // If preview is off, the first call returns at once and the second enters preview, so this
    // also opens a preview that was not showing.
    setPrintPreviewMode(false);
    setPrintPreviewMode(true);
  }

  //---------------------------------------------------------------------
  //---------------------------------------------------------------------

  /**
   * Shows the native Page Setup dialog.
   */
  public void showPageSetupDialog() {
    // The observer ignores every notification; it only fills showPageSetup's observer argument and
    // the addObserver registration.
    final nsIObserver observer = new nsIObserver() {
      public final void observe(nsISupports nsISupports, String nsString, String nsString2) {
      }

      public final nsISupports queryInterface(String nsString) {
        return Mozilla.queryInterface(this, nsString);
      }
    };

    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        // Registered for the topic Ok, with true as the third argument so the service holds only a
        // weak reference.
        nsIObserverService obsService = (nsIObserverService) proxyManager.getProxiedService("@mozilla.org/observer-service;1",
            nsIObserverService.class);
        obsService.addObserver(observer, "Ok", true);
        try {
          // The dialog edits the global settings directly and the cache is not refreshed here, so
          // getCurrentPrintSettings must be called before print or preview if the dialog's changes
          // are to survive the next applySettings.
          printingPromptService.showPageSetup(webBrowser.getContentDOMWindow(), (nsIPrintSettings) globalPrintSettings.get(), (nsIObserver) observer);
        }
        catch (XPCOMException e) {
          // a failing dialog is ignored
        }
      }
    });
  }
}
