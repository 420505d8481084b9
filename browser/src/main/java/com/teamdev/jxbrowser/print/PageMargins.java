package com.teamdev.jxbrowser.print;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkArgument;

/**
 * The margins of a printed page, in points (1/72 of an inch).
 */
public final class PageMargins {

    private final int top;
    private final int right;
    private final int bottom;
    private final int left;

    private PageMargins(int top, int right, int bottom, int left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    /**
     * The margins at the top, right, bottom and left of a page.
     */
    public static PageMargins of(int top, int right, int bottom, int left) {
        checkArgument(top >= 0 && right >= 0 && bottom >= 0 && left >= 0, "Margins are not negative.");
        return new PageMargins(top, right, bottom, left);
    }

    public int top() {
        return top;
    }

    public int right() {
        return right;
    }

    public int bottom() {
        return bottom;
    }

    public int left() {
        return left;
    }
}
