/*
 * Loads the native library that holds the NSView functions once per process and hands out its
 * functions by name. The resize function is looked up while the instance is built.
 */
package com.teamdev.awtcocoa;

import com.jniwrapper.Function;
import com.jniwrapper.Int32;
import com.jniwrapper.Library;
import com.jniwrapper.Pointer;

import java.io.File;

public final class NativeLibrary {

    private static NativeLibrary instance;

    private final Function resizeFunction;

    private final Library library;

    /**
     *
     * @return an instance of NativeLibrary
     */
    public static NativeLibrary getInstance() {
        // The whole check-and-create runs under the class lock, so concurrent first calls build
        // only one instance.
        synchronized(NativeLibrary.class) {
            if (null == instance) {
                instance = new NativeLibrary();
            }
            return instance;
        }
    }

    private NativeLibrary() {
        File libraryFile = Library.getDefaultLibraryLoader().findLibrary("MozillaNSView.dylib");
        library = new Library(libraryFile.getAbsolutePath());
        // Loads the library only if it is not loaded yet, and throws RuntimeException if it is
        // still unloaded after loading.
        if(!library.isLoaded()) {
            library.load();
            if(!library.isLoaded()) {
                throw new RuntimeException("Can not load " + library.getName());
            }
        }

        resizeFunction = getFunction("resizeNSView");
    }

    public final Function getFunction(String functionName) {
        return library.getFunction(functionName);
    }

    public final void resize(Pointer.Void nsView, int width, int height) {
        resizeFunction.invoke(null, nsView, new Int32(width), new Int32(height));
    }

}
