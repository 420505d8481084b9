package com.teamdev.jxbrowser.impl.printing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.printing.FrameSettings;
import com.teamdev.jxbrowser.printing.HeaderFooter;
import com.teamdev.jxbrowser.printing.Margins;
import com.teamdev.jxbrowser.printing.Order;
import com.teamdev.jxbrowser.printing.PaperSize;
import com.teamdev.jxbrowser.printing.PrintSettings;
import com.teamdev.xpcom.XPCOMManager;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mozilla.interfaces.nsIPrintSettings;
import org.mozilla.interfaces.nsIPrintSettingsService;

/**
 * Printing settings: settings written to the engine's print settings read back the same,
 * paper sizes in millimetres.
 */
class PrintSettingsMapperTest {

  @Test
  void settingsSurviveTheTripThroughTheEngine() {
    nsIPrintSettingsService service = (nsIPrintSettingsService) XPCOMManager.getInstance()
        .getService("@mozilla.org/gfx/printsettings-service;1", nsIPrintSettingsService.class);
    nsIPrintSettings engineSettings = service.getGlobalPrintSettings();

    PrintSettings settings = new PrintSettings();
    settings.setNumCopies(0);
    settings.setOrientation(PrintSettings.PageOrientation.Landscape);
    settings.setPaperSize(PaperSize.A4);
    settings.setPrintInColor(true);
    settings.setHeaders(new HeaderFooter("left", null, "right"));
    settings.setMargins(new Margins(1, 2, 3, 4));

    PrintSettingsMapper.applyTo(engineSettings, settings);
    PrintSettings back = PrintSettingsMapper.fromMozilla(engineSettings);

    // no copies count is taken as one copy
    assertEquals(1, back.getNumCopies());
    assertEquals(PrintSettings.PageOrientation.Landscape, back.getOrientation());
    assertEquals(PaperSize.A4.getPageDimensionInMillimeters(), back.getPaperSize().getPageDimensionInMillimeters());
    assertTrue(back.isPrintInColor());
    assertEquals("", back.getHeaders().getCenter());
    assertEquals("right", back.getHeaders().getRight());
    assertEquals(new Margins(1, 2, 3, 4), back.getMargins());
  }

  @Test
  void aPageOrderPrintsOnlyTheOddOrTheEvenPagesAndKeepsThePageDelay() {
    nsIPrintSettingsService service = (nsIPrintSettingsService) XPCOMManager.getInstance()
        .getService("@mozilla.org/gfx/printsettings-service;1", nsIPrintSettingsService.class);
    nsIPrintSettings engineSettings = service.getGlobalPrintSettings();
    engineSettings.setPrintPageDelay(50);
    try {
      PrintSettings settings = new PrintSettings();
      settings.setOrder(Order.Even);
      PrintSettingsMapper.applyTo(engineSettings, settings);
      assertEquals(Order.Even, PrintSettingsMapper.fromMozilla(engineSettings).getOrder());
      settings.setOrder(Order.Odd);
      PrintSettingsMapper.applyTo(engineSettings, settings);
      assertEquals(Order.Odd, PrintSettingsMapper.fromMozilla(engineSettings).getOrder());

      // the odd pages option alone is on, and the pause between pages is as it was
      assertEquals(1, engineSettings.getPrintOptionsBits() & 3);
      assertEquals(50, engineSettings.getPrintPageDelay());
    } finally {
      engineSettings.setPrintOptions(3, true);
    }
  }

  @Test
  void settingsReadBackAndAppliedAgainKeepThePrinterAndTakeTheFrameType(@TempDir Path tmp) throws Exception {
    nsIPrintSettingsService service = (nsIPrintSettingsService) XPCOMManager.getInstance()
        .getService("@mozilla.org/gfx/printsettings-service;1", nsIPrintSettingsService.class);
    nsIPrintSettings engineSettings = service.getGlobalPrintSettings();
    // printed to a file once, then to the printer: the file's name stays in the settings
    Path printed = Files.writeString(tmp.resolve("printed.pdf"), "printed before");
    engineSettings.setToFileName(printed.toString());
    engineSettings.setPrintToFile(false);
    try {
      PrintSettings settings = PrintSettingsMapper.fromMozilla(engineSettings);
      settings.setFrameSettings(new FrameSettings(FrameSettings.HowToEnableFrameUI.EnableAll,
          FrameSettings.PrintFrameTypeUsage.EachFrameSeparated));
      PrintSettingsMapper.applyTo(engineSettings, settings);

      assertFalse(engineSettings.getPrintToFile());
      assertTrue(Files.exists(printed));
      assertEquals(FrameSettings.PrintFrameTypeUsage.EachFrameSeparated,
          PrintSettingsMapper.fromMozilla(engineSettings).getFrameSettings().getPrintFrameTypeUsage());
    } finally {
      engineSettings.setToFileName(null);
    }
  }
}
