package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.internal.WebView;
import com.teamdev.jxbrowser.chromium.internal.WebViewTestAccess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The hub and LAN services on a browser of the older line, over the stand-in of the vendor's
 * native library (no device attached).
 */
class ServicesTest {
    @TempDir
    static Path chromiumDir;

    @Test
    void servicesRegisterTheirFunctionsAndCallTheNativeLibrary() throws Exception {
        // The vendor tool loads its native library before it registers the services.
        System.load(System.getProperty("protouch2.library"));
        WebView browser = WebViewTestAccess.browser(chromiumDir);

        HubService.registerHubAPIs(browser.getBrowser());
        LANService.registerLANAPIs(browser.getBrowser());
        assertTrue(browser.getBrowserFunctionNames().containsAll(
                List.of("getHubList", "set_selected_device", "restore", "get_version", "getLANList", "getPCIEList")));

        assertEquals("", browser.getBrowserFunction("getHubList").invoke().getString());
        assertTrue(browser.getBrowserFunction("get_version").invoke().getString().startsWith("stand-in"));
        JSValue restored = browser.getBrowserFunction("restore").invoke(JSValue.create("1"), JSValue.create("USB5734"));
        assertTrue(restored.isBoolean());
        assertFalse(restored.getBoolean());
        assertEquals("", browser.getBrowserFunction("getLANList").invoke().getString());
    }
}
