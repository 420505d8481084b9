/*
 * Holds the protobuf schema for the certificate verification RPC in package rpc.net and exposes it
 * as a FileDescriptor. The static initializer builds that descriptor from an embedded serialized
 * form, linked against six dependency descriptors. It then pulls out each message descriptor by
 * position and pairs each one with a FieldAccessorTable for reflective field access. Finally it
 * re-reads the descriptor with two custom options registered, so those options can be read as
 * extensions.
 */
package com.teamdev.jxbrowser.net.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;
import com.teamdev.jxbrowser.net.tls.CertVerificationStatusProto;

/**
 * A holder of static schema data only; every member is static and everything is set up once, when
 * the class is initialized.
 */
public final class CertificateVerifierProto {
    /**
     * A private constructor stops instances being created, since the class only carries static
     * state.
     */
    private CertificateVerifierProto() {
    }

    /**
     * Adds nothing to the registry it is given, so callers that register every schema can still
     * call it without effect.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        // The cast sends the full-registry overload to the lite one, so both registry types take
        // the same path.
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * Package-private static finals, each assigned exactly once in the static initializer below,
     * so code in this package can read the descriptors and accessor tables once the class is
     * loaded.
     */
    static final Descriptors.Descriptor
            internal_static_rpc_net_VerifyCertificate_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_net_VerifyCertificate_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_rpc_net_VerifyCertificate_Request_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_net_VerifyCertificate_Request_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_rpc_net_VerifyCertificate_Response_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_net_VerifyCertificate_Response_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_rpc_net_CertVerificationStatusList_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_net_CertVerificationStatusList_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_rpc_net_CertVerificationError_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_net_CertVerificationError_fieldAccessorTable;

    /**
     * Returns the descriptor built in the static initializer; because initialization runs before
     * any static method, callers always receive the finished value.
     */
    public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    /**
     * Not final, because it is assigned inside the static block and then replaced in effect by the
     * update step; it is still written only during class initialization.
     */
    private static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
            descriptor;

