package com.teamdev.jxbrowser.media;

/**
 * A media device of the machine, such as a microphone or a camera, that pages can use.
 */
public interface MediaDevice {

    /**
     * The name of the device.
     */
    default String name() {
        return cast().getName();
    }

    /**
     * The type of the device.
     */
    default MediaDeviceType type() {
        return MediaDeviceType.forNumber(cast().getTypeValue());
    }

    private com.teamdev.jxbrowser.media.internal.rpc.MediaDevice cast() {
        return (com.teamdev.jxbrowser.media.internal.rpc.MediaDevice) this;
    }
}
