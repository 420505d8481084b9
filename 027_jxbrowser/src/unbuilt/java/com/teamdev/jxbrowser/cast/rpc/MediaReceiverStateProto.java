/*
 * Builds the protobuf file descriptor for a media receiver state enum during class initialization,
 * from embedded serialized bytes, and exposes it through getDescriptor. The build relies on
 * OptionsProto's descriptor. A second pass then reparses custom options against a registry that
 * holds the csharpOuterClassname extension.
 */
package com.teamdev.jxbrowser.cast.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;

public final class MediaReceiverStateProto {
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Upcasts and delegates to the lite overload, which adds nothing, so calling this with a full
   * registry has no effect.
   */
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
      "\n#rpc/cast/media_receiver_state.proto\022\010r" +
      "pc.cast\032\021rpc/options.proto*\200\001\n\022MediaRecei" +
      "verState\022\030\n\024SINK_STATE_UNDEFINED\020\000\022\r\n\tAV" +
      "AILABLE\020\001\022\016\n\nCONNECTING\020\002\022\r\n\tCONNECTED\020" +
      "\003\022\021\n\rDISCONNECTING\020\004\022\017\n\013UNAVAILABLE\020\005Bo" +
      "\n\036com.teamdev.jxbrowser.cast.rpcB\027MediaR" +
      "eceiverStateProtoP\001\252\002\026DotNetBrowser.Cast" +
      ".Rpc\222\344\032\027MediaReceiverStateProtob\006proto3"
    };
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
        descriptorData,
        new Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
        });
    // A fresh registry holding only csharpOuterClassname lets internalUpdateFileDescriptor
    // interpret that custom option as a known extension in the descriptor's options.
    ExtensionRegistry registry =
        ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
  }

  private  MediaReceiverStateProto() {}
}
