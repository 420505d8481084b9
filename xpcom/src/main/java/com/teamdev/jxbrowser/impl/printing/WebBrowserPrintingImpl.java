/*
 * Connects a browser component's page to the Mozilla printing engine. It keeps a native
 * nsIPrintSettings object and a Java PrintSettings copy side by side: the Java copy is pushed into
 * native before printing or previewing, and native is read back into Java after printer or
 * preference changes. Native calls mostly run on the XPCOM thread through Xpcom.invokeAndWait or
 * invokeLater, or go through ProxyManager proxies. Printer names come from AWT and javax.print
 * lookups. Entering preview blocks until the preview listener reports completion, which sets
 * previewReady. The constructor must run first, since it fills the services, the native settings
 * and webBrowserPrint.
 */
package com.teamdev.jxbrowser.impl.printing;

import com.jniwrapper.util.Logger;
import com.teamdev.jxbrowser.WebBrowser;
import com.teamdev.jxbrowser.impl.progress.WebProgressAdapter;
import com.teamdev.jxbrowser.mozilla.MozillaWebBrowser;
import com.teamdev.jxbrowser.printing.PageDimension;
import com.teamdev.jxbrowser.printing.PaperSize;
import com.teamdev.jxbrowser.printing.PrintEngineInitException;
import com.teamdev.jxbrowser.printing.PrintProgressListener;
import com.teamdev.jxbrowser.printing.PrintSettings;
import com.teamdev.jxbrowser.printing.WebBrowserPrinting;
import com.teamdev.xpcom.ProxyManager;
import com.teamdev.xpcom.Xpcom;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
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
import org.mozilla.interfaces.nsIServiceManager;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserPrint;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;

public class WebBrowserPrintingImpl implements WebBrowserPrinting {
    /**
     * Holds the native nsIPrintSettings, which is changed in place by every method and never
     * replaced after the constructor sets it.
     */
    private final AtomicReference nativeSettingsRef = new AtomicReference(null);
    /**
     * Holds the Java view of the settings, replaced as a whole whenever it is rebuilt from native
     * or handed in by initPrintSettings.
     */
    private final AtomicReference printSettingsRef = new AtomicReference(null);
    private final WebBrowser browser;
    private final nsIWebBrowser webBrowser;
    private final ProxyManager proxyManager;
    /**
     * Proxied services, so they can be called from the caller's thread; webBrowserPrint is the raw
     * interface and is used only inside XPCOM-thread runnables or through a proxy.
     */
    private nsIPrintingPromptService promptService;
    private nsIPrintSettingsService printSettingsService;
    private nsIWebBrowserPrint webBrowserPrint;

    private static final Logger log = Logger.getInstance(WebBrowserPrintingImpl.class);
    /**
     * Page count recorded at the last completed preview entry; it stays 1 until a preview
     * finishes.
     */
    private final AtomicInteger previewPageCount = new AtomicInteger(1);
    /**
     * True from the preview listener's STATE_STOP until exitPrintPreview is called through
     * setPrintPreviewMode(false).
     */
    private final AtomicBoolean previewReady = new AtomicBoolean(false);

