package com.teamdev.jxbrowser.view.compose.internal.dnd

import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.SystemFlavorMap

/**
 * Makes the web page's own drag data, which the engine puts under its native format, known to AWT
 * as a data flavor of its own.
 */
internal object CustomDataSupport {

    /**
     * The native format and MIME type of the web page's own drag data.
     */
    const val MIME_TYPE = "chromium/x-web-custom-data"

    private val CUSTOM_DATA_FLAVOR = DataFlavor("$MIME_TYPE;class=java.io.InputStream", "Web custom data")

    /**
     * Maps the native format to the custom data flavor, and back.
     */
    fun configureFlavorMap() {
        val flavorMap = SystemFlavorMap.getDefaultFlavorMap() as SystemFlavorMap
        flavorMap.setNativesForFlavor(CUSTOM_DATA_FLAVOR, arrayOf(MIME_TYPE))
        flavorMap.setFlavorsForNative(MIME_TYPE, arrayOf(CUSTOM_DATA_FLAVOR))
    }

    /**
     * Tells whether the [flavor] carries the web page's own drag data.
     */
    fun isCustomDataFlavor(flavor: DataFlavor): Boolean = flavor.isMimeTypeEqual(MIME_TYPE)
}
