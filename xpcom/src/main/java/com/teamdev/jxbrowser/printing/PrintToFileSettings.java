package com.teamdev.jxbrowser.printing;

import java.io.File;

/**
 * This class is used to specify settings for printing to file. If print settings
 * have non-null <code>PrintToFileSettings</code> then page <code>will not</code> print to real
 * printer, but to a file, specified by {@link PrintToFileSettings}.
 */
public class PrintToFileSettings {
    /**
     * Both fields stay null when the no-argument constructor is used.
     */
    private File file;
    private Format outputFormat;

    /**
     * Default constructor.
     */
    public PrintToFileSettings() {
    }

    /**
     * Either argument may be null. A null outputFormat means the format is chosen from the file's
     * extension, as the accessor docs state.
     */
    public PrintToFileSettings(File file, Format outputFormat) {
        this.file = file;
        this.outputFormat = outputFormat;
    }

    /**
     * Returns a file where page will be printing. If this file doesn't
     * exist, function will create it. If file exists, it will be overwritten.
     *
     * @return file where page will be printing.
     */
    public File getFile() {
        return file;
    }

    /**
     * Sets a file where page will be printing. If this file doesn't
     * exist, function will create it. If file exists, it will be overwritten.
     *
     * @param file file where page will be printing.
     */
    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Returns output format of page printing. This field may have value
     * <code>null</code>. In this case file format determined automatically from
     * file's extension.
     *
     * @return output format of page printing.
     */
    public Format getOutputFormat() {
        return outputFormat;
    }

    /**
     * Sets output format. If <code>outputFormat</code> field's value is
     * <code>null</code> the file format will determined automatically from
     * file's extension.
     *
     * @param outputFormat output format of page printing.
     */
    public void setOutputFormat(Format outputFormat) {
        this.outputFormat = outputFormat;
    }

    /**
     * Each constant carries the id given to Mozilla. The declaration order differs from the ids
     * (NativePrintenter has ordinal 2 but id 0), so ordinal() must never stand in for
     * getMozillaFormatID().
     */
    public enum Format {
        PostScript((short) 1),
        PDF((short) 2),
        NativePrintenter((short) 0);

        private final short mozillaValue;

        Format(short value) {
            mozillaValue = value;
        }

        /**
         * Used to convert output format value to Mozilla format id.
         * This method should not be used by API client.
         *
         * @return Mozilla identifier of output format.
         */
        public final short getMozillaFormatID() {
            return mozillaValue;
        }
    }
}
