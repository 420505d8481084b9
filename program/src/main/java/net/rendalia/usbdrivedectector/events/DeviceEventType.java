package net.rendalia.usbdrivedectector.events;

public enum DeviceEventType {
    CONNECTED, REMOVED
}
