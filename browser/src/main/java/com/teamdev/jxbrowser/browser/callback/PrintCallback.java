package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.internal.rpc.Print;
import com.teamdev.jxbrowser.print.PdfPrinter;
import com.teamdev.jxbrowser.print.Printer;
import com.teamdev.jxbrowser.print.SystemPrinter;
import com.teamdev.jxbrowser.print.internal.PrinterImpl;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * Asked when a page is printed.
 */
public interface PrintCallback extends BrowserAsyncCallback<PrintCallback.Params, PrintCallback.Action> {

    interface Params {

        /**
         * The printer that prints the page to a PDF file.
         */
        @SuppressWarnings("unchecked")
        default PdfPrinter<PdfPrinter.HtmlSettings> pdfPrinter() {
            return cast().getPrintersList().stream()
                         .filter(com.teamdev.jxbrowser.print.internal.rpc.Printer::getPdf)
                         .map(printer -> (PdfPrinter<PdfPrinter.HtmlSettings>) PrinterImpl.of(printer))
                         .findFirst()
                         .orElseThrow(IllegalStateException::new);
        }

        /**
         * The printers of the machine.
         */
        @SuppressWarnings("unchecked")
        default List<SystemPrinter<SystemPrinter.HtmlSettings>> systemPrinters() {
            return cast().getPrintersList().stream()
                         .filter(printer -> !printer.getPdf())
                         .map(printer -> (SystemPrinter<SystemPrinter.HtmlSettings>) PrinterImpl.of(printer))
                         .collect(Collectors.toUnmodifiableList());
        }

        private Print.Request cast() {
            return (Print.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<Print.Response> {

        public Action(Consumer<Print.Response> callback) {
            super(callback);
        }

        /**
         * Shows the print preview.
         */
        public void showPrintPreview() {
            send(Print.Response.newBuilder().setShowPrintPreview(empty()).build());
        }

        /**
         * Prints the page with the printer, as its settings say.
         */
        public void print(Printer<?> printer) {
            checkNotNull(printer);
            send(Print.Response.newBuilder().setPrint(((PrinterImpl<?>) printer).message()).build());
        }

        /**
         * Does not print.
         */
        public void cancel() {
            send(Print.Response.newBuilder().setCancel(empty()).build());
        }
    }
}
