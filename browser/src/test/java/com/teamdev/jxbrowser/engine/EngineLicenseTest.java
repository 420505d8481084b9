package com.teamdev.jxbrowser.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start of an engine with the program's placeholder key: the engine's process asks for the
 * key at the connection's handshake and refuses it, and the library ends in its own licence
 * error.
 */
class EngineLicenseTest {

    @Test
    void placeholderKeyEndsInInvalidLicense(@TempDir Path dir) throws Exception {
        EngineOptions options = EngineOptions.newBuilder(RenderingMode.OFF_SCREEN)
                .chromiumDir(StandInEngineDirectory.create(dir))
                .userDataDir(dir.resolve("data"))
                .licenseKey("YOUR_JXBROWSER_LICENSE_KEY")
                .build();
        InvalidLicenseException error =
                assertThrows(InvalidLicenseException.class, () -> Engine.newInstance(options));
        assertEquals("Invalid license format.", error.getMessage());
    }

    @Test
    void noKeyEndsInNoLicense(@TempDir Path dir) throws Exception {
        EngineOptions options = EngineOptions.newBuilder(RenderingMode.OFF_SCREEN)
                .chromiumDir(StandInEngineDirectory.create(dir))
                .userDataDir(dir.resolve("data"))
                .build();
        assertThrows(NoLicenseException.class, () -> Engine.newInstance(options));
    }
}
