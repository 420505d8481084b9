package com.teamdev.jxbrowser.gecko.printing;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;

import org.mozilla.interfaces.nsIFactory;
import org.mozilla.interfaces.nsIObserver;
import org.mozilla.interfaces.nsIPrintSettings;
import org.mozilla.interfaces.nsIPrintingPromptService;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

/**
 * Makes the engine's printing prompt service of this line: the page setup the engine asks for is
 * the Java page dialog, started from the orientation and margins of the engine's print settings;
 * what the user sets there goes back into them, and the observer hears "Ok" then.
 */
public class nsPrintingPromptFactory implements nsIFactory {

  /**
   * The engine's margins are in inches; a page format counts 72 points an inch.
   */
  private static final double POINTS_PER_INCH = 72;

  public nsISupports createInstance(nsISupports outer, String iid) {
    return new nsIPrintingPromptService() {
      public void showPageSetup(Object parent, nsIPrintSettings settings, nsIObserver observer) {
        PrinterJob job = PrinterJob.getPrinterJob();
        PageFormat format = job.defaultPage();
        format.setOrientation(settings.getOrientation() == 0
            ? PageFormat.PORTRAIT : PageFormat.LANDSCAPE);
        boolean portrait = settings.getOrientation() == 0;
        double left = settings.getMarginLeft() * POINTS_PER_INCH;
        double top = settings.getMarginTop() * POINTS_PER_INCH;
        double right = settings.getMarginRight() * POINTS_PER_INCH;
        double bottom = settings.getMarginBottom() * POINTS_PER_INCH;
        Paper paper = format.getPaper();
        double paperX = portrait ? left : top;
        double paperY = portrait ? top : right;
        double paperRight = portrait ? right : bottom;
        double paperBottom = portrait ? bottom : left;
        paper.setImageableArea(paperX, paperY, paper.getWidth() - paperX - paperRight,
            paper.getHeight() - paperY - paperBottom);
        format.setPaper(paper);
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

      public nsISupports queryInterface(String uuid) {
        return Mozilla.queryInterface(this, uuid);
      }
    };
  }

  public void lockFactory(boolean lock) {
    throw new UnsupportedOperationException("lockFactory is not supported");
  }

  public nsISupports queryInterface(String uuid) {
    return Mozilla.queryInterface(this, uuid);
  }
}
