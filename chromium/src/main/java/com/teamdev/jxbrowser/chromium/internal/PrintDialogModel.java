/*
 * Wraps a PrintSettings object so a print dialog can read and change it through dialog-level
 * operations: boolean options, a printer choice that may mean PDF output, orientation, paper,
 * copies, color, margins and a single page range. Every setter writes straight into the settings
 * object passed to the constructor, so changes are seen by anyone else holding it. The only state
 * kept here is the close status. Orientation and duplex are linked: setLandscape reapplies
 * two-sided printing so the duplex edge follows the new orientation.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.ColorModel;
import com.teamdev.jxbrowser.chromium.DuplexMode;
import com.teamdev.jxbrowser.chromium.PageMargins;
import com.teamdev.jxbrowser.chromium.PageRange;
import com.teamdev.jxbrowser.chromium.PaperSize;
import com.teamdev.jxbrowser.chromium.PrintSettings;

import java.util.ArrayList;
import java.util.List;

public class PrintDialogModel {

    /**
     * setPrinterName treats this printer name as a request for PDF output instead of a real
     * printer.
     */
    public static final String SAVE_AS_PDF = "Save as PDF";
    public static final String LAYOUT_PORTRAIT = "Portrait";
    public static final String LAYOUT_LANDSCAPE = "Landscape";
    public static final String COLOR_MODE_COLOR = "Color";
    public static final String COLOR_MODE_BLACK_AND_WHITE = "Black and White";

    public static final String MARGIN_TYPE_DEFAULT = "Default";
    public static final String MARGIN_TYPE_CUSTOM = "Custom";

    /**
     * Records how the dialog ended; closeStatus stays null until setCloseStatus is called.
     */
    public static enum CloseStatus {
        PRINT,
        CANCEL
    }

    private final PrintSettings settings;
    private CloseStatus closeStatus;

    public PrintDialogModel(PrintSettings printSettings) {
        this.settings = printSettings;
    }

    public void printHeadersAndFooters(boolean changed) {
        settings.setDisplayHeaderFooter(changed);
    }

    public boolean isPrintHeadersAndFooters() {
        return settings.isDisplayHeaderFooter();
    }

    public void printBackgroundGraphics(boolean printBackgrounds) {
        settings.setPrintBackgrounds(printBackgrounds);
    }

    public boolean isPrintBackgroundGraphics() {
        return settings.isPrintBackgrounds();
    }

    public void printSelectionOnly(boolean printSelectionOnly) {
        settings.setPrintSelectionOnly(printSelectionOnly);
    }

    /**
     * Two-sided landscape output uses SHORT_EDGE and portrait uses LONG_EDGE, so this reads the
     * current orientation; false selects SIMPLEX.
     */
    public void printTwoSided(boolean twoSided) {
        if (twoSided) {
            settings.setDuplexMode(settings.isLandscape() ? DuplexMode.SHORT_EDGE :
                                           DuplexMode.LONG_EDGE);
        } else {
            settings.setDuplexMode(DuplexMode.SIMPLEX);
        }
    }

    /**
     * Either edge counts as two-sided, so this reports what printTwoSided(true) set, whatever the
     * orientation.
     */
    public boolean isPrintTwoSided() {
        DuplexMode mode = settings.getDuplexMode();
        return mode == DuplexMode.SHORT_EDGE || mode == DuplexMode.LONG_EDGE;
    }

    public void setPrinterName(String printMode) {
        boolean printToPdf;
        // The assignment stores the comparison result. On the PDF choice only the PDF flag is set
        // and the stored printer name is left as it was; any other name is stored and turns PDF
        // output off.
        if (printToPdf = SAVE_AS_PDF.equals(printMode)) {
            settings.setPrintToPDF(printToPdf);
        } else {
            settings.setPrinterName(printMode);
            settings.setPrintToPDF(false);
        }
    }

    public void setPDFFilePath(String pdfFilePath) {
        settings.setPDFFilePath(pdfFilePath);
    }

    public String getPrinterName() {
        return settings.getPrinterName();
    }

    public boolean isPrintToPDF() {
        return settings.isPrintToPDF();
    }

    /**
     * Orientation is stored first because printTwoSided reads it. Example: two-sided portrait
     * holds LONG_EDGE; switching to landscape sees a two-sided mode and reapplies it as
     * SHORT_EDGE. SIMPLEX stays SIMPLEX.
     */
    public void setLandscape(boolean landscapeRequested) {
        settings.setLandscape(landscapeRequested);
        DuplexMode mode = settings.getDuplexMode();
        printTwoSided(mode == DuplexMode.SHORT_EDGE || mode == DuplexMode.LONG_EDGE);
    }

    public boolean isLandscape() {
        return settings.isLandscape();
    }

    public void setPaperSize(PaperSize paperSize) {
        settings.setPaperSize(paperSize);
    }

    public PaperSize getPaperSize() {
        return settings.getPaperSize();
    }

    public void setCopies(int copiesCount) {
        settings.setCopies(copiesCount);
    }

    public int getCopies() {
        return settings.getCopies();
    }

    /**
     * false maps to BLACK, and isColorMode is true only for COLOR.
     */
    public void setColorMode(boolean useColor) {
        settings.setColorModel(useColor ? ColorModel.COLOR : ColorModel.BLACK);
    }

    public boolean isColorMode() {
        return settings.getColorModel() == ColorModel.COLOR;
    }

    /**
     * Null margins stand for the default margins; any non-null margins count as custom.
     */
    public boolean isCustomMarginsEnabled() {
        return settings.getPageMargins() != null;
    }

    public void setCustomMargins(int topMargin, int rightMargin, int bottomMargin,
                                   int leftMargin) {
        // The constructor takes two leading zeros and then the margins in top, left, right, bottom
        // order, which differs from this method's parameter order.
        PageMargins margins = new PageMargins(0, 0, topMargin, leftMargin,
                rightMargin, bottomMargin);
        settings.setPageMargins(margins);
    }

    public void setCustomMargins(PageMargins pageMargins) {
        settings.setPageMargins(pageMargins);
    }

    public PageMargins getCustomMargins() {
        return settings.getPageMargins();
    }

    public void printAllPages() {
        // An empty list rather than null; isPrintAllPages reads both as all pages.
        settings.setPageRanges(new ArrayList<PageRange>());
    }

    public boolean isPrintAllPages() {
        return settings.getPageRanges() == null || settings.getPageRanges().isEmpty();
    }

    /**
     * Converts a 1-based inclusive range to 0-based and replaces any existing ranges with it.
     * Example: start 2, end 5 gives PageRange(1, 4). When end is less than start, the settings are
     * left unchanged.
     */
    public void printPageRanges(int start, int end) {
        if (end >= start) {
            List<PageRange> pageRanges = new ArrayList<PageRange>();
            pageRanges.add(new PageRange(start - 1, end - 1));
            settings.setPageRanges(pageRanges);
        }
    }

    public PageRange getPrintPageRange() {
        List<PageRange> pageRanges = settings.getPageRanges();
        // Only the first range is returned, and an empty list gives null.
        return pageRanges.isEmpty() ? null : pageRanges.get(0);
    }

    public void setCloseStatus(CloseStatus status) {
        closeStatus = status;
    }

    public CloseStatus getCloseStatus() {
        return closeStatus;
    }
}
