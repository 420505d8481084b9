package com.teamdev.jxbrowser;

import com.teamdev.util.StringDecoder;

/**
 * The library's native part, loaded once before the first browser factory is used. Loading it
 * goes through the maker's licence check (com.library.NativeLibrary, as for the window classes'
 * AwtLibrary, with the same encoded values), which refuses an unlicensed use.
 */
final class NativeLibrary {

    private static final com.library.NativeLibrary LIBRARY = new com.library.NativeLibrary(
            StringDecoder.decode("-cdvdo6flt8qlce"), StringDecoder.decode("4dks8"),
            StringDecoder.decode("2g3twybktnnxwy3bivz7"));

    private NativeLibrary() {
    }

    static void load() {
        LIBRARY.load();
    }
}
