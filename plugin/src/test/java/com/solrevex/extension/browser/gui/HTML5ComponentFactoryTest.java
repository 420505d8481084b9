package com.solrevex.extension.browser.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrevex.extension.browser.StandInHost;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.view.swing.BrowserView;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Static HTML5 content in a browser component: it shows, the navigations of its page open outside
 * through the host when allowed, and the page stays.
 */
@Timeout(60)
class HTML5ComponentFactoryTest {

    private static final String PAGE = "<html><head><title>Static</title></head>"
            + "<body><a href='http://localhost:1/next'>next</a></body></html>";

    @Test
    void staysAndOpensLinksOutsideOnlyWhenAllowed() throws Exception {
        StandInHost.engines();
        List<String> log = StandInHost.log();
        for (boolean allowed : new boolean[] {true, false}) {
            BrowserComponent component = HTML5ComponentFactory.displayStaticHTML5Content(PAGE, allowed);
            BrowserView view = (BrowserView) component.getComponent();
            Browser browser = view.getBrowser();
            assertFalse(view.dragAndDrop().isEnabled());
            for (int i = 0; i < 100 && !browser.title().equals("Static"); i++) {
                Thread.sleep(50);
            }
            assertEquals("Static", browser.title());

            browser.navigation().loadUrl("http://localhost:1/next?" + allowed);
            Thread.sleep(500);
            assertEquals("Static", browser.title());
            assertEquals("about:blank", browser.url());
            assertEquals(allowed, log.contains("Opening URL outside: http://localhost:1/next?" + allowed));
            component.close();
        }
        assertThrows(IllegalArgumentException.class, () -> HTML5ComponentFactory.displayStaticHTML5Content(null, true));
        // an empty string is an empty page
        BrowserComponent empty = HTML5ComponentFactory.displayStaticHTML5Content("", false);
        try {
            Browser browser = ((BrowserView) empty.getComponent()).getBrowser();
            assertTrue(browser.mainFrame().orElseThrow().html().contains("<body></body>"));
        } finally {
            empty.close();
        }
    }
}
