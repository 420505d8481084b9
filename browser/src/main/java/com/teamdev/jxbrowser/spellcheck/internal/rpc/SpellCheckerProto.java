/*
 * Builds the protobuf file descriptor for the spell-checker RPC schema once, at class load, and
 * exposes per-message descriptors and reflection accessor tables for five messages: Language,
 * LanguagesList, SetSpellCheckEnabledRequest, AddLanguageRequest and RemoveLanguageRequest. The
 * first static block checks the protobuf runtime version. The second parses the embedded
 * serialized descriptor and links it against the empty, wrappers, options and identifiers
 * descriptors. It then takes each message descriptor by index, builds its accessor table from the
 * listed field names, and re-parses custom options with a registry of two OptionsProto extensions.
 */
package com.teamdev.jxbrowser.spellcheck.internal.rpc;

public final class SpellCheckerProto extends com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile {
  /**
   * Private, so the class cannot be instantiated from outside and is reached only through its
   * static members.
   */
  private SpellCheckerProto() {}
  static {
    // Static initializers run in textual order, so this check happens before any descriptor is
    // built; if the runtime rejects these version arguments, class initialization fails.
    com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "SpellCheckerProto");
  }
  /**
   * The body is empty, so any registry passed here, even null, is left unchanged.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    // The cast selects the Lite overload above instead of recursing into this one, so both
    // overloads do the same thing.
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Each descriptor and accessor-table pair below is final but unassigned here; the second static
   * block assigns them for message indexes 0 to 4, and that order must match the message order in
   * the serialized descriptor.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_Language_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_Language_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_LanguagesList_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_LanguagesList_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_SetSpellCheckEnabledRequest_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_SetSpellCheckEnabledRequest_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_AddLanguageRequest_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_AddLanguageRequest_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_RemoveLanguageRequest_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_RemoveLanguageRequest_fieldAccessorTable;

  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    // Non-null once class initialization has finished, because the static block assigns it before
    // anything else in that block reads it.
    return descriptor;
  }
  private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized schema, split into concatenated literal chunks; it is parsed byte for byte,
    // so any hand edit breaks parsing.
    String[] descriptorData = {
      "\n\"rpc/spellcheck/spell_checker.proto\022\003rp" +
      "c\032\033google/protobuf/empty.proto\032\036google/p" +
      "rotobuf/wrappers.proto\032\021rpc/options.prot" +
      "o\032\025rpc/identifiers.proto\"y\n\010Language\022\025\n\r" +
      "language_code\030\001 \001(\t\022\024\n\014country_code\030\002 \001" +
      "(\t:@\362\342\032<com.teamdev.jxbrowser.spellcheck" +
      ".internal.SpellcheckLanguage\"0\n\rLanguag" +
      "esList\022\037\n\010language\030\001 \003(\0132\r.rpc.Language\"" +
      "j\n\033SetSpellCheckEnabledRequest\022\036\n\nprofil" +
      "e_id\030\001 \001(\0132\n.ProfileId\022+\n\007enabled\030\002 \001(\0132" +
      "\032.google.protobuf.BoolValue\"M\n\022AddLangua" +
      "geRequest\022\036\n\nprofile_id\030\001 \001(\0132\n.ProfileI" +
      "d\022\027\n\017dictionary_name\030\002 \001(\t\"P\n\025RemoveLang" +
      "uageRequest\022\036\n\nprofile_id\030\001 \001(\0132\n.Profil" +
      "eId\022\027\n\017dictionary_name\030\002 \001(\t2\306\002\n\014SpellCh" +
      "ecker\022F\n\nSetEnabled\022 .rpc.SetSpellCheckE" +
      "nabledRequest\032\026.google.protobuf.Empty\022B\n" +
      "\013AddLanguage\022\027.rpc.AddLanguageRequest\032\032." +
      "google.protobuf.BoolValue\022D\n\016RemoveLangu" +
      "age\022\032.rpc.RemoveLanguageRequest\032\026.google" +
      ".protobuf.Empty\022.\n\014GetLanguages\022\n.Profil" +
      "eId\032\022.rpc.LanguagesList\0224\n\nGetEnabled\022\n." +
      "ProfileId\032\032.google.protobuf.BoolValueB\201\001\n" +
      "-com.teamdev.jxbrowser.spellcheck.intern" +
      "al.rpcB\021SpellCheckerProtoP\001\252\002%DotNetBrows" +
      "er.Spellcheck.Internal.Rpc\222\344\032\021SpellCheck" +
      "erProtob\006proto3"
    };
    // Resolves the schema's imports against these dependency descriptors; calling each
    // getDescriptor() also forces that class to initialize, so cross-file type references can be
    // linked.
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
          com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
        });
    // The index follows message order in the schema: 0 is Language, and 4 is
    // RemoveLanguageRequest; a wrong index would bind accessors to the wrong message.
    internal_static_rpc_Language_descriptor =
      getDescriptor().getMessageType(0);
    // The accessor table uses these CamelCase names, in field order, to find getter and setter
    // methods by reflection, so renaming a field means renaming it here too.
    internal_static_rpc_Language_fieldAccessorTable = new 
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_Language_descriptor,
        new String[] { "LanguageCode", "CountryCode", });
    internal_static_rpc_LanguagesList_descriptor =
      getDescriptor().getMessageType(1);
    // LanguagesList has one field, so this table lists a single name.
    internal_static_rpc_LanguagesList_fieldAccessorTable = new 
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_LanguagesList_descriptor,
        new String[] { "Language", });
    internal_static_rpc_SetSpellCheckEnabledRequest_descriptor =
      getDescriptor().getMessageType(2);
    internal_static_rpc_SetSpellCheckEnabledRequest_fieldAccessorTable = new 
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_SetSpellCheckEnabledRequest_descriptor,
        new String[] { "ProfileId", "Enabled", });
    // AddLanguageRequest and RemoveLanguageRequest list identical field names, so their tables
    // differ only in the descriptor they are built from.
    internal_static_rpc_AddLanguageRequest_descriptor =
      getDescriptor().getMessageType(3);
    internal_static_rpc_AddLanguageRequest_fieldAccessorTable = new 
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_AddLanguageRequest_descriptor,
        new String[] { "ProfileId", "DictionaryName", });
    internal_static_rpc_RemoveLanguageRequest_descriptor =
      getDescriptor().getMessageType(4);
    internal_static_rpc_RemoveLanguageRequest_fieldAccessorTable = new 
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_RemoveLanguageRequest_descriptor,
        new String[] { "ProfileId", "DictionaryName", });
    // Resolves and freezes feature settings for every element before the options are re-parsed
    // below.
    descriptor.resolveAllFeaturesImmutable();
    // The results are discarded; these calls only make sure each dependency class is initialized.
    com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    // A fresh registry holding only the two OptionsProto extensions; without it, those custom
    // options would stay unknown fields after parsing.
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
    // Re-parses the descriptor's options with the registry so the custom options can be read back
    // through their typed extensions.
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