    public WebBrowserPrintingImpl(WebBrowser browser) {
        proxyManager = ProxyManager.getInstance();
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager smgr = mozilla.getServiceManager();
                // This local shadows the field and is fetched unproxied, because the code is
                // already running on the XPCOM thread.
                nsIPrintSettingsService printSettingsService = (nsIPrintSettingsService) smgr
                        .getServiceByContractID("@mozilla.org/gfx/printsettings-service;1",
                                nsIPrintSettingsService.NS_IPRINTSETTINGSSERVICE_IID);
                // The global settings object is the single native object that all later calls
                // modify.
                nativeSettingsRef.set(printSettingsService.getGlobalPrintSettings());
                printSettingsRef.set(PrintSettingsMapper.fromMozilla((nsIPrintSettings) nativeSettingsRef.get()));
                // A 0 x 0 dimension after mapping means the native settings held no usable paper
                // size.
                if (((PrintSettings) printSettingsRef.get()).getPaperSize().getPageDimensionInMillimeters().equals(new PageDimension(0.0, 0.0))) {
                    // no paper size known yet: take it from the default AWT page format
                    PageFormat pf = PrinterJob.getPrinterJob().defaultPage();
                    Paper paper = pf.getPaper();
                    // AWT Paper measures in points of 1/72 inch, so a 612 x 792 point page becomes
                    // 8.5 x 11 inches.
                    PaperSize paperSize = new PaperSize(PaperSize.MeasureUnits.Inches, new PageDimension(paper.getWidth() / 72.0, paper.getHeight() / 72.0), "");
                    ((PrintSettings) printSettingsRef.get()).setPaperSize(paperSize);
                    ((PrintSettings) printSettingsRef.get()).setOrientation(pf.getOrientation() == PageFormat.PORTRAIT ? PrintSettings.PageOrientation.Portrait : PrintSettings.PageOrientation.Landscape);
                    // Writes the filled-in paper size and orientation back, so native and Java
                    // agree.
                    PrintSettingsMapper.applyTo((nsIPrintSettings) nativeSettingsRef.get(), (PrintSettings) printSettingsRef.get());
                }
            }
        });
        this.browser = browser;
        this.browser.stop();
        // The cast requires a MozillaWebBrowser; any other WebBrowser implementation fails here
        // with ClassCastException.
        webBrowser = ((MozillaWebBrowser) this.browser).getWebBrowser();
        promptService = (nsIPrintingPromptService) proxyManager
                .getProxiedService("@mozilla.org/embedcomp/printingprompt-service;1", nsIPrintingPromptService.class);
        printSettingsService = (nsIPrintSettingsService) proxyManager
                .getProxiedService("@mozilla.org/gfx/printsettings-service;1", nsIPrintSettingsService.class);
        // Reloads the native settings from stored preferences through the proxied service on the
        // caller's thread.
        printSettingsService.initPrintSettingsFromPrefs((nsIPrintSettings) nativeSettingsRef.get(), false, 0xFFFFFFFFL);
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                // The print interface is taken from the content window's interface requestor, so
                // printing and preview target the page currently shown there.
                nsIInterfaceRequestor interfaceRequestor = (nsIInterfaceRequestor) webBrowser.getContentDOMWindow().
                        queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
                webBrowserPrint = (nsIWebBrowserPrint) interfaceRequestor.getInterface(nsIWebBrowserPrint.NS_IWEBBROWSERPRINT_IID);
                // Runs while still on the XPCOM thread, after webBrowserPrint is set.
                initPrintSettingsFromDefaultPrinter();
            }
        });
    }

    /**
     * With at least one AWT print service, it loads Mozilla's default printer into native and
     * saves it to prefs; with none, it reloads native from prefs only. Both branches mark the
     * settings silent with no progress display, then rebuild the Java copy, which discards any
     * Java edits not yet applied.
     */
    public void initPrintSettingsFromDefaultPrinter() {
        // Availability is judged by the AWT lookup, while the printer name used below comes from
        // Mozilla's service.
        if (getAvailablePrintersNames().size() > 0) {
            printSettingsService.initPrintSettingsFromPrinter(printSettingsService.getDefaultPrinterName(), (nsIPrintSettings) nativeSettingsRef.get());
            ((nsIPrintSettings) nativeSettingsRef.get()).setPrintSilent(true);
            ((nsIPrintSettings) nativeSettingsRef.get()).setShowPrintProgress(false);
            printSettingsService.savePrintSettingsToPrefs((nsIPrintSettings) nativeSettingsRef.get(), true, 0xFFFFFFFFL);
        } else {
            printSettingsService.initPrintSettingsFromPrefs((nsIPrintSettings) nativeSettingsRef.get(), false, 0xFFFFFFFFL);
            ((nsIPrintSettings) nativeSettingsRef.get()).setPrintSilent(true);
            ((nsIPrintSettings) nativeSettingsRef.get()).setShowPrintProgress(false);
        }
        printSettingsRef.set(PrintSettingsMapper.fromMozilla((nsIPrintSettings) nativeSettingsRef.get()));
        Mozilla.getInstance().notifyProfile();
    }

    /**
     * Loads the named printer into native and persists it to prefs before the rebuild.
     */
    public void initPrintSettingsFromPrinter(String printerName) {
        // The Java copy is rebuilt from native afterwards so the two views agree.
        printSettingsService.initPrintSettingsFromPrinter(printerName, (nsIPrintSettings) nativeSettingsRef.get());
        printSettingsService.savePrintSettingsToPrefs((nsIPrintSettings) nativeSettingsRef.get(), true, 0xFFFFFFFFL);
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                printSettingsRef.set(PrintSettingsMapper.fromMozilla((nsIPrintSettings) nativeSettingsRef.get()));
            }
        });
        Mozilla.getInstance().notifyProfile();
    }

    /**
     * Keeps the caller's object itself, so later edits the caller makes to it are picked up the
     * next time print or preview applies the settings.
     */
    public void initPrintSettings(final PrintSettings settings) {
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                printSettingsRef.set(settings);
                PrintSettingsMapper.applyTo((nsIPrintSettings) nativeSettingsRef.get(), (PrintSettings) printSettingsRef.get());
            }
        });
    }

    /**
     * Returns null when AWT reports no print service for a new printer job.
     */
    public String getDefaultPrinterName() {
        PrintService service = PrinterJob.getPrinterJob().getPrintService();
        return null == service ? null : service.getName();
    }

    /**
     * Re-reads native on every call, so changes made by the page setup dialog appear here; each
     * call replaces the stored Java object.
     */
    public PrintSettings getCurrentPrintSettings() {
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                printSettingsRef.set(PrintSettingsMapper.fromMozilla((nsIPrintSettings) nativeSettingsRef.get()));
            }
        });
        return (PrintSettings) printSettingsRef.get();
    }

    /**
     * Returns names in lookup order; the list is empty when no print services exist.
     */
    public List getAvailablePrintersNames() {
        PrintService[] printServices = PrinterJob.lookupPrintServices();
        List printersNames = new ArrayList();
        for (PrintService printService : printServices)
            printersNames.add(printService.getName());
        return printersNames;
    }

    /**
     * Outside preview, it enters and leaves preview just to count pages, which blocks until the
     * preview renders. Inside preview, it returns the count stored at entry.
     */
    public int getPrintPreviewPageNumbers() {
        if (!isPrintPreviewMode()) {
            setPrintPreviewMode(true);
            setPrintPreviewMode(false);
        }
        return previewPageCount.get();
    }

    public boolean isPrintPreviewMode() {
        return previewReady.get();
    }

    public void print(final PrintProgressListener listener) {
        final WebProgressAdapter progressAdapter = new WebProgressAdapter() {
            @Override
            public final void onProgressChange(nsIWebProgress progress, nsIRequest request, int curSelfProgress, int maxSelfProgress,
                                               int curTotalProgress, int maxTotalProgress) {
                // Reports the total progress across requests, not the per-request values.
                if (null != listener)
                    listener.progressChanged(curTotalProgress, maxTotalProgress);
            }

            @Override
            public final void onStateChange(nsIWebProgress progress, nsIRequest request, long stateFlags, long status) {
                // Only the STATE_STOP bit is tested, so printingFinished fires on any stop
                // notification.
                boolean stopped = (stateFlags & nsIWebProgressListener.STATE_STOP) == nsIWebProgressListener.STATE_STOP;
                if (stopped && null != listener)
                    listener.printingFinished();
            }
        };

        final AtomicReference exception = new AtomicReference(null);
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                nsIWebNavigation navigation = (nsIWebNavigation) webBrowser.queryInterface(nsIWebNavigation.NS_IWEBNAVIGATION_IID);
                // Halts any navigation before printing begins.
                navigation.stop(nsIWebNavigation.STOP_ALL);
                nsIInterfaceRequestor ir = (nsIInterfaceRequestor) webBrowser.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
                nsIDocShell docShell = (nsIDocShell) ir.getInterface(nsIDocShell.NS_IDOCSHELL_IID);
                // JavaScript is switched off for the print and restored to this saved value
                // afterwards.
                final boolean allowJs = docShell.getAllowJavascript();
                docShell.setAllowJavascript(false);
                // Pushes the latest Java settings into native so the print uses them.
                PrintSettingsMapper.applyTo((nsIPrintSettings) nativeSettingsRef.get(), (PrintSettings) printSettingsRef.get());
                if (null != listener)
                    listener.printingStarted((PrintSettings) printSettingsRef.get());
                ((nsIPrintSettings) nativeSettingsRef.get()).setupSilentPrinting();
                ((nsIPrintSettings) nativeSettingsRef.get()).setShowPrintProgress(false);
                // Pumps the message loop while another real print, not a preview, is still
                // running, so this print starts only after that one ends.
                while (webBrowserPrint.getDoingPrint() && !webBrowserPrint.getDoingPrintPreview())
                    Xpcom.runOneMessageLoopIteration();

                try {
                    webBrowserPrint.print((nsIPrintSettings) nativeSettingsRef.get(), (nsIWebProgressListener) progressAdapter);
                }
                catch (XPCOMException e) {
                    if (null != listener)
                        listener.printingFinished();
                    // The exception is captured, not thrown inside the runnable, so it reaches the
                    // caller's thread after invokeAndWait returns, wrapped in
                    // PrintEngineInitException.
                    exception.set(e);
                }
                docShell.setAllowJavascript(allowJs);
            }
        });
        if (null != exception.get())
            throw new PrintEngineInitException(((Throwable) exception.get()));
    }

    /**
     * Does nothing outside preview; it is queued asynchronously, so it returns before the page
     * changes.
     */
    public void printPreviewNavigate(final short navigationType, final int pageNumber) {
        if (isPrintPreviewMode())
            Xpcom.invokeLater(new Runnable() {
                public final void run() {
                    webBrowserPrint.printPreviewNavigate(navigationType, pageNumber);
                }
            });
    }

    /**
     * On STATE_STOP, it sets previewReady before calling Xpcom.unlock, so the waiting loop in
     * setPrintPreviewMode sees true when it wakes.
     */
    private nsIWebProgressListener previewListener = new WebProgressAdapter() {
        @Override
        public final void onStatusChange(nsIWebProgress progress, nsIRequest request, long status, String message) {
        }

        @Override
        public final void onStateChange(nsIWebProgress progress, nsIRequest request, long stateFlags, long status) {
            if ((stateFlags & nsIWebProgressListener.STATE_STOP) == nsIWebProgressListener.STATE_STOP) {
                previewReady.set(true);
                Xpcom.unlock();
            }
        }
    };

    /**
     * Enabling while a preview is ready returns at once; disabling always calls exitPrintPreview.
     */
    public void setPrintPreviewMode(boolean enable) {
        if (enable && previewReady.get())
            return;
        nsIWebBrowserPrint proxied = (nsIWebBrowserPrint) proxyManager.proxyForObject(webBrowserPrint, nsIWebBrowserPrint.class, true);
        if (enable) {
            Xpcom.invokeAndWait(new Runnable() {
                public final void run() {
                    // Applies the Java settings on the XPCOM thread before the preview is built.
                    PrintSettingsMapper.applyTo((nsIPrintSettings) nativeSettingsRef.get(), (PrintSettings) printSettingsRef.get());
                }
            });
            // The preview starts through the proxy; completion is reported asynchronously to
            // previewListener.
            proxied.printPreview((nsIPrintSettings) nativeSettingsRef.get(), webBrowser.getContentDOMWindow(), previewListener);
            // wait until the preview listener reports that the preview is ready
            while (!previewReady.get())
                Xpcom.lock();
            // Read only after the listener has marked the preview ready.
            previewPageCount.set(webBrowserPrint.getPrintPreviewNumPages());
        } else {
            proxied.exitPrintPreview();
            // Cleared after the exit, so a later enable builds a fresh preview.
            previewReady.set(false);
        }
    }

    /**
     * Re-renders by leaving and re-entering preview, so settings changed since then take effect;
     * it blocks until the new preview is ready.
     */
    public void updatePrintPreview() {
        this.setPrintPreviewMode(false);
        this.setPrintPreviewMode(true);
    }

    @SuppressWarnings({"EmptyCatchBlock"})
    public void showPageSetupDialog() {
        // Its observe method ignores every notification.
        final nsIObserver observer = new nsIObserver() {
            public final void observe(nsISupports subject, String topic, String data) {
            }

            public final nsISupports queryInterface(String iid) {
                return Mozilla.queryInterface(this, iid);
            }
        };
        // Queued asynchronously, so the method returns before the dialog appears. Edits made in
        // the dialog land in the native settings and reach Java through getCurrentPrintSettings.
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                nsIObserverService os = (nsIObserverService) proxyManager.getProxiedService("@mozilla.org/observer-service;1", nsIObserverService.class);
                os.addObserver(observer, "Ok", true);

                try {
                    // Any XPCOMException raised by the dialog is ignored.
                    promptService.showPageSetup(webBrowser.getContentDOMWindow(),
                            (nsIPrintSettings) nativeSettingsRef.get(), observer);
                }
                catch (XPCOMException e) {
                }
            }
        });
    }

    /**
     * Always throws a RuntimeException; this class offers no printer properties dialog.
     */
    public void showPrinterProperties(final String printerName) {
        throw new RuntimeException("The showPrinterProperties not available sinse JxBrowser 1.0. Use Win/Mac/Tux pack or AWT functionality insted");
    }
}
