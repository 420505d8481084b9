/*
 * Builds and holds, once per class load, the protobuf file descriptor described by the serialized
 * data below, with OptionsProto's descriptor as its only dependency. The first static block checks
 * the bundled protobuf runtime against the version this class targets, so a mismatch fails when
 * the class loads. The second block builds the descriptor and resolves its features. It then
 * re-reads the file's options with a registry holding csharpOuterClassname, so that option is
 * recognised. Callers obtain the result through getDescriptor; registerAllExtensions stays empty
 * because this file declares no extensions.
 */
package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

public final class ProprietaryFeatureProto extends GeneratedFile {
  /**
   * Holds only static state, so the private constructor keeps it from being instantiated.
   */
  private ProprietaryFeatureProto() {}
  static {
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "ProprietaryFeatureProto");
  }
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast selects the ExtensionRegistryLite overload; without it this call would bind to
    // itself and recurse until the stack overflows.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "\n$rpc/engine/proprietary_feature.proto\022\n"
        + "rpc.engine\032\021rpc/options.proto*\362\001\n\022Propri"
        + "etaryFeature\022#\n\037PROPRIETARY_FEATURE_UNSP"
        + "ECIFIED\020\000\022\t\n\005H_264\020\001\022\007\n\003VC1\020\002\022\t\n\005MPEG2\020"
        + "\004\022\t\n\005MPEG4\020\010\022\010\n\004HEVC\020\020\022\020\n\014DOLBY_VISION\020 "
        + "\022\007\n\003AAC\020@\022\r\n\010WIDEVINE\020\200\001\022\010\n\003AC3\020\200\002\022\t\n\004EA"
        + "C3\020\200\004\022\013\n\006AMR_NB\020\200\010\022\013\n\006AMR_WB\020\200\020\022\013\n\006GSM"
        + "_MS\020\200 \022\t\n\004ALAC\020\200@\022\022\n\014MPEG_H_AUDIO\020\200\200\001By\n\""
        + "com.teamdev.jxbrowser.internal.rpcB\027Prop"
        + "rietaryFeatureProtoP\001\252\002!DotNetBrowser.Eng"
        + "ine.Internal.Rpc\222\344\032\022ProprietaryFeatureb\006p"
        + "roto3"
    };
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
          OptionsProto.getDescriptor(),
        });
    descriptor.resolveAllFeaturesImmutable();
    OptionsProto.getDescriptor();
    // A registry with csharpOuterClassname alone; any other custom option in the file's options
    // stays an unknown field after the update below.
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpOuterClassname);
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
}
