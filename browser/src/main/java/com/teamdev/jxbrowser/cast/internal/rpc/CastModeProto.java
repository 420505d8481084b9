/*
 * Builds a protobuf file descriptor once, when the class loads, and hands it out through
 * getDescriptor. The static initializer parses the embedded serialized data and links it to
 * OptionsProto's descriptor. It then reparses custom options with a registry holding two
 * OptionsProto extensions. The Lite registerAllExtensions overload is empty, and the full-registry
 * overload only delegates to it.
 */
package com.teamdev.jxbrowser.cast.internal.rpc;

public final class CastModeProto {
  private CastModeProto(){}
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    // The cast selects the Lite overload; without it this call would resolve to this same method
    // and recurse forever.
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
    public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    // Class initialization finishes before this returns, so callers get the descriptor built
    // below.
    return descriptor;
  }
  private static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    java.lang.String[] descriptorData = {
      "\n\030rpc/cast/cast_mode.proto\022\010rpc.cast\032\021rpc" +
      "/options.proto*\216\001\n\010CastMode\022\031\n\025CAST_MODE" +
      "_UNSPECIFIED\020\000\022\020\n\014PRESENTATION\020\001\022\013\n\007BROW" +
      "SER\020\002\022\n\n\006SCREEN\020\003\022\023\n\017REMOTE_PLAYBACK\020\004\032\'" +
      "\212\343\032#com.teamdev.jxbrowser.cast.CastModeB" +
      "d\n\'com.teamdev.jxbrowser.cast.internal.r" +
      "pcB\rCastModeProtoP\001\252\002\026DotNetBrowser.Cast" +
      ".Rpc\222\344\032\rCastModeProtob\006proto3"
    };
    // The OptionsProto descriptor must already be built because it is passed as a dependency to
    // link against.
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
        });
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaEnumType);
    // Re-reading options with this registry turns those two extension values into typed fields
    // instead of unknown ones.
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
    // The result is discarded; the call only ensures OptionsProto is initialized.
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
  }
}
