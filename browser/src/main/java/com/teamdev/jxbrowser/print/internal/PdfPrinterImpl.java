package com.teamdev.jxbrowser.print.internal;

import com.teamdev.jxbrowser.print.PdfPrinter;

/**
 * The printer that prints a page to a PDF file.
 */
final class PdfPrinterImpl extends PrinterImpl<PdfPrinter.HtmlSettings>
        implements PdfPrinter<PdfPrinter.HtmlSettings> {

    private final HtmlSettingsImpl settings = new HtmlSettingsImpl();

    PdfPrinterImpl(com.teamdev.jxbrowser.print.internal.rpc.Printer printer) {
        super(printer);
    }

    @Override
    public PdfPrinter.HtmlSettings settings() {
        return settings;
    }

    private final class HtmlSettingsImpl extends SettingsImpl<PdfPrinter.HtmlSettings>
            implements PdfPrinter.HtmlSettings {

        @Override
        PdfPrinter.HtmlSettings self() {
            return this;
        }
    }
}
