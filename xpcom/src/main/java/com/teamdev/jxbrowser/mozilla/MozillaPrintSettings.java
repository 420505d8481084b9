/*
 * Converts between the engine-level PrintSettings this class extends and the public
 * print.PrintSettings. The converting constructor copies a public object into a new instance, and
 * toPrintSettings builds a fresh public object from this instance's state. Margins are scaled by
 * reciprocal factors, so a round trip keeps their values. Orientation and background flags are
 * normalised in each direction, and frame settings are fixed values rather than copied.
 */
package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.printing.FrameSettings;
import com.teamdev.jxbrowser.printing.HeaderFooter;
import com.teamdev.jxbrowser.printing.Margins;
import com.teamdev.jxbrowser.printing.PaperSize;
import com.teamdev.jxbrowser.printing.PrintSettings;
import com.teamdev.jxbrowser.print.Headline;
import com.teamdev.jxbrowser.print.PageMargins;

final class MozillaPrintSettings extends PrintSettings {
    /**
     * Shrink-to-fit is on for every instance, because the converting constructor chains here
     * first.
     */
    public MozillaPrintSettings() {
        setShrinkToFit(true);
    }

    public MozillaPrintSettings(com.teamdev.jxbrowser.print.PrintSettings printSettings) {
        this();

        setPrinterName(printSettings.getPrinterName());
        // Matches enum constants by name, so Enum.valueOf throws IllegalArgumentException if the
        // public page size has no PaperSize constant with the same name.
        setPaperSize(PaperSize.valueOf(printSettings.getPageSize().name()));
        PageMargins pageMargins = printSettings.getPageMargins();
        // With null margins the margins stay as the superclass holds them.
        if (null != pageMargins) {
            Margins margins = new Margins();
            // 0.03937007874015748 is 1/25.4, the inverse of the factor in toPrintSettings: 10
            // becomes 0.3937…, which toPrintSettings turns back into 10.
            margins.setTop(pageMargins.getTop() * 0.03937007874015748);
            margins.setLeft(pageMargins.getLeft() * 0.03937007874015748);
            margins.setRight(pageMargins.getRight() * 0.03937007874015748);
            margins.setBottom(pageMargins.getBottom() * 0.03937007874015748);
            setMargins(margins);
        }
        Headline header = printSettings.getHeader();
        Headline footer = printSettings.getFooter();
        // A null header or footer leaves the superclass value untouched instead of setting empty
        // captions.
        if (null != header) {
            setHeaders(new HeaderFooter(header.getLeftCaption(), header.getCenterCaption(), header.getRightCaption()));
        }
        if (null != footer) {
            setFooters(new HeaderFooter(footer.getLeftCaption(), footer.getCenterCaption(), footer.getRightCaption()));
        }
        // Frame handling is not taken from the source: every converted instance enables all frame
        // UI and prints frames as they are.
        FrameSettings frameSettings = new FrameSettings();
        frameSettings.setHowToEnableFrameUI(FrameSettings.HowToEnableFrameUI.EnableAll);
        frameSettings.setPrintFrameTypeUsage(FrameSettings.PrintFrameTypeUsage.AsIs);
        setFrameSettings(frameSettings);
        com.teamdev.jxbrowser.print.PageOrientation pageOrientation = printSettings.getPageOrientation();
        // Only PORTRAIT maps to Portrait; any other value, including null, becomes Landscape.
        setOrientation(com.teamdev.jxbrowser.print.PageOrientation.PORTRAIT == pageOrientation
                ? PrintSettings.PageOrientation.Portrait : PrintSettings.PageOrientation.Landscape);
        // One public flag drives both colour and image printing, and toPrintSettings reports it as
        // true only when both are set.
        setPrintBackgroundColors(printSettings.isPrintBackgrounds());
        setPrintBackgroundImages(printSettings.isPrintBackgrounds());
        setPrintReversed(printSettings.isReversed());
        setNumCopies(printSettings.getNumberOfCopies());
    }

    public com.teamdev.jxbrowser.print.PrintSettings toPrintSettings() {
        com.teamdev.jxbrowser.print.PrintSettings printSettings = new com.teamdev.jxbrowser.print.PrintSettings();

        printSettings.setPrinterName(getPrinterName());
        printSettings.setPageSize(com.teamdev.jxbrowser.print.PaperSize.valueOf(getPaperSize().toString()));
        Margins margins = getMargins();
        printSettings.setPageMargins(new PageMargins(margins.getTop() * 25.4, margins.getLeft() * 25.4, margins.getRight() * 25.4, margins.getBottom() * 25.4));
        HeaderFooter headerFooter = getHeaders();
        printSettings.setHeader(new Headline(headerFooter.getLeft(), headerFooter.getCenter(), headerFooter.getRight()));
        headerFooter = getFooters();
        printSettings.setFooter(new Headline(headerFooter.getLeft(), headerFooter.getCenter(), headerFooter.getRight()));
        // Portrait is the default, and only an explicit Landscape orientation switches it.
        printSettings.setPageOrientation(com.teamdev.jxbrowser.print.PageOrientation.PORTRAIT);
        if (PrintSettings.PageOrientation.Landscape == getOrientation()) {
            printSettings.setPageOrientation(com.teamdev.jxbrowser.print.PageOrientation.LANDSCAPE);
        }
        printSettings.setPrintBackgrounds(isPrintBackgroundColors() && isPrintBackgroundImages());
        printSettings.setReversed(isPrintReverse());
        printSettings.setNumberOfCopies(getNumCopies());

        return printSettings;
    }
}
