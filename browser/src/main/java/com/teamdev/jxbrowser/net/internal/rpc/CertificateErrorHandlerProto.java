/*
 * Builds the protobuf file descriptor serialized below. It then derives descriptors and reflection
 * accessor tables for the AllowCertificateError message and its nested Request and Response types.
 * All of it happens in static initializers, in this order: the runtime version check, parsing
 * against five dependency descriptors, looking up message types by index, then resolving features
 * and re-reading custom options with an extension registry. The package-private static fields are
 * written once there and read afterwards, relying on class initialization for visibility.
 */
package com.teamdev.jxbrowser.net.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class CertificateErrorHandlerProto extends GeneratedFile {

  private CertificateErrorHandlerProto() {
  }

  static {
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "CertificateErrorHandlerProto");
  }

  public static void registerAllExtensions(
    ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
    ExtensionRegistry registry) {
    registerAllExtensions(
      (ExtensionRegistryLite) registry);
  }

  public static Descriptors.FileDescriptor
  getDescriptor() {
    return descriptor;
  }

  private static  final Descriptors.FileDescriptor
      descriptor;

  /**
   * Descriptor of the top-level AllowCertificateError message, taken from index 0 of the file's
   * message types.
   */
  static  final Descriptors.Descriptor
      internal_static_rpc_net_AllowCertificateError_descriptor;

  static  final GeneratedMessage.FieldAccessorTable
      internal_static_rpc_net_AllowCertificateError_fieldAccessorTable;

  static  final Descriptors.Descriptor
      internal_static_rpc_net_AllowCertificateError_Request_descriptor;

  static  final GeneratedMessage.FieldAccessorTable
      internal_static_rpc_net_AllowCertificateError_Request_fieldAccessorTable;

  static  final Descriptors.Descriptor
      internal_static_rpc_net_AllowCertificateError_Response_descriptor;

  static  final GeneratedMessage.FieldAccessorTable
      internal_static_rpc_net_AllowCertificateError_Response_fieldAccessorTable;

  static  {
    // Serialized descriptor split into string pieces; the escapes encode raw bytes, and the length
    // prefixes inside mean any hand edit shifts every later offset.
    String[] descriptorData = {
        "\n\'rpc/net/certificate_error_handler.pro" +
        "to\022\007rpc.net\032\033google/protobuf/empty.proto" +
        "\032\021rpc/options.proto\032\025rpc/identifiers.pro" +
        "to\032\027rpc/net/net_error.proto\032\031rpc/net/cer" +
        "tificate.proto\"\253\004\n\025AllowCertificateError" +
        "\022\032\n\006target\030\001 \001(\0132\n.BrowserId\022\023\n\tsubscri" +
        "be\030\002 \001(\010H\000\0229\n\007request\030\003 \001(\0132&.rpc.net.Al" +
        "lowCertificateError.RequestH\000\022;\n\010respon" +
        "se\030\004 \001(\0132\'.rpc.net.AllowCertificateErro" +
        "r.ResponseH\000\032\312\001\n\007Request\022$\n\tnet_error\030\001" +
        " \001(\0162\021.rpc.net.NetError\022\013\n\003url\030\002 \001(\t\022\025\n" +
        "\ris_main_frame\030\003 \001(\b\022)\n\013certificate\030\004 \001(" +
        "\0132\024.rpc.net.Certificate:J\362\342\032Fcom.teamdev" +
        ".jxbrowser.browser.callback.CertificateE" +
        "rrorCallback.Params\032\222\001\n\010Response\022*\n\010cont" +
        "inue\030\001 \001(\0132\026.google.protobuf.EmptyH\000\022(\n\006" +
        "cancel\030\002 \001(\0132\026.google.protobuf.EmptyH\000\022&" +
        "\n\004deny\030\003 \001(\0132\026.google.protobuf.EmptyH\000B\010" +
        "\n\006actionB\007\n\005stage2x\n\027CertificateErrorHan" +
        "dler\022]\n\027OnAllowCertificateError\022\036.rpc.ne" +
        "t.AllowCertificateError\032\036.rpc.net.AllowC" +
        "ertificateError(\0010\001B\211\001\n&com.teamdev.jxbr" +
        "owser.net.internal.rpcB\034CertificateError" +
        "HandlerProtoP\001\252\002\036DotNetBrowser.Net.Inter" +
        "nal.Rpc\222\344\032\034CertificateErrorHandlerProto" +
        "b\006proto3"
    };
    // Each dependency's getDescriptor call initializes that class first; NetErrorProto and
    // CertificateProto are found in this package without imports.
    descriptor = Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
          new Descriptors.FileDescriptor[] {
            com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
            OptionsProto.getDescriptor(),
            IdentifiersProto.getDescriptor(),
            NetErrorProto.getDescriptor(),
            CertificateProto.getDescriptor(),
          });

    // The index must equal the message's position in the serialized descriptor, or the wrong
    // message's descriptor would be stored here.
    internal_static_rpc_net_AllowCertificateError_descriptor =
      getDescriptor().getMessageType(0);
    // The names must list the message's fields in declaration order followed by its oneofs. The
    // library derives accessor method names from them, for example Target leads to getTarget, so a
    // misordered or misspelled entry breaks reflective access.
    internal_static_rpc_net_AllowCertificateError_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_net_AllowCertificateError_descriptor,
        new String[] { "Target", "Subscribe", "Request", "Response", "Stage", });

    // getNestedType uses the same positional rule inside AllowCertificateError: 0 is Request and 1
    // is Response, matching the tables built from them.
    internal_static_rpc_net_AllowCertificateError_Request_descriptor =
      internal_static_rpc_net_AllowCertificateError_descriptor.getNestedType(0);
    internal_static_rpc_net_AllowCertificateError_Request_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_net_AllowCertificateError_Request_descriptor,
        new String[] { "NetError", "Url", "IsMainFrame", "Certificate", });

    internal_static_rpc_net_AllowCertificateError_Response_descriptor =
      internal_static_rpc_net_AllowCertificateError_descriptor.getNestedType(1);
    internal_static_rpc_net_AllowCertificateError_Response_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_net_AllowCertificateError_Response_descriptor,
        new String[] { "Continue", "Cancel", "Deny", "Action", });
    // Freezes resolved feature values for the file and all of its nested message types.
    descriptor.resolveAllFeaturesImmutable();
    // These calls discard their results; they make sure each dependency class is initialized
    // before the registry below is filled.
    com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
    OptionsProto.getDescriptor();
    IdentifiersProto.getDescriptor();
    NetErrorProto.getDescriptor();
    CertificateProto.getDescriptor();
    ExtensionRegistry registry =
        ExtensionRegistry.newInstance();
    // Only the two options registered here are re-parsed as typed extension values; options from
    // any other extension remain unknown fields.
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.javaType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

}
