package net.rendalia.usbdrivedectector.events;

/**
 * Told when a removable volume is connected or removed.
 */
public interface IUSBDriveListener {
    void usbDriveEvent(USBStorageEvent event);
}
