/*
 * Answers a print-settings request that arrives over IPC. run builds a PrintSettings from the
 * request message and wraps it in a PrintJob. When browser.x is set, it passes the job to
 * browser.x.onPrint. It then always posts a RequestPrintSettingsReplyMessage under the same
 * request id, carrying the settings as read after that call and a failure flag. A job that did not
 * fail is also stored in browser.t.
 */
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.PrintJobEvent;
import com.teamdev.jxbrowser.chromium.events.PrintJobListener;
import com.teamdev.jxbrowser.chromium.internal.PageRanges;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnRequestPrintSettingsMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.RequestPrintSettingsReplyMessage;

import java.util.logging.Level;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

final class Browser$7 implements Runnable {
  private OnRequestPrintSettingsMessage message;
  private Browser browser;

  Browser$7(Browser browser, OnRequestPrintSettingsMessage message) {
    this.browser = browser;
    this.message = message;
  }

  public final void run() {
    PrintSettings settings = new PrintSettings();

    settings.setLandscape(this.message.isLandscape());
    settings.setPrintBackgrounds(this.message.isPrintBackgrounds());
    settings.setPrintSelectionOnly(this.message.isPrintSelectionOnly());

    String deviceName = this.message.getDeviceName();

    // An empty device name falls back to the default print service's name. If no print service
    // exists, the name stays empty and the check below leaves the printer name unset.
    if (deviceName.isEmpty()) {
      PrintService defaultPrintService = PrintServiceLookup.lookupDefaultPrintService();

      if (defaultPrintService != null) {
        deviceName = defaultPrintService.getName();
      }
    }

    if ((deviceName != null) && !deviceName.isEmpty()) {
      settings.setPrinterName(deviceName);
    }

    int copies = this.message.getCopies();
    // Non-positive copy counts become 1, so 0 or -2 both yield one copy.
    settings.setCopies(copies > 0 ? copies : 1);

    int footer = this.message.getCustomMarginHeader();
    int bottom = this.message.getCustomMarginFooter();
    int left = this.message.getCustomMarginLeft();
    int right = this.message.getCustomMarginRight();
    int header = this.message.getCustomMarginTop();
    int top = this.message.getCustomMarginBottom();

    int margetType = this.message.getMarginType();

    // The six custom margin values go into the settings only when the margin type is 3; for any
    // other type the settings start with no PageMargins.
    if (margetType == 3) {
      settings.setPageMargins(new PageMargins(footer, bottom, header, left, right, top));
    }

    settings.setColorModel(ColorModel.valueOf(this.message.getColorModel()));
    settings.setDuplexMode(DuplexMode.valueOf(this.message.getDuplexMode()));

    settings.setDisplayHeaderFooter(this.message.isDisplayHeaderFooter());
    settings.setPageRanges(PageRanges.from(this.message.getRanges()));
    settings.setPaperSize(PaperSize.DEFAULT);

    PrintJob job = new PrintJob(settings);

    boolean printFailed = false;

    if (this.browser.x != null) {
      try {
        PrintStatus printStatus = this.browser.x.onPrint(job);

        // A null status counts as a failure, just like CANCEL.
        printFailed = (printStatus == null) || (printStatus == PrintStatus.CANCEL);
        String printerName = settings.getPrinterName();

        // Even when the handler accepts, a job that neither prints to PDF nor names a printer
        // fails here. Each of the job's listeners then gets onPrintingDone with a PrintJobEvent
        // whose flag is false, and each call is handed to browser.c.invokeLater.
        if ((!printFailed) && (!settings.isPrintToPDF()) && ((printerName == null) || (printerName.isEmpty()))) {
          Browser.a.log(Level.SEVERE, "Print failed. Printer name hasn't been specified.");
          printFailed = true;

          PrintJobEvent event = new PrintJobEvent(this.browser, false);

          for (final PrintJobListener listener : job.getPrintJobListeners()) {

            this.browser.c.invokeLater(new Runnable() {
              private PrintJobListener printJobListener = listener;
              private PrintJobEvent printJobEvent = event;

              public final void run() {
                this.printJobListener.onPrintingDone(this.printJobEvent);
              }
            });
          }

        }

      }
      catch (Exception e)
      {
        // An exception from the handler marks the job failed, but execution continues, so the
        // reply is still posted.
        Browser.a.log(Level.SEVERE, "The PrintHandler.onPrint() method has thrown exception: ", e);
        printFailed = true;
      }
    }

    // Margins present in the settings after the handler call replace the values read from the
    // message and force margin type 3 in the reply.
    PageMargins margin = settings.getPageMargins();

    if (margin != null) {
      margetType = 3;
      footer = margin.getHeader();
      bottom = margin.getFooter();
      header = margin.getTop();
      left = margin.getLeft();
      right = margin.getRight();
      top = margin.getBottom();
    }

    if (!printFailed) {
      // Only jobs that did not fail are kept, keyed by the request id plus one; for example,
      // request 41 is stored under 42.
      this.browser.t.put(Integer.valueOf(this.message.getRequestId() + 1), job);
    }

    String pageRanges = PageRanges.to(PageRanges.getPageRanges(PageRanges.getPageNumbers(settings.getPageRanges())));

    PaperSize paperSize = settings.getPaperSize();
    int paperWidth = paperSize.getWidth();
    int paperHeigth = paperSize.getHeight();

    // The reply goes out whether or not the job failed, and printFailed carries the outcome. The
    // paper size comes from the settings as they stand now, which start as PaperSize.DEFAULT.
    this.browser.postl(new RequestPrintSettingsReplyMessage(MessageUIDGenerator.generate(), this.message.getRequestId(), settings.getPrinterName(), margetType, footer, bottom, left, right, header, top, settings.isLandscape(), settings.isPrintBackgrounds(), settings.isPrintSelectionOnly(), settings.getCopies(), settings.getColorModel().getValue(), settings.getDuplexMode().getValue(), settings.isDisplayHeaderFooter(), pageRanges, paperWidth, paperHeigth, settings.isPrintToPDF(), settings.getPdfFilePath(), printFailed));
  }
}
