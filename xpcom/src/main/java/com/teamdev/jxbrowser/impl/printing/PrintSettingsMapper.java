/*
 * Converts print settings both ways between the library's PrintSettings model and Mozilla's
 * nsIPrintSettings. applyTo writes the model into a Mozilla object. It always writes the scaling
 * and boolean options and skips each part that is null, which leaves Mozilla's value unchanged.
 * fromMozilla builds a new model from every Mozilla field and turns numeric codes into enum
 * constants; a code it does not recognise leaves the target null or at its default. Both methods
 * hold one static fair lock for their whole run. Calls from different threads therefore run one at
 * a time, with the longest waiter served first.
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
 * Contains logic of mapping {@link org.mozilla.interfaces.nsIPrintSettings} object
 *
 */
public final class PrintSettingsMapper {
  
  /** Locking primitive guarding printer settings of Mozilla */
  private static final Lock settingsLock = new ReentrantLock(true);

  /**
   * Applies given print settings to nsIPrintSettings
   *
   * @param mozillaSettings Mozilla settings to print.
   * @param printSettings   given settings to print.
   */
  static void applyTo(nsIPrintSettings mozillaSettings, PrintSettings printSettings) {
    // The lock is taken before the try, so the finally block unlocks only a lock that is actually
    // held. Reentrancy lets one thread call both methods in a nested way without deadlocking.
    settingsLock.lock();
    try {
      // A null or empty printer name keeps whatever printer Mozilla already has.
      if (null != printSettings.getPrinterName() && printSettings.getPrinterName().length() > 0) {
        mozillaSettings.setPrinterName(printSettings.getPrinterName());
      }
      // A zero copy count becomes 1; other values, such as 3, pass through unchanged.
      if (0 != printSettings.getNumCopies()) {
        mozillaSettings.setNumCopies(printSettings.getNumCopies());
      } else {
        mozillaSettings.setNumCopies(1);
      }
      if (null != printSettings.getOrder()) {
        // The order's code is the engine's odd (1) or even (2) pages option: that one is turned on
        // and the other off.
        mozillaSettings.setPrintOptions(printSettings.getOrder().getMozillaOrder(), true);
        // The XOR swaps the two codes: Odd gives 1 ^ 3 = 2, turning even pages off, and Even gives
        // 2 ^ 3 = 1.
        mozillaSettings.setPrintOptions(printSettings.getOrder().getMozillaOrder() ^ 3, false);
      }
      if (null != printSettings.getOrientation()) {
        mozillaSettings.setOrientation(printSettings.getOrientation().getMozillaOrientation());
      }
      if (null != printSettings.getPaperSize()) {
        // Unit code 1 is the code fromMozilla reads back as millimeters. This matches the
        // millimeter width and height written next, whatever units the model's PaperSize uses.
        mozillaSettings.setPaperSizeType((short) 1);
        mozillaSettings.setPaperSizeUnit((short) 1);
        PageDimension pageDimensionInMillimeters = printSettings.getPaperSize().getPageDimensionInMillimeters();
        mozillaSettings.setPaperWidth(pageDimensionInMillimeters.getWidth());
        mozillaSettings.setPaperHeight(pageDimensionInMillimeters.getHeight());
      }
      // These six options have no null check, so the model's current values always overwrite
      // Mozilla's.
      mozillaSettings.setScaling(printSettings.getScaling());
      mozillaSettings.setShrinkToFit(printSettings.isShrinkToFit());
      mozillaSettings.setPrintInColor(printSettings.isPrintInColor());
      mozillaSettings.setPrintReversed(printSettings.isPrintReverse());
      mozillaSettings.setPrintBGColors(printSettings.isPrintBackgroundColors());
      mozillaSettings.setPrintBGImages(printSettings.isPrintBackgroundImages());
      if (null != printSettings.getRange()) {
        // Only a Specified range writes start and end pages; any other type leaves Mozilla's
        // previous page numbers in place.
        mozillaSettings.setPrintRange(printSettings.getRange().getType().getMozillaType());
        if (PageRange.RangeType.Specified == printSettings.getRange().getType()) {
          mozillaSettings.setStartPageRange(printSettings.getRange().getStartPageRange());
          mozillaSettings.setEndPageRange(printSettings.getRange().getEndPageRange());
        }
      }
      FrameSettings frameSettings = printSettings.getFrameSettings();
      if (null != frameSettings) {
        // Each frame option is written only when it is set, so a FrameSettings with one null part
        // changes just the other.
        if (null != frameSettings.getHowToEnableFrameUI()) {
          mozillaSettings.setHowToEnableFrameUI(frameSettings.getHowToEnableFrameUI().getMozillaEnableType());
        }
        if (null != frameSettings.getPrintFrameTypeUsage()) {
          mozillaSettings.setPrintFrameType(frameSettings.getPrintFrameTypeUsage().getMozillaFrameTypeUsage());
        }
      }
      PrintToFileSettings printToFileSettings = printSettings.getPrintToFileSettings();
      if (null != printToFileSettings) {
        // The file object and its output format must be non-null here. An existing file at the
        // target path is deleted before Mozilla is given the path.
        mozillaSettings.setPrintToFile(true);
        if (printToFileSettings.getFile().exists()) {
          printToFileSettings.getFile().delete();
        }
        // The absolute path is turned into a Mozilla local file, and its native path is what
        // Mozilla stores as the output name.
        nsIFile file = (nsIFile)Mozilla.getInstance().newLocalFile(printToFileSettings.getFile().getAbsolutePath(), true);
        mozillaSettings.setToFileName(file.getNativePath());
        mozillaSettings.setOutputFormat(printToFileSettings.getOutputFormat().getMozillaFormatID());
      }
      HeaderFooter headers = printSettings.getHeaders();
      if (null != headers) {
        // A null slot becomes an empty string, so a set HeaderFooter blanks the missing slots. A
        // null HeaderFooter leaves all three slots untouched.
        mozillaSettings.setHeaderStrLeft(null != headers.getLeft() ? headers.getLeft() : "");
        mozillaSettings.setHeaderStrCenter(null != headers.getCenter() ? headers.getCenter() : "");
        mozillaSettings.setHeaderStrRight(null != headers.getRight() ? headers.getRight() : "");
      }
      HeaderFooter footers = printSettings.getFooters();
      if (null != footers) {
        mozillaSettings.setFooterStrLeft(null != footers.getLeft() ? footers.getLeft() : "");
        mozillaSettings.setFooterStrCenter(null != footers.getCenter() ? footers.getCenter() : "");
        mozillaSettings.setFooterStrRight(null != footers.getRight() ? footers.getRight() : "");
      }
      Margins margins = printSettings.getMargins();
      if (null != margins) {
        // Margin values are copied as they are, with no conversion between units.
        mozillaSettings.setMarginTop(margins.getTop());
        mozillaSettings.setMarginLeft(margins.getLeft());
        mozillaSettings.setMarginRight(margins.getRight());
        mozillaSettings.setMarginBottom(margins.getBottom());
      }
    } finally {
      // Unlocking in finally releases the lock even when a Mozilla setter throws.
      settingsLock.unlock();
    }
  }

