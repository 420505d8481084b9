package net.rendalia.usbdrivedectector.events;

import net.rendalia.usbdrivedectector.USBStorageDevice;

/**
 * A removable volume that appeared or disappeared.
 */
public class USBStorageEvent {

    private final USBStorageDevice storageDevice;
    private final DeviceEventType eventType;

    public USBStorageEvent(USBStorageDevice storageDevice, DeviceEventType eventType) {
        this.storageDevice = storageDevice;
        this.eventType = eventType;
    }

    public USBStorageDevice getStorageDevice() {
        return storageDevice;
    }

    public DeviceEventType getEventType() {
        return eventType;
    }

    @Override
    public String toString() {
        return "USBStorageEvent{" + eventType + ", " + storageDevice + "}";
    }
}
