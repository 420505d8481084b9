/*
 * Builds and exposes a protobuf file descriptor at class load, after a runtime version check. It
 * extracts no message descriptors or accessor tables, only the file descriptor that getDescriptor
 * returns. Its options are re-parsed with the csharpEnumType and csharpOuterClassname extensions
 * registered.
 */
package com.teamdev.jxbrowser.suggestions;

public final class SuggestionsPopupTypeProto extends com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile {
  /**
   * Private, so the class is used only through its static members.
   */
  private SuggestionsPopupTypeProto() {}
  static {
    // A rejected runtime version fails class initialization before the descriptor is built.
    com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "SuggestionsPopupTypeProto");
  }
  /**
   * The body is empty, so any registry, even null, is left unchanged.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    // The cast picks the Lite overload and so avoids recursion.
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }

  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    // Non-null once class initialization has finished.
    return descriptor;
  }
  private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "\n,rpc/suggestions/suggestions_popup_type" +
      ".proto\022\003rpc\032\021rpc/options.proto*\326\001\n\024Sugge" +
      "stionsPopupType\022&\n\"SUGGESTIONS_POPUP_TYP" +
      "E_UNSPECIFIED\020\000\022\"\n\036SUGGESTIONS_POPUP_TYP" +
      "E_UNKNOWN\020\001\022\r\n\tPASSWORDS\020\002\022\r\n\tADDRESSES\020" +
      "\003\022\021\n\rSIMPLE_VALUES\020\004\022\020\n\014CREDIT_CARDS\020\005\032/" +
      "\222\343\032+DotNetBrowser.Autofill.SuggestionsPo" +
      "pupTypeB\206\001\n!com.teamdev.jxbrowser.sugges" +
      "tionsB\031SuggestionsPopupTypeProtoP\001\252\002&DotN" +
      "etBrowser.Suggestions.Internal.Rpc\222\344\032\031Sug" +
      "gestionsPopupTypeProtob\006proto3"
    };
    // Only OptionsProto is a dependency, and initializing it first lets the import resolve.
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
        });
    // Freezes resolved features before the options are re-parsed.
    descriptor.resolveAllFeaturesImmutable();
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    // This file registers csharpEnumType rather than javaType; without these two extensions, the
    // custom options would stay unknown fields.
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpEnumType);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
