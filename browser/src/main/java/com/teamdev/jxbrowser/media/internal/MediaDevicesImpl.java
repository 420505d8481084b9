/*
 * Answers device-list queries for one engine by sending the requested device type to the media
 * device manager service and returning the devices it reports.
 */
package com.teamdev.jxbrowser.media.internal;

import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.media.MediaDevice;
import com.teamdev.jxbrowser.media.MediaDeviceType;
import com.teamdev.jxbrowser.media.MediaDevices;
import com.teamdev.jxbrowser.media.internal.rpc.MediaDeviceList;
import com.teamdev.jxbrowser.media.internal.rpc.MediaDeviceManagerStub;
import com.teamdev.jxbrowser.media.internal.rpc.MediaDeviceTypeValue;

import java.util.Collections;
import java.util.List;

public final class MediaDevicesImpl extends CloseableImpl implements MediaDevices {

    private final NewServiceConnection<MediaDeviceManagerStub> rpc;

    public MediaDevicesImpl(EngineImpl engine) {
        Preconditions.checkNotNull(engine);
        // The connection is tied to this engine's id and connection, and gets a
        // MediaDeviceManagerStub built from the method reference.
        this.rpc = new NewServiceConnection<>(engine.id(), engine.connection(), MediaDeviceManagerStub::new);
    }

    @Override
    public List<MediaDevice> list(MediaDeviceType type) {
        checkNotClosed();
        // A null type fails here, since it has no number.
        MediaDeviceTypeValue typeValueRequest = MediaDeviceTypeValue.newBuilder()
                .setMediaDeviceTypeValue(type.getNumber())
                .build();
        // The request is sent through the stub's getDevices, and the reply is returned here as a
        // value.
        MediaDeviceList response = rpc.invoke(rpc.stub()::getDevices, typeValueRequest);
        // Wrapped read-only to match the interface's immutable-list contract; an empty reply
        // yields an empty list.
        return Collections.unmodifiableList(response.getMediaDeviceList());
    }
}
