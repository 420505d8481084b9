/*
 * Finds the volume UUID of the device holding a data path by checking whether the absolute path
 * starts with a device root reported by a shared USB drive detector. Removable devices are checked
 * first on every call and are never cached; matches on fixed devices are remembered per absolute
 * path. The detector is created lazily, only on Mac or Unix, by invokeDriveDetector, which has to
 * run before getVolumeUUID.
 */
package com.dralenia.Gui;

import com.dralenia.common.log.Log;
import com.dralenia.tools.CommonSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.rendalia.usbdrivedectector.USBDeviceDetectorManager;
import net.rendalia.usbdrivedectector.USBStorageDevice;
import net.rendalia.usbdrivedectector.events.IUSBDriveListener;
import net.rendalia.usbdrivedectector.events.USBStorageEvent;

/**
 * Looks up volume UUIDs of storage devices.
 */
public class PeigApplicationUSB {

    private static final String TAG = PeigApplicationUSB.class.getSimpleName();

    /**
     * Shared by all callers; stays null until invokeDriveDetector creates it.
     */
    protected static USBDeviceDetectorManager driveDetector;

    /** Cached UUID to speed up volume lookup.
     * key : data path
     * value : UUID
     */
    private static HashMap<String, String> CacheVolumeUUID = new HashMap<>();

    /**
     *  datapath is absolute path with native file separator
     * (it could be in system separators so can't be used as a key)
     */
    public static String getVolumeUUID(String dataPath) {
        Log.v(TAG, "Get volume UUID: " + dataPath );

        // Making the path absolute means the cache key and the prefix comparison do not depend on
        // how the caller wrote the path.
        File f = new File(dataPath).getAbsoluteFile();
        String path = f.getAbsolutePath();

        if (CacheVolumeUUID.containsKey(path)) {
            return CacheVolumeUUID.get(path);
        }

        // Removable volumes (not cached):
        List<USBStorageDevice> removeableDevices = PeigApplicationUSB.driveDetector.getRemovableDevices();
        for (USBStorageDevice volume : removeableDevices) {
            if (path.startsWith(volume.getRootDirectory().getPath())) {
                return volume.getVolumeUUID();
            }
        }

        // Non removable volumes:
        List<USBStorageDevice> devices = PeigApplicationUSB.driveDetector.getDevices();
        // Removable devices are taken out of the full device list, so a fixed-volume match, and
        // therefore a cache entry, can only come from a non-removable device.
        for (USBStorageDevice volume : removeableDevices) {
            devices.remove(volume);
        }
        for (USBStorageDevice volume : devices) {
            if (path.startsWith(volume.getRootDirectory().getPath())) {
                CacheVolumeUUID.put(path, volume.getVolumeUUID());
                return volume.getVolumeUUID();
            }
        }
        // Empty string when no device root is a prefix of the path; this result is not cached.
        return "";
    }

    /**
     * Creates the detector and its logging listener once; on other platforms driveDetector stays
     * null.
     */
    static void invokeDriveDetector() {
        if (CommonSystem.isMac() || CommonSystem.isUnix()) {
            if (driveDetector == null) {
                driveDetector = new USBDeviceDetectorManager();
                DriveDetectorImpl driveDetectorImpl = new DriveDetectorImpl();
                driveDetector.addDriveListener(driveDetectorImpl);
            }
        }
    }

    /**
     * Logs USB drive events.
     */
    public static class DriveDetectorImpl implements IUSBDriveListener {

        /**
         * Working directory captured when the listener is constructed.
         */
        String currentRelativePath = PeigApplicationUtils.getCurrentRelativePath();

        ArrayList<USBStorageDevice> bufferedConnectedDevice = new ArrayList<USBStorageDevice>();

        private DriveDetectorImpl() {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void usbDriveEvent(USBStorageEvent event) {
            Log.d(DriveDetectorImpl.class.getSimpleName(), "USB Drive event: " + event);
        }
    }
}
