package com.teamdev.jxbrowser.printing;

/**
 * This class specifies different print settings such as margins, orientation, range of pages
 * and lot of another settings.
 */
public class PrintSettings implements Cloneable {
    /**
     * Fields left unset keep Java defaults: the object fields start null, numCopies starts at 0,
     * and the booleans start false. Every field takes part in equals and hashCode.
     */
    private String printerName;
    private int numCopies;
    private Order order;
    private PageOrientation orientation;
    private boolean shrinkToFit;
    private PaperSize paperSize;
    private boolean printInColor = false;
    private boolean printReverse;
    /**
     * Scaling is the only field with a non-default start value, so a new instance reports 1.0 from
     * getScaling().
     */
    private double scaling = 1;
    private boolean printBackgroundImages = false;
    private boolean printBackgroundColors = false;
    private PageRange range;
    private FrameSettings frameSettings;
    private PrintToFileSettings printToFileSettings;
    private HeaderFooter headers;
    private HeaderFooter footers;
    private Margins margins;

    /**
     * Returns printer name that will be used.
     *
     * @return the printer name.
     */
    public String getPrinterName() {
        return printerName;
    }

    /**
     * Sets a printer name that will be used.
     *
     * @param printerName the printer name.
     */
    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    /**
     * This function specify number of copies of each page. For example, if number of copies
     * is 2 all pages will be printed twice.
     *
     * @return the number of copies.
     */
    public int getNumCopies() {
        return numCopies;
    }

    /**
     * This function specify number of copies of each page. For example, if number of copies
     * is 2 all pages will be printed twice.
     *
     * @param numCopies the number of copies.
     */
    public void setNumCopies(int numCopies) {
        // No range check is made here, so 0 or a negative count is stored as given.
        this.numCopies = numCopies;
    }

    /**
     * Returns order of printed pages.
     *
     * @return the pages order.
     */
    public Order getOrder() {
        return order;
    }

    /**
     * Sets order of printed pages.
     *
     * @param order the pages order.
     */
    public void setOrder(Order order) {
        this.order = order;
    }

    /**
     * Returns page orientation. Page may have two orientations: Portrait and Landscape.
     *
     * @return the page orientation.
     */
    public PageOrientation getOrientation() {
        return orientation;
    }

    /**
     * Sets page orientation. Page may have two orientations: Portrait and Landscape.
     *
     * @param orientation the page orientation.
     */
    public void setOrientation(PageOrientation orientation) {
        this.orientation = orientation;
    }

    /**
     * Returns <code>true</code> if pages should be scaled to fit paper size, <code>false</code>
     * otherwise.
     *
     * @return <code>true</code> if pages should be scaled.
     */
    public boolean isShrinkToFit() {
        return shrinkToFit;
    }

    /**
     * Sets <code>true</code> if pages should be scaled to fit paper size, <code>false</code>
     * otherwise.
     *
     * @param shrinkToFit the scaling behaviour.
     */
    public void setShrinkToFit(boolean shrinkToFit) {
        this.shrinkToFit = shrinkToFit;
    }

    /**
     * Returns paper size.
     *
     * @return the paper size.
     */
    public PaperSize getPaperSize() {
        return paperSize;
    }

    /**
     * Sets paper size.
     *
     * @param paperSize the paper size.
     */
    public void setPaperSize(PaperSize paperSize) {
        this.paperSize = paperSize;
    }

    /**
     * Returns <code>true</code> if pages will be printed in color, <code>false</code> otherwise.
     * You should know that not all printer support color printing.
     * In this case this parameter will be ignored.
     *
     * @return <code>true</code> if pages will be printed in color.
     */
    public boolean isPrintInColor() {
        return printInColor;
    }

    /**
     * Sets <code>true</code> if pages will be printed in color, <code>false</code> otherwise.
     * You should know that not all printer support color printing.
     * In this case this parameter will be ignored.
     *
     * @param printInColor mode of printing
     */
    public void setPrintInColor(boolean printInColor) {
        this.printInColor = printInColor;
    }

    /**
     * Returns <code>true</code> if pages will be printed in reverse order. For example, if you
     * print three-paged document, the printing will be in order 3-2-1.
     *
     * @return <code>true</code> if pages will be printed in reverse order.
     */
    public boolean isPrintReverse() {
        return printReverse;
    }

    /**
     * Sets <code>true</code> if pages will be printed in reverse order. For example, if you
     * print three-paged document, the printing will be in order 3-2-1.
     *
     * @param flag printing pages in reversed order
     */
    public void setPrintReversed(boolean flag) {
        // Writes the printReverse field, which is read back by isPrintReverse().
        this.printReverse = flag;
    }

