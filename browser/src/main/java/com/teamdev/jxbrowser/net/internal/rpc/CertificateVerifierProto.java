package com.teamdev.jxbrowser.net.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

public final class CertificateVerifierProto extends GeneratedFile {
    static final Descriptors.Descriptor internal_static_rpc_net_VerifyCertificate_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_net_VerifyCertificate_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_net_VerifyCertificate_Request_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_net_VerifyCertificate_Request_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_net_VerifyCertificate_Response_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_net_VerifyCertificate_Response_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_net_CertVerificationStatusList_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_net_CertVerificationStatusList_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_net_CertVerificationError_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_net_CertVerificationError_fieldAccessorTable;
    private static final Descriptors.FileDescriptor descriptor;

    private CertificateVerifierProto() {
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
                "CertificateVerifierProto");
        String[] descriptorData = {
                "\n\"rpc/net/certificate_verifier.proto\u0012\u0007rpc.net\u001a\u001bgoogle/protobuf/empty.proto\u001a\u0011rpc/options.proto\u001a\u0017rpc/net/host_port.proto\u001a\u0019rpc/net/certificate.proto\u001a\u0015rpc/identifiers.proto\u001a-rpc/net/certificate_verification_status.proto\"\u00bc\u0005\n\u0011VerifyCertificate\u0012\u001a\n\u0006target\u0018\u0001 \u0001(\u000b2\n.ProfileId\u0012\u0013\n\tsubscribe\u0018\u0002 \u0001(\bH\0\u00125\n\u0007request\u0018\u0003 \u0001(\u000b2\".rpc.net.VerifyCertificate.RequestH\0\u00127\n\bresponse\u0018\u0004 \u0001(\u000b2#.rpc.net.VerifyCertificate.ResponseH\0\u001a\u008f\u0002\n\u0007Request\u0012\u001b\n\u0004host\u0018\u0001 \u0001(\u000b2\r.rpc.net.Host\u0012)\n\u000bcertificate\u0018\u0002 \u0001(\u000b2\u0014.rpc.net.Certificate\u00127\n\u0019intermediate_certificates\u0018\u0003 \u0003(\u000b2\u0014.rpc.net.Certificate\u0012:\n\u0012verification_error\u0018\u0004 \u0003(\u000b2\u001e.rpc.net.CertVerificationError:G\u00f2\u00e2\u001aCcom.teamdev.jxbrowser.net.callback.VerifyCertificateCallback.Params\u001a\u00ea\u0001\n\bResponse\u0012'\n\u0005valid\u0018\u0001 \u0001(\u000b2\u0016.google.protobuf.EmptyH\0\u00126\n\u0007invalid\u0018\u0002 \u0001(\u000b2#.rpc.net.CertVerificationStatusListH\0\u0012)\n\u0007default\u0018\u0003 \u0001(\u000b2\u0016.google.protobuf.EmptyH\0:I\u00f2\u00e2\u001aEcom.teamdev.jxbrowser.net.callback.VerifyCertificateCallback.ResponseB\u0007\n\u0005valueB\u0007\n\u0005stage\"Z\n\u001aCertVerificationStatusList\u0012<\n\u0013verification_status\u0018\u0001 \u0003(\u000e2\u001f.rpc.net.CertVerificationStatus\"\u00bf\u0001\n\u0015CertVerificationError\u00124\n\u000bstatus_code\u0018\u0001 \u0001(\u000e2\u001f.rpc.net.CertVerificationStatus\u0012\u0019\n\u0011short_description\u0018\u0002 \u0001(\t\u0012\u001c\n\u0014detailed_description\u0018\u0003 \u0001(\t:7\u00f2\u00e2\u001a3com.teamdev.jxbrowser.net.tls.CertVerificationError2h\n\u0013CertificateVerifier\u0012Q\n\u0013OnVerifyCertificate\u0012\u001a.rpc.net.VerifyCertificate\u001a\u001a.rpc.net.VerifyCertificate(\u00010\u0001B\u0081\u0001\n&com.teamdev.jxbrowser.net.internal.rpcB\u0018CertificateVerifierProtoP\u0001\u00aa\u0002\u001eDotNetBrowser.Net.Internal.Rpc\u0092\u00e4\u001a\u0018CertificateVerifierProtob\u0006proto3"
        };
        descriptor =
                Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
                        descriptorData,
                        new Descriptors.FileDescriptor[]{
                                com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(
                                ),
                                com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
                                com.teamdev.jxbrowser.net.internal.rpc.HostPortProto.getDescriptor(),
                                com.teamdev.jxbrowser.net.internal.rpc.CertificateProto
                                        .getDescriptor(),
                                com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
                                com.teamdev.jxbrowser.net.tls.internal.rpc.CertVerificationStatusProto
                                        .getDescriptor(),
                        });
        internal_static_rpc_net_VerifyCertificate_descriptor =
                getDescriptor().getMessageType(0);
        internal_static_rpc_net_VerifyCertificate_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_rpc_net_VerifyCertificate_descriptor,
                        new String[]{
                                "Target",
                                "Subscribe",
                                "Request",
                                "Response",
                                "Stage",
                        });
        internal_static_rpc_net_VerifyCertificate_Request_descriptor =
                internal_static_rpc_net_VerifyCertificate_descriptor.getNestedType(0);
        internal_static_rpc_net_VerifyCertificate_Request_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_rpc_net_VerifyCertificate_Request_descriptor,
                        new String[]{
                                "Host",
                                "Certificate",
                                "IntermediateCertificates",
                                "VerificationError",
                        });
        internal_static_rpc_net_VerifyCertificate_Response_descriptor =
                internal_static_rpc_net_VerifyCertificate_descriptor.getNestedType(1);
        internal_static_rpc_net_VerifyCertificate_Response_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_rpc_net_VerifyCertificate_Response_descriptor,
                        new String[]{
                                "Valid",
                                "Invalid",
                                "Default",
                                "Value",
                        });
        internal_static_rpc_net_CertVerificationStatusList_descriptor =
                getDescriptor().getMessageType(1);
        internal_static_rpc_net_CertVerificationStatusList_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_rpc_net_CertVerificationStatusList_descriptor,
                        new String[]{
                                "VerificationStatus",
                        });
        internal_static_rpc_net_CertVerificationError_descriptor =
                getDescriptor().getMessageType(2);
        internal_static_rpc_net_CertVerificationError_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_rpc_net_CertVerificationError_descriptor,
                        new String[]{
                                "StatusCode",
                                "ShortDescription",
                                "DetailedDescription",
                        });
        descriptor.resolveAllFeaturesImmutable();
        com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
        com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
        com.teamdev.jxbrowser.net.internal.rpc.HostPortProto.getDescriptor();
        com.teamdev.jxbrowser.net.internal.rpc.CertificateProto.getDescriptor();
        com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
        com.teamdev.jxbrowser.net.tls.internal.rpc.CertVerificationStatusProto.getDescriptor();
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
        registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
        Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
    }
}
