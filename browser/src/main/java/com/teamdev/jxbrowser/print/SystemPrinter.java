package com.teamdev.jxbrowser.print;

import com.teamdev.jxbrowser.print.settings.Collate;
import com.teamdev.jxbrowser.print.settings.Copies;
import com.teamdev.jxbrowser.print.settings.FooterTemplate;
import com.teamdev.jxbrowser.print.settings.HeaderTemplate;
import com.teamdev.jxbrowser.print.settings.PageRanges;
import com.teamdev.jxbrowser.print.settings.PrintBackgrounds;
import com.teamdev.jxbrowser.print.settings.PrintHeaderFooter;
import com.teamdev.jxbrowser.print.settings.PrintSelectionOnly;

/**
 * System printer.
 */
public interface SystemPrinter<PrintSettingT extends PrintSettings>
        extends Printer<PrintSettingT> {

    /**
     * Defines settings for PDF marked {@link SystemPrinter}.
     */
    interface PdfSettings extends
            SystemPrinter.Settings<SystemPrinter.PdfSettings> {

    }

    /**
     * Defines settings for HTML marked {@link SystemPrinter}.
     */
    interface HtmlSettings extends
            Settings<SystemPrinter.HtmlSettings>,
            FooterTemplate<SystemPrinter.HtmlSettings>,
            HeaderTemplate<SystemPrinter.HtmlSettings>,
            com.teamdev.jxbrowser.print.settings.Orientation<HtmlSettings>,
            com.teamdev.jxbrowser.print.settings.PageMargins<HtmlSettings>,
            PrintBackgrounds<HtmlSettings>,
            PrintHeaderFooter<HtmlSettings>,
            PrintSelectionOnly<HtmlSettings> {
    }

    /**
     * Defines the settings shared by the PDF and HTML settings of this printer.
     */
    interface Settings<T extends SystemPrinter.Settings<T>> extends
            PrintSettings,
            Collate<T>,
            com.teamdev.jxbrowser.print.settings.ColorModel<T>,
            Copies<T>,
            com.teamdev.jxbrowser.print.settings.DuplexMode<T>,
            PageRanges<T>,
            com.teamdev.jxbrowser.print.settings.PagesPerSheet<T>,
            com.teamdev.jxbrowser.print.settings.PaperSize<T>,
            com.teamdev.jxbrowser.print.settings.Scaling<T> {
    }
}
