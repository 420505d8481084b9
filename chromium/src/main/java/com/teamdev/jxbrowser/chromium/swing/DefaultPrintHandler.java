/*
 * Handles a browser print request by showing the standard Java print dialog, seeded with the job's
 * copy count and orientation. It then writes the printer, copies and orientation the user picked
 * back into the job's PrintSettings. It returns CONTINUE when the dialog is confirmed and CANCEL
 * when it is dismissed.
 */
package com.teamdev.jxbrowser.chromium.swing;

import com.teamdev.jxbrowser.chromium.PrintHandler;
import com.teamdev.jxbrowser.chromium.PrintJob;
import com.teamdev.jxbrowser.chromium.PrintSettings;
import com.teamdev.jxbrowser.chromium.PrintStatus;

import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PrinterName;

/**
 * Default implementation of the {@link com.teamdev.jxbrowser.chromium.PrintHandler} interface.
 */
public class DefaultPrintHandler implements PrintHandler {

    /* (non-Javadoc)
      * @see com.teamdev.jxbrowser.chromium.PrintHandler#onPrint(com.teamdev.jxbrowser.chromium.PrintJob)
      */
    public PrintStatus onPrint(PrintJob printJob) {
        PrintSettings printSettings = printJob.getPrintSettings();

        // Always print backgrounds.
        printSettings.setPrintBackgrounds(true);

        // The attribute set both seeds the dialog and receives the user's choices, since
        // printDialog updates it in place.
        PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        attributes.add(new Copies(printSettings.getCopies()));
        // Only landscape is requested explicitly; portrait is left to the dialog's default.
        if (printSettings.isLandscape()) {
            attributes.add(OrientationRequested.LANDSCAPE);
        }

        PrinterJob printerJob = PrinterJob.getPrinterJob();

        boolean ok = printerJob.printDialog(attributes);

        if (ok) {
            PrinterName printerName = printerJob.getPrintService().getAttribute(PrinterName.class);
            // The printer, copies and orientation chosen in the dialog are passed back through
            // the same settings object before printing continues.
            printSettings.setPrinterName(printerName.getValue());
            // For example, settings with 2 copies open the dialog at 2; if the user picks 3,
            // setCopies(3) is applied.
            Copies copies = (Copies) attributes.get(Copies.class);
            if (copies != null) {
                printSettings.setCopies(copies.getValue());
            }
            OrientationRequested orientation =
                    (OrientationRequested) attributes.get(OrientationRequested.class);
            if (orientation != null) {
                // Any orientation other than LANDSCAPE, such as PORTRAIT chosen in the dialog,
                // turns landscape off; a missing attribute leaves the setting untouched.
                printSettings.setLandscape(OrientationRequested.LANDSCAPE.equals(orientation));
            }
            return PrintStatus.CONTINUE;
        } else {
            return PrintStatus.CANCEL;
        }
    }

}
