/*
 * Holds the protobuf file descriptor for a cast-mode enum definition. The descriptor is built
 * once, when the class is initialized, from embedded serialized data that depends on the
 * OptionsProto descriptor. Callers read it through getDescriptor, and the registration methods add
 * nothing because no extensions are declared here.
 */
package com.teamdev.jxbrowser.cast.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;

public final class CastModeProto {
  /**
   * Empty body: this descriptor declares no extensions, so any registry passed in is left
   * unchanged.
   */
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
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    java.lang.String[] descriptorData = {
      "\n\030rpc/cast/cast_mode.proto\022\010rpc.cast\032\021rpc" +
      "/options.proto*P\n\010CastMode\022\031\n\025CAST_MODE_U" +
      "NSPECIFIED\020\000\022\020\n\014PRESENTATION\020\001\022\013\n\007BROWSE" +
      "R\020\002\022\n\n\006SCREEN\020\003B[\n\036com.teamdev.jxbrowser" +
      ".cast.rpcB\rCastModeProtoP\001\252\002\026DotNetBrows" +
      "er.Cast.Rpc\222\344\032\rCastModeProtob\006proto3"
    };
    // The dependency array must contain the OptionsProto descriptor so that the import named in
    // the serialized data can be resolved while building.
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
        descriptorData,
        new Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
        });
    ExtensionRegistry registry =
        ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
  }

  private  CastModeProto() {}
}
