/*
 * Stand-in for the library's base of its JNI libraries (the native libraries ship with the engine's
 * binaries, which are not here): it loads lib<name>.so from the library directory it is given (the
 * engine's directory), putting there first, when the directory lacks it, the stand-in's own build
 * of the library, a resource beside this class. The one built here is the AWT helper's
 * (stubs/browser-toolkit/src/main/c, for Linux); a library without one fails to load.
 */
package com.teamdev.jxbrowser.internal;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public abstract class JniLibrary {

    /**
     * Loads the library {@code name} from {@code libraryPath}.
     *
     * @throws UnsatisfiedLinkError when the library can be neither found nor loaded
     */
    protected JniLibrary(String name, String libraryPath) {
        String fileName = System.mapLibraryName(name);
        Path library = Paths.get(libraryPath, fileName);
        if (!Files.exists(library)) {
            try (InputStream in = JniLibrary.class.getResourceAsStream(fileName)) {
                if (in == null) {
                    throw new UnsatisfiedLinkError("No " + fileName + " in " + libraryPath);
                }
                Files.createDirectories(library.getParent());
                Files.copy(in, library);
            } catch (IOException e) {
                throw (UnsatisfiedLinkError) new UnsatisfiedLinkError(
                        "Cannot put " + fileName + " in " + libraryPath).initCause(e);
            }
        }
        System.load(library.toAbsolutePath().toString());
    }
}
