package com.teamdev.jxbrowser.media.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class MediaDeviceProto extends GeneratedFile {

    private MediaDeviceProto() {
    }

    static final Descriptors.Descriptor internal_static_rpc_MediaDevice_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_MediaDevice_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_MediaDeviceList_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_MediaDeviceList_fieldAccessorTable;
    private static final Descriptors.FileDescriptor descriptor;

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    
    static {
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC,
                /* major= */ 4,
                /* minor= */ 36,
                /* patch= */ 0,
                /* suffix= */ "",
                "MediaDeviceProto");
        String[] descriptorData = {
                "\n\u001crpc/media/media_device.proto\u0012\u0003rpc\u001a\u0011rp" +
                        "c/options.proto\u001a\u0015rpc/identifiers.proto\u001a" +
                        "!rpc/media/media_device_type.proto\"\u008e\u0001\n\u000b" +
                        "MediaDevice\u0012\u001a\n\u0002id\u0018\u0001 \u0001(\u000b2\u000e." +
                        "MediaDeviceId\u0012\f\n\u0004name\u0018\u0002 \u0001(\t\u0012(\n\u0004ty" +
                        "pe\u0018\u0003 \u0001(\u000e2\u001a.rpc.media.MediaDeviceT" +
                        "ype:+\u00f2\u00e2\u001a\'com.teamdev.jxbrowser.media.M" +
                        "ediaDevice\"9\n\u000fMediaDeviceList\u0012&\n\fmed" +
                        "ia_device\u0018\u0001 \u0003(\u000b2\u0010.rpc.MediaDeviceBu" +
                        "\n(com.teamdev.jxbrowser.media.internal.rpcB\u0010M" +
                        "ediaDeviceProtoP\u0001\u00aa\u0002 DotNetBrowser.Media" +
                        ".Internal.Rpc\u0092\u00e4\u001a\u0010MediaDeviceProtob\u0006" +
                        "proto3"
        };
        descriptor = Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                                OptionsProto.getDescriptor(),
                                IdentifiersProto.getDescriptor(),
                                MediaDeviceTypeProto.getDescriptor(),
                        });
        internal_static_rpc_MediaDevice_descriptor =
                getDescriptor().getMessageType(0);
        internal_static_rpc_MediaDevice_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_rpc_MediaDevice_descriptor,
                        new String[]{
                                "Id",
                                "Name",
                                "Type",
                        });
        internal_static_rpc_MediaDeviceList_descriptor =
                getDescriptor().getMessageType(1);
        internal_static_rpc_MediaDeviceList_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_rpc_MediaDeviceList_descriptor,
                        new String[]{
                                "MediaDevice",
                        });
        descriptor.resolveAllFeaturesImmutable();
        OptionsProto.getDescriptor();
        IdentifiersProto.getDescriptor();
        MediaDeviceTypeProto.getDescriptor();
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(OptionsProto.csharpOuterClassname);
        registry.add(OptionsProto.javaType);
        Descriptors.FileDescriptor
                .internalUpdateFileDescriptor(descriptor, registry);
    }
}
