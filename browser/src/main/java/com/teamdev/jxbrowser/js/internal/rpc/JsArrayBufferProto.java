/*
 * Holds the protobuf file descriptor for the array buffer RPC definitions and builds it once, when
 * the class is first initialized. A version check on the bundled protobuf runtime runs first. The
 * descriptor is then parsed from serialized data against three imported files: the wrappers,
 * options and identifiers files. After that, a registry with one custom option is applied to it.
 * Other code reaches the result only through getDescriptor.
 */
package com.teamdev.jxbrowser.js.internal.rpc;

public final class JsArrayBufferProto extends com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile {
  private JsArrayBufferProto() {}
  static {
    // A rejected runtime version makes this class fail to initialize before the descriptor is
    // built.
    com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "JsArrayBufferProto");
  }

  /**
   * There are no extensions to register, so this overload leaves the registry unchanged.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    // The cast sends the call to the Lite overload rather than back into this method.
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    // Assigned by the static block below, so it is set as soon as the class is usable.
    return descriptor;
  }
  private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The descriptor is kept as a string of serialized bytes and decoded by the build call that
    // follows.
    java.lang.String[] descriptorData = {
      "\n\034rpc/js/js_array_buffer.proto\022\003rpc\032\036goog" +
      "le/protobuf/wrappers.proto\032\021rpc/options." +
      "proto\032\025rpc/identifiers.proto2|\n\rJsArrayB" +
      "uffer\0225\n\tGetLength\022\013.JsObjectId\032\033.google" +
      ".protobuf.Int64Value\0224\n\010GetBytes\022\013.JsObj" +
      "ectId\032\033.google.protobuf.BytesValueBs\n%co" +
      "m.teamdev.jxbrowser.js.internal.rpcB\022JsA" +
      "rrayBufferProtoP\001\252\002\035DotNetBrowser.Js.Int" +
      "ernal.Rpc\222\344\032\022JsArrayBufferProtob\006proto3"
    };
    // The three dependencies are the already built descriptors of the imported files, so each of
    // their classes initializes before this one finishes.
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData, new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
        com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto.getDescriptor(),
        com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
        com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
      });
    // Resolves features across the file once, leaving the descriptor fixed afterward.
    descriptor.resolveAllFeaturesImmutable();
    com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    // One option extension is registered, so only that custom option becomes a typed value in the
    // update below.
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    // Re-reads the descriptor's options with the registry so the registered option can be looked
    // up as a typed extension.
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
