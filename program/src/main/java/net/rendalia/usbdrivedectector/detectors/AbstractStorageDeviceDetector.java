package net.rendalia.usbdrivedectector.detectors;

import java.io.File;
import java.util.List;

import net.rendalia.usbdrivedectector.USBStorageDevice;

/**
 * Lists the mounted volumes of one operating system.
 */
public abstract class AbstractStorageDeviceDetector {

    /**
     * Every mounted volume.
     */
    public abstract List<USBStorageDevice> getDevices();

    /**
     * The removable volumes only.
     */
    public abstract List<USBStorageDevice> getRemovableDevices();

    /**
     * Adds the volume mounted at mountPoint, without a UUID, when the mount point is a readable
     * directory.
     */
    protected void addUSBDevice(List<USBStorageDevice> list, String mountPoint) {
        addUSBDevice(list, mountPoint, "");
    }

    protected void addUSBDevice(List<USBStorageDevice> list, String mountPoint, String volumeUUID) {
        if (mountPoint == null) {
            return;
        }
        File root = new File(mountPoint);
        if (root.isDirectory() && root.canRead()) {
            USBStorageDevice device = new USBStorageDevice(root, volumeUUID);
            if (!list.contains(device)) {
                list.add(device);
            }
        }
    }
}
