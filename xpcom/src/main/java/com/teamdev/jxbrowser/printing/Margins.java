package com.teamdev.jxbrowser.printing;

/**
 * A margins objects contains offsets of printed document from the top, left, right and bottom.
 */
public class Margins {
    /**
     * No unit or range is enforced here. Values are stored as given, negative ones included.
     */
    private double top;

    private double left;

    private double right;

    private double bottom;

    /**
     * Create margins settings with values for top, left, right and bottom offsets equals to 0.
     */
    public Margins() {
        top = 0;
        left = 0;
        right = 0;
        bottom = 0;
    }

    /**
     * Create margins with the given values.
     *
     * @param top    top margin.
     * @param left   left margin.
     * @param right  right margin.
     * @param bottom bottom margin.
     */
    public Margins(double top, double left, double right, double bottom) {
        // The parameter order is top, left, right, bottom, even though assignment starts with
        // bottom.
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.top = top;
    }

    /**
     * Get the top margin.
     *
     * @return top margin.
     */
    public double getTop() {
        return top;
    }

    /**
     * Set the top margin.
     *
     * @param top the top margin.
     */
    public void setTop(double top) {
        this.top = top;
    }

    /**
     * Get the left margin.
     *
     * @return left margin.
     */
    public double getLeft() {
        return left;
    }

    /**
     * Set the left margin.
     *
     * @param left the left margin.
     */
    public void setLeft(double left) {
        this.left = left;
    }

    /**
     * Get the right margin.
     *
     * @return right margin.
     */
    public Double getRight() {
        return right;
    }

    /**
     * Set the right margin.
     *
     * @param right the right margin.
     */
    public void setRight(double right) {
        this.right = right;
    }

    /**
     * Get the bottom margin.
     *
     * @return bottom margin.
     */
    public double getBottom() {
        return bottom;
    }

    /**
     * Set the bottom margin.
     *
     * @param bottom the bottom margin.
     */
    public void setBottom(double bottom) {
        this.bottom = bottom;
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        temp = Double.doubleToLongBits(bottom);
        // This folds the 64-bit pattern into 32 bits by xoring the high half into the low half.
        // With all four margins at 0.0, each step adds 0, and the result is 31^4 = 923521.
        result = (prime * result) + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(left);
        result = (prime * result) + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(right);
        result = (prime * result) + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(top);
        result = (prime * result) + (int) (temp ^ (temp >>> 32));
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
        Margins other = (Margins) obj;
        // Comparing raw bits makes NaN equal to NaN and makes 0.0 differ from -0.0. This keeps
        // equals consistent with hashCode.
        if (Double.doubleToLongBits(bottom) != Double.doubleToLongBits(other.bottom)) {
            return false;
        }
        if (Double.doubleToLongBits(left) != Double.doubleToLongBits(other.left)) {
            return false;
        }
        if (Double.doubleToLongBits(right) != Double.doubleToLongBits(other.right)) {
            return false;
        }
        if (Double.doubleToLongBits(top) != Double.doubleToLongBits(other.top)) {
            return false;
        }
        return true;
    }
}
