/*
 * Finds the volume UUID of the drive that contains a given path, using a USB device detector.
 * initDetector creates the detector on macOS or Linux and must run before getVolumeUuid, which
 * calls the detector directly. A lookup tries the static cache, then removable devices, then the
 * remaining fixed devices, matching on root-directory prefixes. Only fixed-device results are
 * cached, and an empty string is returned when nothing matches.
 */
package com.dralenia.Gui;

import com.dralenia.util2.OsDetector;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.rendalia.usbdrivedectector.USBDeviceDetectorManager;
import net.rendalia.usbdrivedectector.USBStorageDevice;
import net.rendalia.usbdrivedectector.events.IUSBDriveListener;
import net.rendalia.usbdrivedectector.events.USBStorageEvent;

public class UsbVolumeResolver {
    static {
        final String TAG = UsbVolumeResolver.class.getSimpleName();
    }

    private static USBDeviceDetectorManager usbDetector;
    private static HashMap<String, String> uuidCache = new HashMap<>();

    public static String getVolumeUuid(String path) {
        String uuid = "";
        File f = new File(path);
        // The absolute path is the cache key, so relative and absolute spellings of the same
        // location share one entry.
        String location = f.getAbsoluteFile().getAbsolutePath();

        if (uuidCache.containsKey(location)) {
            return uuidCache.get(location);
        }


        List<USBStorageDevice> listRemovableDevices = usbDetector.getRemovableDevices();
        for (USBStorageDevice removableDevice : listRemovableDevices) {

            // This is a plain string-prefix test where the first device in list order wins:
            // "/Volumes/KEY/data" matches the root "/Volumes/KEY".
            if (location.startsWith(removableDevice.getRootDirectory().getPath())) {

                // Removable results are not cached, so they are looked up again on every call.
                return removableDevice.getVolumeUUID();
            }
        }

        //check fixed disks.

        List<USBStorageDevice> listFixedDrives = usbDetector.getDevices();
        // Removing the removable devices leaves only fixed drives; this depends on
        // USBStorageDevice equality matching between the two lists.
        for (USBStorageDevice removableDevice : listRemovableDevices) {
            listFixedDrives.remove(removableDevice);
        }
        for (USBStorageDevice fixedDevice : listFixedDrives) {
            if (location.startsWith(fixedDevice.getRootDirectory().getPath())) {
                uuidCache.put(location, fixedDevice.getVolumeUUID());
                return fixedDevice.getVolumeUUID();
            }
        }

        return uuid;
    }

    /**
     * Repeated calls are harmless, because only the first call creates the detector and registers
     * the listener.
     */
    static void initDetector() {
        if (OsDetector.isMac() || OsDetector.isLinux()) {
            if (usbDetector == null) {
                usbDetector = new USBDeviceDetectorManager();
                UsbDriveListener usbListener = new UsbDriveListener();
                usbDetector.addDriveListener(usbListener);
            }
        }
    }

    public static class UsbDriveListener implements IUSBDriveListener {
        private UsbDriveListener() {
            String path = WorkingDirectory.getWorkingDirectory();

            List<String> locations = new ArrayList<String>();
        }

        @Override
        public void usbDriveEvent(USBStorageEvent usbStorageEvent) {
            final String TAG = UsbDriveListener.class.getSimpleName();
        }
    }

}
