package com.teamdev.jxbrowser.time;

import com.teamdev.jxbrowser.internal.util.Preconditions;

/**
 * A timestamp represented in milliseconds since the Unix Epoch
 * (January 1, 1970, 00:00:00.000).
 *
 * <p>May be used as absolute time value, e.g. relative to {@code Timestamp.NONE},
 * or as a difference between two time point represented by {@code Timestamp}s.
 */
public interface Timestamp {

    /**
     * Stub timestamp for the cases where a timestamp is not specified or not needed.
     *
     * <p>It is not a message: the message that implements this interface initialises this
     * interface first, and a message made here during that would find its class not ready.
     */
    Timestamp NONE = new Timestamp() {
        @Override
        public long toMillis() {
            return 0L;
        }
    };

    /**
     * The number of milliseconds in a second.
     */
    long MILLIS_PER_SECOND = 1000L;

    /**
     * Creates a new {@code Timestamp} which represents passed
     * {@code milliseconds} since the start of epoch.
     *
     * @param milliseconds number of milliseconds since the start
     *         of the epoch
     * @return new {@code Timestamp} instance
     */
    static Timestamp fromMillis(long milliseconds) {
        // Negative values are rejected, so times before the epoch cannot be represented. Zero is
        // allowed and equals NONE.
        Preconditions.checkArgument(milliseconds >= 0);
        // The result is the rpc message itself, and toMillis casts back to it.
        return com.teamdev.jxbrowser.time.internal.rpc.Timestamp.newBuilder()
                                                                .setMicroseconds(milliseconds * 1000)
                                                                .build();
    }

    /**
     * Creates a new {@code Timestamp} which represents passed
     * {@code seconds} since the start of epoch.
     *
     * @param seconds number of seconds since the start of the epoch
     * @return new {@code Timestamp} instance
     */
    static Timestamp fromSeconds(long seconds) {
        Preconditions.checkArgument(seconds >= 0);
        // The product is not range-checked, and it fits a long only for seconds up to
        // Long.MAX_VALUE / 1000. For example, 5 becomes 5000.
        return fromMillis(seconds * MILLIS_PER_SECOND);
    }

    /**
     * Obtains the number of milliseconds since the start of epoch
     * represented by this {@code Timestamp}.
     *
     * @return number of milliseconds since the start of epoch
     */
    default long toMillis() {
        // Works only on instances made by fromMillis; any other implementation throws
        // ClassCastException.
        return ((com.teamdev.jxbrowser.time.internal.rpc.Timestamp) this).getMicroseconds() / 1000;
    }

    /**
     * Obtains the number of seconds since the start of epoch
     * represented by this {@code Timestamp}.
     *
     * @return number of seconds since the start of epoch
     */
    default long toSeconds() {
        // Integer division truncates, so 1999 ms gives 1 second.
        return toMillis() / MILLIS_PER_SECOND;
    }
}
