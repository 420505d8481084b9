/*
 * Defines two page-order choices, Odd with code 1 and Even with code 2, each code returned by
 * getMozillaOrder.
 */
package com.teamdev.jxbrowser.printing;

/**
 * Printing order.
 */
public enum Order {
    /**
     * Odd pages.
     */
    Odd(1),

    /**
     * Even pages.
     */
    Even(2);

    private final int mozillaOrder;

    Order(int mozillaOrder) {
        this.mozillaOrder = mozillaOrder;
    }

    public final int getMozillaOrder() {
        return mozillaOrder;
    }
}
