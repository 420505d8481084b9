package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;
import com.teamdev.jxbrowser.permission.PermissionTypeProto;

public final class PermissionManagerProto {
    private PermissionManagerProto() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static final Descriptors.Descriptor internal_static_rpc_RequestPermission_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_rpc_RequestPermission_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_RequestPermission_Request_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_rpc_RequestPermission_Request_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_RequestPermission_Response_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_rpc_RequestPermission_Response_fieldAccessorTable;

    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {
                "\n$rpc/browser/permission_manager.proto\u0012\u0003" +
                "rpc\u001a\u001bgoogle/protobuf/empty.proto\u001a\u0011" +
                "rpc/options.proto\u001a\u0015rpc/identifiers" +
                ".proto\u001a!rpc/browser/permission_type.proto\"" +
                "\u00f7\u0003\n\u0011RequestPermission\u0012\u001a\n\u0006" +
                "target\u0018\u0001 \u0001(\u000b2\n" +
                ".ProfileId\u0012\u0013\n" +
                "\tsubscribe\u0018\u0002 \u0001(\bH\u0000\u00121\n" +
                "\u0007request\u0018\u0003 \u0001(\u000b2\u001e" +
                ".rpc.RequestPermission.RequestH\u0000\u00123\n" +
                "\bresponse\u0018\u0004 \u0001(\u000b2\u001f" +
                ".rpc.RequestPermission.ResponseH\u0000\u001a\u00b0\u0001\n" +
                "\u0007Request\u0012\u001a\n" +
                "\bframe_id\u0018\u0001 \u0001(\u000b2\b.FrameId\u0012\u000b\n" +
                "\u0003url\u0018\u0002 \u0001(\t\u0012,\n" +
                "\u000fpermission_type\u0018\u0003 \u0001(\u000e2\u0013" +
                ".rpc.PermissionType:N\u00f2\u00e2\u001aJcom.teamdev.jxbrowser.permission.callback.RequestPermissionCall" +
                "back.Params\u001a\u008c\u0001\n" +
                "\bResponse\u0012'\n" +
                "\u0005grant\u0018\u0001 \u0001(\u000b2\u0016.google.protobuf.EmptyH\u0000\u0012&\n" +
                "\u0004deny\u0018\u0002 \u0001(\u000b2\u0016.google.protobuf.EmptyH\u0000\u0012%\n" +
                "\u0003ask\u0018\u0003 \u0001(\u000b2\u0016.google.protobuf.EmptyH\u0000B\b\n" +
                "\u0006actionB\u0007\n" +
                "\u0005stage2^\n" +
                "\u0011PermissionManager\u0012I\n" +
                "\u0013OnRequestPermission\u0012\u0016.rpc.RequestPermission\u001a\u0016.rpc.RequestPermission(\u00010\u0001B\u0085\u0001\n" +
                "*com.teamdev.jxbrowser.browser.internal.rpcB\u0016PermissionManagerProtoP\u0001\u00aa\u0002\"DotNetBrowser.Browser.Internal." +
                "Rpc\u0092\u00e4\u001a\u0016PermissionManagerProtob\u0006proto3"
        };
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                        EmptyProto.getDescriptor(),
                        OptionsProto.getDescriptor(),
                        IdentifiersProto.getDescriptor(),
                        PermissionTypeProto.getDescriptor(),
                });
        internal_static_rpc_RequestPermission_descriptor =
                getDescriptor().getMessageTypes().get(0);
        internal_static_rpc_RequestPermission_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_rpc_RequestPermission_descriptor,
                new String[]{"Target", "Subscribe", "Request", "Response", "Stage",});
        internal_static_rpc_RequestPermission_Request_descriptor =
                internal_static_rpc_RequestPermission_descriptor.getNestedTypes().get(0);
        internal_static_rpc_RequestPermission_Request_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_rpc_RequestPermission_Request_descriptor,
                new String[]{"FrameId", "Url", "PermissionType",});
        internal_static_rpc_RequestPermission_Response_descriptor =
                internal_static_rpc_RequestPermission_descriptor.getNestedTypes().get(1);
        internal_static_rpc_RequestPermission_Response_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_rpc_RequestPermission_Response_descriptor,
                new String[]{"Grant", "Deny", "Ask", "Action",});
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(OptionsProto.csharpOuterClassname);
        registry.add(OptionsProto.javaType);
        Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
        EmptyProto.getDescriptor();
        OptionsProto.getDescriptor();
        IdentifiersProto.getDescriptor();
        PermissionTypeProto.getDescriptor();
    }
}
