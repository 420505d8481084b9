/*
 * Holds the parsed protobuf file descriptor for the extension-popup messages and hands its parts
 * to the message classes of this package. On class load the runtime version is checked. The second
 * static block then parses the embedded descriptor bytes against three dependency descriptors. It
 * selects top-level message type 0 and that type's nested types 0 and 1, and builds a field
 * accessor table for each. It ends by freezing resolved features and re-reading custom options
 * through a registry, so the static members are ready only once class initialization completes.
 */
package com.teamdev.jxbrowser.extensions.internal.rpc;

public final class ExtensionProto extends com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile {
  private ExtensionProto() {}
  static {
    // Throws during class initialization if the bundled runtime cannot serve code written for the
    // 4.36.0 level given here, so a mismatch shows up as an initialization error on first use.
    com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "ExtensionProto");
  }
  /**
   * Descriptor of the top-level message, assigned once in the static block below and
   * package-visible so message classes can read it directly.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_extensions_OpenExtensionPopup_descriptor;
  /**
   * Links the names in its string array to reflective accessors, so it can only be built after its
   * descriptor is set.
   */
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_extensions_OpenExtensionPopup_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_extensions_OpenExtensionPopup_Request_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_extensions_OpenExtensionPopup_Request_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_extensions_OpenExtensionPopup_Response_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_extensions_OpenExtensionPopup_Response_fieldAccessorTable;

  /**
   * Leaves the registry unchanged because this file declares no extensions.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    // The cast selects the Lite overload; without it the call would resolve to this same method
    // and recurse until the stack overflows.
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }

  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    // Returns the field set in the static block; code that runs during this class's initialization
    // before that assignment would get null.
    return descriptor;
  }
  private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor split into escaped string chunks; the parser consumes the bytes
    // as they are, so any edit changes the built types and can shift the positional indices used
    // below.
    java.lang.String[] descriptorData = {
      "\n\035rpc/extension/extension.proto\022\016rpc.ext" +
      "ensions\032\025rpc/identifiers.proto\032\021rpc/opti" +
      "ons.proto\032\036google/protobuf/wrappers.proto" +
      "\"\354\002\n\022OpenExtensionPopup\022\034\n\006target\030\001 \001(\0132" +
      "\014.ExtensionId\022\023\n\tsubscribe\030\002 \001(\010H\000\022=\n\007re" +
      "quest\030\003 \001(\0132*.rpc.extensions.OpenExtensi" +
      "onPopup.RequestH\000\022?\n\010response\030\004 \001(\0132+.rp" +
      "c.extensions.OpenExtensionPopup.Response" +
      "H\000\032\215\001\n\007Request\022$\n\020popup_browser_id\030\001 \001(" +
      "\0132\n.BrowserId\022\013\n\003url\030\002 \001(\t:O\362\342\032Kcom.tea" +
      "mdev.jxbrowser.extensions.callback.OpenE" +
      "xtensionPopupCallback.Params\032\n\n\bResponse" +
      "B\007\n\005stage2\227\002\n\tExtension\0225\n\007GetName\022\014.Ext" +
      "ensionId\032\034.google.protobuf.StringValue\0228" +
      "\n\nGetVersion\022\014.ExtensionId\032\034.google.prot" +
      "obuf.StringValue\0225\n\tHasAction\022\014.Extensio" +
      "nId\032\032.google.protobuf.BoolValue\022b\n\024OnOpe" +
      "nExtensionPopup\022\".rpc.extensions.OpenExt" +
      "ensionPopup\032\".rpc.extensions.OpenExtensi" +
      "onPopup(\0010\001B{\n-com.teamdev.jxbrowser.ext" +
      "ensions.internal.rpcB\016ExtensionProtoP\001\252\002" +
      "%DotNetBrowser.Extensions.Internal.Rpc\222\344\032" +
      "\016ExtensionProtob\006proto3"
    };
    // Parses the bytes into a FileDescriptor; the array supplies the descriptors of the imported
    // files so type references into them resolve, and evaluating each getDescriptor here
    // initializes those classes first.
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
          com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto.getDescriptor(),
        });
    // Must follow the assignment above, since getDescriptor returns that field and would yield
    // null earlier.
    internal_static_rpc_extensions_OpenExtensionPopup_descriptor =
      getDescriptor().getMessageType(0);
    // Names are matched by position to the descriptor's fields and then to its oneofs, so their
    // count and order must follow the descriptor exactly.
    internal_static_rpc_extensions_OpenExtensionPopup_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_extensions_OpenExtensionPopup_descriptor,
        new java.lang.String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
    // Nested types are indexed inside their parent, so 0 here and 1 below are positions within
    // type 0, not file-level positions.
    internal_static_rpc_extensions_OpenExtensionPopup_Request_descriptor =
      internal_static_rpc_extensions_OpenExtensionPopup_descriptor.getNestedType(0);
    internal_static_rpc_extensions_OpenExtensionPopup_Request_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_extensions_OpenExtensionPopup_Request_descriptor,
        new java.lang.String[] { "PopupBrowserId", "Url", });
    internal_static_rpc_extensions_OpenExtensionPopup_Response_descriptor =
      internal_static_rpc_extensions_OpenExtensionPopup_descriptor.getNestedType(1);
    // An empty name array gives this nested message no fields or oneofs to reach reflectively.
    internal_static_rpc_extensions_OpenExtensionPopup_Response_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_extensions_OpenExtensionPopup_Response_descriptor,
        new java.lang.String[] { });
    // Resolves and freezes the feature settings of every element before the descriptor is handed
    // out.
    descriptor.resolveAllFeaturesImmutable();
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto.getDescriptor();
    // Collects the two custom options from OptionsProto; internalUpdateFileDescriptor re-reads
    // this file's option bytes with them so those values become typed extensions instead of
    // unknown fields.
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
}
