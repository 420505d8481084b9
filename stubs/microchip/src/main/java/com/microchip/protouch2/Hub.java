package com.microchip.protouch2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor tool's list of attached USB hubs (the devices and the tool's
 * enumeration of them cannot be had). No such device is attached here, so the list is empty.
 */
public final class Hub {

    private final String name;

    private Hub(String name) {
        this.name = name;
    }

    public static List<Hub> getHubList() {
        return new ArrayList<Hub>();
    }

    @Override
    public String toString() {
        return name;
    }
}
