package com.teamdev.jxbrowser.print;

import com.teamdev.jxbrowser.print.settings.FooterTemplate;
import com.teamdev.jxbrowser.print.settings.HeaderTemplate;
import com.teamdev.jxbrowser.print.settings.PageRanges;
import com.teamdev.jxbrowser.print.settings.PdfFilePath;
import com.teamdev.jxbrowser.print.settings.PrintBackgrounds;
import com.teamdev.jxbrowser.print.settings.PrintHeaderFooter;
import com.teamdev.jxbrowser.print.settings.PrintSelectionOnly;

/**
 * PDF printer.
 */
public interface PdfPrinter<PrintSettingT extends PrintSettings>
        extends Printer<PrintSettingT> {

    /**
     * Defines settings for PDF marked {@link PdfPrinter}.
     */
    interface PdfSettings extends
            PdfPrinter.Settings<PdfPrinter.PdfSettings> {
    }

    /**
     * Defines settings for HTML marked {@link PdfPrinter}.
     */
    interface HtmlSettings extends
            PdfPrinter.Settings<PdfPrinter.HtmlSettings>,
            FooterTemplate<PdfPrinter.HtmlSettings>,
            HeaderTemplate<PdfPrinter.HtmlSettings>,
            com.teamdev.jxbrowser.print.settings.Orientation<PdfPrinter.HtmlSettings>,
            com.teamdev.jxbrowser.print.settings.PageMargins<PdfPrinter.HtmlSettings>,
            com.teamdev.jxbrowser.print.settings.PaperSize<PdfPrinter.HtmlSettings>,
            PrintBackgrounds<PdfPrinter.HtmlSettings>,
            PrintHeaderFooter<PdfPrinter.HtmlSettings>,
            PrintSelectionOnly<PdfPrinter.HtmlSettings> {
    }

    /**
     * Defines the settings shared by the PDF and HTML settings of this printer.
     */
    interface Settings<T extends PdfPrinter.Settings<T>> extends
            PrintSettings,
            PageRanges<T>,
            com.teamdev.jxbrowser.print.settings.PagesPerSheet<T>,
            PdfFilePath<T>,
            com.teamdev.jxbrowser.print.settings.Scaling<T> {
    }
}
