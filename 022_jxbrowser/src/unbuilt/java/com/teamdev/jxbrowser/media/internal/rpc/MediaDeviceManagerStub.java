/*
 * Client-side proxy for the device manager service: getDevices sends a MediaDeviceTypeValue over
 * the given Channel and hands a MediaDeviceList to the callback. Methods and prototypes are looked
 * up by index in the service descriptor, so index 0 must stay GetDevices.
 */
package com.teamdev.jxbrowser.media.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcController;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcUtil;
import com.teamdev.jxbrowser.internal.rpc.Channel;
import com.teamdev.jxbrowser.internal.rpc.NewService;

@SuppressWarnings("ALL") public final class MediaDeviceManagerStub
        implements NewService {

    /**
     * Every call goes through this channel; the stub keeps no other state.
     */
    private final Channel channel;

    public MediaDeviceManagerStub(Channel channel) {
        this.channel = channel;
    }

    public void getDevices(
            RpcController controller,
            MediaDeviceTypeValue request,
            RpcCallback<MediaDeviceList> done) {
        // Method 0 is GetDevices; the default MediaDeviceList is the prototype the response is
        // parsed into, and generalizeCallback adapts the typed callback to the Message callback
        // callMethod takes.
        channel.callMethod(
                getDescriptorForType().getMethods().get(0),
                controller,
                request,
                MediaDeviceList.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done,
                        MediaDeviceList.class,
                        MediaDeviceList.getDefaultInstance()));
    }

    @Override
    public Descriptors.ServiceDescriptor getDescriptorForType() {
        // Service 0 is the only service in the file.
        return MediaDeviceManagerProto.getDescriptor().getServices().get(0);
    }

    @Override
    public final Message getRequestPrototype(
            Descriptors.MethodDescriptor method) {
        // Index 0 is GetDevices, whose request type is MediaDeviceTypeValue.
        switch(method.getIndex()) {
            case 0:
                return MediaDeviceTypeValue.getDefaultInstance();
            default:
                // The service has one method, so any other index belongs to a different service.
                throw new AssertionError("Can't get here.");
        }
    }

    @Override
    public final Message getResponsePrototype(
            Descriptors.MethodDescriptor method) {
        // GetDevices answers with a MediaDeviceList.
        switch(method.getIndex()) {
            case 0:
                return MediaDeviceList.getDefaultInstance();
            default:
                throw new AssertionError("Can't get here.");
        }
    }
}
