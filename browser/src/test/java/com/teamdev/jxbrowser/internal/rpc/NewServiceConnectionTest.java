package com.teamdev.jxbrowser.internal.rpc;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.browser.callback.input.PressKeyCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.BrowserStub;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.event.KeyPressed;
import com.teamdev.jxbrowser.ui.event.internal.rpc.KeyModifiers;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.engine.EngineStandIn;

/**
 * A callback set on a service connection answers the engine: the window's key handler suppresses
 * Ctrl+W in a browser and lets other keys reach the page.
 */
class NewServiceConnectionTest {

    private final EngineStandIn engine = new EngineStandIn();
    private final BrowserId browserId = BrowserId.newBuilder().setUuid("browser-1").build();

    @AfterEach
    void closeEngine() {
        engine.close();
    }

    @Test
    void pressKeyCallbackDecidesWhetherTheKeyReachesThePage() throws Exception {
        NewServiceConnection<BrowserStub> browser =
                new NewServiceConnection<>(browserId, engine, BrowserStub::new);
        browser.set(PressKeyCallback.class, params -> {
            KeyPressed event = params.event();
            return event.keyCode() == KeyCode.KEY_CODE_W && event.keyModifiers().isControlDown()
                   ? PressKeyCallback.Response.suppress()
                   : PressKeyCallback.Response.proceed();
        });

        assertFalse(engine.pressKey(browserId, key(KeyCode.KEY_CODE_W, true)).get(10, SECONDS));
        assertTrue(engine.pressKey(browserId, key(KeyCode.KEY_CODE_W, false)).get(10, SECONDS));
    }

    private static com.teamdev.jxbrowser.ui.event.internal.rpc.KeyPressed key(KeyCode code,
                                                                               boolean control) {
        return com.teamdev.jxbrowser.ui.event.internal.rpc.KeyPressed.newBuilder()
                .setKeyCodeValue(code.getNumber())
                .setKeyModifiers(KeyModifiers.newBuilder().setControlDown(control))
                .build();
    }
}
