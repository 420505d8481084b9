package com.teamdev.jxbrowser.view.compose.internal.dnd

import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable

/**
 * A MIME type that data flavors are matched against, without their parameters.
 */
public class MimeType(public val value: String) {

    /**
     * Tells whether the [flavor] has this MIME type.
     */
    public fun matches(flavor: DataFlavor): Boolean = flavor.isMimeTypeEqual(value)

    override fun toString(): String = value
}

/**
 * A data flavor of the given [mimeType] that reads its data from a [Transferable] as a [T].
 */
public abstract class RichDataFlavor<T>(public val mimeType: MimeType) {

    /**
     * Tells whether the [transferable] offers data of this flavor.
     */
    public open fun isPresentedIn(transferable: Transferable): Boolean =
        transferable.transferDataFlavors.any { mimeType.matches(it) }

    /**
     * Reads the data of this flavor from the [transferable].
     */
    public abstract fun read(transferable: Transferable): T

    /**
     * The error of a transferable that offers no flavor this one can read.
     */
    protected fun noSuitableFlavor(): IllegalStateException =
        IllegalStateException("No data flavor of $mimeType can be read.")
}
