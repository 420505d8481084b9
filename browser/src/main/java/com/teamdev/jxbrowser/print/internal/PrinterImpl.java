package com.teamdev.jxbrowser.print.internal;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkArgument;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.print.PageRange;
import com.teamdev.jxbrowser.print.PrintSettings;
import com.teamdev.jxbrowser.print.Printer;
import java.nio.file.Path;

/**
 * A printer of a print request: its settings are kept in the message that the answer to the
 * request carries when the page is printed with it.
 */
public abstract class PrinterImpl<T extends PrintSettings> implements Printer<T> {

    private final com.teamdev.jxbrowser.print.internal.rpc.Printer printer;
    private final com.teamdev.jxbrowser.print.internal.rpc.PrintSettings.Builder settings;

    PrinterImpl(com.teamdev.jxbrowser.print.internal.rpc.Printer printer) {
        this.printer = checkNotNull(printer);
        this.settings = com.teamdev.jxbrowser.print.internal.rpc.PrintSettings.newBuilder()
                .setPrinter(printer)
                .setCopies(1)
                .setScaling(100);
    }

    /**
     * Returns the printer of the printer message: the PDF printer or a system printer.
     */
    public static PrinterImpl<?> of(com.teamdev.jxbrowser.print.internal.rpc.Printer printer) {
        return printer.getPdf() ? new PdfPrinterImpl(printer) : new SystemPrinterImpl(printer);
    }

    @Override
    public String deviceName() {
        return printer.getDeviceName();
    }

    /**
     * The settings to print with, as the engine gets them.
     */
    public com.teamdev.jxbrowser.print.internal.rpc.PrintSettings message() {
        return settings.build();
    }

    /**
     * The settings of a printer, whose setters return the settings of type {@code S}.
     */
    abstract class SettingsImpl<S> {

        abstract S self();

        public S pageRanges(PageRange... pageRanges) {
            settings.clearPageRanges();
            for (PageRange range : pageRanges) {
                settings.addPageRanges(com.teamdev.jxbrowser.print.internal.rpc.PrintSettings.PageRange
                        .newBuilder().setFrom(range.from()).setTo(range.to()));
            }
            return self();
        }

        public S pagesPerSheet(com.teamdev.jxbrowser.print.PagesPerSheet pagesPerSheet) {
            settings.setPagesPerSheetValue(pagesPerSheet.getNumber());
            return self();
        }

        public S pdfFilePath(Path pdfFilePath) {
            settings.setPdfFilePath(pdfFilePath.toAbsolutePath().toString());
            return self();
        }

        public S scaling(com.teamdev.jxbrowser.print.Scaling scaling) {
            settings.setScaling(scaling.percent());
            return self();
        }

        public S footerTemplate(String footerTemplate) {
            settings.setFooterTemplate(checkNotNull(footerTemplate));
            return self();
        }

        public S headerTemplate(String headerTemplate) {
            settings.setHeaderTemplate(checkNotNull(headerTemplate));
            return self();
        }

        public S orientation(com.teamdev.jxbrowser.print.Orientation orientation) {
            settings.setOrientationValue(orientation.getNumber());
            return self();
        }

        public S pageMargins(com.teamdev.jxbrowser.print.PageMargins pageMargins) {
            settings.setPageMargins(com.teamdev.jxbrowser.print.internal.rpc.PrintSettings.PageMargins
                    .newBuilder().setTop(pageMargins.top()).setRight(pageMargins.right())
                    .setBottom(pageMargins.bottom()).setLeft(pageMargins.left()));
            return self();
        }

        public S paperSize(com.teamdev.jxbrowser.print.PaperSize paperSize) {
            settings.setPaperSize(com.teamdev.jxbrowser.print.internal.rpc.PrintSettings.PaperSize
                    .newBuilder().setName(paperSize.name())
                    .setWidthMicrons(paperSize.widthMicrons())
                    .setHeightMicrons(paperSize.heightMicrons()));
            return self();
        }

        public S enablePrintingBackgrounds() {
            settings.setPrintBackgrounds(true);
            return self();
        }

        public S disablePrintingBackgrounds() {
            settings.setPrintBackgrounds(false);
            return self();
        }

        public S enablePrintingHeaderFooter() {
            settings.setPrintHeaderFooter(true);
            return self();
        }

        public S disablePrintingHeaderFooter() {
            settings.setPrintHeaderFooter(false);
            return self();
        }

        public S enablePrintingSelectionOnly() {
            settings.setPrintSelectionOnly(true);
            return self();
        }

        public S disablePrintingSelectionOnly() {
            settings.setPrintSelectionOnly(false);
            return self();
        }

        public S enableCollatePrinting() {
            settings.setCollate(true);
            return self();
        }

        public S disableCollatePrinting() {
            settings.setCollate(false);
            return self();
        }

        public S colorModel(com.teamdev.jxbrowser.print.ColorModel colorModel) {
            settings.setColorModelValue(colorModel.getNumber());
            return self();
        }

        public S copies(int copies) {
            checkArgument(copies > 0, "At least one copy is printed.");
            settings.setCopies(copies);
            return self();
        }

        public S duplexMode(com.teamdev.jxbrowser.print.DuplexMode duplexMode) {
            settings.setDuplexModeValue(duplexMode.getNumber());
            return self();
        }
    }
}
