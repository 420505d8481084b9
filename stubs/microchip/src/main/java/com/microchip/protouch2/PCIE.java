package com.microchip.protouch2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor tool's list of attached PCIe Ethernet controllers (the devices and the tool's
 * enumeration of them cannot be had). No such device is attached here, so the list is empty.
 */
public final class PCIE {

    private final String name;

    private PCIE(String name) {
        this.name = name;
    }

    public static List<PCIE> getPCIEList() {
        return new ArrayList<PCIE>();
    }

    @Override
    public String toString() {
        return name;
    }
}
