package com.teamdev.jxbrowser.view.compose.internal.components

import java.io.File
import java.nio.file.Path
import javax.swing.JFileChooser
import javax.swing.filechooser.FileNameExtensionFilter

/**
 * Offers and selects a filter of the files with the given [extensions]; with no extensions the
 * chooser is left unchanged.
 */
internal fun JFileChooser.addExtensionFilter(description: String, extensions: List<String>) {
    if (extensions.isNotEmpty()) {
        val filter = FileNameExtensionFilter(description, *extensions.toTypedArray())
        addChoosableFileFilter(filter)
        fileFilter = filter
    }
}

/**
 * Suggests the file [name]; an empty name leaves the chooser's own.
 */
internal fun JFileChooser.setFile(name: String) {
    if (name.isNotEmpty()) {
        selectedFile = File(name)
    }
}

/**
 * Opens the chooser in the [directory]; an empty one leaves the chooser's own starting folder.
 */
internal fun JFileChooser.setDirectory(directory: String) {
    if (directory.isNotEmpty()) {
        currentDirectory = File(directory)
    }
}

internal fun JFileChooser.getSelectedFilePath(): Path = selectedFile.toPath()

internal fun JFileChooser.getSelectedFilePaths(): Array<Path> =
    selectedFiles.map { it.toPath() }.toTypedArray()
