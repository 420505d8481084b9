package com.teamdev.jxbrowser.engine;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.SavePageType;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.event.TitleChanged;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.Paint;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.frame.LoadDataParams;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.ui.Bitmap;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;
import javax.imageio.ImageIO;
import java.net.InetAddress;
import java.net.InetSocketAddress;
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
 * A browser of an engine behind the licence check: it opens on the blank page with its main
 * frame, shows the url, title and icon of the page it loads, paints it as a plain frame for its
 * view, saves it as it stands, and tells when it closes.
 */
@Timeout(60)
class BrowserTest {

    private final EngineStandIn standIn = new EngineStandIn();

    @AfterEach
    void closeStandIn() {
        standIn.close();
    }

    @Test
    void newBrowserOpensOnTheBlankPageAndTellsItsClose(@TempDir Path dir) throws Exception {
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        BlockingQueue<Browser> closed = new ArrayBlockingQueue<>(1);
        browser.on(BrowserClosed.class, event -> closed.add(event.browser()));

        assertEquals("about:blank", browser.url());
        Frame mainFrame = browser.mainFrame().orElseThrow();
        assertTrue(mainFrame.isMain());
        assertEquals(browser, mainFrame.browser());

        browser.close();
        assertEquals(browser, closed.poll(10, SECONDS));
        engine.close();
    }

    @Test
    void aLoadedPageIsPaintedAsAFrameTheViewReads(@TempDir Path dir) throws Exception {
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        BrowserImpl browser = (BrowserImpl) engine.newBrowser();
        BlockingQueue<PaintRequest> frames = new ArrayBlockingQueue<>(8);
        browser.widget().set(PaintCallback.class, params -> {
            frames.add(params.getPaintRequest());
            return Paint.Response.getDefaultInstance();
        });
        browser.resize(200, 100);
        frames.poll(10, SECONDS);

        browser.mainFrame().orElseThrow().loadHtml("<p>Hello</p>");
        PaintRequest frame = frames.poll(10, SECONDS);
        assertEquals(Size.of(200, 100), frame.getViewSize());
        int[] pixels = new int[200 * 100];
        ToolkitLibrary.getInstance(dir).updatePixels(frame.getMemoryId().getValue(),
                frame.getDirtyRect(), frame.getViewSize(), pixels);
        assertEquals(0xFFFFFFFF, pixels[pixels.length - 1]);
        assertTrue(Arrays.stream(pixels, 0, 200 * 30).anyMatch(pixel -> pixel != 0xFFFFFFFF));

        // a script's change of the page is painted as a load is: here the page is emptied
        browser.mainFrame().orElseThrow().executeJavaScript("document.documentElement.innerHTML = '<body></body>'");
        frame = frames.poll(10, SECONDS);
        ToolkitLibrary.getInstance(dir).updatePixels(frame.getMemoryId().getValue(),
                frame.getDirtyRect(), frame.getViewSize(), pixels);
        assertTrue(Arrays.stream(pixels).allMatch(pixel -> pixel == 0xFFFFFFFF));

        // plain-text data is painted a line of text each line
        browser.mainFrame().orElseThrow().loadData(
                LoadDataParams.newBuilder("One\nTwo\nThree\nFour\nFive", "text/plain").build());
        frame = frames.poll(10, SECONDS);
        ToolkitLibrary.getInstance(dir).updatePixels(frame.getMemoryId().getValue(),
                frame.getDirtyRect(), frame.getViewSize(), pixels);
        assertTrue(Arrays.stream(pixels, 200 * 30, 200 * 100).anyMatch(pixel -> pixel != 0xFFFFFFFF));
        engine.close();
    }

    @Test
    void urlTitleAndIconComeFromThePageOfALocalServer(@TempDir Path dir) throws Exception {
        BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 0xFFFF0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.createContext("/page", exchange -> {
            byte[] page = ("<html><head><title>Tom &amp; Jerry</title><link rel='icon' href='icon.png'>"
                    + "</head><body>Hi</body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
            Browser browser = engine.newBrowser();
            BlockingQueue<String> titles = new ArrayBlockingQueue<>(4);
            browser.on(TitleChanged.class, event -> titles.add(event.title()));
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";

            browser.navigation().loadUrlAndWait(url);

            assertEquals(url, browser.url());
            assertEquals("Tom & Jerry", browser.title());
            assertEquals("Tom & Jerry", titles.poll(10, SECONDS));
            Bitmap icon = browser.favicon();
            assertEquals(2, icon.size().width());
            assertEquals(1, icon.size().height());
            assertArrayEquals(new byte[] {0, 0, (byte) 255, (byte) 255},
                              Arrays.copyOf(icon.pixels(), 4));
            engine.close();
        } finally {
            server.stop(0);
        }
    }

    @Test
    void savedPageIsThePageAsItsScriptLeftIt(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("style.css"), "p { color: red }");
        Path page = dir.resolve("page.html");
        Files.writeString(page, "<html><head><link rel='stylesheet' href='style.css'></head><body><p id='total'></p>"
                + "<script>document.getElementById('total').innerHTML = 'Total ' + 6 * 7</script></body></html>");
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        browser.navigation().loadUrlAndWait(page.toUri().toString());
        Path saved = dir.resolve("saved.html");

        assertTrue(browser.saveWebPage(saved, dir.resolve("saved_files"), SavePageType.COMPLETE_HTML));
        assertTrue(Files.readString(saved).contains("<p id=\"total\">Total 42</p>"));
        assertTrue(Files.readString(saved).contains("href=\"saved_files/style.css\""));
        assertEquals("p { color: red }", Files.readString(dir.resolve("saved_files/style.css")));
        // as MHTML the style sheet is a part of the one file
        Path mhtml = dir.resolve("saved.mhtml");
        assertTrue(browser.saveWebPage(mhtml, dir, SavePageType.MHTML));
        assertTrue(Files.readString(mhtml).contains(Base64.getEncoder().encodeToString("p { color: red }".getBytes())));
        assertFalse(browser.saveWebPage(dir.resolve("none/saved.html"), dir, SavePageType.ONLY_HTML));
        engine.close();
    }
}
