/*
 * Lists macOS storage volumes from OSHI hardware data rather than shell output. The synchronized
 * worker indexes disk stores by name and USB devices, flattened from their connected-device tree,
 * by BSD name; a disk counts as USB-attached when both maps hold the same name. It adds mount
 * points in two passes: every partition of a USB-attached disk as is, then partitions of
 * USB-attached disks and the root volume with a volume identifier. Both public queries call the
 * worker, and their flag filters only the second pass.
 */
package net.rendalia.usbdrivedectector.detectors;

import com.dralenia.Gui.PeigApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.rendalia.usbdrivedectector.USBStorageDevice;
import net.rendalia.usbdrivedectector.process.OSXCommandLineExecutor;

import oshi.SystemInfo;
import oshi.hardware.HWDiskStore;
import oshi.hardware.HWPartition;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.hardware.UsbDevice;
import oshi.hardware.platform.mac.MacUsbDevice;
import oshi.util.digest.SHA256Impl;
import oshi.util.digest.Util;

/**
 * Detects disks and their mount points using OSHI.
 */
public class SandboxOSXStorageDeviceDetector extends AbstractStorageDeviceDetector {

    private static final String TAG = SandboxOSXStorageDeviceDetector.class.getSimpleName();

    private static final String[] osXDetectUSBCommandArr = new String[]{"/bin/sh", "-c", "system_profiler SPUSBDataType"};
    private static final String[] osXDetectStorageCommandArr = new String[]{"/bin/sh", "-c", "system_profiler SPStorageDataType | grep \"BSD Name:\\|Mount Point:\\|Protocol:\\|Volume UUID:\""};

    private static final Pattern macOSXPatternMountPoint = Pattern.compile("^.*Mount Point: (.+)$");
    private static final Pattern macOSXPatternBSDName = Pattern.compile("^.*BSD Name: (.+)$");
    private static final Pattern macOSXPatternProtocol = Pattern.compile("^.*Protocol: (.+)$");
    private static final Pattern macOSXPatternVolumeUUID = Pattern.compile("^.*Volume UUID: (.+)$");

    private final OSXCommandLineExecutor commandExecutor;
    private final OSXCommandLineExecutor commandExecutor2;

    private final SystemInfo si = new SystemInfo();
    private final HardwareAbstractionLayer hal = si.getHardware();
    private final String macOsVersion = si.getOperatingSystem().getVersionInfo().getVersion();
    /**
     * Read once at construction and later used as the volume identifier for mounted non-removable
     * partitions picked in the second pass.
     */
    private final String macOsSerialNumber = si.getHardware().getComputerSystem().getSerialNumber();


    public SandboxOSXStorageDeviceDetector() {
        this.commandExecutor = new OSXCommandLineExecutor();
        this.commandExecutor2 = new OSXCommandLineExecutor();
    }


    @Override
    public List<USBStorageDevice> getDevices() {
        return getRemovableDevices(false);
    }

    @Override
    public List<USBStorageDevice> getRemovableDevices() {
        return getRemovableDevices(true);
    }

