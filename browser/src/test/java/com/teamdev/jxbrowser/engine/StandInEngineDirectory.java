package com.teamdev.jxbrowser.engine;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * An engine directory for the tests: its executable runs the engine stand-in's process
 * (stubs/browser-engine/bin) on this JVM and class path.
 */
final class StandInEngineDirectory {

    static Path create(Path dir) throws IOException {
        Path standIn = Paths.get("../stubs/browser-engine/bin/browsercore64").toAbsolutePath().normalize();
        Path chromiumDir = Files.createDirectories(dir.resolve("engine"));
        Path executable = chromiumDir.resolve("browsercore64");
        Files.writeString(executable, "#!/bin/sh\n"
                + "ENGINE_STANDIN_JAVA='" + Paths.get(System.getProperty("java.home"), "bin", "java") + "' "
                + "ENGINE_STANDIN_CLASSPATH='" + System.getProperty("java.class.path") + "' "
                + "exec '" + standIn + "' \"$@\"\n");
        executable.toFile().setExecutable(true);
        return chromiumDir;
    }

    private StandInEngineDirectory() {
    }
}
