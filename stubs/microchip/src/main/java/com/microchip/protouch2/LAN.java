package com.microchip.protouch2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor tool's list of attached USB Ethernet controllers (the devices and the tool's
 * enumeration of them cannot be had). No such device is attached here, so the list is empty.
 */
public final class LAN {

    private final String name;

    private LAN(String name) {
        this.name = name;
    }

    public static List<LAN> getLANList() {
        return new ArrayList<LAN>();
    }

    @Override
    public String toString() {
        return name;
    }
}
