/*
 * Supplies the protobuf descriptor for a cast result-code enum. It is created in the static
 * initializer from embedded serialized descriptor data and returned unchanged by every
 * getDescriptor call. Both registerAllExtensions overloads do nothing, since no extensions are
 * declared here. The only extension handled is csharpOuterClassname from OptionsProto, which is
 * used while finalizing the descriptor's options.
 */
package com.teamdev.jxbrowser.cast.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;

public final class ResultCodeProto {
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
    // Java runs the static initializer before this method can first run, so the returned
    // descriptor is already built.
    return descriptor;
  }
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    java.lang.String[] descriptorData = {
      "\n\032rpc/cast/result_code.proto\022\010rpc.cast\032\021r" +
      "pc/options.proto*\332\001\n\nResultCode\022\033\n\027RESULT" +
      "_CODE_UNSPECIFIED\020\000\022\006\n\002OK\020\001\022\r\n\tTIMED_OUT" +
      "\020\002\022\032\n\026CAST_SESSION_NOT_FOUND\020\003\022\026\n\022RECEIV" +
      "ER_NOT_FOUND\020\004\022\031\n\025NO_SUPPORTED_PROVIDER\020" +
      "\005\022\r\n\tCANCELLED\020\006\022\037\n\033CAST_SESSION_ALREADY" +
      "_EXISTS\020\007\022\031\n\025DESKTOP_PICKER_FAILED\020\bB_\n\036" +
      "com.teamdev.jxbrowser.cast.rpcB\017ResultCo" +
      "deProtoP\001\252\002\026DotNetBrowser.Cast.Rpc\222\344\032\017Re" +
      "sultCodeProtob\006proto3"
    };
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
    // Calls OptionsProto.getDescriptor again only for its side effect of making sure that class is
    // initialized; the result is discarded.
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
  }

  /**
   * Private constructor: the class holds only static members and cannot be instantiated from
   * outside.
   */
  private  ResultCodeProto() {}
}
