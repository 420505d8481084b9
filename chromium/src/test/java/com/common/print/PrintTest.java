package com.common.print;

import com.teamdev.jxbrowser.chromium.demo.init.JxConfig;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The receipt printers: ESC/POS bytes to a port (here a file), and the Java 2D receipt; PrintDive's
 * main splits a line by its GBK width. The settings come from config.properties in the item
 * directory.
 */
class PrintTest {
    @TempDir
    static Path item;

    @BeforeAll
    static void settings() throws Exception {
        Files.writeString(item.resolve("config.properties"), "psize=2\npalign=1\n");
        System.setProperty("jx.item", item.toString());
        JxConfig.setPsize();
        JxConfig.setPalign();
    }

    @Test
    void printComWritesTheReceiptToThePort() throws Exception {
        String port = item.resolve("LPT1").toString();
        new PrintCom().init(port, "交接凭证", List.of(new PrintModel("金额", "12.50"), new PrintModel("单号", "A1")));

        String printed = Files.readString(Path.of(port + ":"), StandardCharsets.UTF_8);
        assertTrue(printed.startsWith("\u001B@\u001C&\u001Bd\u0001\u001BE\u0001"));
        assertTrue(printed.contains("           交接凭证"));
        assertTrue(printed.contains("\u001D!\u0011"), "font size 2 from the settings");
        assertTrue(printed.contains("  金额：12.50"), "two spaces for palign 1");
        assertTrue(printed.endsWith("\u001BE\u0000\u001Bd\u0003\u001DV\u0001\u0007"));
    }

    @Test
    void printDiveDrawsOnePage() throws Exception {
        PrintDive dive = new PrintDive(List.of(new PrintModel("交易单号", PrintDive.chineseString)), "凭证", 100);
        BufferedImage page = new BufferedImage(260, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        assertEquals(0, dive.print(g, new PageFormat(), 0));
        assertEquals(1, dive.print(g, new PageFormat(), 1));
        g.dispose();
    }

    @Test
    void printDiveMainSplitsByGbkWidth() throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            PrintDive.main(new String[0]);
        } finally {
            System.setOut(console);
        }
        String[] lines = out.toString(StandardCharsets.UTF_8).split("\\R");
        assertEquals(PrintDive.chineseString, String.join("", lines));
        for (String line : lines) {
            assertTrue(line.getBytes("GBK").length <= 16, line);
        }
        assertEquals("交易单号：201809", lines[0]);
    }
}
