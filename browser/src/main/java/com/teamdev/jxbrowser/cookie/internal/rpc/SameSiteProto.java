/*
 * Builds the protobuf file descriptor for an enum-only file, so no message descriptors or accessor
 * tables are set up. It links against OptionsProto alone. It then re-reads the enum's custom
 * options through a registry holding three option extensions.
 */
package com.teamdev.jxbrowser.cookie.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class SameSiteProto extends GeneratedFile {
  private SameSiteProto() {}
  static {
    // Runs before the descriptor block, so an incompatible protobuf runtime stops class
    // initialization before anything is built.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "SameSiteProto");
  }
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast reaches the empty lite overload; this file has no extensions to add.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "\n\032rpc/cookie/same_site.proto\022\003rpc\032\021rpc/o" +
      "ptions.proto*\233\001\n\010SameSite\022\031\n\025SAME_SITE_U" +
      "NSPECIFIED\020\000\022\017\n\013STRICT_MODE\020\001\022\014\n\010LAX_MODE" +
      "\020\002\022\010\n\004NONE\020\003\032K\212\343\032%com.teamdev.jxbrowser.c" +
      "ookie.SameSite\222\343\032\036DotNetBrowser.Cookies." +
      "SameSiteBr\n)com.teamdev.jxbrowser.cookie." +
      "internal.rpcB\rSameSiteProtoP\001\252\002\"DotNetBr" +
      "owser.Cookies.Internal.Rpc\222\344\032\rSameSitePro" +
      "tob\006proto3"
    };
    // OptionsProto is the only dependency. Calling its getDescriptor() initializes it first so the
    // custom options can be linked.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          OptionsProto.getDescriptor(),
        });
    descriptor.resolveAllFeaturesImmutable();
    OptionsProto.getDescriptor();
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    // The enum-level options csharpEnumType and javaEnumType are registered with
    // csharpOuterClassname so the update below can read them as typed values.
    registry.add(OptionsProto.csharpEnumType);
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.javaEnumType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
}
