package com.teamdev.jxbrowser.view.compose.internal.dnd

import com.teamdev.jxbrowser.browser.internal.rpc.DropData
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata
import com.teamdev.jxbrowser.net.internal.rpc.File
import java.awt.datatransfer.Transferable

/**
 * A kind of data the browser takes in a drop: how it is read from a [Transferable] into the
 * [DropData] and how it is announced in the [DropMetadata].
 */
internal abstract class DataType {

    abstract fun fillDropData(dropData: DropData.Builder, transferable: Transferable)

    abstract fun fillMetadata(metadata: DropMetadata.Builder)

    /**
     * The flavors of this data type, the preferred first.
     */
    abstract fun supportedFlavors(): List<RichDataFlavor<*>>

    fun isSupported(transferable: Transferable): Boolean =
        supportedFlavors().any { it.isPresentedIn(transferable) }
}

/**
 * A plain text drop.
 */
internal class TextDataType : DataType() {

    private val text = StringDataFlavor(MimeType("text/plain"))

    override fun fillDropData(dropData: DropData.Builder, transferable: Transferable) {
        dropData.setText(text.read(transferable))
    }

    override fun fillMetadata(metadata: DropMetadata.Builder) {
        metadata.setContainsText(true)
    }

    override fun supportedFlavors() = listOf(text)
}

/**
 * An HTML drop.
 */
internal class HtmlDataType : DataType() {

    private val html = StringDataFlavor(MimeType("text/html"))

    override fun fillDropData(dropData: DropData.Builder, transferable: Transferable) {
        dropData.setHtml(html.read(transferable))
    }

    override fun fillMetadata(metadata: DropMetadata.Builder) {
        metadata.setContainsHtml(true)
    }

    override fun supportedFlavors() = listOf(html)
}

/**
 * A drop of files.
 */
internal class FileListDataType : DataType() {

    private val files = ListDataFlavor<java.io.File>(MimeType("application/x-java-file-list"))

    override fun fillDropData(dropData: DropData.Builder, transferable: Transferable) {
        files.read(transferable).forEach {
            dropData.addFile(File.newBuilder().setFilePath(it.absolutePath))
        }
    }

    override fun fillMetadata(metadata: DropMetadata.Builder) {
        metadata.setContainsFiles(true)
    }

    override fun supportedFlavors() = listOf(files)
}

/**
 * A drop of the web page's own data, which another browser view dragged. The drop data has no
 * field for it, so it is recognised and left out.
 */
internal class CustomDataType : DataType() {

    private val custom = StringDataFlavor(MimeType(CustomDataSupport.MIME_TYPE))

    override fun fillDropData(dropData: DropData.Builder, transferable: Transferable) {
    }

    override fun fillMetadata(metadata: DropMetadata.Builder) {
    }

    override fun supportedFlavors() = listOf(custom)
}

/**
 * Tells whether any of the [dataTypes] can be read from the [transferable].
 */
internal fun isSupported(transferable: Transferable, dataTypes: List<DataType>): Boolean =
    dataTypes.any { it.isSupported(transferable) }

/**
 * Reads each of the [dataTypes] that the [transferable] offers into drop data.
 */
internal fun fillDropData(transferable: Transferable, dataTypes: List<DataType>): DropData {
    val dropData = DropData.newBuilder()
    dataTypes.filter { it.isSupported(transferable) }
        .forEach { it.fillDropData(dropData, transferable) }
    return dropData.build()
}

/**
 * Announces each of the [dataTypes] that the [transferable] offers.
 */
internal fun fillMetadata(transferable: Transferable, dataTypes: List<DataType>): DropMetadata {
    val metadata = DropMetadata.newBuilder()
    dataTypes.filter { it.isSupported(transferable) }
        .forEach { it.fillMetadata(metadata) }
    return metadata.build()
}
