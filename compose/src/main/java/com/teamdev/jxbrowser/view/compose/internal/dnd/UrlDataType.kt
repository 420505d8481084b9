package com.teamdev.jxbrowser.view.compose.internal.dnd

import com.teamdev.jxbrowser.browser.internal.rpc.DropData
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata
import com.teamdev.jxbrowser.os.Environment
import java.awt.datatransfer.Transferable
import java.nio.charset.StandardCharsets

internal class UrlDataType : DataType() {

    private companion object {
        const val CRLF = "\r\n"

        const val LF = "\n"

        /**
         * Represents a URI list string.
         */
        val URI_LIST = StringDataFlavor(MimeType("text/uri-list"))

        /**
         * Represents a java URL string.
         */
        val JAVA_URL = StringDataFlavor(MimeType("application/x-java-url"))

        /**
         * Represents a UTF-16LE string which contains
         * the URI itself as the first line.
         */
        val MOZ_URL = StringDataFlavor(MimeType("text/x-moz-url"), StandardCharsets.UTF_16LE)
    }

    override fun fillDropData(
        dropData: DropData.Builder,
        transferable: Transferable
    ) {
        // On macOS a URL read from the pasteboard takes precedence, and the transferable flavors
        // are consulted only when that read yields null.
        if (Environment.isMac()) {
            val macPasteboardUrl = MacOsCompatibility.readUrlFromPasteboard()
            if (macPasteboardUrl != null) {
                dropData.setUrl(macPasteboardUrl)
                return
            }
        }
        // The order of supportedFlavors() sets the priority: URI list, then Java URL, then Mozilla
        // URL. If no flavor is present, the URL is left unset.
        val flavor = supportedFlavors().firstOrNull { it.isPresentedIn(transferable) }
        if (flavor != null) {
            val url = extractUrl(flavor.read(transferable))
            dropData.setUrl(url)
        }
    }

    override fun fillMetadata(metadata: DropMetadata.Builder) {
        metadata.setContainsUrl(true)
    }

    /**
     * Extracts the first URL from the given [rawString].
     *
     * @param rawString the string which consists of multiple lines,
     * where the first line is a URL.
     */
    private fun extractUrl(rawString: String): String {
        // CRLF is checked first because splitting CRLF text on LF would leave a trailing carriage
        // return on the URL. For example, "a\r\nb" gives "a". Text without a line break is
        // returned whole.
        val separator = if (rawString.contains(CRLF)) CRLF else LF
        return rawString.split(separator).first()
    }

    override fun supportedFlavors() = listOf(
        URI_LIST,
        JAVA_URL,
        MOZ_URL
    )
}
