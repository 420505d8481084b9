package com.teamdev.jxbrowser.net.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

public final class HostPortProto extends GeneratedFile {
    static final Descriptors.Descriptor internal_static_rpc_net_Host_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_net_Host_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_net_Port_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_net_Port_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_net_HostPort_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_net_HostPort_fieldAccessorTable;
    private static final Descriptors.FileDescriptor descriptor;

    private HostPortProto() {
    }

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
                "HostPortProto");
        String[] descriptorData = {
                "\n\u0017rpc/net/host_port.proto\u0012\u0007rpc.net\u001a\u0011rpc/options.proto\"9\n\u0004Host\u0012\r\n\u0005value\u0018\u0001 \u0001(\t:\"\u00f2\u00e2\u001a\u001ecom.teamdev.jxbrowser.net.Host\"9\n\u0004Port\u0012\r\n\u0005value\u0018\u0001 \u0001(\u0005:\"\u00f2\u00e2\u001a\u001ecom.teamdev.jxbrowser.net.Port\"l\n\bHostPort\u0012\u001b\n\u0004host\u0018\u0001 \u0001(\u000b2\r.rpc.net.Host\u0012\u001b\n\u0004port\u0018\u0002 \u0001(\u000b2\r.rpc.net.Port:&\u00f2\u00e2\u001a\"com.teamdev.jxbrowser.net.HostPortBk\n&com.teamdev.jxbrowser.net.internal.rpcB\rHostPortProtoP\u0001\u00aa\u0002\u001eDotNetBrowser.Net.Internal.Rpc\u0092\u00e4\u001a\rHostPortProtob\u0006proto3"
        };
        descriptor =
                Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
                        descriptorData,
                        new Descriptors.FileDescriptor[]{
                                com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
                        });
        internal_static_rpc_net_Host_descriptor = getDescriptor().getMessageType(0);
        internal_static_rpc_net_Host_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_rpc_net_Host_descriptor,
                        new String[]{
                                "Value",
                        });
        internal_static_rpc_net_Port_descriptor = getDescriptor().getMessageType(1);
        internal_static_rpc_net_Port_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_rpc_net_Port_descriptor,
                        new String[]{
                                "Value",
                        });
        internal_static_rpc_net_HostPort_descriptor = getDescriptor().getMessageType(2);
        internal_static_rpc_net_HostPort_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_rpc_net_HostPort_descriptor,
                        new String[]{
                                "Host",
                                "Port",
                        });
        descriptor.resolveAllFeaturesImmutable();
        com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
        registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
        Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
    }
}
