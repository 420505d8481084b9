/*
 * Builds the protobuf file descriptor and reflection tables for two message types, ProxyConfig and
 * SetProxyConfigRequest, all at class initialization. After the runtime version check, the static
 * block parses the serialized descriptor against the options, empty and identifiers descriptors.
 * It then takes each message descriptor from the file by index and wraps it in a
 * FieldAccessorTable listing its field names. The package-private descriptor and table fields are
 * assigned once there and serve other classes in this package. Finally, features are frozen and
 * the options are reparsed with two custom extensions registered.
 */
package com.teamdev.jxbrowser.net.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

public final class ProxyProto extends GeneratedFile {

  private ProxyProto() {}

  static {
    // Runs before the descriptor block because static initializers run in text order; a mismatched
    // runtime stops class loading here.
    RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "ProxyProto");
  }

  /**
   * Empty, so registering this file's extensions adds nothing to the registry.
   */
  public static void registerAllExtensions(
          com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
}

public static void registerAllExtensions(
          com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
  // Casting to the lite type picks the other overload; without the cast this call would recurse.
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
   * Assigned once in the static block below, after the file descriptor exists; final, so never
   * replaced.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_net_ProxyConfig_descriptor;
  /**
   * Lets reflection reach ProxyConfig's accessors by the camel-case names listed in the static
   * block.
   */
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_net_ProxyConfig_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_net_SetProxyConfigRequest_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_net_SetProxyConfigRequest_fieldAccessorTable;
  static {
    java.lang.String[] descriptorData = {
      "\n\023rpc/net/proxy.proto\022\007rpc.net\032\021rpc/optio" +
      "ns.proto\032\033google/protobuf/empty.proto\032\025r" +
      "pc/identifiers.proto\"\202\002\n\013ProxyConfig\022\'\n\004" +
      "type\030\001 \001(\0162\031.rpc.net.ProxyConfig.Type\022\023\n" +
      "\013proxy_rules\030\002 \001(\t\022\030\n\020proxy_exceptions\030\003" +
      " \001(\t\022\027\n\017auto_config_url\030\004 \001(\t\"\201\001\n\004Type\022" +
      "\024\n\020TYPE_UNSPECIFIED\020\000\022\n\n\006SYSTEM\020\001\022\n\n\006DI" +
      "RECT\020\002\022\017\n\013AUTO_DETECT\020\003\022\007\n\003PAC\020\004\022\n\n\006CUS" +
      "TOM\020\005\032%\222\343\032!DotNetBrowser.Net.Proxy.Proxy" +
      "Type\"c\n\025SetProxyConfigRequest\022\036\n\nprofile" +
      "_id\030\001 \001(\0132\n.ProfileId\022*\n\014proxy_config\030\002 " +
      "\001(\0132\024.rpc.net.ProxyConfig2{\n\005Proxy\022C\n\tSe" +
      "tConfig\022\036.rpc.net.SetProxyConfigRequest\032" +
      "\026.google.protobuf.Empty\022-\n\tGetConfig\022\n.P" +
      "rofileId\032\024.rpc.net.ProxyConfigBe\n&com.te" +
      "amdev.jxbrowser.net.internal.rpcB\nProxyP" +
      "rotoP\001\252\002\036DotNetBrowser.Net.Internal.Rpc\222" +
      "\344\032\nProxyProtob\006proto3"
    };
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
          com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
        });
    // Index 0 is the first message type declared in the file; if messages are reordered in the
    // schema, these indexes must change with them or each table binds to the wrong type.
    internal_static_rpc_net_ProxyConfig_descriptor =
      getDescriptor().getMessageType(0);
    // Names map to fields by position, so their order must match the descriptor's field order; the
    // table prefixes each name with get, set and similar to find the accessor methods.
    internal_static_rpc_net_ProxyConfig_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_net_ProxyConfig_descriptor,
        new java.lang.String[] { "Type", "ProxyRules", "ProxyExceptions", "AutoConfigUrl", });
    // Index 1 selects the second message type, whose table below expects exactly two fields.
    internal_static_rpc_net_SetProxyConfigRequest_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_rpc_net_SetProxyConfigRequest_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_net_SetProxyConfigRequest_descriptor,
        new java.lang.String[] { "ProfileId", "ProxyConfig", });
    // Freezes resolved feature settings so later reads don't recompute them.
    descriptor.resolveAllFeaturesImmutable();
    // Ensures each dependency class has finished initializing before the options are reparsed.
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    // Holds the two custom options this file's descriptor uses; internalUpdateFileDescriptor
    // reparses the options with it so those values read as known extensions.
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpEnumType);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
