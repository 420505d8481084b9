/*
 * Holds the protobuf file descriptor built from the bytes embedded below; the class has no
 * instances, and all its work happens in two static initializers. The version check must run
 * first. The second block then parses the bytes, links them to OptionsProto, freezes feature
 * settings and re-parses custom options with four registered extensions, and the result stays
 * readable through getDescriptor.
 */
package com.teamdev.jxbrowser.navigation.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class PageTypeProto extends GeneratedFile {

  private PageTypeProto() {
  }

  static {
    // Fails class initialization early when the protobuf runtime on the classpath does not satisfy
    // the version given here.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "PageTypeProto");
  }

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
    // Calling this triggers class initialization, so callers outside that initialization always
    // receive the fully built descriptor.
    return descriptor;
  }

  private static final Descriptors.FileDescriptor
      descriptor;

  static {
    String[] descriptorData = {
        "\n\033rpc/browser/page_type.proto\022\003rpc\032\021rpc/" +
        "options.proto*\245\001\n\010PageType\022\031\n\025PAGE_TYPE_" +
        "UNSPECIFIED\020\000\022\n\n\006NORMAL\020\001\022\036\n\017PAGE_TYPE_E" +
        "RROR\020\002\032\t\232\343\032\005Error\032R\212\343\032)com.teamdev.jxbro" +
        "wser.navigation.PageType\222\343\032!DotNetBrowser" +
        ".Navigation.PageTypeBy\n-com.teamdev.jxbro" +
        "wser.navigation.internal.rpcB\rPageTypePro" +
        "toP\001\252\002%DotNetBrowser.Navigation.Internal." +
        "Rpc\222\344\032\rPageTypeProtob\006proto3"
    };
    descriptor = Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
          new Descriptors.FileDescriptor[] {
            OptionsProto.getDescriptor(),
          });

    // Resolves feature settings for the file and everything nested in it and makes them immutable,
    // after building and before options are re-read.
    descriptor.resolveAllFeaturesImmutable();
    OptionsProto.getDescriptor();
    ExtensionRegistry registry =
        ExtensionRegistry.newInstance();
    // Only extensions added to this registry are parsed as typed options by the update below; any
    // other option stays an unknown field.
    registry.add(OptionsProto.csharpEnumType);
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.csharpPublicName);
    registry.add(OptionsProto.javaEnumType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

}
