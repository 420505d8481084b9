package com.teamdev.jxbrowser.media;

import com.teamdev.jxbrowser.annotation.Immutable;
import com.teamdev.jxbrowser.engine.EngineService;

import java.util.List;

/**
 * Operations with physical hardware devices which you can query via WebRTC APIs.
 */
public interface MediaDevices extends EngineService {

    /**
     * Lists available media devices by type.
     *
     * @param type type of devices to return.
     * @return immutable list of available devices.
     */
    @Immutable
    List<MediaDevice> list(MediaDeviceType type);
}
