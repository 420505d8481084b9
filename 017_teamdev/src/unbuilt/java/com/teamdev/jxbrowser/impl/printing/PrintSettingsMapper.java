/*
 * Converts print settings in both directions between the engine's nsIPrintSettings object and the
 * PrintSettings value class. applySettings copies the Java values onto the native object and skips
 * null groups, so those native values stay as they were. readSettings builds a new PrintSettings
 * from the native fields and turns numeric codes into enum constants. Both methods run under one
 * static fair lock, so only one conversion runs at a time across all callers, whichever native
 * object it touches.
 */
package com.teamdev.jxbrowser.impl.printing;

import com.teamdev.jxbrowser.printing.FrameSettings;
import com.teamdev.jxbrowser.printing.HeaderFooter;
import com.teamdev.jxbrowser.printing.Margins;
import com.teamdev.jxbrowser.printing.Order;
import com.teamdev.jxbrowser.printing.PageDimension;
import com.teamdev.jxbrowser.printing.PageRange;
import com.teamdev.jxbrowser.printing.PaperSize;
import com.teamdev.jxbrowser.printing.PrintSettings;
import com.teamdev.jxbrowser.printing.PrintToFileSettings;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.mozilla.interfaces.nsIFile;
import org.mozilla.interfaces.nsIPrintSettings;
import org.mozilla.xpcom.Mozilla;

/**
 * Utility class for mapping between native nsIPrintSettings
 * and JxBrowser PrintSettings class structure
 */
public final class PrintSettingsMapper {

  /**
   * A fair lock, granted to waiting threads in arrival order.
   */
  private static final Lock lock = new ReentrantLock(true);

  /**
   * Applies all setting from JxBrowser class to native nsIPrintSettings class instance
   *
   * @param nativeSettings an instance of nsIPrintSettings interface
   * @param jxSettings     an instance of PrintSettings class
   */
  static void applySettings(nsIPrintSettings nativeSettings, PrintSettings jxSettings) {
    // The lock is released in the finally block even if a native setter throws, so one failure
    // does not block later conversions.
    lock.lock();
    try {
      // A null or empty name leaves the printer that is already set on the native object.
      if (null != jxSettings.getPrinterName() && jxSettings.getPrinterName().length() > 0) {
        nativeSettings.setPrinterName(jxSettings.getPrinterName());
      }
      // Zero copies is taken as unset and becomes 1; any other value, including a negative one, is
      // passed as is.
      if (0 != jxSettings.getNumCopies()) {
        nativeSettings.setNumCopies(jxSettings.getNumCopies());
      }
      else {
        nativeSettings.setNumCopies(1);
      }
      if (null != jxSettings.getOrder()) {
        // The order's code is the engine's odd (1) or even (2) pages option: that one is turned on
        // and the other off.
        nativeSettings.setPrintOptions(jxSettings.getOrder().getMozillaOrder(), true);
        // XOR with 3 swaps the two codes: for code 1 this clears option 2 (1 ^ 3 = 2), and for
        // code 2 it clears option 1.
        nativeSettings.setPrintOptions(jxSettings.getOrder().getMozillaOrder() ^ 3, false);
      }
      if (null != jxSettings.getOrientation()) {
        nativeSettings.setOrientation(jxSettings.getOrientation().getMozillaOrientation());
      }
      // Only the millimetre dimension is sent, with unit code 1, the same code readSettings maps
      // back to Millimeters; the paper size name is not sent.
      if (null != jxSettings.getPaperSize()) {
        nativeSettings.setPaperSizeType((short) 1);
        nativeSettings.setPaperSizeUnit((short) 1);

        PageDimension pd = jxSettings.getPaperSize().getPagetDimensionInMillimeters();
        nativeSettings.setPaperWidth(pd.getWidth());
        nativeSettings.setPaperHeight(pd.getHeight());
      }
      // These six values are copied every time with no unset check, so they always overwrite the
      // native ones.
      nativeSettings.setScaling(jxSettings.getScaling());
      nativeSettings.setShrinkToFit(jxSettings.isShrinkToFit());
      nativeSettings.setPrintInColor(jxSettings.isPrintInColor());
      nativeSettings.setPrintReversed(jxSettings.isPrintReverse());

      nativeSettings.setPrintBGColors(jxSettings.isPrintBackgroundColors());
      nativeSettings.setPrintBGImages(jxSettings.isPrintBackgroundImages());

      // Start and end pages are sent only for a Specified range; for other types the native page
      // bounds keep their old values.
      if (null != jxSettings.getRange()) {
        nativeSettings.setPrintRange(jxSettings.getRange().getType().getMozillaType());
        if (PageRange.RangeType.Specified == jxSettings.getRange().getType()) {
          nativeSettings.setStartPageRange(jxSettings.getRange().getStartPageRange());
          nativeSettings.setEndPageRange(jxSettings.getRange().getEndPageRange());
        }
      }

      FrameSettings frameSettings = jxSettings.getFrameSettings();
      if (null != frameSettings) {
        if (null != frameSettings.getHowToEnableFrameUI()) {
          nativeSettings.setHowToEnableFrameUI(frameSettings.getHowToEnableFrameUI().getMozillaEnableType());
        }
        if (null != frameSettings.getPrintFrameTypeUsage()) {
          nativeSettings.setPrintFrameType(frameSettings.getPrintFrameTypeUsage().getMozillaFrameTypeUsage());
        }
      }

      PrintToFileSettings fileSettings = jxSettings.getPrintToFileSettings();
      // Non-null file settings always switch printing to file on; a null value leaves the native
      // print-to-file flag as it was rather than turning it off.
      if (null != fileSettings) {
        nativeSettings.setPrintToFile(true);

        // an existing output file is replaced
        if (fileSettings.getFile().exists()) {
          fileSettings.getFile().delete();
        }
        // The absolute path goes through an nsIFile so the engine receives its own native form of
        // the path.
        nativeSettings.setToFileName(((nsIFile) Mozilla.getInstance().
            newLocalFile(fileSettings.getFile().getAbsolutePath(), true)).getNativePath());
        nativeSettings.setOutputFormat(fileSettings.getOutputFormat().getMozillaFormatID());
      }

      HeaderFooter header = jxSettings.getHeaders();
      // A null part becomes an empty string, which clears that part natively; a null HeaderFooter
      // leaves all three native parts untouched.
      if (null != header) {
        nativeSettings.setHeaderStrLeft(null != header.getLeft() ? header.getLeft() : "");
        nativeSettings.setHeaderStrCenter(null != header.getCenter() ? header.getCenter() : "");
        nativeSettings.setHeaderStrRight(null != header.getRight() ? header.getRight() : "");
      }

      HeaderFooter footer = jxSettings.getFooters();
      if (null != footer) {
        nativeSettings.setFooterStrLeft(null != footer.getLeft() ? footer.getLeft() : "");
        nativeSettings.setFooterStrCenter(null != footer.getCenter() ? footer.getCenter() : "");
        nativeSettings.setFooterStrRight(null != footer.getRight() ? footer.getRight() : "");
      }

      Margins margins = jxSettings.getMargins();
      // Margins are copied as given, with no unit conversion.
      if (null != margins) {
        nativeSettings.setMarginTop(margins.getTop());
        nativeSettings.setMarginLeft(margins.getLeft());
        nativeSettings.setMarginRight(margins.getRight());
        nativeSettings.setMarginBottom(margins.getBottom());
      }
    }
    finally {
      lock.unlock();
    }
  }