  /**
   * Maps Mozilla's print settings instance to {@link PrintSettings} one.
   *
   * @param mozillaSettings Mozilla's settings instance.
   * @return PrintSettings instance.
   */
  static PrintSettings fromMozilla(nsIPrintSettings mozillaSettings) {
    settingsLock.lock();
    try {
      // A new model is built on every call, so changing it does not touch Mozilla until it is
      // passed to applyTo.
      PrintSettings printSettings = new PrintSettings();
      printSettings.setPrinterName(mozillaSettings.getPrinterName());
      // The copy count is taken as it is, so a zero from Mozilla stays zero here, even though
      // applyTo would write it back as 1.
      printSettings.setNumCopies(mozillaSettings.getNumCopies());
      // For this and the switches below, an unmatched code skips the setter or leaves the local
      // value at its default. Of the print options only odd (1) and even (2) pages are read; both on
      // prints every page and sets no order.
      switch (mozillaSettings.getPrintOptionsBits() & 3) {
        // Only the low two bits survive the mask. For example, bits 5 (binary 101) give 1 and Odd,
        // while bits 7 give 3 and set no order.
        case 2:
          printSettings.setOrder(Order.Even);
          break;
        case 1:
          printSettings.setOrder(Order.Odd);
          break;
      } 
      // An orientation code other than 0 or 1 leaves the model's orientation unset.
      switch (mozillaSettings.getOrientation()) {
        case 1:
          printSettings.setOrientation(PrintSettings.PageOrientation.Landscape);
          break;
        case 0:
          printSettings.setOrientation(PrintSettings.PageOrientation.Portrait);
          break;        
      }
      // Width and height are stored as Mozilla reports them; the unit below only labels these
      // numbers. For example, unit 0 with a width of 8.5 gives an 8.5-inch width. An unknown unit
      // code stays millimeters.
      PageDimension dimension = new PageDimension(mozillaSettings.getPaperWidth(), mozillaSettings.getPaperHeight());
      PaperSize.MeasureUnits units = PaperSize.MeasureUnits.Millimeters;
      switch (mozillaSettings.getPaperSizeUnit()) {
        case 0:
          units = PaperSize.MeasureUnits.Inches;
          break;
        case 1:
          units = PaperSize.MeasureUnits.Millimeters;
          break;
      }
      // A paper size is always set, with an empty name, even when Mozilla reports no particular
      // size.
      PaperSize paperSize = new PaperSize(units, dimension, "");
      printSettings.setPaperSize(paperSize);
      printSettings.setShrinkToFit(mozillaSettings.getShrinkToFit());
      printSettings.setPrintInColor(mozillaSettings.getPrintInColor());
      printSettings.setPrintReversed(mozillaSettings.getPrintReversed());
      printSettings.setScaling(mozillaSettings.getScaling());
      printSettings.setPrintBackgroundColors(mozillaSettings.getPrintBGColors());
      printSettings.setPrintBackgroundImages(mozillaSettings.getPrintBGImages());
      // An unmatched range code leaves type null, but the range is still built and set with that
      // null type.
      PageRange.RangeType type = null;
      switch (mozillaSettings.getPrintRange()) {
        case 0:
          type = PageRange.RangeType.All;
          break;
        case 2:
          type = PageRange.RangeType.Selection;
          break;
        case 1:
          type = PageRange.RangeType.Specified;
          break;
        case 3:
          type = PageRange.RangeType.FocusedFrame;
          break;
      } 
      // Start and end pages are read for every range type, not only for Specified.
      PageRange range = new PageRange(mozillaSettings.getStartPageRange(), mozillaSettings.getEndPageRange());
      range.setType(type);
      printSettings.setRange(range);
      // An unmatched code leaves ui null. applyTo skips a null frame option, so a round trip keeps
      // Mozilla's value.
      FrameSettings.HowToEnableFrameUI ui = null;
      switch (mozillaSettings.getHowToEnableFrameUI()) {
        case 0:
          ui = FrameSettings.HowToEnableFrameUI.EnableNone;
          break;
        case 1:
          ui = FrameSettings.HowToEnableFrameUI.EnableAll;
          break;
        case 2:
          ui = FrameSettings.HowToEnableFrameUI.EnableAsIsAndEach;
          break;        
      } 
      // As with ui, an unmatched frame type code leaves usage null.
      FrameSettings.PrintFrameTypeUsage usage = null;
      switch(mozillaSettings.getPrintFrameType()) {
        case 1:
          usage = FrameSettings.PrintFrameTypeUsage.AsIs;
          break;
        case 0:
          usage = FrameSettings.PrintFrameTypeUsage.NoFrames;
          break;
        case 2:
          usage = FrameSettings.PrintFrameTypeUsage.SelectedFrame;
          break;
        case 3:
          usage = FrameSettings.PrintFrameTypeUsage.EachFrameSeparated;
          break;
      } 
      FrameSettings frameSettings = new FrameSettings(ui, usage);
      printSettings.setFrameSettings(frameSettings);
      // Print-to-file settings are produced only when Mozilla has print-to-file on and a stored
      // file name. Passing this result back to applyTo deletes any file at that path.
      if (mozillaSettings.getPrintToFile() && null != mozillaSettings.getToFileName()) {
        PrintToFileSettings fileSettings = new PrintToFileSettings();
        fileSettings.setFile(new File(mozillaSettings.getToFileName()));
        // An unmatched output format code leaves the default that PrintToFileSettings has on
        // creation.
        switch (mozillaSettings.getOutputFormat()) {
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
        printSettings.setPrintToFileSettings(fileSettings);
      }
      // Headers and footers are always built from Mozilla's six strings, even when every string is
      // empty.
      HeaderFooter headers =
        new HeaderFooter(mozillaSettings.getHeaderStrLeft(), mozillaSettings.getHeaderStrCenter(), mozillaSettings.getHeaderStrRight());
      HeaderFooter footers =
        new HeaderFooter(mozillaSettings.getFooterStrLeft(), mozillaSettings.getFooterStrCenter(), mozillaSettings.getFooterStrRight());
      printSettings.setHeaders(headers);
      printSettings.setFooters(footers);
      // Margins are always built, with all four sides copied from Mozilla.
      Margins margins = new Margins();
      margins.setTop(mozillaSettings.getMarginTop());
      margins.setLeft(mozillaSettings.getMarginLeft());
      margins.setRight(mozillaSettings.getMarginRight());
      margins.setBottom(mozillaSettings.getMarginBottom());
      printSettings.setMargins(margins);
      return printSettings;
    } finally {
      // Unlocking in finally releases the lock even when a Mozilla getter throws partway through
      // the mapping.
      settingsLock.unlock();
    }
  }

}
