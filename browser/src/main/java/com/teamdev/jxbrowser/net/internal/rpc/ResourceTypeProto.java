/*
 * Builds the protobuf file descriptor that describes resource types and hands it out through
 * getDescriptor. No message descriptors or accessor tables are created here, so the static setup
 * is short. After the runtime version check, the serialized descriptor is linked against the
 * options descriptor alone, feature settings are frozen, and the options are reparsed with three
 * custom extensions from OptionsProto registered.
 */
package com.teamdev.jxbrowser.net.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

public final class ResourceTypeProto extends GeneratedFile {

  private ResourceTypeProto() {}

  static {
    // Runs first because static blocks run in text order; an incompatible runtime aborts class
    // loading here.
    RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "ResourceTypeProto");
  }

  /**
   * Nothing is registered, so both overloads leave the registry unchanged.
   */
  public static void registerAllExtensions(
          com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
}

public static void registerAllExtensions(
          com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
  // The cast makes Java pick the lite overload instead of calling this method again.
  registerAllExtensions(
          (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
}
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    java.lang.String[] descriptorData = {
      "\n\033rpc/net/resource_type.proto\022\007rpc.net\032\021r" +
      "pc/options.proto*\305\003\n\014ResourceType\022\035\n\031RES" +
      "OURCE_TYPE_UNSPECIFIED\020\000\022\016\n\nMAIN_FRAME\020\001" +
      "\022\r\n\tSUB_FRAME\020\002\022\016\n\nSTYLESHEET\020\003\022\n\n\006SCRI" +
      "PT\020\004\022\t\n\005IMAGE\020\005\022\021\n\rFONT_RESOURCE\020\006\022\020\n\fS" +
      "UB_RESOURCE\020\007\022\n\n\006OBJECT\020\010\022\t\n\005MEDIA\020\t\022\n\n" +
      "\006WORKER\020\n\022\021\n\rSHARED_WORKER\020\013\022\014\n\010PREFETC" +
      "H\020\014\022\013\n\007FAVICON\020\r\022\007\n\003XHR\020\016\022\010\n\004PING\020\017\022\022\n\016" +
      "SERVICE_WORKER\020\020\022\016\n\nCSP_REPORT\020\021\022\023\n\017PLU" +
      "GIN_RESOURCE\020\022\022\026\n\022PRELOAD_MAIN_FRAME\020\023\022\025" +
      "\n\021PRELOAD_SUB_FRAME\020\024\022\010\n\004JSON\020\025\032U\212\343\032&com" +
      ".teamdev.jxbrowser.net.ResourceType\222\343\032\'D" +
      "otNetBrowser.Net.Handlers.ResourceTypeBs" +
      "\n&com.teamdev.jxbrowser.net.internal.rpc" +
      "B\021ResourceTypeProtoP\001\252\002\036DotNetBrowser.Ne" +
      "t.Internal.Rpc\222\344\032\021ResourceTypeProtob\006prot" +
      "o3"
    };
    // Only one dependency is needed; its getDescriptor call also makes OptionsProto finish
    // initializing before this build.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
        });
    // Resolves feature settings for the file and its contents and makes them read-only.
    descriptor.resolveAllFeaturesImmutable();
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    // Three options are registered here, csharpEnumType, csharpOuterClassname and javaEnumType; on
    // reparse only registered options become known extensions, and any others would stay unknown
    // fields.
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpEnumType);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaEnumType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
