package com.teamdev.jxbrowser.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.browser.Browser;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import standin.engine.EngineStandIn;

/**
 * The profile of a browser behind the licence check: the engine's default profile, whose
 * preferences (as the program sets them) hold for all its browsers.
 */
@Timeout(60)
class ProfileTest {

    private final EngineStandIn standIn = new EngineStandIn();

    @AfterEach
    void closeStandIn() {
        standIn.close();
    }

    @Test
    void thePreferencesOfTheProfileHoldForItsBrowsers(@TempDir Path dir) throws Exception {
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser control = engine.newBrowser();
        Browser content = engine.newBrowser();
        assertEquals("Default", control.profile().name());
        assertTrue(content.profile().preferences().isAutofillEnabled());

        control.profile().preferences().disableAutofill();
        assertFalse(content.profile().preferences().isAutofillEnabled());
        engine.close();
    }
}
