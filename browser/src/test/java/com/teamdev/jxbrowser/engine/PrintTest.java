package com.teamdev.jxbrowser.engine;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.PrintCallback;
import com.teamdev.jxbrowser.browser.callback.SaveAsPdfCallback;
import com.teamdev.jxbrowser.print.DuplexMode;
import com.teamdev.jxbrowser.print.Orientation;
import com.teamdev.jxbrowser.print.PageMargins;
import com.teamdev.jxbrowser.print.PaperSize;
import com.teamdev.jxbrowser.print.PdfPrinter;
import com.teamdev.jxbrowser.print.Scaling;
import com.teamdev.jxbrowser.print.SystemPrinter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.Sides;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import standin.engine.EngineStandIn;

/**
 * Printing a page behind the licence check: the print callback shows the print preview, whose
 * save-as-PDF callback names the file the page is printed to, or prints it with the PDF printer
 * or a printer of the machine and the settings it gives that printer.
 */
@Timeout(60)
class PrintTest {

    private final EngineStandIn standIn = new EngineStandIn();

    @AfterEach
    void closeStandIn() {
        standIn.close();
    }

    @Test
    void aPageIsPrintedToThePdfFileTheCallbacksName(@TempDir Path dir) throws Exception {
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        Path page = dir.resolve("page.html");
        Files.writeString(page, "<title>Report</title><p>Total (net): 42</p>");
        browser.navigation().loadUrlAndWait(page.toUri().toString());
        Path pdf = dir.resolve("report.pdf");
        BlockingQueue<String> suggested = new ArrayBlockingQueue<>(1);
        browser.set(PrintCallback.class, (params, action) -> action.showPrintPreview());
        browser.set(SaveAsPdfCallback.class, (params, action) -> {
            suggested.add(params.suggestedFileName());
            action.save(pdf);
        });

        browser.mainFrame().orElseThrow().print();
        assertEquals("Report.pdf", suggested.poll(10, SECONDS));
        for (int i = 0; i < 100 && !Files.exists(pdf); i++) {
            Thread.sleep(100);
        }
        String printed = new String(Files.readAllBytes(pdf), StandardCharsets.US_ASCII);
        assertTrue(printed.startsWith("%PDF-1.4"));
        assertTrue(printed.contains("(Total \\(net\\): 42) '"), printed);
        assertTrue(printed.endsWith("%%EOF\n"));
        engine.close();
    }

    @Test
    void thePdfPrinterPrintsThePageAsItsSettingsSay(@TempDir Path dir) throws Exception {
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        Path page = dir.resolve("page.html");
        Files.writeString(page, "<title>Report</title><p>Total: 42</p>");
        browser.navigation().loadUrlAndWait(page.toUri().toString());
        Path pdf = dir.resolve("letter.pdf");
        BlockingQueue<String> printers = new ArrayBlockingQueue<>(1);
        browser.set(PrintCallback.class, (params, action) -> {
            PdfPrinter<PdfPrinter.HtmlSettings> printer = params.pdfPrinter();
            printers.add(printer.deviceName());
            printer.settings()
                   .pdfFilePath(pdf)
                   .paperSize(PaperSize.NA_LETTER)
                   .orientation(Orientation.LANDSCAPE)
                   .pageMargins(PageMargins.of(20, 0, 0, 30))
                   .scaling(Scaling.of(200))
                   .headerTemplate("<span class='title'></span> page <span class='pageNumber'></span>")
                   .footerTemplate("<span class='url'></span>")
                   .enablePrintingHeaderFooter();
            action.print(printer);
        });

        browser.mainFrame().orElseThrow().print();
        assertEquals("Save as PDF", printers.poll(10, SECONDS));
        for (int i = 0; i < 100 && !Files.exists(pdf); i++) {
            Thread.sleep(100);
        }
        String printed = new String(Files.readAllBytes(pdf), StandardCharsets.US_ASCII);
        assertTrue(printed.contains("/MediaBox [0 0 792 612]"), printed);
        assertTrue(printed.contains("BT /F1 24 Tf 28 TL 30 592 Td (Report page 1) ' (Report) ' (Total: 42) '"
                + " (" + page.toUri() + ") ' ET"), printed);
        engine.close();
    }

    @Test
    void aSystemPrinterGetsThePageWithTheCopiesAndSidesOfItsSettings(@TempDir Path dir) throws Exception {
        BlockingQueue<String> jobs = new ArrayBlockingQueue<>(1);
        PrintServiceLookup.registerService(printer("Office", jobs));
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        Path page = dir.resolve("page.html");
        Files.writeString(page, "<title>Memo</title><p>Lunch at 12</p>");
        browser.navigation().loadUrlAndWait(page.toUri().toString());
        browser.set(PrintCallback.class, (params, action) -> {
            SystemPrinter<SystemPrinter.HtmlSettings> office = params.systemPrinters().stream()
                    .filter(printer -> printer.deviceName().equals("Office"))
                    .findFirst().orElseThrow();
            office.settings().copies(2).duplexMode(DuplexMode.LONG_EDGE);
            action.print(office);
        });

        browser.mainFrame().orElseThrow().print();
        String job = jobs.poll(10, SECONDS);
        assertTrue(job.startsWith("copies=2 sides=two-sided-long-edge %PDF-1.4"), job);
        assertTrue(job.contains("(Lunch at 12) '"), job);
        engine.close();
    }

    /** A printer of the machine, as the system's print service lists it, that keeps its jobs. */
    private static PrintService printer(String name, BlockingQueue<String> jobs) {
        PrintService[] service = new PrintService[1];
        DocPrintJob job = (DocPrintJob) Proxy.newProxyInstance(PrintTest.class.getClassLoader(),
                new Class<?>[] {DocPrintJob.class}, (proxy, method, args) -> {
                    if (method.getName().equals("print")) {
                        PrintRequestAttributeSet attributes = (PrintRequestAttributeSet) args[1];
                        jobs.add("copies=" + attributes.get(Copies.class) + " sides="
                                + attributes.get(Sides.class) + " " + new String(
                                (byte[]) ((Doc) args[0]).getPrintData(), StandardCharsets.US_ASCII));
                    }
                    return method.getName().equals("getPrintService") ? service[0] : null;
                });
        service[0] = (PrintService) Proxy.newProxyInstance(PrintTest.class.getClassLoader(),
                new Class<?>[] {PrintService.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getName":
                            return name;
                        case "createPrintJob":
                            return job;
                        case "isDocFlavorSupported":
                            return true;
                        case "getSupportedDocFlavors":
                            return new DocFlavor[] {DocFlavor.BYTE_ARRAY.AUTOSENSE};
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "toString":
                            return name;
                        default:
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                });
        return service[0];
    }
}

