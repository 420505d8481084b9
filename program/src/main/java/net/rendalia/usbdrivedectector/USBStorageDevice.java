package net.rendalia.usbdrivedectector;

import java.io.File;

/**
 * A mounted storage volume: its root directory and its volume UUID (empty when unknown).
 * Two devices are the same device when their root directories are.
 */
public class USBStorageDevice {

    private final File rootDirectory;
    private final String volumeUUID;

    public USBStorageDevice(File rootDirectory, String volumeUUID) {
        this.rootDirectory = rootDirectory;
        this.volumeUUID = volumeUUID == null ? "" : volumeUUID;
    }

    public File getRootDirectory() {
        return rootDirectory;
    }

    public String getVolumeUUID() {
        return volumeUUID;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof USBStorageDevice && rootDirectory.equals(((USBStorageDevice) o).rootDirectory);
    }

    @Override
    public int hashCode() {
        return rootDirectory.hashCode();
    }

    @Override
    public String toString() {
        return "USBStorageDevice{rootDirectory=" + rootDirectory + ", volumeUUID='" + volumeUUID + "'}";
    }
}
