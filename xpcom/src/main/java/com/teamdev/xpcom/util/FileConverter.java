package com.teamdev.xpcom.util;

import java.io.File;

import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.xpcom.Mozilla;

public final class FileConverter {

    /**
     * Converts {@link java.io.File} to {@link org.mozilla.interfaces.nsILocalFile}.
     *
     * @param file file to convert.
     * @return file in Mozilla interfaces.
     */
    public static nsILocalFile toLocalFile(File file) {
        // A relative path is first resolved against the working directory. true is passed as the
        // follow-links flag.
        return Mozilla.getInstance().newLocalFile(file.getAbsolutePath(), true);
    }

    /**
     * Converts {@link org.mozilla.interfaces.nsILocalFile}  to {@link java.io.File}
     *
     * @param mozillaFile file to convert.
     * @return File
     */
    public static File toFile(nsILocalFile mozillaFile) {
        // Only the path string is copied; whether the file exists is not checked.
        return new File(mozillaFile.getPath());
    }
}
