package net.rendalia.usbdrivedectector.detectors;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.rendalia.usbdrivedectector.USBStorageDevice;

/**
 * Volumes of a Linux system: the block-device mounts of /proc/mounts, removable when
 * /sys/block/&lt;disk&gt;/removable says 1, the UUID from the links in /dev/disk/by-uuid.
 */
public class LinuxStorageDeviceDetector extends AbstractStorageDeviceDetector {

    private final File mounts;
    private final File sysBlock;
    private final File byUuid;

    public LinuxStorageDeviceDetector() {
        this(new File("/proc/mounts"), new File("/sys/block"), new File("/dev/disk/by-uuid"));
    }

    LinuxStorageDeviceDetector(File mounts, File sysBlock, File byUuid) {
        this.mounts = mounts;
        this.sysBlock = sysBlock;
        this.byUuid = byUuid;
    }

    @Override
    public List<USBStorageDevice> getDevices() {
        return getDevices(false);
    }

    @Override
    public List<USBStorageDevice> getRemovableDevices() {
        return getDevices(true);
    }

    private List<USBStorageDevice> getDevices(boolean onlyRemovable) {
        List<USBStorageDevice> list = new ArrayList<USBStorageDevice>();
        Map<String, String> uuids = readUuids();
        List<String> lines;
        try {
            lines = Files.readAllLines(mounts.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return list;
        }
        for (String line : lines) {
            String[] f = line.split(" ");
            if (f.length < 2 || !f[0].startsWith("/dev/")) {
                continue;
            }
            String device = f[0].substring("/dev/".length());
            if (onlyRemovable && !isRemovable(device)) {
                continue;
            }
            String uuid = uuids.get(device);
            addUSBDevice(list, unescape(f[1]), uuid == null ? "" : uuid);
        }
        return list;
    }

    /**
     * The partition sda1 belongs to the disk sda, nvme0n1p1 to nvme0n1.
     */
    private boolean isRemovable(String device) {
        File[] disks = sysBlock.listFiles();
        if (disks == null) {
            return false;
        }
        for (File disk : disks) {
            if (device.equals(disk.getName()) || new File(disk, device).isDirectory()) {
                try {
                    String v = new String(Files.readAllBytes(new File(disk, "removable").toPath()), StandardCharsets.UTF_8).trim();
                    return v.equals("1");
                } catch (IOException e) {
                    return false;
                }
            }
        }
        return false;
    }

    private Map<String, String> readUuids() {
        Map<String, String> result = new HashMap<String, String>();
        File[] links = byUuid.listFiles();
        if (links == null) {
            return result;
        }
        for (File link : links) {
            try {
                File target = link.toPath().toRealPath().toFile();
                result.put(target.getName(), link.getName());
            } catch (IOException e) {
                // a dangling link names no device
            }
        }
        return result;
    }

    /**
     * /proc/mounts writes a space as \040.
     */
    private static String unescape(String s) {
        return s.replace("\\040", " ").replace("\\011", "\t").replace("\\134", "\\");
    }
}
