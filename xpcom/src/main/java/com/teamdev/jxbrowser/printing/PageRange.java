package com.teamdev.jxbrowser.printing;

/**
 * Page range, contains range type and start, end values for
 * the RangeType.Specified type only
 */
public class PageRange {
    /**
     * The type is null after the default constructor, and both page numbers default to 0.
     */
    private RangeType type;

    /**
     * Start and end matter only for RangeType.Specified. Other types keep whatever values were
     * set, and those values still count in equals and hashCode.
     */
    private int startPageRange;

    private int endPageRange;

    /**
     * The type of page range to print.
     */
    public enum RangeType {
        /**
         * All pages should be printed.
         */
        All(0),

        /**
         * A specified range of pages should be printed.
         */
        Specified(1),

        /**
         * The current selection should be printed. Only
         * supported on plateforms where there is a way of
         * detecting if a selection exists.
         */
        Selection(2),

        /**
         * The focused frame within the document.
         */
        FocusedFrame(3);

        private final short mozillaType;

        RangeType(int mozillaType) {
            // The codes are narrowed to short. The declared values 0 to 3 fit without loss.
            this.mozillaType = (short) mozillaType;
        }

        public final short getMozillaType() {
            return mozillaType;
        }
    }

    /**
     * Default constructor.
     */
    public PageRange() {
    }

    /**
     * Constructs page range object with given range type.
     *
     * @param type range type.
     */
    public PageRange(RangeType type) {
        this.type = type;
    }

    /**
     * Constructs a page range object with given start and end page range values.
     *
     * @param startPageRange start page range.
     * @param endPageRange   end page range.
     */
    public PageRange(int startPageRange, int endPageRange) {
        // Passing page numbers always selects Specified. Nothing checks that start is at most end
        // or that either is positive.
        this.type = RangeType.Specified;
        this.startPageRange = startPageRange;
        this.endPageRange = endPageRange;
    }

    /**
     * Returns the start page range.
     *
     * @return the start page range.
     */
    public int getStartPageRange() {
        return startPageRange;
    }

    /**
     * Sets the start page range.
     *
     * @param startPageRange the start page range.
     */
    public void setStartPageRange(int startPageRange) {
        this.startPageRange = startPageRange;
    }

    /**
     * Returns the end page range.
     *
     * @return the end page range.
     */
    public int getEndPageRange() {
        return endPageRange;
    }

    /**
     * Sets the end page range.
     *
     * @param endPageRange the end page range.
     */
    public void setEndPageRange(int endPageRange) {
        this.endPageRange = endPageRange;
    }

    /**
     * Returns the range type.
     *
     * @return the range type.
     */
    public RangeType getType() {
        return type;
    }

    /**
     * Sets the range type.
     *
     * @param type the range type.
     */
    public void setType(RangeType type) {
        this.type = type;
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Page numbers enter the hash directly. For example, type null, start 1 and end 5 give
        // ((31 + 5) * 31 + 0) * 31 + 1 = 34597.
        result = (prime * result) + endPageRange;
        result = (prime * result) + ((type == null) ? 0 : type.hashCode());
        result = (prime * result) + startPageRange;
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        PageRange other = (PageRange) obj;
        if (endPageRange != other.endPageRange) {
            return false;
        }
        if (type == null) {
            if (other.type != null) {
                return false;
            }
        } else if (!type.equals(other.type)) {
            return false;
        }
        if (startPageRange != other.startPageRange) {
            return false;
        }
        return true;
    }
}
