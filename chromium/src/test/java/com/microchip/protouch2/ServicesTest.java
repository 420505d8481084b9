package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.internal.WebView;
import com.teamdev.jxbrowser.chromium.internal.WebViewTestAccess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The hub and LAN services on a browser of the older line, over the stand-in of the vendor's
 * native library (no device attached).
 */
class ServicesTest {
    @TempDir
    static Path chromiumDir;

    @Test
    void aPageCallsTheServicesOverTheNativeLibrary() throws Exception {
        WebView browser = WebViewTestAccess.browser(chromiumDir);
        HubService.registerHubAPIs(browser.getBrowser());
        LANService.registerLANAPIs(browser.getBrowser());

        // The page's first call reads the tool's mode, whose class loads the native library; with
        // no hub the widget map doesn't load and the value is empty.
        assertEquals("", page(browser, "getWidgetValue('0', 'VID')").getString());
        assertEquals("", page(browser, "getHubList()").getString());
        assertTrue(page(browser, "get_version()").getString().startsWith("stand-in"));
        assertTrue(page(browser, "restore('1', 'USB5734')").isFalse());
        assertEquals("", page(browser, "getLANList()").getString());
        // No device: no SKU name, no INI strings, no bytes read (a register read answers null);
        // the setters answer null.
        assertTrue(page(browser, "set_selected_device('1')").isNull());
        assertEquals("", page(browser, "readStringfromINI()").getString());
        assertEquals("", page(browser, "I2CReadData('2', '4', '50')").getString());
        assertTrue(page(browser, "registerOperation('1', '800', '4', true, '', false)").isNull());
        assertTrue(page(browser, "setProductAndConfigType('', '')").isNull());
        assertEquals("USB2.0", page(browser, "getProduct()").getString());
        assertTrue(page(browser, "closeAll_lan_devices()").isNull());
    }

    private static JSValue page(WebView browser, String script) {
        return browser.executeJavaScriptAndReturnValue(script);
    }
}
