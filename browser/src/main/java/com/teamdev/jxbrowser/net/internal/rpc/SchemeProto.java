/*
 * Builds the protobuf file descriptor and one reflection table for the Scheme message during class
 * initialization. After the runtime version check, the serialized descriptor is linked to the
 * options descriptor. The first message type is then wrapped in a FieldAccessorTable with its
 * single field name. Feature settings are frozen last, and the options are reparsed with two
 * custom extensions registered.
 */
package com.teamdev.jxbrowser.net.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

public final class SchemeProto extends GeneratedFile {

  private SchemeProto() {}

  static {
    // Static blocks run in text order, so this check happens before the descriptor is built.
    RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "SchemeProto");
  }

  public static void registerAllExtensions(
          com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
}

public static void registerAllExtensions(
          com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
  // Casting selects the lite overload; without it this method would call itself.
  registerAllExtensions(
          (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
}
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  /**
   * Assigned once in the static block, after the file descriptor exists.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_net_Scheme_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_net_Scheme_fieldAccessorTable;
  static {
    java.lang.String[] descriptorData = {
      "\n\024rpc/net/scheme.proto\022\007rpc.net\032\021rpc/opti" +
      "ons.proto\"<\n\006Scheme\022\014\n\004name\030\001 \001(\t:$\362\342\032 c" +
      "om.teamdev.jxbrowser.net.SchemeBg\n&com.t" +
      "eamdev.jxbrowser.net.internal.rpcB\013Schem" +
      "eProtoP\001\252\002\036DotNetBrowser.Net.Internal.Rp" +
      "c\222\344\032\013SchemeProtob\006proto3"
    };
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
        });
    // Index 0 is the only message type this class builds a table for.
    internal_static_rpc_net_Scheme_descriptor =
      getDescriptor().getMessageType(0);
    // One name for one field; the table prefixes Name with get, set and similar to find the
    // accessor methods by reflection.
    internal_static_rpc_net_Scheme_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_net_Scheme_descriptor,
        new java.lang.String[] { "Name", });
    // Makes resolved feature settings read-only.
    descriptor.resolveAllFeaturesImmutable();
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    // Registers the two custom options this file uses so the reparse exposes them as known
    // extensions.
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
