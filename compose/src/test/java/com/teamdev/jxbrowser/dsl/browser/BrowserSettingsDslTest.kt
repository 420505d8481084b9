package com.teamdev.jxbrowser.dsl.browser

import com.teamdev.jxbrowser.BehindTheCheck
import com.teamdev.jxbrowser.browser.DisplayMode
import com.teamdev.jxbrowser.browser.WebRtcIpHandlingPolicy
import com.teamdev.jxbrowser.engine.EngineOptions
import com.teamdev.jxbrowser.engine.RenderingMode
import com.teamdev.jxbrowser.ui.Color
import com.teamdev.jxbrowser.ui.FontSizeInPixels
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.Timeout
import org.junit.jupiter.api.io.TempDir
import standin.engine.EngineStandIn

/**
 * Browser settings written through the DSL reach the browser's engine: the browser reads each of
 * them back from it, fonts by their family.
 */
@Timeout(60)
class BrowserSettingsDslTest {

    @Test
    fun settingsSetThroughTheDslReachTheBrowser(@TempDir dir: Path) {
        val standIn = EngineStandIn()
        try {
            val options = EngineOptions.newBuilder(RenderingMode.OFF_SCREEN)
                .chromiumDir(BehindTheCheck.engineDir(dir))
                .userDataDir(dir.resolve("data"))
                .build()
            val engine = BehindTheCheck.start(dir, standIn, options,
                com.teamdev.jxbrowser.internal.rpc.RenderingMode.OFF_SCREEN)
            val browser = engine.newBrowser()
            val settings = browser.settings()
            assertSame(browser, settings.browser)
            val fonts = settings.fontList
            assertTrue(fonts.size >= 2, fonts.toString())

            settings.scrollbarsHidden = true
            settings.canJavaScriptAccessCookies = false
            settings.transparentBackgroundEnabled = true
            settings.javascriptEnabled = false
            settings.defaultEncoding = "ISO-8859-5"
            settings.webRtcIpHandlingPolicy = WebRtcIpHandlingPolicy.DISABLE_NON_PROXIED_UDP
            settings.defaultBackgroundColor = Color.rgba(0.5f, 0.25f, 1.0f, 1.0f)
            settings.defaultFontSize = FontSizeInPixels.of(21)
            settings.displayMode = DisplayMode.STANDALONE
            settings.serifFont = fonts[0]
            settings.fixedWidthFont = fonts[1]

            assertTrue(settings.scrollbarsHidden())
            assertFalse(settings.isAllowJavaScriptAccessCookies)
            assertTrue(settings.isTransparentBackgroundEnabled)
            assertFalse(settings.isJavaScriptEnabled)
            assertEquals("ISO-8859-5", settings.defaultEncoding())
            assertEquals(WebRtcIpHandlingPolicy.DISABLE_NON_PROXIED_UDP, settings.webRtcIpHandlingPolicy())
            assertEquals(0.25f, settings.defaultBackgroundColor().green())
            assertEquals(21, settings.defaultFontSize().value())
            assertEquals(DisplayMode.STANDALONE, settings.displayMode())
            assertEquals(fonts[0].fontName(), settings.serifFont().fontName())
            assertEquals(fonts[1].fontName(), settings.fixedWidthFont().fontName())

            settings.scrollbarsHidden = false
            assertFalse(settings.scrollbarsHidden())
            engine.close()
        } finally {
            standIn.close()
        }
    }
}
