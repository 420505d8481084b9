package com.teamdev.jxbrowser.print;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkArgument;

/**
 * The pages from one page to another, both printed, counted from 1.
 */
public final class PageRange {

    private final int from;
    private final int to;

    private PageRange(int from, int to) {
        this.from = from;
        this.to = to;
    }

    /**
     * The pages {@code from} to {@code to}.
     */
    public static PageRange of(int from, int to) {
        checkArgument(from >= 1 && to >= from, "A page range counts from 1 and ends after it starts.");
        return new PageRange(from, to);
    }

    public int from() {
        return from;
    }

    public int to() {
        return to;
    }
}
