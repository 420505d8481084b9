/*
 * Builds, at class load, the protobuf file descriptor for an RPC service schema and exposes it
 * through getDescriptor. The descriptor is linked against three imported descriptors:
 * OptionsProto, EmptyProto and IdentifiersProto. It is then frozen and re-read with a one-entry
 * registry of custom options. The only shared state is that immutable descriptor.
 */
package com.teamdev.jxbrowser.cache.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class HttpAuthCacheRpcProto extends GeneratedFile {
  /**
   * No instances; everything lives in static fields.
   */
  private HttpAuthCacheRpcProto() {}
  static {
    // Declared before the descriptor block, so a version mismatch fails initialization before the
    // descriptor data is touched.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "HttpAuthCacheRpcProto");
  }

  /**
   * Adds nothing, so callers may pass any registry without effect.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast routes to the Lite overload; without it this call would resolve to itself and
    // recurse.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  private static final Descriptors.FileDescriptor descriptor;
  static {
    String[] descriptorData = {
      "\n\037rpc/cache/http_auth_cache.proto\022\003rpc\032\021r" +
        "pc/options.proto\032\033google/protobuf/empty." +
        "proto\032\025rpc/identifiers.proto2<\n\rHttpAuth" +
        "Cache\022+\n\005Clear\022\n.ProfileId\032\026.google.proto" +
        "buf.EmptyB\177\n(com.teamdev.jxbrowser.cache" +
        ".internal.rpcB\025HttpAuthCacheRpcProtoP\001\252" +
        "\002 DotNetBrowser.Cache.Internal.Rpc\222\344\032\025Ht" +
        "tpAuthCacheRpcProtob\006proto3"
    };
    // Each getDescriptor() in this array initializes its class first; all three imported files
    // must be supplied for message and service references to resolve.
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
      new Descriptors.FileDescriptor[] {
        OptionsProto.getDescriptor(),
        EmptyProto.getDescriptor(),
        IdentifiersProto.getDescriptor(),
      });
    // Fixes the resolved features so the descriptor stays immutable once published.
    descriptor.resolveAllFeaturesImmutable();
    OptionsProto.getDescriptor();
    EmptyProto.getDescriptor();
    IdentifiersProto.getDescriptor();
    // Only csharpOuterClassname is registered; re-parsing with this registry turns that option
    // into a typed extension value.
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpOuterClassname);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  /**
   * Not null after class initialization succeeds.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
