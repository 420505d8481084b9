/*
 * Holds the protobuf file descriptor for the JavaScript array RPC definitions and builds it once,
 * when the class is first initialized. A runtime version check comes first. The serialized
 * descriptor is then parsed against four imported files: wrappers, options, the JS value file in
 * this package and identifiers. A registry holding one custom option is applied last. Other code
 * reads the finished descriptor through getDescriptor.
 */
package com.teamdev.jxbrowser.js.internal.rpc;

public final class JsArrayProto extends com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile {
  private JsArrayProto() {}
  static {
    // Fails class initialization early if the bundled runtime does not accept descriptor code at
    // these version numbers.
    com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "JsArrayProto");
  }

  /**
   * Nothing is registered, because this file declares no extensions.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    // The cast selects the Lite overload, so the two overloads behave the same and do not recurse.
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    // Set by the static block below before any caller can observe the class.
    return descriptor;
  }
  private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized descriptor is stored as string data and parsed into a file descriptor by the
    // build call below.
    java.lang.String[] descriptorData = {
      "\n\025rpc/js/js_array.proto\022\003rpc\032\036google/pro" +
      "tobuf/wrappers.proto\032\021rpc/options.proto\032" +
      "\025rpc/js/js_value.proto\032\025rpc/identifiers.p" +
      "roto2i\n\007JsArray\0226\n\tGetLength\022\013.JsObjectI" +
      "d\032\034.google.protobuf.UInt64Value\022&\n\010GetIt" +
      "ems\022\013.JsObjectId\032\r.rpc.JsValuesBg\n%com.t" +
      "eamdev.jxbrowser.js.internal.rpcB\014JsArra" +
      "yProtoP\001\252\002\035DotNetBrowser.Js.Internal.Rpc" +
      "\222\344\032\014JsArrayProtob\006proto3"
    };
    // Building this descriptor initializes JsValueProto and the other three dependency classes
    // first, because their descriptors are needed to resolve the imported types.
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData, new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
        com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto.getDescriptor(),
        com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
        com.teamdev.jxbrowser.js.internal.rpc.JsValueProto.getDescriptor(),
        com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
      });
    // Resolves features once for the whole file, so the descriptor does not change afterward.
    descriptor.resolveAllFeaturesImmutable();
    com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.js.internal.rpc.JsValueProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    // Registers a single option extension, which is the only custom option that the update turns
    // into a typed value.
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    // Reinterprets the stored options with the registry once the descriptor is complete.
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
