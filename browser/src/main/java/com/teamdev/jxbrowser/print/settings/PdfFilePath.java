package com.teamdev.jxbrowser.print.settings;

import java.nio.file.Path;

/**
 * A print setting: the PDF file the pages are printed to.
 *
 * @param <T> the type of the settings that have it
 */
public interface PdfFilePath<T> {

    /**
     * Sets the path of the PDF file.
     */
    T pdfFilePath(Path pdfFilePath);
}
