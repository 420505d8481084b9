/*
 * Builds the protobuf file descriptor for a schema at class load and makes it available through
 * getDescriptor. The descriptor depends only on OptionsProto. After it is built it is frozen, then
 * re-read with three custom options from OptionsProto registered. The class keeps no per-instance
 * state and cannot be instantiated.
 */
package com.teamdev.jxbrowser.capture.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class CaptureSourceTypeProto extends GeneratedFile {
  /**
   * Private: the class only holds static members.
   */
  private CaptureSourceTypeProto() {}
  static {
    // Placed first, so an incompatible protobuf runtime stops class loading before the descriptor
    // is built.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "CaptureSourceTypeProto");
  }

  /**
   * Intentionally empty; nothing is registered.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast picks the Lite overload rather than this one.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  private static final Descriptors.FileDescriptor descriptor;
  static {
    String[] descriptorData = {
      "\n%rpc/capture/capture_source_type.proto\022\013r" +
        "pc.capture\032\021rpc/options.proto*\302\001\n\021Captur" +
        "eSourceType\022#\n\037CAPTURE_SOURCE_TYPE_UNSPE" +
        "CIFIED\020\000\022\n\n\006SCREEN\020\001\022\026\n\022APPLICATION_WIND" +
        "OW\020\002\022\013\n\007BROWSER\020\003\032W\212\343\032/com.teamdev.jxbr" +
        "owser.capture.CaptureSourceType\222\343\032 DotNe" +
        "tBrowser.Capture.SourceTypeB\205\001\n*com.team" +
        "dev.jxbrowser.capture.internal.rpcB\026Capt" +
        "ureSourceTypeProtoP\001\252\002\"DotNetBrowser.cap" +
        "ture.Internal.Rpc\222\344\032\026CaptureSourceTypePr" +
        "otob\006proto3"
    };
    // Fetching OptionsProto's descriptor here initializes that class first, and gives the imported
    // file's descriptor to the build.
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
      new Descriptors.FileDescriptor[] {
        OptionsProto.getDescriptor(),
      });
    // After this call the descriptor is read-only and can be shared.
    descriptor.resolveAllFeaturesImmutable();
    OptionsProto.getDescriptor();
    // csharpEnumType, csharpOuterClassname and javaEnumType are registered so the re-parse below
    // reads them as typed extensions instead of unknown fields.
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpEnumType);
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.javaEnumType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  /**
   * Never null once the class has initialized.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
