package com.teamdev.jxbrowser.print.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

/**
 * File that describes the {@link com.teamdev.jxbrowser.print.DuplexMode}.
 */
public final class DuplexModeProto extends GeneratedFile {
  private static final Descriptors.FileDescriptor descriptor;

  static {
    RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 36,
        /* patch= */ 0,
         /* suffix= */ "",
        "DuplexModeProto");
    final String[] descriptorData = {
        "\n\u001brpc/print/duplex_mode.proto\u0012\u0003rpc\u001a\u0011rpc/options.proto*¼\u0001\n\nD" +
        "uplexMode\u0012\u001b\n\u0017DUPLEX_MODE_UNSPECIFIED\u0010\u0000\u0012\u0017\n\u0013DUPLEX_MOD" +
        "E_UNKNOWN\u0010\u0001\u0012\u000b\n\u0007SIMPLEX\u0010\u0002\u0012\r\n\tLONG_EDGE\u0010\u0003\u0012\u000e\n\n" +
        "SHORT_EDGE\u0010\u0004\u001aL\u008a\u00e3\u001a&com.teamdev.jxbrowser.print.DuplexMode\u0092\u00e3" +
        "\u001a\u001eDotNetBrowser.Print.DuplexModeBs\n(com.teamdev.jxbrows" +
        "er.print.internal.rpcB\u000fDuplexModeProtoP\u0001\u00aa\u0002 DotNetBr" +
        "owser.Print.Internal.Rpc\u0092\u00e4\u001a\u000fDuplexModeProtob\u0006proto3"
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
  private DuplexModeProto() {}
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
