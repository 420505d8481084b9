/*
 * Builds the protobuf file descriptor for an RPC service schema once and publishes it through
 * getDescriptor. The static blocks run in textual order. First the runtime version check runs.
 * Next the descriptor is built from serialized data, linked against five imported descriptors,
 * including ProfileProto and the standard Empty and Wrappers files. Finally it is frozen and
 * re-read with a registry holding one custom option. Apart from that descriptor the class keeps no
 * state and allows no instances.
 */
package com.teamdev.jxbrowser.cache.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;
import com.teamdev.jxbrowser.profile.internal.rpc.ProfileProto;

public final class HttpCacheRpcProto extends GeneratedFile {
  /**
   * Blocks instantiation; the class only carries static members.
   */
  private HttpCacheRpcProto() {}
  static {
    // Runs before the descriptor is built, so an incompatible protobuf runtime aborts class
    // loading early.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "HttpCacheRpcProto");
  }

  /**
   * Registers nothing; both overloads end here.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The explicit cast is what keeps this from being a self-call.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  private static final Descriptors.FileDescriptor descriptor;
  static {
    String[] descriptorData = {
      "\n\032rpc/cache/http_cache.proto\022\003rpc\032\021rpc/op" +
        "tions.proto\032\025rpc/identifiers.proto\032\031rpc/" +
        "profile/profile.proto\032\033google/protobuf/e" +
        "mpty.proto\032\036google/protobuf/wrappers.pro" +
        "to2{\n\tHttpCache\022=\n\005Clear\022\034.rpc.ClearProf" +
        "ileDataRequest\032\026.google.protobuf.Empty\022/\n" +
        "\004Size\022\n.ProfileId\032\033.google.protobuf.Int6" +
        "4ValueBw\n(com.teamdev.jxbrowser.cache.in" +
        "ternal.rpcB\021HttpCacheRpcProtoP\001\252\002 DotNet" +
        "Browser.Cache.Internal.Rpc\222\344\032\021HttpCacheR" +
        "pcProtob\006proto3"
    };
    // The five dependency descriptors are fetched here, which initializes their classes first; a
    // type in these files that refers to another file can only be resolved if that file's
    // descriptor is in this array.
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
      new Descriptors.FileDescriptor[] {
        OptionsProto.getDescriptor(),
        IdentifiersProto.getDescriptor(),
        ProfileProto.getDescriptor(),
        EmptyProto.getDescriptor(),
        WrappersProto.getDescriptor(),
      });
    // Must run once the build is done; after it the descriptor is read-only and may be shared
    // between threads.
    descriptor.resolveAllFeaturesImmutable();
    OptionsProto.getDescriptor();
    IdentifiersProto.getDescriptor();
    ProfileProto.getDescriptor();
    EmptyProto.getDescriptor();
    WrappersProto.getDescriptor();
    // internalUpdateFileDescriptor re-reads the options of this file using the registry, so
    // csharpOuterClassname is seen as a typed extension.
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpOuterClassname);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  /**
   * Returns the single descriptor; it is set during class initialization, so callers never see
   * null.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
