package com.teamdev.jxbrowser.print.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

/**
 * File that describes the {@link com.teamdev.jxbrowser.print.Orientation}.
 */
public final class OrientationProto extends GeneratedFile {
  private static final Descriptors.FileDescriptor descriptor;

  static {
    RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 36,
        /* patch= */ 0,
         /* suffix= */ "",
        "OrientationProto");
    final String[] descriptorData = {
        "\n\u001brpc/print/orientation.proto\u0012\u0003rpc\u001a\u0011rpc/options.proto*\u0097\u0001\n" +
        "\u000bOrientation\u0012\u001b\n\u0017ORIENTATION_UNSPECIFIED\u0010\u0000\u0012\r\n\tLANDSCAPE" +
        "\u0010\u0001\u0012\f\n\bPORTRAIT\u0010\u0002\u001aN\u008a\u00e3\u001a'com.teamdev.jxbrowser.print" +
        ".Orientation\u0092\u00e3\u001a\u001fDotNetBrowser.Print.OrientationBu\n(com." +
        "teamdev.jxbrowser.print.internal.rpcB\u0010OrientationProtoP\u0001\u00aa" +
        "\u0002 DotNetBrowser.Print.Internal.Rpc\u0092\u00e4\u001a\u0010Orientati" +
        "onProtob\u0006proto3"
    };
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          OptionsProto.getDescriptor(),
        });
    descriptor.resolveAllFeaturesImmutable();
    OptionsProto.getDescriptor();
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpEnumType);
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.javaEnumType);
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
  private OrientationProto() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
