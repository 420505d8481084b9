package com.teamdev.jxbrowser.print;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkArgument;

/**
 * The scale a page is printed at, in percent of its size.
 */
public final class Scaling {

    private final int percent;

    private Scaling(int percent) {
        this.percent = percent;
    }

    /**
     * A scale of {@code percent} percent.
     */
    public static Scaling of(int percent) {
        checkArgument(percent > 0, "A page is printed at a scale above 0.");
        return new Scaling(percent);
    }

    public int percent() {
        return percent;
    }
}
