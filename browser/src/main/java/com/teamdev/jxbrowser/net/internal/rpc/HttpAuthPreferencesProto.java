/*
 * Builds one protobuf file descriptor once, at class initialization, and hands it out through
 * getDescriptor. A first static block checks the bundled protobuf runtime against the code version
 * it expects. A second block parses the serialized descriptor strings, links them to the options,
 * empty and wrapper descriptors, freezes feature settings and reparses the options with one custom
 * extension registered. No message descriptors or accessor tables are set up here, so the schema
 * is reached only through the returned file descriptor.
 */
package com.teamdev.jxbrowser.net.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

public final class HttpAuthPreferencesProto extends GeneratedFile {

  private HttpAuthPreferencesProto() {}

  static {
    // Static blocks run in text order, so this check finishes before the descriptor is built; an
    // incompatible runtime makes class loading fail here rather than later.
    RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "HttpAuthPreferencesProto");
  }

  /**
   * Nothing is added, so either overload leaves the registry unchanged.
   */
  public static void registerAllExtensions(
          com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
}

public static void registerAllExtensions(
          com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
  // The full registry is a subtype of the lite one, so the cast selects the lite overload instead
  // of calling this method again.
  registerAllExtensions(
          (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
}
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    java.lang.String[] descriptorData = {
      "\n#rpc/net/http_auth_preferences.proto\022\007rp" +
      "c.net\032\021rpc/options.proto\032\033google/protobu" +
      "f/empty.proto\032\036google/protobuf/wrappers.p" +
      "roto2\311\002\n\023HttpAuthPreferences\022J\n\022SetServe" +
      "rWhitelist\022\034.google.protobuf.StringValue\032" +
      "\026.google.protobuf.Empty\022J\n\022GetServerWhite" +
      "list\022\026.google.protobuf.Empty\032\034.google.prot" +
      "obuf.StringValue\022L\n\024SetDelegateWhitelist\022" +
      "\034.google.protobuf.StringValue\032\026.google.pr" +
      "otobuf.Empty\022L\n\024GetDelegateWhitelist\022\026.go" +
      "ogle.protobuf.Empty\032\034.google.protobuf.Str" +
      "ingValueB\201\001\n&com.teamdev.jxbrowser.net.in" +
      "ternal.rpcB\030HttpAuthPreferencesProtoP\001\252\002" +
      "\036DotNetBrowser.Net.Internal.Rpc\222\344\032\030HttpA" +
      "uthPreferencesProtob\006proto3"
    };
    // Each dependency's getDescriptor call also forces that class to finish its own static setup,
    // so cross-file type references can resolve during the build.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
          com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
          com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto.getDescriptor(),
        });
    // Resolves feature settings for the file and everything nested in it and makes them read-only.
    descriptor.resolveAllFeaturesImmutable();
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto.getDescriptor();
    // A fresh registry holding only the custom option this file uses; reparsing with it turns that
    // option into a known extension instead of an unknown field on the descriptor's options.
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
