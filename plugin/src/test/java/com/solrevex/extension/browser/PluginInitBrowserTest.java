package com.solrevex.extension.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrevex.SolreVex;
import com.solrevex.gui.MainFrame;
import com.solrevex.gui.renderer.html.HTMLRenderer;
import com.solrevex.gui.renderer.html.HTMLRendererRegistry;
import com.solrevex.tools.ParameterService;
import com.teamdev.jxbrowser.js.JsAccessible;
import com.teamdev.jxbrowser.view.swing.BrowserView;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The extension started the way the host starts it: its jar-signature check refuses it; behind
 * that check (and the library's licence check) its start runs the browser setup tests, registers
 * the HTML renderer and keeps the host's about box.
 */
@Timeout(120)
class PluginInitBrowserTest {

    /** A Java object the renderer's page calls. */
    public static final class Callback {

        final List<String> calls = new CopyOnWriteArrayList<>();

        @JsAccessible
        public void call(String text) {
            calls.add(text);
        }
    }

    @Test
    void theHostsJarCheckRefusesTheExtension() {
        ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
                () -> Class.forName("com.solrevex.extension.browser.PluginInitBrowser"));
        assertInstanceOf(GeneralSecurityException.class, error.getCause().getCause());
    }

    @Test
    void startsTestsTheBrowsersAndRegistersTheRenderer() throws Exception {
        StandInHost.enginesBehindTheCheck();
        List<String> log = StandInHost.log();
        Class<?> plugin = StandInHost.pluginInitBehindTheJarCheck();
        SolreVex.setExecutionMode(SolreVex.ExecutionMode.UI);

        plugin.getMethod("initPlugin").invoke(null);
        assertEquals("false", ParameterService.getParameterValue("solrevex.gui.html5.safemode"));
        StandInHost.await(log, "Async: Basic browser setup test successful.");

        MainFrame[] frame = new MainFrame[1];
        SwingUtilities.invokeAndWait(() -> frame[0] = new MainFrame());
        plugin.getMethod("initGui", MainFrame.class).invoke(null, frame[0]);
        StandInHost.await(log, "Async: Hardware accelerated browser setup test successful.");
        // a release build of the host with the free licence: no developer tools in the help menu
        assertEquals(0, frame[0].getHelpMenu().getMenuComponentCount());

        HTMLRenderer renderer = HTMLRendererRegistry.HTML.createRenderer("<p>first</p>").orElseThrow();
        renderer.loadHTMLAndWait("<html><head><title>Hello</title></head><body><p>Hello</p></body></html>");
        assertInstanceOf(BrowserView.class, renderer.getComponent());
        Callback callback = new Callback();
        renderer.registerJavascriptCallback("host", callback);
        assertTrue(renderer.executeJavascript("host.call(document.title); 'called'"));
        assertEquals(List.of("Hello"), callback.calls);
        assertThrows(IllegalArgumentException.class, () -> renderer.loadHTML(""));
        // the page's links open outside through the host, and the page stays
        BrowserView view = (BrowserView) renderer.getComponent();
        view.getBrowser().navigation().loadUrl("http://localhost:1/link");
        StandInHost.await(log, "Opening URL outside: http://localhost:1/link");
        assertEquals("Hello", view.getBrowser().title());
        renderer.close();
        for (int i = 0; i < 100 && !view.getBrowser().isClosed(); i++) {
            Thread.sleep(50);
        }
        assertTrue(view.getBrowser().isClosed());

        plugin.getMethod("initFinalChecks").invoke(null);
        plugin.getMethod("initPluginManager").invoke(null);
        Method aboutBox = plugin.getMethod("showAboutBox");
        assertFalse((Boolean) aboutBox.invoke(null));
        SwingUtilities.invokeAndWait(frame[0]::dispose);
    }
}
