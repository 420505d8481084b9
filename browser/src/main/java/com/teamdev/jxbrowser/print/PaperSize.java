package com.teamdev.jxbrowser.print;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkArgument;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

/**
 * The size of the paper a page is printed on, in micrometres.
 */
public final class PaperSize {

    public static final PaperSize ISO_A4 = new PaperSize("ISO_A4", 210000, 297000);
    public static final PaperSize NA_LETTER = new PaperSize("NA_LETTER", 215900, 279400);

    private final String name;
    private final int widthMicrons;
    private final int heightMicrons;

    private PaperSize(String name, int widthMicrons, int heightMicrons) {
        this.name = name;
        this.widthMicrons = widthMicrons;
        this.heightMicrons = heightMicrons;
    }

    /**
     * A paper size of the given name, width and height in micrometres.
     */
    public static PaperSize of(String name, int widthMicrons, int heightMicrons) {
        checkNotNull(name);
        checkArgument(widthMicrons > 0 && heightMicrons > 0, "A paper has a size.");
        return new PaperSize(name, widthMicrons, heightMicrons);
    }

    public String name() {
        return name;
    }

    public int widthMicrons() {
        return widthMicrons;
    }

    public int heightMicrons() {
        return heightMicrons;
    }
}
