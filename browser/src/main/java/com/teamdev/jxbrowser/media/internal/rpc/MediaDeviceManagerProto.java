package com.teamdev.jxbrowser.media.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class MediaDeviceManagerProto extends GeneratedFile {

    private MediaDeviceManagerProto() {
    }

    static final Descriptors.Descriptor internal_static_rpc_MediaDeviceTypeValue_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_MediaDeviceTypeValue_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_SelectMediaDevice_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_SelectMediaDevice_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_SelectMediaDevice_Request_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_SelectMediaDevice_Request_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_SelectMediaDevice_Response_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_SelectMediaDevice_Response_fieldAccessorTable;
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
                "MediaDeviceManagerProto");
        String[] descriptorData = {
                "\n$rpc/media/media_device_manager.proto\u0012\u0003rpc\u001a" +
                        "\u0011rpc/options.proto\u001a\u001crpc/media/media_devi" +
                        "ce.proto\u001a!rpc/media/media_device_type.pr" +
                        "oto\u001a\u0015rpc/identifiers.proto\u001a\u001bgoogle/p" +
                        "rotobuf/empty.proto\"M\n\u0014MediaDeviceTypeVa" +
                        "lue\u00125\n\u0011media_device_type\u0018\u0001 \u0001(\u000e2\u001a" +
                        ".rpc.media.MediaDeviceType\"\u0096\u0004\n\u0011S" +
                        "electMediaDevice\u0012\u0019\n\u0006target\u0018\u0001" +
                        " \u0001(\u000b2\t.EngineId\u0012\u0013\n\tsubscribe\u0018\u0002 \u0001(\b" +
                        "H\u0000\u00121\n\u0007request\u0018\u0003 \u0001(\u000b2\u001e." +
                        "rpc.SelectMediaDevice.RequestH\u0000\u00123\n\b" +
                        "response\u0018\u0004 \u0001(\u000b2\u001f.rpc.SelectMediaDe" +
                        "vice.ResponseH\u0000\u001a\u00cf\u0001\n\u0007Request\u0012" +
                        "\u001e\n\nbrowser_id\u0018\u0001 \u0001(\u000b2\n.BrowserId\u0012" +
                        "(\n\u0004type\u0018\u0002 \u0001(\u000e2\u001a.rpc.media.MediaDe" +
                        "viceType\u0012/\n\u0011media_device_list\u0018\u0003 " +
                        "\u0001(\u000b2\u0014.rpc.MediaDeviceList:I\u00f2\u00e2\u001aE" +
                        "com.teamdev.jxbrowser.media.callback.SelectMediaDe" +
                        "viceCallback.Params\u001a\u008d\u0001\n\bResponse\u0012\"" +
                        "\n\u0006select\u0018\u0001 \u0001(\u000b2\u0010.rpc.MediaDevic" +
                        "eH\u0000\u0012(\n\u0006cancel\u0018\u0002 \u0001(\u000b2\u0016.google.pro" +
                        "tobuf.EmptyH\u0000\u0012)\n\u0007proceed\u0018\u0003 \u0001(\u000b2" +
                        "\u0016.google.protobuf.EmptyH\u0000B\b\n\u0006action" +
                        "B\u0007\n\u0005stage2\u009e\u0001\n\u0012MediaDeviceManager" +
                        "\u0012=\n\nGetDevices\u0012\u0019.rpc.MediaDeviceType" +
                        "Value\u001a\u0014.rpc.MediaDeviceList\u0012I\n\u0013O" +
                        "nSelectMediaDevice\u0012\u0016.rpc.SelectMediaD" +
                        "evice\u001a\u0016.rpc.SelectMediaDevice(\u00010\u0001" +
                        "B\u0083\u0001\n(com.teamdev.jxbrowser.media.interna" +
                        "l.rpcB\u0017MediaDeviceManagerProtoP\u0001\u00aa\u0002 D" +
                        "otNetBrowser.Media.Internal.Rpc\u0092\u00e4\u001a\u0017Me" +
                        "diaDeviceManagerProtob\u0006proto3"
        };
        descriptor = Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                                OptionsProto.getDescriptor(),
                                MediaDeviceProto.getDescriptor(),
                                MediaDeviceTypeProto.getDescriptor(),
                                IdentifiersProto.getDescriptor(),
                                EmptyProto.getDescriptor(),
                        });
        internal_static_rpc_MediaDeviceTypeValue_descriptor =
                getDescriptor().getMessageType(0);
        internal_static_rpc_MediaDeviceTypeValue_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_rpc_MediaDeviceTypeValue_descriptor,
                        new String[]{
                                "MediaDeviceType",
                        });
        internal_static_rpc_SelectMediaDevice_descriptor =
                getDescriptor().getMessageType(1);
        internal_static_rpc_SelectMediaDevice_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_rpc_SelectMediaDevice_descriptor,
                        new String[]{
                                "Target",
                                "Subscribe",
                                "Request",
                                "Response",
                                "Stage",
                        });
        internal_static_rpc_SelectMediaDevice_Request_descriptor =
                internal_static_rpc_SelectMediaDevice_descriptor.getNestedType(0);
        internal_static_rpc_SelectMediaDevice_Request_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_rpc_SelectMediaDevice_Request_descriptor,
                        new String[]{
                                "BrowserId",
                                "Type",
                                "MediaDeviceList",
                        });
        internal_static_rpc_SelectMediaDevice_Response_descriptor =
                internal_static_rpc_SelectMediaDevice_descriptor.getNestedType(1);
        internal_static_rpc_SelectMediaDevice_Response_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_rpc_SelectMediaDevice_Response_descriptor,
                        new String[]{
                                "Select",
                                "Cancel",
                                "Proceed",
                                "Action",
                        });
        descriptor.resolveAllFeaturesImmutable();
        OptionsProto.getDescriptor();
        MediaDeviceProto.getDescriptor();
        MediaDeviceTypeProto.getDescriptor();
        IdentifiersProto.getDescriptor();
        EmptyProto.getDescriptor();
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(OptionsProto.csharpOuterClassname);
        registry.add(OptionsProto.javaType);
        Descriptors.FileDescriptor
                .internalUpdateFileDescriptor(descriptor, registry);
    }
}