    /**
     * Sets scale of paper size. If scaling property set to 2.0, separate sheet of paper will
     * contain four pages.
     *
     * @param scaling the scaling property.
     */
    public void setScaling(double scaling) {
        // No range check is made. equals compares the bit pattern, so 0.0 and -0.0 make two
        // settings unequal, while NaN equals NaN.
        this.scaling = scaling;
    }

    /**
     * Returns scale of paper size. If scaling property is 2.0, separate sheet of paper will
     * contain four pages.
     *
     * @return the scaling property.
     */
    public double getScaling() {
        return scaling;
    }

    /**
     * Returns <code>true</code> if background images will be printed, <code>false</code> otherwise.
     * By default this setting is <code>false</code>.
     *
     * @return <code>true</code> if background images will be printed.
     */
    public boolean isPrintBackgroundImages() {
        return printBackgroundImages;
    }

    /**
     * Sets <code>true</code> if background images will be printed, <code>false</code> otherwise.
     * By default this setting is <code>false</code>.
     *
     * @param printBackgroundImages background images printing mode
     */
    public void setPrintBackgroundImages(boolean printBackgroundImages) {
        this.printBackgroundImages = printBackgroundImages;
    }

    /**
     * Returns <code>true</code> if background colors will be printed, <code>false</code> otherwise.
     * By default this setting is <code>false</code>.
     *
     * @return <code>true</code> if background colors will be printed.
     */
    public boolean isPrintBackgroundColors() {
        return printBackgroundColors;
    }

    /**
     * Sets <code>true</code> if background colors will be printed, <code>false</code> otherwise.
     * By default this setting is <code>false</code>.
     *
     * @param printBackgroundColors background colors printing mode
     */
    public void setPrintBackgroundColors(boolean printBackgroundColors) {
        this.printBackgroundColors = printBackgroundColors;
    }

    /**
     * Returns a <code>PageRange</code> object describing pages to be printed.
     *
     * @return the <code>PageRange</code> object.
     */
    public PageRange getRange() {
        return range;
    }

    /**
     * Sets a <code>PageRange</code> object which describes pages to be printed.
     *
     * @param range the <code>PageRange</code> object.
     */
    public void setRange(PageRange range) {
        this.range = range;
    }

    /**
     * Returns a settings of frames.
     *
     * @see FrameSettings
     * @return {@link FrameSettings}
     */
    public FrameSettings getFrameSettings() {
        return frameSettings;
    }

    /**
     * Sets a settings of frames.
     *
     * @param frameSettings the settings of frames.
     * @see FrameSettings
     */
    public void setFrameSettings(FrameSettings frameSettings) {
        this.frameSettings = frameSettings;
    }

    /**
     * Returns settings of printing to file.
     *
     * @return {@link PrintToFileSettings}
     * @see PrintToFileSettings
     */
    public PrintToFileSettings getPrintToFileSettings() {
        return printToFileSettings;
    }

    /**
     * Sets settings of printing to file.
     *
     * @see PrintToFileSettings
     */
    public void setPrintToFileSettings(PrintToFileSettings printToFileSettings) {
        this.printToFileSettings = printToFileSettings;
    }

    /**
     * Returns headers settings.
     *
     * @return {@link HeaderFooter}
     * @see HeaderFooter
     * @see HeaderFooterFrame
     */
    public HeaderFooter getHeaders() {
        return headers;
    }

    /**
     * Sets headers settings.
     *
     * @see HeaderFooter
     * @see HeaderFooterFrame
     */
    public void setHeaders(HeaderFooter headers) {
        this.headers = headers;
    }

    /**
     * Returns footers settings.
     *
     * @return {@link HeaderFooter}
     * @see HeaderFooter
     * @see HeaderFooterFrame
     */
    public HeaderFooter getFooters() {
        return footers;
    }

    /**
     * Sets footers settings.
     *
     * @see HeaderFooter
     * @see HeaderFooterFrame
     */
    public void setFooters(HeaderFooter footers) {
        this.footers = footers;
    }

    /**
     * Returns settings of margins.
     *
     * @return {@link Margins}
     * @see Margins
     */
    public Margins getMargins() {
        return margins;
    }

    /**
     * Sets settings of margins.
     *
     * @see Margins
     */
    public void setMargins(Margins margins) {
        this.margins = margins;
    }

    /**
     * Specify the output page orientation.
     */
    public enum PageOrientation {
        /**
         * The short passed in is the value handed to Mozilla through getMozillaOrientation(). Use
         * that getter rather than ordinal() when converting.
         */
        Portrait((short) 0),
        Landscape((short) 1);

        private final short mozillaValue;

