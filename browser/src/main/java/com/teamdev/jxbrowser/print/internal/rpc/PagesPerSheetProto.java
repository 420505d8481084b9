package com.teamdev.jxbrowser.print.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

/**
 * File that describes the {@link com.teamdev.jxbrowser.print.PagesPerSheet}.
 */
public final class PagesPerSheetProto extends GeneratedFile {
  private static final Descriptors.FileDescriptor descriptor;

  static {
    RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 36,
        /* patch= */ 0,
         /* suffix= */ "",
        "PagesPerSheetProto");
    final String[] descriptorData = {
        "\n\u001frpc/print/pages_per_sheet.proto\u0012\u0003rpc\u001a\u0011rpc/options.proto*À\u0001\n" +
        "\rPagesPerSheet\u0012\u001f\n\u001bPAGES_PER_SHEET_UNSPECIFIED\u0010\u0000\u0012\u0007\n\u0003" +
        "ONE\u0010\u0001\u0012\u0007\n\u0003TWO\u0010\u0002\u0012\b\n\u0004FOUR\u0010\u0004\u0012\u0007\n\u0003SIX\u0010\u0006\u0012\b\n\u0004" +
        "NINE\u0010\t\u0012\u000b\n\u0007SIXTEEN\u0010\u0010\u001aR\u008a\u00e3\u001a)com.teamdev.jxbrowser.p" +
        "rint.PagesPerSheet\u0092\u00e3\u001a!DotNetBrowser.Print.PagesPerSheetBy\n" +
        "(com.teamdev.jxbrowser.print.internal.rpcB\u0012PagesPerSheetPro" +
        "toP\u0001\u00aa\u0002 DotNetBrowser.Print.Internal.Rpc\u0092\u00e4\u001a\u0012Page" +
        "sPerSheetProtob\u0006proto3"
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
  private PagesPerSheetProto() {}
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
