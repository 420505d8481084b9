// Stand-in for the XPCOM engine (JavaXPCOM and its Gecko runtime are not served); see the class comment.
package org.mozilla.xpcom;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import org.mozilla.interfaces.nsIObserver;
import org.mozilla.interfaces.nsIPrintSettings;
import org.mozilla.interfaces.nsIPrintingPromptService;
import org.mozilla.interfaces.nsISupports;

/**
 * Part of the engine stand-in: the engine's own printing prompt service, which an embedder may
 * replace with its own. Its page setup is Java's page dialog, started from the orientation of the
 * given print settings; what is chosen there goes back into them (orientation, margins in inches)
 * and the observer hears "Ok". A cancelled dialog changes nothing. The dialog is modal and runs on
 * the calling (engine) thread until closed, as a real engine's page-setup dialog is modal too;
 * without a display Java's dialog throws HeadlessException to the caller.
 */
final class PrintingPromptService implements nsIPrintingPromptService {

  /** A page format counts 72 points an inch. */
  private static final double POINTS_PER_INCH = 72;

  public void showPageSetup(Object parent, nsIPrintSettings settings, nsIObserver observer) {
    PrinterJob job = PrinterJob.getPrinterJob();
    PageFormat format = job.defaultPage();
    format.setOrientation(settings.getOrientation() == 0 ? PageFormat.PORTRAIT : PageFormat.LANDSCAPE);
    PageFormat chosen = job.pageDialog(format);
    if (chosen == format) {
      return;
    }
    settings.setOrientation((short) (chosen.getOrientation() == PageFormat.PORTRAIT ? 0 : 1));
    settings.setMarginLeft(chosen.getImageableX() / POINTS_PER_INCH);
    settings.setMarginTop(chosen.getImageableY() / POINTS_PER_INCH);
    settings.setMarginRight((chosen.getWidth() - chosen.getImageableX()
        - chosen.getImageableWidth()) / POINTS_PER_INCH);
    settings.setMarginBottom((chosen.getHeight() - chosen.getImageableY()
        - chosen.getImageableHeight()) / POINTS_PER_INCH);
    if (observer != null) {
      observer.observe(settings, "Ok", null);
    }
  }

  public nsISupports queryInterface(String iid) {
    return Mozilla.queryInterface(this, iid);
  }
}