        PageOrientation(short value) {
            mozillaValue = value;
        }

        /**
         * Returns an identifier used by Mozilla.
         *
         * @return Mozilla identifier of page orientation.
         */
        public final short getMozillaOrientation() {
            return mozillaValue;
        }
    }

    /**
     * Hashes exactly the fields that equals compares, and a null field contributes 0 just as
     * equals treats two nulls as equal. A field added to one method must be added to the other.
     * These settings are mutable, so changing one after it has been placed in a HashSet or used as
     * a HashMap key leaves it under the old hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each step multiplies the running value by 31 and adds the next field's hash. Int
        // overflow wraps around silently, which does not affect hashing.
        result = prime * result + ((footers == null) ? 0 : footers.hashCode());
        result = prime * result + ((frameSettings == null) ? 0 : frameSettings.hashCode());
        result = prime * result + ((headers == null) ? 0 : headers.hashCode());
        result = prime * result + ((margins == null) ? 0 : margins.hashCode());
        result = prime * result + numCopies;
        result = prime * result + ((order == null) ? 0 : order.hashCode());
        result = prime * result + ((orientation == null) ? 0 : orientation.hashCode());
        result = prime * result + ((paperSize == null) ? 0 : paperSize.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode() gives for true and false.
        result = prime * result + (printBackgroundColors ? 1231 : 1237);
        result = prime * result + (printBackgroundImages ? 1231 : 1237);
        result = prime * result + (printInColor ? 1231 : 1237);
        result = prime * result + (printReverse ? 1231 : 1237);
        result = prime * result +
                ((printToFileSettings == null) ?
                 0 :
                 printToFileSettings.hashCode());
        result = prime * result + ((printerName == null) ? 0 : printerName.hashCode());
        result = prime * result + ((range == null) ? 0 : range.hashCode());
        long temp;
        // Folds the 64 bits of the double into 32 bits the way Double.hashCode() does. For scaling
        // 1.0 the bits are 0x3FF0000000000000, and the high word 0x3FF00000 XOR the low word 0
        // gives 1072693248.
        temp = Double.doubleToLongBits(scaling);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + (shrinkToFit ? 1231 : 1237);
        return result;
    }

    /**
     * Compares field by field and returns false at the first difference.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing getClass() means an instance of a subclass is never equal to a plain
        // PrintSettings, which keeps equals symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }
        PrintSettings other = (PrintSettings) obj;
        // A null field equals only another null field. Every object field below follows the same
        // pattern.
        if (footers == null) {
            if (other.footers != null) {
                return false;
            }
        } else if (!footers.equals(other.footers)) {
            return false;
        }
        if (frameSettings == null) {
            if (other.frameSettings != null) {
                return false;
            }
        } else if (!frameSettings.equals(other.frameSettings)) {
            return false;
        }
        if (headers == null) {
            if (other.headers != null) {
                return false;
            }
        } else if (!headers.equals(other.headers)) {
            return false;
        }
        if (margins == null) {
            if (other.margins != null) {
                return false;
            }
        } else if (!margins.equals(other.margins)) {
            return false;
        }
        if (numCopies != other.numCopies) {
            return false;
        }
        if (order == null) {
            if (other.order != null) {
                return false;
            }
        } else if (!order.equals(other.order)) {
            return false;
        }
        if (orientation == null) {
            if (other.orientation != null) {
                return false;
            }
        } else if (!orientation.equals(other.orientation)) {
            return false;
        }
        if (paperSize == null) {
            if (other.paperSize != null) {
                return false;
            }
        } else if (!paperSize.equals(other.paperSize)) {
            return false;
        }
        if (printBackgroundColors != other.printBackgroundColors) {
            return false;
        }
        if (printBackgroundImages != other.printBackgroundImages) {
            return false;
        }
        if (printInColor != other.printInColor) {
            return false;
        }
        if (printReverse != other.printReverse) {
            return false;
        }
        if (printToFileSettings == null) {
            if (other.printToFileSettings != null) {
                return false;
            }
        } else if (!printToFileSettings.equals(other.printToFileSettings)) {
            return false;
        }
        if (printerName == null) {
            if (other.printerName != null) {
                return false;
            }
        } else if (!printerName.equals(other.printerName)) {
            return false;
        }
        if (range == null) {
            if (other.range != null) {
                return false;
            }
        } else if (!range.equals(other.range)) {
            return false;
        }
        // Uses bit patterns so that equals agrees with the hash computed in hashCode.
        if (Double.doubleToLongBits(scaling) != Double.doubleToLongBits(other.scaling)) {
            return false;
        }
        if (shrinkToFit != other.shrinkToFit) {
            return false;
        }
        return true;
    }
}
