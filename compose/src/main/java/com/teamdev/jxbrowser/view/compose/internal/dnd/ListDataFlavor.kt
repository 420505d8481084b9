/*
 * Reads a list of items from an AWT Transferable using the first offered flavor whose MIME type
 * matches. Read and cast failures become IllegalStateException, and having no matching flavor
 * throws noSuitableFlavor().
 */
package com.teamdev.jxbrowser.view.compose.internal.dnd

import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.IOException

/**
 * A [RichDataFlavor] for representing a [List] of specific [T]s.
 */
internal class ListDataFlavor<T>(mimeType: MimeType) : RichDataFlavor<List<T>>(mimeType) {

    override fun read(transferable: Transferable): List<T> =
        transferable.transferDataFlavors
            .firstOrNull { dataFlavor -> mimeType.matches(dataFlavor) }
            ?.let {
                @Suppress("UNCHECKED_CAST")
                var data: List<T>
                try {
                    // The cast checks only that the value is a List. Wrong element types are not
                    // caught here.
                    data = transferable.getTransferData(it) as List<T>
                } catch (e: UnsupportedFlavorException) {
                    throw IllegalStateException(e)
                } catch (e: IOException) {
                    throw IllegalStateException(e)
                } catch (e: ClassCastException) {
                    throw IllegalStateException(e)
                }
                data
            } ?: throw noSuitableFlavor()
}