    /**
     * Example: a USB disk "disk2" with a removable partition mounted at /Volumes/X and UUID
     * "unknown" is added by the first pass, then again by the second with a hashed UUID; a
     * non-removable "/" gets the serial number and is added only when onlyRemoveable is false.
     */
    private synchronized List<USBStorageDevice> getRemovableDevices(boolean onlyRemoveable) {
        List<USBStorageDevice> listDevices = new ArrayList<USBStorageDevice>();

        Map<String, HWDiskStore> diskMap = getDiskMap(hal.getDiskStores());
        // In a macOS sandbox usbMap comes back empty, so neither pass treats any disk as USB and
        // only the root volume can qualify.
        Map<String, MacUsbDevice> usbMap = getUsbMap(hal.getUsbDevices(true));    

        // Add from USB Ports
        for (String bsdName : usbMap.keySet()) {
            if (diskMap.containsKey(bsdName)) {
                HWDiskStore store = diskMap.get(bsdName);
                for (HWPartition partition : store.getPartitions()) {
                    // This pass checks neither removability, onlyRemoveable nor whether the mount
                    // point is empty.
                    addUSBDevice(listDevices, partition.getMountPoint());
                }
            }
        }
        // Add All Filesystems
        for (HWDiskStore store : diskMap.values()) {
            for (HWPartition part : store.getPartitions()) {
                boolean add = false;
                MountPoint mp = new MountPoint();
                mp.BSD_Name = part.getIdentification();
                mp.Mount_Point = part.getMountPoint();
                mp.Protocol = "PCI";
                mp.Volume_UUID = part.getUuid();

                if (usbMap.containsKey(store.getName())) {
                    add = true;
                    MacUsbDevice d = usbMap.get(store.getName());
                    mp.Protocol = "USB";
                    // When OSHI has no usable UUID, a stable one is derived from the USB device's
                    // serial, vendor and product IDs and the partition type.
                    if (part.getUuid().isEmpty() || part.getUuid().equals("unknown")) {
                        mp.Volume_UUID = generateUUID(new String[]{d.getSerialNumber(), d.getVendorId(), d.getProductId(), part.getType()});
                    }
                }

                // The root volume qualifies whether or not its disk is USB-attached.
                if (mp.Mount_Point.equals("/")) {
                    add = true;
                }
                
                // This also applies to non-removable USB partitions, replacing any UUID set above.
                if (add && mp.Mount_Point.isEmpty() == false && part.isRemovable() == false) {
                    mp.Volume_UUID = macOsSerialNumber; //Use Serial Number for Installation Disk
                }
                
                // Partitions left with an empty identifier or no mount point are dropped here.
                if (add && mp.Volume_UUID.isEmpty() == false && mp.Mount_Point.isEmpty() == false) {
                    // Equivalent to !onlyRemoveable || part.isRemovable(): getDevices keeps every
                    // qualifying partition, getRemovableDevices only removable ones.
                    if ((part.isRemovable() && onlyRemoveable) || !onlyRemoveable) {
                        addUSBDevice(listDevices, mp.Mount_Point, mp.Volume_UUID);
                    }
                }

            }
        }

        return listDevices;
    }

    /**
     * Concatenates the parts in order, with a null part appended as "null", then hashes the bytes
     * in the platform charset with SHA-256, so equal inputs always give the same identifier.
     */
    private String generateUUID(String[] strings) {
        String ret = new String();
        for (String str : strings) {
            ret += str;
        }
        ret = Util.toString(SHA256Impl.encode(ret.getBytes()));
        return ret;
    }

    /**
     * Returns an empty map for a null list or inside the sandbox; devices with a null or empty BSD
     * name are skipped but their children are still searched.
     */
    private Map<String, MacUsbDevice> getUsbMap(List<UsbDevice> devices) {
        Map<String, MacUsbDevice> ret = new HashMap<>();
        if (devices == null) {
            return ret;
        }
        // Disable Usb List when running in Sandbox
        if(PeigApplication.isSandBoxMac()){
            return ret;
        }
        for (UsbDevice d : devices) {
            MacUsbDevice dev = (MacUsbDevice) d;
            if (dev.getBSDName() != null) {
                if (!dev.getBSDName().isEmpty()) {
                    ret.put(dev.getBSDName(), dev);
                }
            }
            // Entries from connected devices are merged after the parent, so a child with the same
            // BSD name replaces it.
            ret.putAll(getUsbMap(dev.getConnectedDevices()));
        }
        return ret;
    }

    /**
     * Disk stores with an empty name are skipped; for duplicate names the last store in the list
     * wins.
     */
    private Map<String, HWDiskStore> getDiskMap(List<HWDiskStore> stores) {
        Map<String, HWDiskStore> ret = new HashMap<>();
        for (HWDiskStore s : stores) {
            if (!s.getName().isEmpty()) {
                ret.put(s.getName(), s);
            }
        }
        return ret;
    }

    private class MountPoint {

        String BSD_Name;
        String Mount_Point;
        String Protocol;
        String Volume_UUID;

        @Override
        public String toString() {
            return "MountPoint{"
                    + "BSD_Name='" + BSD_Name + '\''
                    + ", Mount_Point='" + Mount_Point + '\''
                    + ", Protocol='" + Protocol + '\''
                    + ", Volume_UUID='" + Volume_UUID + '\''
                    + '}';
        }
    }

}
