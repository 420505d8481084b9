package com.teamdev.jxbrowser.view.compose.internal.dnd

import com.teamdev.jxbrowser.internal.MacPasteboard
import com.teamdev.jxbrowser.os.Environment
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.SystemFlavorMap

/**
 * Provides compatibility with Drag'n'Drop functionality on macOS.
 *
 * Allows accessing URLs dragged from external sources.
 */
internal object MacOsCompatibility {

    /**
     * Data flavor for URL link.
     */
    val SERIALIZED_URL_FLAVOR: DataFlavor = DataFlavor(ByteArray::class.java, "Serialized URL")

    /**
     * Registers a new data flavor to be able to map the native URL flavor into AWT.
     */
    fun configureFlavorMap() {
        // Throws IllegalStateException on any other OS. This maps the native "URL" type to
        // SERIALIZED_URL_FLAVOR so AWT offers that data as a byte array.
        check(Environment.isMac())
        (SystemFlavorMap.getDefaultFlavorMap() as SystemFlavorMap).setNativesForFlavor(
            SERIALIZED_URL_FLAVOR,
            arrayOf("URL")
        )
    }

    /**
     * Reads a URL from macOS native pasteboard.
     */
    fun readUrlFromPasteboard(): String? {
        check(Environment.isMac())
        return MacPasteboard.instance().readUrl()
    }

    /**
     * Serializes given [url] into the native macOS pasteboard serialized object.
     */
    fun serializeUrlForPasteboard(url: String): ByteArray {
        // Like the other members, this fails with IllegalStateException unless running on macOS.
        check(Environment.isMac())
        return MacPasteboard.instance().serializeUrl(url)
    }
}
