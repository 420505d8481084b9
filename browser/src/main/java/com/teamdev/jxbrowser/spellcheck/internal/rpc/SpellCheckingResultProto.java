/*
 * Builds the protobuf file descriptor for a schema with a single message, SpellCheckingResult,
 * whose accessor table names the fields Location and Length. A version check runs first. The
 * embedded serialized descriptor is then parsed against the options and identifiers descriptors,
 * the message descriptor is taken at index 0, and custom options are re-parsed with two
 * OptionsProto extensions registered.
 */
package com.teamdev.jxbrowser.spellcheck.internal.rpc;

public final class SpellCheckingResultProto extends com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile {
  private SpellCheckingResultProto() {}
  static {
    // Runs before the descriptor block; a rejected runtime version makes class initialization
    // fail, so nothing is built.
    com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "SpellCheckingResultProto");
  }
  /**
   * The body is empty, so any registry passed here, even null, is left unchanged.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    // The cast routes to the empty Lite overload rather than back to this method.
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_SpellCheckingResult_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_SpellCheckingResult_fieldAccessorTable;

  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized schema in concatenated chunks, parsed byte for byte; hand edits break it.
    String[] descriptorData = {
      "\n*rpc/spellcheck/spell_checking_result.pr" +
      "oto\022\003rpc\032\021rpc/options.proto\032\025rpc/identifi" +
      "ers.proto\"q\n\023SpellCheckingResult\022\020\n\010loca" +
      "tion\030\001 \001(\r\022\016\n\006length\030\002 \001(\r:8\362\342\0324com.tea" +
      "mdev.jxbrowser.spellcheck.SpellCheckingR" +
      "esultB\217\001\n-com.teamdev.jxbrowser.spellche" +
      "ck.internal.rpcB\030SpellCheckingResultProt" +
      "oP\001\252\002%DotNetBrowser.SpellCheck.Internal." +
      "Rpc\222\344\032\030SpellCheckingResultProtob\006proto3"
    };
    // Calling each dependency's getDescriptor() forces that class to initialize first, so its
    // imports can be resolved.
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
        });
    // Index 0 is the only message type taken from this descriptor.
    internal_static_rpc_SpellCheckingResult_descriptor =
      getDescriptor().getMessageType(0);
    // Location and Length are turned into reflection accessor lookups in field order and must
    // match the message's field names.
    internal_static_rpc_SpellCheckingResult_fieldAccessorTable = new 
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_SpellCheckingResult_descriptor,
        new String[] { "Location", "Length", });
    descriptor.resolveAllFeaturesImmutable();
    // The results are discarded; these calls only make sure the dependency classes are
    // initialized.
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    // Holds only the two OptionsProto extensions, so internalUpdateFileDescriptor can re-parse
    // those custom options instead of leaving them as unknown fields.
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
