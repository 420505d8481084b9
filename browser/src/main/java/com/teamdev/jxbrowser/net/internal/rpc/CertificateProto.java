/*
 * Builds the protobuf file descriptor serialized below, then captures descriptors and reflection
 * accessor tables for the three messages it looks up: Certificate, ClientCertificate and
 * SslPrivateKey. Everything runs once in static initializers: the version check, parsing against
 * OptionsProto, message lookup by index, feature resolution, and finally re-reading the custom
 * options through an extension registry. The results live in static final fields that do not
 * change after initialization.
 */
package com.teamdev.jxbrowser.net.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class CertificateProto extends GeneratedFile {

  private CertificateProto() {
  }

  static {
    // Stops class initialization with an exception when the protobuf runtime does not satisfy this
    // version, so the descriptor block below never runs in that case.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "CertificateProto");
  }

  public static void registerAllExtensions(
    ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
    ExtensionRegistry registry) {
    // The cast routes the call to the Lite overload, whose body is empty; without it the method
    // would call itself endlessly.
    registerAllExtensions(
      (ExtensionRegistryLite) registry);
  }

  public static Descriptors.FileDescriptor
  getDescriptor() {
    return descriptor;
  }

  private static  final Descriptors.FileDescriptor
      descriptor;

  static  final Descriptors.Descriptor
      internal_static_rpc_net_Certificate_descriptor;

  static  final GeneratedMessage.FieldAccessorTable
      internal_static_rpc_net_Certificate_fieldAccessorTable;

  /**
   * Descriptor of ClientCertificate, read from message index 1.
   */
  static  final Descriptors.Descriptor
      internal_static_rpc_net_ClientCertificate_descriptor;

  static  final GeneratedMessage.FieldAccessorTable
      internal_static_rpc_net_ClientCertificate_fieldAccessorTable;

  static  final Descriptors.Descriptor
      internal_static_rpc_net_SslPrivateKey_descriptor;

  static  final GeneratedMessage.FieldAccessorTable
      internal_static_rpc_net_SslPrivateKey_fieldAccessorTable;

  static  {
    String[] descriptorData = {
        "\n\031rpc/net/certificate.proto\022\007rpc.net\032\021rp" +
        "c/options.proto\"\211\001\n\013Certificate\022\031\n\021der_e" +
        "ncoded_value\030\001 \001(\014\0220\n\022intermediate_certs" +
        "\030\002 \003(\0132\024.rpc.net.Certificate:-\362\342\032)com.tea" +
        "mdev.jxbrowser.net.tls.Certificate\"\240\001\n\021" +
        "ClientCertificate\022)\n\013certificate\030\001 \001(\0132\024" +
        ".rpc.net.Certificate\022+\n\013private_key\030\002 \001(" +
        "\0132\026.rpc.net.SslPrivateKey:3\362\342\032/com.teamde" +
        "v.jxbrowser.net.tls.ClientCertificate\"[\n" +
        "\rSslPrivateKey\022\031\n\021der_encoded_value\030\001 \001(" +
        "\014:/\362\342\032+com.teamdev.jxbrowser.net.tls.Ssl" +
        "PrivateKeyBq\n&com.teamdev.jxbrowser.net." +
        "internal.rpcB\020CertificateProtoP\001\252\002\036DotNe" +
        "tBrowser.Net.Internal.Rpc\222\344\032\020CertificateP" +
        "rotob\006proto3"
    };
    descriptor = Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
          new Descriptors.FileDescriptor[] {
            OptionsProto.getDescriptor(),
          });

    internal_static_rpc_net_Certificate_descriptor =
      getDescriptor().getMessageType(0);
    // Entry order must match Certificate's field order; reflection resolves methods such as
    // getDerEncodedValue from these names.
    internal_static_rpc_net_Certificate_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_net_Certificate_descriptor,
        new String[] { "DerEncodedValue", "IntermediateCerts", });

    // Index 1 must be the second message in the serialized descriptor; a wrong index would pair
    // ClientCertificate's accessor names with another message's fields.
    internal_static_rpc_net_ClientCertificate_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_rpc_net_ClientCertificate_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_net_ClientCertificate_descriptor,
        new String[] { "Certificate", "PrivateKey", });

    internal_static_rpc_net_SslPrivateKey_descriptor =
      getDescriptor().getMessageType(2);
    // SslPrivateKey reuses the DerEncodedValue name that Certificate uses, but each table binds
    // only to its own descriptor, so the two do not collide.
    internal_static_rpc_net_SslPrivateKey_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_net_SslPrivateKey_descriptor,
        new String[] { "DerEncodedValue", });
    // Runs after the message descriptors are captured; it resolves and freezes feature values
    // across all types in the file.
    descriptor.resolveAllFeaturesImmutable();
    OptionsProto.getDescriptor();
    ExtensionRegistry registry =
        ExtensionRegistry.newInstance();
    // Registers the two option extensions whose values the update below parses into typed fields;
    // any option not registered stays unknown.
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.javaType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

}