    static {
        // The serialized descriptor is split into string pieces that the compiler joins into one
        // constant; its characters are raw bytes and must stay exactly as written.
        String[] descriptorData = {
                "\n\"rpc/net/certificate_verifier.proto\022\007rp" +
                        "c.net\032\033google/protobuf/empty.proto\032\021rpc/" +
                        "options.proto\032\025rpc/net/network.proto\032\031rp" +
                        "c/net/certificate.proto\032\025rpc/identifiers" +
                        ".proto\032-rpc/net/certificate_verification_" +
                        "status.proto\"\274\005\n\021VerifyCertificate\022\032\n\006t" +
                        "arget\030\001 \001(\0132\n.ProfileId\022\023\n\tsubscribe\030\002 " +
                        "\001(\010H\000\0225\n\007request\030\003 \001(\0132\".rpc.net.VerifyC" +
                        "ertificate.RequestH\000\0227\n\010response\030\004 \001(\0132#" +
                        ".rpc.net.VerifyCertificate.ResponseH\000\032\217\002" +
                        "\n\007Request\022\033\n\004host\030\001 \001(\0132\r.rpc.net.Host\022)" +
                        "\n\013certificate\030\002 \001(\0132\024.rpc.net.Certificat" +
                        "e\0227\n\031intermediate_certificates\030\003 \003(\0132\024.r" +
                        "pc.net.Certificate\022:\n\022verification_error" +
                        "\030\004 \003(\0132\036.rpc.net.CertVerificationError:G\362" +
                        "\342\032Ccom.teamdev.jxbrowser.net.callback.Ver" +
                        "ifyCertificateCallback.Params\032\352\001\n\010Respon" +
                        "se\022\'\n\005valid\030\001 \001(\0132\026.google.protobuf.Empty" +
                        "H\000\0226\n\007invalid\030\002 \001(\0132#.rpc.net.CertVerifi" +
                        "cationStatusListH\000\022)\n\007default\030\003 \001(\0132\026.go" +
                        "ogle.protobuf.EmptyH\000:I\362\342\032Ecom.teamdev.j" +
                        "xbrowser.net.callback.VerifyCertificateCa" +
                        "llback.ResponseB\007\n\005valueB\007\n\005stage\"Z\n\032Cer" +
                        "tVerificationStatusList\022<\n\023verification_" +
                        "status\030\001 \003(\0162\037.rpc.net.CertVerificationS" +
                        "tatus\"\277\001\n\025CertVerificationError\0224\n\013status" +
                        "_code\030\001 \001(\0162\037.rpc.net.CertVerificationSt" +
                        "atus\022\031\n\021short_description\030\002 \001(\t\022\034\n\024detai" +
                        "led_description\030\003 \001(\t:7\362\342\0323com.teamdev.j" +
                        "xbrowser.net.tls.CertVerificationError2h\n" +
                        "\023CertificateVerifier\022Q\n\023OnVerifyCertific" +
                        "ate\022\032.rpc.net.VerifyCertificate\032\032.rpc.net" +
                        ".VerifyCertificate(\0010\001B\201\001\n&com.teamdev.jx" +
                        "browser.net.internal.rpcB\030CertificateVer" +
                        "ifierProtoP\001\252\002\036DotNetBrowser.Net.Internal" +
                        ".Rpc\222\344\032\030CertificateVerifierProtob\006proto3"
        };
        // Parses the bytes and resolves their imports against the descriptors passed here; each
        // dependency class is initialized when its getDescriptor is called, so it is built before
        // this one.
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
                descriptorData,
                new Descriptors.FileDescriptor[]{
                        com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
                        OptionsProto.getDescriptor(),
                        NetworkProto.getDescriptor(),
                        CertificateProto.getDescriptor(),
                        IdentifiersProto.getDescriptor(),
                        CertVerificationStatusProto.getDescriptor(),
                });
        // Top-level message types are picked by position, so indexes 0, 1 and 2 depend on the
        // declaration order inside the serialized schema.
        internal_static_rpc_net_VerifyCertificate_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The name list gives the four field names in field order, then the oneof name Stage; a
        // reordered list would tie accessors to the wrong fields.
        internal_static_rpc_net_VerifyCertificate_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_rpc_net_VerifyCertificate_descriptor,
                new String[]{"Target", "Subscribe", "Request", "Response", "Stage",});
        // Request and Response are the nested types at positions 0 and 1 of VerifyCertificate, and
        // they are read from its descriptor rather than from the file.
        internal_static_rpc_net_VerifyCertificate_Request_descriptor =
                internal_static_rpc_net_VerifyCertificate_descriptor.getNestedTypes().get(0);
        internal_static_rpc_net_VerifyCertificate_Request_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_rpc_net_VerifyCertificate_Request_descriptor,
                new String[]{"Host", "Certificate", "IntermediateCertificates", "VerificationError",});
        // Response is the second nested type, so index 1 here relies on Request being declared
        // first.
        internal_static_rpc_net_VerifyCertificate_Response_descriptor =
                internal_static_rpc_net_VerifyCertificate_descriptor.getNestedTypes().get(1);
        // Valid, Invalid and Default are fields; the trailing Value is the oneof that groups them.
        internal_static_rpc_net_VerifyCertificate_Response_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_rpc_net_VerifyCertificate_Response_descriptor,
                new String[]{"Valid", "Invalid", "Default", "Value",});
        // The status-list message holds one field, so its table has a single name.
        internal_static_rpc_net_CertVerificationStatusList_descriptor =
                getDescriptor().getMessageTypes().get(1);
        internal_static_rpc_net_CertVerificationStatusList_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_rpc_net_CertVerificationStatusList_descriptor,
                new String[]{"VerificationStatus",});
        // The error message is the third top-level type; its table lists its three fields in
        // order.
        internal_static_rpc_net_CertVerificationError_descriptor =
                getDescriptor().getMessageTypes().get(2);
        internal_static_rpc_net_CertVerificationError_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_rpc_net_CertVerificationError_descriptor,
                new String[]{"StatusCode", "ShortDescription", "DetailedDescription",});
        // This registry is local and serves only the descriptor update below.
        ExtensionRegistry registry =
                ExtensionRegistry.newInstance();
        // Registering these two custom options lets the update step read them as typed extensions
        // instead of leaving them as unknown fields.
        registry.add(OptionsProto.csharpOuterClassname);
        registry.add(OptionsProto.javaType);
        // Re-parses the descriptor's options with the registry, so descriptor must already be
        // assigned before this call.
        Descriptors.FileDescriptor
                .internalUpdateFileDescriptor(descriptor, registry);
        // These calls discard their results; they only make sure each dependency class has
        // finished its static initialization.
        com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
        OptionsProto.getDescriptor();
        NetworkProto.getDescriptor();
        CertificateProto.getDescriptor();
        IdentifiersProto.getDescriptor();
        CertVerificationStatusProto.getDescriptor();
    }

    // @@protoc_insertion_point(outer_class_scope)
}
