package com.teamdev.jxbrowser.print.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

/**
 * File that describes the {@link com.teamdev.jxbrowser.print.Fit}.
 */
public final class FitProto extends GeneratedFile {
  private static final Descriptors.FileDescriptor descriptor;

  static {
    RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 36,
        /* patch= */ 0,
         /* suffix= */ "",
        "FitProto");
    final String[] descriptorData = {
        "\n\u0013rpc/print/fit.proto\u0012\u0003rpc\u001a\u0011rpc/options.proto*\u0096\u0001\n\u0003Fi" +
        "t\u0012\u0013\n\u000fFIT_UNSPECIFIED\u0010\u0000\u0012\u001b\n\u000bFIT_TO_PAGE\u0010\u0001\u001a\n" +
        "\u009a\u00e3\u001a\u0006ToPage\u0012\u001d\n\fFIT_TO_PAPER\u0010\u0002\u001a\u000b\u009a\u00e3\u001a\u0007ToPaper" +
        "\u001a>\u008a\u00e3\u001a\u001fcom.teamdev.jxbrowser.print.Fit\u0092\u00e3\u001a\u0017DotNetBrowser." +
        "Print.FitBe\n(com.teamdev.jxbrowser.print.internal.rpcB\bFitProt" +
        "oP\u0001\u00aa\u0002 DotNetBrowser.Print.Internal.Rpc\u0092\u00e4\u001a\bFitProtob\u0006proto3"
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
    registry.add(OptionsProto.csharpPublicName);
    registry.add(OptionsProto.javaEnumType);
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
  private FitProto() {}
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
