package com.teamdev.jxbrowser.printing;

/**
 * Header/Footer fields - Page number (raw page/displayed page,
 * total number of pages formatted as "11/12" or "5").
 * Date/time/document title of an HTML page
 */
public class HeaderFooter {
    /**
     * Any of the three values may be null. equals and hashCode treat null as a value in its own
     * right.
     */
    private String left;

    private String right;

    private String center;

    /**
     * Create an object with default parameters.
     */
    public HeaderFooter() {
    }

    /**
     * Create an object with given parameters
     *
     * @param left   left header value.
     * @param center center header value.
     * @param right  right header value.
     */
    public HeaderFooter(String left, String center, String right) {
        // The arguments come in left, center, right order, which is not the order of the fields.
        // Callers must keep to the parameter order.
        this.left = left;
        this.right = right;
        this.center = center;
    }

    /**
     * @return left header value.
     */
    public String getLeft() {
        return left;
    }

    /**
     * @param left the left header value.
     */
    public void setLeft(String left) {
        this.left = left;
    }

    /**
     * @return right header value.
     */
    public String getRight() {
        return right;
    }

    /**
     * @param right the right header value.
     */
    public void setRight(String right) {
        this.right = right;
    }

    /**
     * @return center value.
     */
    public String getCenter() {
        return center;
    }

    /**
     * @param center the center header value.
     */
    public void setCenter(String center) {
        this.center = center;
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash covers center, left and right, the same three fields that equals compares.
        // Adding a field to one of them means adding it to the other.
        result = (prime * result) + ((center == null) ? 0 : center.hashCode());
        result = (prime * result) + ((left == null) ? 0 : left.hashCode());
        result = (prime * result) + ((right == null) ? 0 : right.hashCode());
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
        // The classes must match exactly, so subclass instances never compare equal to this class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        HeaderFooter other = (HeaderFooter) obj;
        if (center == null) {
            if (other.center != null) {
                return false;
            }
        } else if (!center.equals(other.center)) {
            return false;
        }
        if (left == null) {
            if (other.left != null) {
                return false;
            }
        } else if (!left.equals(other.left)) {
            return false;
        }
        if (right == null) {
            if (other.right != null) {
                return false;
            }
        } else if (!right.equals(other.right)) {
            return false;
        }
        return true;
    }
}
