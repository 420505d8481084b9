package com.teamdev.jxbrowser.view.compose

import androidx.compose.ui.awt.ComposeWindow
import com.teamdev.jxbrowser.BehindTheCheck
import com.teamdev.jxbrowser.browser.callback.SelectClientCertificateCallback
import com.teamdev.jxbrowser.browser.callback.input.PressKeyCallback
import com.teamdev.jxbrowser.browser.callback.input.PressMouseCallback
import com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString
import com.teamdev.jxbrowser.engine.EngineOptions
import com.teamdev.jxbrowser.engine.RenderingMode
import com.teamdev.jxbrowser.net.internal.rpc.Certificate
import com.teamdev.jxbrowser.net.internal.rpc.SelectClientCertificate
import com.teamdev.jxbrowser.ui.KeyCode
import com.teamdev.jxbrowser.ui.Point
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.SelectCertificateDialogState
import java.awt.Dialog
import java.awt.Frame
import java.awt.Rectangle
import java.awt.Robot
import java.awt.Window
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.awt.event.WindowEvent
import java.nio.file.Path
import java.security.KeyStore
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit.SECONDS
import javax.swing.SwingUtilities
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.Timeout
import org.junit.jupiter.api.io.TempDir
import standin.engine.EngineStandIn

/**
 * The Compose view in a window, on a browser of an engine behind the licence check: it shows the
 * frames the browser paints, hands the browser the clicks and keys it gets, shows the page's
 * popup in a window of its own and its alert in a dialog.
 */
@Timeout(120)
class BrowserViewTest {

    @Test
    fun showsFramesForwardsInputAndShowsDialogsAndPopups(@TempDir dir: Path) {
        // The host window's raw input comes from the engine's native toolkit library, which is a
        // stand-in here: the view listens to Compose's key events instead.
        System.setProperty("jxbrowser.native.input.enabled", "false")
        val standIn = EngineStandIn()
        val options = EngineOptions.newBuilder(RenderingMode.OFF_SCREEN)
            .chromiumDir(BehindTheCheck.engineDir(dir))
            .userDataDir(dir.resolve("data"))
            .build()
        val engine = BehindTheCheck.start(dir, standIn, options,
            com.teamdev.jxbrowser.internal.rpc.RenderingMode.OFF_SCREEN)
        val browser = engine.newBrowser()
        lateinit var window: ComposeWindow
        lateinit var state: BrowserViewState
        try {
            SwingUtilities.invokeAndWait {
                window = ComposeWindow()
                window.setBounds(0, 0, 400, 300)
                window.setContent { BrowserView(rememberBrowserViewState(browser).also { state = it }) }
                window.isVisible = true
            }
            browser.mainFrame().orElseThrow().loadHtml("<html><body><p>Hello</p></body></html>")
            val robot = Robot()
            val onScreen = onScreen(window)
            assertTrue(waitFor {
                val shown = robot.createScreenCapture(onScreen)
                var text = false
                for (y in 0 until 30) for (x in 0 until 100) {
                    text = text || (shown.getRGB(x, y) and 0xFFFFFF) < 0x808080
                }
                text && shown.getRGB(onScreen.width - 10, onScreen.height - 10) == -1
            }, "the page's frame is not shown")

            val clicks = ArrayBlockingQueue<Point>(4)
            val keys = ArrayBlockingQueue<KeyCode>(4)
            browser.set(PressMouseCallback::class.java, PressMouseCallback { params ->
                clicks.add(params.event().location())
                PressMouseCallback.Response.proceed()
            })
            browser.set(PressKeyCallback::class.java, PressKeyCallback { params ->
                keys.add(params.event().keyCode())
                PressKeyCallback.Response.proceed()
            })
            robot.mouseMove(onScreen.x + 50, onScreen.y + 40)
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK)
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK)
            assertEquals(Point.of(50, 40), clicks.poll(10, SECONDS))
            robot.keyPress(KeyEvent.VK_A)
            robot.keyRelease(KeyEvent.VK_A)
            assertEquals(KeyCode.KEY_CODE_A, keys.poll(10, SECONDS))
            // the engine stand-in answers one call at a time: the key's release is answered
            // before the page's alert holds it
            robot.waitForIdle()

            val alert = CompletableFuture.supplyAsync {
                browser.mainFrame().orElseThrow().executeJavaScript<Any>("alert('Hi there')")
            }
            var dialog: Dialog? = null
            assertTrue(waitFor {
                dialog = Window.getWindows().filterIsInstance<Dialog>().firstOrNull { it.isShowing }
                dialog != null
            }, "the alert's dialog is not shown")
            SwingUtilities.invokeAndWait {
                dialog!!.dispatchEvent(WindowEvent(dialog, WindowEvent.WINDOW_CLOSING))
            }
            alert.get(10, SECONDS)
            assertTrue(waitFor { !dialog!!.isShowing }, "the alert's dialog stays")

            browser.mainFrame().orElseThrow().executeJavaScript<Any>("window.open('about:blank', 'popup')")
            assertTrue(waitFor { Window.getWindows().count { it.isShowing } == 2 },
                "the popup's window is not shown")

            // two offered client certificates, the first one not readable: the row picked in the
            // view's list is the certificate the answer names
            val store = dir.resolve("keys.p12")
            val keytool = ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "me", "-keyalg", "RSA", "-dname", "CN=me",
                "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", "secret").inheritIO().start()
            assertEquals(0, keytool.waitFor())
            val mine = KeyStore.getInstance(store.toFile(), "secret".toCharArray()).getCertificate("me").encoded
            val chosen = ArrayBlockingQueue<SelectClientCertificate.Response>(1)
            browser.get(SelectClientCertificateCallback::class.java).orElseThrow().on(
                SelectClientCertificate.Request.newBuilder()
                    .addCertificate(Certificate.newBuilder().setDerEncodedValue(ByteString.copyFromUtf8("unreadable")))
                    .addCertificate(Certificate.newBuilder().setDerEncodedValue(ByteString.copyFrom(mine)))
                    .build(),
                SelectClientCertificateCallback.Action { chosen.add(it) })
            assertTrue(waitFor { state.dialogs.isNotEmpty() }, "the certificate's dialog is not shown")
            SwingUtilities.invokeAndWait {
                val dialog = state.dialogs.first() as SelectCertificateDialogState
                dialog.selectedIndex.value = 0
                dialog.buttons.first().onClick()
            }
            assertEquals(1, chosen.poll(10, SECONDS).selectCertificateWithIndex)
        } finally {
            SwingUtilities.invokeAndWait { Frame.getFrames().forEach { it.dispose() } }
            engine.close()
            standIn.close()
            System.clearProperty("jxbrowser.native.input.enabled")
        }
    }

    private fun onScreen(window: ComposeWindow): Rectangle {
        assertTrue(waitFor { window.isShowing })
        var bounds = Rectangle()
        SwingUtilities.invokeAndWait {
            bounds = Rectangle(window.contentPane.locationOnScreen, window.contentPane.size)
        }
        return bounds
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(200) {
            if (condition()) {
                return true
            }
            Thread.sleep(50)
        }
        return false
    }
}
