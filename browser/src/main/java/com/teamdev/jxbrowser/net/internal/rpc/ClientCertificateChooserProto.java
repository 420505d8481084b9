package com.teamdev.jxbrowser.net.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

public final class ClientCertificateChooserProto extends GeneratedFile {
    static final Descriptors.Descriptor internal_static_rpc_net_SelectClientCertificate_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_net_SelectClientCertificate_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_net_SelectClientCertificate_Request_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_net_SelectClientCertificate_Request_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_net_SelectClientCertificate_Response_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_net_SelectClientCertificate_Response_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_net_SetPinForPrivateKeyProviderRequest_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_net_SetPinForPrivateKeyProviderRequest_fieldAccessorTable;
    private static final Descriptors.FileDescriptor descriptor;

    private ClientCertificateChooserProto() {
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
                "ClientCertificateChooserProto");
        String[] descriptorData = {
                "\n(rpc/net/client_certificate_chooser.proto\u0012\u0007rpc.net\u001a\u001bgoogle/protobuf/empty.proto\u001a\u001egoogle/protobuf/wrappers.proto\u001a\u0011rpc/options.proto\u001a\u0017rpc/net/host_port.proto\u001a\u0019rpc/net/certificate.proto\u001a\u0015rpc/identifiers.proto\"\u0099\u0005\n\u0017SelectClientCertificate\u0012\u001a\n\u0006target\u0018\u0001 \u0001(\u000b2\n.BrowserId\u0012\u0013\n\tsubscribe\u0018\u0002 \u0001(\bH\0\u0012;\n\u0007request\u0018\u0003 \u0001(\u000b2(.rpc.net.SelectClientCertificate.RequestH\0\u0012=\n\bresponse\u0018\u0004 \u0001(\u000b2).rpc.net.SelectClientCertificate.ResponseH\0\u001a\u009c\u0002\n\u0007Request\u0012\r\n\u0005title\u0018\u0001 \u0001(\t\u0012\u000f\n\u0007message\u0018\u0002 \u0001(\t\u0012\u001a\n\u0012select_action_text\u0018\u0003 \u0001(\t\u0012\u001a\n\u0012cancel_action_text\u0018\u0004 \u0001(\t\u0012\u0010\n\bis_proxy\u0018\u0005 \u0001(\b\u0012)\n\u000ehost_port_pair\u0018\u0006 \u0001(\u000b2\u0011.rpc.net.HostPort\u0012)\n\u000bcertificate\u0018\u0007 \u0003(\u000b2\u0014.rpc.net.Certificate:Q\u00f2\u00e2\u001aMcom.teamdev.jxbrowser.browser.callback.SelectClientCertificateCallback.Params\u001a\u00a8\u0001\n\bResponse\u0012'\n\u001dselect_certificate_with_index\u0018\u0001 \u0001(\rH\0\u0012?\n\u0019select_client_certificate\u0018\u0002 \u0001(\u000b2\u001a.rpc.net.ClientCertificateH\0\u0012(\n\u0006cancel\u0018\u0003 \u0001(\u000b2\u0016.google.protobuf.EmptyH\0B\b\n\u0006actionB\u0007\n\u0005stage\"\u00a1\u0001\n\"SetPinForPrivateKeyProviderRequest\u0012\u001e\n\nbrowser_id\u0018\u0001 \u0001(\u000b2\n.BrowserId\u0012\u001a\n\u0012key_container_name\u0018\u0002 \u0001(\t\u0012\u0015\n\rprovider_name\u0018\u0003 \u0001(\t\u0012\u0015\n\rprovider_type\u0018\u0004 \u0001(\u0005\u0012\u0011\n\u0003pin\u0018\u0005 \u0001(\fB\u0004\u0080\u00e1\u001a\u00012\u00e7\u0001\n\u0018ClientCertificateChooser\u0012f\n\u001bSetPinForPrivateKeyProvider\u0012+.rpc.net.SetPinForPrivateKeyProviderRequest\u001a\u001a.google.protobuf.BoolValue\u0012c\n\u0019OnSelectClientCertificate\u0012 .rpc.net.SelectClientCertificate\u001a .rpc.net.SelectClientCertificate(\u00010\u0001B\u008b\u0001\n&com.teamdev.jxbrowser.net.internal.rpcB\u001dClientCertificateChooserProtoP\u0001\u00aa\u0002\u001eDotNetBrowser.Net.Internal.Rpc\u0092\u00e4\u001a\u001dClientCertificateChooserProtob\u0006proto3"
        };
        descriptor =
                Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
                        descriptorData,
                        new Descriptors.FileDescriptor[]{
                                com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(
                                ),
                                com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto.getDescriptor(
                                ),
                                com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
                                com.teamdev.jxbrowser.net.internal.rpc.HostPortProto.getDescriptor(),
                                com.teamdev.jxbrowser.net.internal.rpc.CertificateProto
                                        .getDescriptor(),
                                com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
                        });
        internal_static_rpc_net_SelectClientCertificate_descriptor =
                getDescriptor().getMessageType(0);
        internal_static_rpc_net_SelectClientCertificate_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_rpc_net_SelectClientCertificate_descriptor,
                        new String[]{
                                "Target",
                                "Subscribe",
                                "Request",
                                "Response",
                                "Stage",
                        });
        internal_static_rpc_net_SelectClientCertificate_Request_descriptor =
                internal_static_rpc_net_SelectClientCertificate_descriptor.getNestedType(0);
        internal_static_rpc_net_SelectClientCertificate_Request_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_rpc_net_SelectClientCertificate_Request_descriptor,
                        new String[]{
                                "Title",
                                "Message",
                                "SelectActionText",
                                "CancelActionText",
                                "IsProxy",
                                "HostPortPair",
                                "Certificate",
                        });
        internal_static_rpc_net_SelectClientCertificate_Response_descriptor =
                internal_static_rpc_net_SelectClientCertificate_descriptor.getNestedType(1);
        internal_static_rpc_net_SelectClientCertificate_Response_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_rpc_net_SelectClientCertificate_Response_descriptor,
                        new String[]{
                                "SelectCertificateWithIndex",
                                "SelectClientCertificate",
                                "Cancel",
                                "Action",
                        });
        internal_static_rpc_net_SetPinForPrivateKeyProviderRequest_descriptor =
                getDescriptor().getMessageType(1);
        internal_static_rpc_net_SetPinForPrivateKeyProviderRequest_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_rpc_net_SetPinForPrivateKeyProviderRequest_descriptor,
                        new String[]{
                                "BrowserId",
                                "KeyContainerName",
                                "ProviderName",
                                "ProviderType",
                                "Pin",
                        });
        descriptor.resolveAllFeaturesImmutable();
        com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
        com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto.getDescriptor();
        com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
        com.teamdev.jxbrowser.net.internal.rpc.HostPortProto.getDescriptor();
        com.teamdev.jxbrowser.net.internal.rpc.CertificateProto.getDescriptor();
        com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
        registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
        registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.sensitive);
        Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
    }
}
