package com.teamdev.jxbrowser.engine;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.PrintCallback;
import com.teamdev.jxbrowser.browser.callback.SaveAsPdfCallback;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import standin.engine.EngineStandIn;

/**
 * Printing a page behind the licence check: the print callback shows the print preview, whose
 * save-as-PDF callback names the file the page is printed to.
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
}
