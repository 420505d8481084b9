package com.teamdev.jxbrowser.dsl.engine

import com.teamdev.jxbrowser.BehindTheCheck
import com.teamdev.jxbrowser.engine.EngineOptions
import com.teamdev.jxbrowser.engine.Language
import com.teamdev.jxbrowser.engine.PasswordStore
import com.teamdev.jxbrowser.engine.RenderingMode
import com.teamdev.jxbrowser.internal.rpc.RenderingMode.OFF_SCREEN
import com.teamdev.jxbrowser.net.Scheme
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback
import java.nio.file.Files
import java.nio.file.Path
import java.time.ZoneId
import kotlin.time.Duration.Companion.milliseconds
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.Timeout
import org.junit.jupiter.api.io.TempDir
import standin.engine.EngineStandIn

/**
 * Engine options written through the DSL reach the engine: its process gets them on its command
 * line, and the engine holds them, schemes included.
 */
@Timeout(60)
class OptionsDslTest {

    @Test
    fun optionsSetThroughTheDslReachTheEngine(@TempDir dir: Path) {
        val callback = InterceptUrlRequestCallback { InterceptUrlRequestCallback.Response.proceed() }
        val options = EngineOptions(RenderingMode.OFF_SCREEN) {
            chromiumDir = BehindTheCheck.engineDir(dir)
            userDataDir = dir.resolve("data")
            userAgent = UserAgent("DslAgent/1.0")
            language = Language.GERMAN
            passwordStore = PasswordStore.BASIC
            gpuDisabled = true
            sandboxDisabled = false
            switches = listOf("--first", "--first")
            secureOrigins = listOf("http://intranet")
            timeZone = ZoneId.of("Europe/Berlin")
            rendererHangTimeout = 1500.milliseconds
            schemes { add(Scheme.of("dsl"), callback) }
        }
        val standIn = EngineStandIn()
        try {
            val engine = BehindTheCheck.start(dir, standIn, options, OFF_SCREEN)

            val args = Files.readAllLines(dir.resolve("args"))
            assertTrue(args.contains("--user-agent=DslAgent/1.0"), args.toString())
            assertTrue(args.contains("--lang=de"), args.toString())
            assertTrue(args.contains("--password-store=basic"), args.toString())
            assertTrue(args.contains("--disable-gpu"), args.toString())
            assertFalse(args.contains("--no-sandbox"), args.toString())
            assertEquals(listOf("--first", "--first"), args.takeLast(2))
            val held = engine.options()
            assertEquals(callback, held.schemes()[Scheme.of("dsl")])
            assertEquals(listOf("http://intranet"), held.secureOrigins())
            assertEquals(ZoneId.of("Europe/Berlin"), held.timeZone().get())
            assertEquals(java.time.Duration.ofMillis(1500), held.rendererHangTimeout().get())
            engine.close()
        } finally {
            standIn.close()
        }
    }
}
