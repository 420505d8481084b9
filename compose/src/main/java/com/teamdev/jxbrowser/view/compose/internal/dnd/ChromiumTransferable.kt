package com.teamdev.jxbrowser.view.compose.internal.dnd

import com.teamdev.jxbrowser.browser.internal.rpc.DropData
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File

/**
 * The data of a drag that the browser started, offered to AWT: its text, HTML, URL and files,
 * each only when the drag carries it.
 */
internal class ChromiumTransferable(private val dropData: DropData) : Transferable {

    private val data: Map<DataFlavor, Any> = buildMap {
        if (dropData.text.isNotEmpty()) {
            put(DataFlavor.stringFlavor, dropData.text)
        }
        if (dropData.html.isNotEmpty()) {
            put(HTML_FLAVOR, dropData.html)
        }
        if (dropData.url.isNotEmpty()) {
            put(URI_LIST_FLAVOR, dropData.url)
            if (!containsKey(DataFlavor.stringFlavor)) {
                put(DataFlavor.stringFlavor, dropData.url)
            }
        }
        if (dropData.fileCount > 0) {
            put(DataFlavor.javaFileListFlavor, dropData.fileList.map { File(it.filePath) })
        }
    }

    override fun getTransferDataFlavors(): Array<DataFlavor> = data.keys.toTypedArray()

    override fun isDataFlavorSupported(flavor: DataFlavor): Boolean = data.containsKey(flavor)

    override fun getTransferData(flavor: DataFlavor): Any =
        data[flavor] ?: throw UnsupportedFlavorException(flavor)

    private companion object {
        val HTML_FLAVOR = DataFlavor("text/html;class=java.lang.String", "HTML")
        val URI_LIST_FLAVOR = DataFlavor("text/uri-list;class=java.lang.String", "URI list")
    }
}
