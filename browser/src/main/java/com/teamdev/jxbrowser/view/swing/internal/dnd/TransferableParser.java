/*
 * Builds a DropData message from an AWT Transferable by visiting every offered data flavor and
 * copying HTML, plain text, a URL and file paths into one builder. String, URL and file-list
 * flavors are each checked independently, so a later flavor can overwrite values set by an earlier
 * one. After the loop, text that starts with data: may become the URL, and empty text falls back
 * to the URL. On macOS the URI list is read through the toolkit library instead of from the
 * flavor.
 */
package com.teamdev.jxbrowser.view.swing.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Optional;

/**
 * Parses {@link Transferable} to {@link DropData}.
 */
class TransferableParser {

    private final ToolkitLibrary toolkitLibrary;

    TransferableParser(ToolkitLibrary toolkitLibrary) {
        this.toolkitLibrary = toolkitLibrary;
    }

    /**
     * When the string starts with "Version:", everything before the first '<' is dropped; for
     * example "Version:...<html>x</html>" yields "<html>x</html>", and a header with no '<' yields
     * an empty string.
     */
    private static String getClearHTML(String rawHTML) {
        String result;
        if (rawHTML.startsWith("Version:")) {
            int startIndex = rawHTML.indexOf('<');
            result = startIndex >= 0 ? rawHTML.substring(startIndex) : "";
        } else {
            result = rawHTML;
        }
        return result;
    }

    DropData parse(Transferable transferable) {
        boolean urlCastFailed = false;
        DropData.Builder builder = DropData.newBuilder();
        for (DataFlavor flavor : transferable.getTransferDataFlavors()) {
            // Errors from a string flavor are logged, and the loop moves on to the next flavor.
            if (flavor.getRepresentationClass().equals(String.class)) {
                try {
                    String mimeType = flavor.getMimeType();
                    if (mimeType.contains("text/html")) {
                        String rawHTML = (String) transferable.getTransferData(flavor);
                        // On Windows the HTML goes through getClearHTML to strip a leading
                        // "Version:" header.
                        if (Environment.isWindows()) {
                            builder.setHtml(getClearHTML(rawHTML));
                        } else {
                            builder.setHtml(rawHTML);
                        }
                    }
                    if (mimeType.contains("text/plain")) {
                        builder.setText((String) transferable.getTransferData(flavor));
                    }
                    if (mimeType.contains("application/x-java-url")) {
                        builder.setUrl((String) transferable.getTransferData(flavor));
                    }
                    // A URI list is used only when no earlier flavor in the array has set a URL.
                    if (mimeType.contains("text/uri-list") && builder.getUrl()
                                                                     .isEmpty()) {
                        if (Environment.isMac()) {
                            Optional.ofNullable(toolkitLibrary.readUrlFromPasteboard())
                                    .ifPresent(builder::setUrl);
                        } else {
                            String uriList = (String) transferable.getTransferData(flavor);
                            String url = getFirstUrl(uriList);
                            builder.setUrl(url);
                        }
                    }
                } catch (Exception e) {
                    Logger.warn("Failed to parse transferable.", e);
                }
            }
            // A URL-class flavor always overwrites the URL and fills the text only if it is still
            // empty; any failure only sets urlCastFailed for the fallback after the loop.
            if (flavor.getRepresentationClass().equals(URL.class)) {
                try {
                    builder.setUrl(transferable.getTransferData(flavor).toString());
                    if (builder.getText().isEmpty()) {
                        builder.setText(transferable.getTransferData(flavor)
                                                   .toString());
                    }
                } catch (Exception ignored) {
                    urlCastFailed = true;
                }
            }
            if (flavor.equals(DataFlavor.javaFileListFlavor)) {
                try {
                    List<File> files = (List<File>) transferable.getTransferData(flavor);
                    for (File file : files) {
                        // Each dropped file is sent as its absolute path.
                        builder.addFile(
                                com.teamdev.jxbrowser.net.internal.rpc.File.newBuilder()
                                                                            .setFilePath(
                                                                                    file.getAbsolutePath())
                                                                            .build());
                    }
                } catch (Exception e) {
                    Logger.warn("Failed to parse transferable.", e);
                }
            }
        }
        // Example: if the URL flavor threw and the text is "data:text/plain,hi", that text becomes
        // the URL.
        if (builder.getUrl().isEmpty() && urlCastFailed
                && isDataFormat(builder.getText())) {
            builder.setUrl(builder.getText());
        }
        // Text falls back to the URL, so a drop that carries only a link still has text.
        if (builder.getText().isEmpty()) {
            builder.setText(builder.getUrl());
        }
        return builder.build();
    }

    private static boolean isDataFormat(String text) {
        return text != null && !text.isEmpty() && text.startsWith("data:");
    }

    private static String getFirstUrl(String uriList) {
        return uriList.split("\r\n", -1)[0];
    }
}
