package net.rendalia.usbdrivedectector;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.rendalia.usbdrivedectector.detectors.AbstractStorageDeviceDetector;
import net.rendalia.usbdrivedectector.detectors.LinuxStorageDeviceDetector;
import net.rendalia.usbdrivedectector.events.DeviceEventType;
import net.rendalia.usbdrivedectector.events.IUSBDriveListener;
import net.rendalia.usbdrivedectector.events.USBStorageEvent;

/**
 * Lists the volumes through the detector of this operating system and, while listeners are
 * registered, polls the removable ones and tells the listeners what appeared or disappeared.
 */
public class USBDeviceDetectorManager {

    private static final long POLLING_INTERVAL_MS = 5000;
    private static final String OSX_DETECTOR = "net.rendalia.usbdrivedectector.detectors.OSXStorageDeviceDetector";

    private final AbstractStorageDeviceDetector detector;
    private final List<IUSBDriveListener> listeners = new ArrayList<IUSBDriveListener>();
    private List<USBStorageDevice> connected = new ArrayList<USBStorageDevice>();
    private Timer timer = null;

    public USBDeviceDetectorManager() {
        this(createDetector());
    }

    public USBDeviceDetectorManager(AbstractStorageDeviceDetector detector) {
        this.detector = detector;
    }

    /**
     * The macOS detector is loaded by name: it is built only where its OSHI is.
     */
    private static AbstractStorageDeviceDetector createDetector() {
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (os.contains("mac")) {
            try {
                return (AbstractStorageDeviceDetector) Class.forName(OSX_DETECTOR).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | LinkageError e) {
                throw new IllegalStateException("No storage detector for " + os, e);
            }
        }
        return new LinuxStorageDeviceDetector();
    }

    public List<USBStorageDevice> getDevices() {
        return detector.getDevices();
    }

    public List<USBStorageDevice> getRemovableDevices() {
        return detector.getRemovableDevices();
    }

    /**
     * The first listener starts the polling, on a daemon thread.
     */
    public synchronized void addDriveListener(IUSBDriveListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (timer == null) {
            connected = getRemovableDevices();
            timer = new Timer("USB drive detector", true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        poll();
                    } catch (RuntimeException e) {
                        // keep the timer alive; the next poll tries again
                    }
                }
            }, POLLING_INTERVAL_MS, POLLING_INTERVAL_MS);
        }
    }

    /**
     * The last listener stops the polling.
     */
    public synchronized void removeDriveListener(IUSBDriveListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void poll() {
        List<USBStorageDevice> now = getRemovableDevices();
        List<USBStorageEvent> events = new ArrayList<USBStorageEvent>();
        List<IUSBDriveListener> targets;
        synchronized (this) {
            for (USBStorageDevice d : now) {
                if (!connected.contains(d)) {
                    events.add(new USBStorageEvent(d, DeviceEventType.CONNECTED));
                }
            }
            for (USBStorageDevice d : connected) {
                if (!now.contains(d)) {
                    events.add(new USBStorageEvent(d, DeviceEventType.REMOVED));
                }
            }
            connected = now;
            targets = new ArrayList<IUSBDriveListener>(listeners);
        }
        for (USBStorageEvent e : events) {
            for (IUSBDriveListener l : targets) {
                l.usbDriveEvent(e);
            }
        }
    }
}
