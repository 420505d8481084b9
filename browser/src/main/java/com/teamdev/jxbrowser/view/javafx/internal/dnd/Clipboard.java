/*
 * Wraps a JavaFX Dragboard and translates between it and the browser's drop messages. dropMetadata
 * reports which formats are present, dropData copies their contents into a DropData, and
 * setContent writes outgoing drag data onto the dragboard. Instances are made per use through of()
 * and hold no state beyond the dragboard.
 */
package com.teamdev.jxbrowser.view.javafx.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javafx.scene.input.DataFormat;
import javafx.scene.input.Dragboard;

final class Clipboard {

    private final Dragboard dragboard;

    private Clipboard(Dragboard dragboard) { this.dragboard = dragboard; }

    static Clipboard of(Dragboard dragboard) {
        return new Clipboard(dragboard);
    }

    DropMetadata dropMetadata() {
        DropMetadata.Builder builder = DropMetadata.newBuilder();
        builder.setContainsUrl(dragboard.hasUrl());
        builder.setContainsText(dragboard.hasString());
        builder.setContainsHtml(dragboard.hasHtml());
        builder.setContainsFiles(dragboard.hasFiles());
        return builder.build();
    }

    DropData dropData() {
        DropData.Builder builder = DropData.newBuilder();
        // A URL is also sent as the text; a plain string found on the dragboard below then
        // replaces that text.
        if (dragboard.hasUrl()) {
            builder.setUrl(dragboard.getUrl());
            builder.setText(dragboard.getUrl());
        } else if (Environment.isMac()) {
            // On macOS, try to read the URL directly from the pasteboard.
            Optional.ofNullable(ToolkitLibrary.instance().readUrlFromPasteboard())
                    .ifPresent(builder::setUrl);
        }

        if (dragboard.hasString()) {
            String text = dragboard.getString();
            builder.setText(text);
        }
        if (dragboard.hasHtml()) {
            builder.setHtml(dragboard.getHtml());
        }
        if (dragboard.hasFiles()) {
            List<File> files = dragboard.getFiles();
            for (File file : files) {
                // Each dropped file is sent by its absolute path only.
                builder.addFile(
                        com.teamdev.jxbrowser.net.internal.rpc.File.newBuilder()
                                .setFilePath(file.getAbsolutePath())
                                .build());
            }
        }
        return builder.build();
    }

    void setContent(DropData data) {
        Map<DataFormat, Object> content = new HashMap<>();
        // Empty strings count as absent fields. The text step that follows overwrites the URL as
        // plain text, so for URL "u" and text "t" the plain text is "t".
        if (!data.getUrl().isEmpty()) {
            content.put(DataFormat.URL, data.getUrl());
            content.put(DataFormat.PLAIN_TEXT, data.getUrl());
        }

        if (!data.getText().isEmpty()) {
            content.put(DataFormat.PLAIN_TEXT, data.getText());
        }

        // HTML is written when either the HTML or its base URL is non-empty, so a base URL alone
        // puts an empty HTML string on the dragboard.
        if (!data.getHtmlBaseUrl().isEmpty() || !data.getHtml().isEmpty()) {
            content.put(DataFormat.HTML, data.getHtml());
        }

        // Setting content replaces whatever the dragboard held, and an empty map leaves it empty.
        dragboard.setContent(content);
    }
}
