/*
 * Reads text for one MIME type from an AWT Transferable, trying three sources in order: a matching
 * String flavor, a matching byte-array flavor decoded with the configured charset, and then any
 * offered flavor's text reader. Flavors recognized by CustomDataSupport are skipped.
 */
package com.teamdev.jxbrowser.view.compose.internal.dnd

import com.teamdev.jxbrowser.logging.Logger
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

/**
 * A [RichDataFlavor] designed for reading data flavours which underlying data representation can
 * be read as a regular [String].
 */
public class StringDataFlavor(
    mimeType: MimeType,
    private val charset: Charset = StandardCharsets.UTF_8
) : RichDataFlavor<String>(mimeType) {

    /**
     * Returns false when every matching flavor is a custom-data one, so such a transferable counts
     * as lacking this type.
     */
    override fun isPresentedIn(transferable: Transferable): Boolean {
        val mimeTypeMatchingFlavors = transferable.transferDataFlavors
            .filter { mimeType.matches(it) }
        /**
         * Flavors recognized by [CustomDataSupport.isCustomDataFlavor] are not counted.
         */
        return mimeTypeMatchingFlavors.any { !CustomDataSupport.isCustomDataFlavor(it) }
    }

    override fun read(transferable: Transferable): String =
        try {
            readAsString(transferable)
                ?: readAsByteArray(transferable)
                ?: readUsingFlavors(transferable)
                ?: throw noSuitableFlavor()
        } catch (e: UnsupportedFlavorException) {
            throw IllegalStateException(e)
        } catch (e: IOException) {
            throw IllegalStateException(e)
        }

    private fun readAsString(transferable: Transferable): String? =
        dataFlavorForType(transferable, String::class.java)?.let {
            transferable.getTransferData(it) as String
        }

    private fun readAsByteArray(transferable: Transferable): String? =
        dataFlavorForType(transferable, ByteArray::class.java)?.let {
            val bytes = transferable.getTransferData(it) as ByteArray
            String(bytes, charset)
        }

    /**
     * This fallback ignores both the MIME type and the custom-data filter. An IOException moves on
     * to the next flavor, while an UnsupportedFlavorException stops the loop and is wrapped by
     * read().
     */
    private fun readUsingFlavors(transferable: Transferable): String? {
        for (flavor in transferable.transferDataFlavors) {
            try {
                val reader = flavor.getReaderForText(transferable)
                return reader.use { it.readText() }
            } catch (e: IOException) {
                Logger.debug("Failed to read drop data using: $flavor", e)
            }
        }
        return null
    }

    private fun dataFlavorForType(
        transferable: Transferable,
        representationClass: Class<*>
    ): DataFlavor? {
        // isAssignableFrom keeps flavors represented by the requested class or a supertype of it,
        // so an Object-represented flavor also passes for String.
        val dataFlavors = transferable.transferDataFlavors
            .filter { mimeType.matches(it) }
            .filter { dataFlavor ->
                dataFlavor.representationClass.isAssignableFrom(representationClass)
            }.filterNot { dataFlavor ->
                /**
                 * Filtering out flavors recognized by [CustomDataSupport].
                 */
                CustomDataSupport.isCustomDataFlavor(dataFlavor)
            }
        return findForCharset(dataFlavors) ?: dataFlavors.firstOrNull()
    }

    /**
     * The charset's display name, such as UTF-8, must equal the flavor's charset parameter
     * exactly. If no flavor matches this way, the first matching flavor is used.
     */
    private fun findForCharset(dataFlavors: List<DataFlavor>): DataFlavor? =
        dataFlavors.find { dataFlavor ->
            charset.displayName() == dataFlavor.getParameter("charset")
        }
}