  /**
   * Returns a JxBrowser PrintSettings instance filled by data from native nsIPrintSettings instance.
   *
   * @param nativeSettings nsIPrintSettings interface instance.
   * @return PrintSettings filled PrintSettings instance
   */
  static PrintSettings readSettings(nsIPrintSettings nativeSettings) {
    lock.lock();
    try {
      // Every group below is set on this fresh object except order, orientation and print-to-file,
      // which keep the new object's own values when the native code is not matched.
      PrintSettings settings = new PrintSettings();
      settings.setPrinterName(nativeSettings.getPrinterName());
      settings.setNumCopies(nativeSettings.getNumCopies());

      // Of the print options only odd (1) and even (2) pages are read; both on prints every page.
      switch (nativeSettings.getPrintOptionsBits() & 3) {
        case 1:
          settings.setOrder(Order.Odd);
          break;
        case 2:
          settings.setOrder(Order.Even);
          break;
      }

      // Any orientation code other than 0 or 1 leaves the orientation unset.
      switch (nativeSettings.getOrientation()) {
        case 0:
          settings.setOrientation(PrintSettings.PageOrientation.Portrait);
          break;
        case 1:
          settings.setOrientation(PrintSettings.PageOrientation.Landscape);
          break;
      }

      PageDimension pd = new PageDimension(nativeSettings.getPaperWidth(), nativeSettings.getPaperHeight());
      // Millimeters is the fallback for any unit code other than 0 or 1; the width and height are
      // not converted, so with unit 0 the same numbers are taken as inches.
      PaperSize.MeasureUnits mu = PaperSize.MeasureUnits.Millimeters;
      switch (nativeSettings.getPaperSizeUnit()) {
        case 0:
          mu = PaperSize.MeasureUnits.Inches;
          break;
        case 1:
          mu = PaperSize.MeasureUnits.Millimeters;
          break;
      }
      // The paper name is always empty, since the native object is not asked for one.
      settings.setPaperSize(new PaperSize(mu, pd, ""));

      settings.setShrinkToFit(nativeSettings.getShrinkToFit());
      settings.setPrintInColor(nativeSettings.getPrintInColor());
      settings.setPrintReversed(nativeSettings.getPrintReversed());
      settings.setScaling(nativeSettings.getScaling());
      settings.setPrintBackgroundColors(nativeSettings.getPrintBGColors());
      settings.setPrintBackgroundImages(nativeSettings.getPrintBGImages());

      // An unmatched range code leaves rt null, and the range is still stored with that null type.
      PageRange.RangeType rt = null;
      switch (nativeSettings.getPrintRange()) {
        case 0:
          rt = PageRange.RangeType.All;
          break;
        case 1:
          rt = PageRange.RangeType.Specified;
          break;
        case 2:
          rt = PageRange.RangeType.Selection;
          break;
        case 3:
          rt = PageRange.RangeType.FocusedFrame;
          break;
      }

      // Start and end pages are read for every range type, not just Specified.
      PageRange range = new PageRange(nativeSettings.getStartPageRange(), nativeSettings.getEndPageRange());
      range.setType(rt);
      settings.setRange(range);

      // An unmatched code leaves hte null, and FrameSettings is built with it anyway.
      FrameSettings.HowToEnableFrameUI hte = null;
      switch (nativeSettings.getHowToEnableFrameUI()) {
        case 0:
          hte = FrameSettings.HowToEnableFrameUI.EnableNone;
          break;
        case 1:
          hte = FrameSettings.HowToEnableFrameUI.EnableAll;
          break;
        case 2:
          hte = FrameSettings.HowToEnableFrameUI.EnableAsIsAndEach;
          break;
      }

      // An unmatched code leaves ftu null, and FrameSettings is built with it anyway.
      FrameSettings.PrintFrameTypeUsage ftu = null;
      switch (nativeSettings.getPrintFrameType()) {
        case 0:
          ftu = FrameSettings.PrintFrameTypeUsage.NoFrames;
          break;
        case 1:
          ftu = FrameSettings.PrintFrameTypeUsage.AsIs;
          break;
        case 2:
          ftu = FrameSettings.PrintFrameTypeUsage.SelectedFrame;
          break;
        case 3:
          ftu = FrameSettings.PrintFrameTypeUsage.EachFrameSeparated;
          break;
      }

      settings.setFrameSettings(new FrameSettings(hte, ftu));
      // Print-to-file settings are set only when printing to file is on natively and a file name is
      // stored, since applySettings turns printing to file on whenever they are non-null.
      if (nativeSettings.getPrintToFile() && null != nativeSettings.getToFileName()) {
        PrintToFileSettings fileSettings = new PrintToFileSettings();
        fileSettings.setFile(new File(nativeSettings.getToFileName()));
        // Only output codes 0 to 2 are mapped; any other code leaves the format unset on the new
        // object.
        switch (nativeSettings.getOutputFormat()) {
          case 0:
            fileSettings.setOutputFormat(PrintToFileSettings.Format.NativePrintenter);
            break;
          case 1:
            fileSettings.setOutputFormat(PrintToFileSettings.Format.PostScript);
            break;
          case 2:
            fileSettings.setOutputFormat(PrintToFileSettings.Format.PDF);
            break;
        }
        settings.setPrintToFileSettings(fileSettings);
      }

      // Headers and footers are always set, with whatever strings the native object returns.
      HeaderFooter header = new HeaderFooter(nativeSettings.getHeaderStrLeft(), nativeSettings.getHeaderStrCenter(),
          nativeSettings.getHeaderStrRight());
      HeaderFooter footer = new HeaderFooter(nativeSettings.getFooterStrLeft(), nativeSettings.getFooterStrCenter(),
          nativeSettings.getFooterStrRight());
      settings.setHeaders(header);
      settings.setFooters(footer);

      // A fresh Margins is always filled and set, so the result never has null margins.
      Margins margins = new Margins();
      margins.setTop(nativeSettings.getMarginTop());
      margins.setLeft(nativeSettings.getMarginLeft());
      margins.setRight(nativeSettings.getMarginRight());
      margins.setBottom(nativeSettings.getMarginBottom());
      settings.setMargins(margins);

      return settings;
    }
    finally {
      lock.unlock();
    }
  }
}
