/*
 * Holds the parsed protobuf file descriptor for the extension listing, install and uninstall
 * messages. It exposes one descriptor and one field accessor table per message to the message
 * classes of this package. On class load the runtime is checked, then the static block parses the
 * embedded bytes against five dependency descriptors. It takes top-level message types 0 to 8 in
 * order, and for types 4 and 5 also takes nested types 0 and 1. It ends by freezing resolved
 * features and re-reading custom options through a registry, so no static member is usable before
 * that block finishes.
 */
package com.teamdev.jxbrowser.extensions.internal.rpc;

public final class ExtensionsProto extends com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile {
  private ExtensionsProto() {}
  static {
    // Fails class initialization with a runtime-version error when the bundled protobuf runtime
    // does not accept the 4.36.0 level stated here.
    com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "ExtensionsProto");
  }
  /**
   * Descriptor for top-level message type 0, package-visible so the message classes can read it
   * directly once static initialization is done.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_ExtensionList_descriptor;
  /**
   * Accessor table paired with the descriptor above; it stays null until the static block builds
   * it.
   */
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_ExtensionList_fieldAccessorTable;
  /**
   * Descriptor for type 1, whose accessor names are ProfileId and File.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_InstallExtensionRequest_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_InstallExtensionRequest_fieldAccessorTable;
  /**
   * Types 2 and 3 both list Error and then Result after their first name, so their accessor tables
   * have the same three-slot shape.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_InstallExtensionResponse_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_InstallExtensionResponse_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_UninstallExtensionResponse_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_UninstallExtensionResponse_fieldAccessorTable;
  /**
   * Descriptor for type 4; its nested Request and Response descriptors below are reached through
   * this one, not through the file descriptor.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_InstallExtension_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_InstallExtension_fieldAccessorTable;
  /**
   * Nested type 0 of type 4, whose table carries the longest name list in the file, with six
   * entries.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_InstallExtension_Request_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_InstallExtension_Request_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_InstallExtension_Response_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_InstallExtension_Response_fieldAccessorTable;
  /**
   * Type 5 mirrors type 4, with its own nested Request and Response pair.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_UninstallExtension_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_UninstallExtension_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_UninstallExtension_Request_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_UninstallExtension_Request_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_UninstallExtension_Response_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_UninstallExtension_Response_fieldAccessorTable;
  /**
   * Types 6, 7 and 8 each expose a single ExtensionId accessor.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_ExtensionInstalled_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_ExtensionInstalled_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_ExtensionUpdated_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_ExtensionUpdated_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_ExtensionUninstalled_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_ExtensionUninstalled_fieldAccessorTable;

  /**
   * Leaves the registry unchanged because this file declares no extensions of its own.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    // The cast forces the Lite overload; without it the call would pick this method again and
    // recurse until the stack overflows.
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }

  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    // Returns the descriptor assigned in the static block below; code running during this class's
    // initialization before that assignment would see null.
    return descriptor;
  }
  private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Escaped chunks of the serialized file descriptor; the parser reads them byte for byte, so
    // edits alter the built types and may break the fixed indices used below.
    java.lang.String[] descriptorData = {
      "\n\036rpc/extension/extensions.proto\022\003rpc\032\025" +
      "rpc/identifiers.proto\032\021rpc/options.proto" +
      "\032\033google/protobuf/empty.proto\032\034rpc/event" +
      "_subscription.proto\032(rpc/extension/exten" +
      "sion_permission.proto\"0\n\rExtensionList\022\037" +
      "\n\textension\030\001 \003(\0132\014.ExtensionId\"G\n\027Insta" +
      "llExtensionRequest\022\036\n\nprofile_id\030\001 \001(\0132\n" +
      ".ProfileId\022\014\n\004file\030\002 \001(\t\"[\n\030InstallExte" +
      "nsionResponse\022$\n\014extension_id\030\001 \001(\0132\014.Ex" +
      "tensionIdH\000\022\017\n\005error\030\002 \001(\tH\000B\010\n\006result\"b" +
      "\n\032UninstallExtensionResponse\022)\n\007success\030" +
      "\001 \001(\0132\026.google.protobuf.EmptyH\000\022\017\n\005error" +
      "\030\002 \001(\tH\000B\010\n\006result\"\245\004\n\020InstallExtension\022" +
      "\032\n\006target\030\001 \001(\0132\n.ProfileId\022\023\n\tsubscribe" +
      "\030\002 \001(\010H\000\0220\n\007request\030\003 \001(\0132\035.rpc.InstallE" +
      "xtension.RequestH\000\0222\n\010response\030\004 \001(\0132\036.r" +
      "pc.InstallExtension.ResponseH\000\032\223\002\n\007Reque" +
      "st\022\"\n\014extension_id\030\001 \001(\0132\014.ExtensionId\022\026" +
      "\n\016extension_name\030\002 \001(\t\022\031\n\021extension_vers" +
      "ion\030\003 \001(\t\022\032\n\022extension_crx_file\030\004 \001(\t\0228\n" +
      "\013permissions\030\005 \003(\0162#.rpc.extensions.Exte" +
      "nsionPermission\022\014\n\004host\030\006 \003(\t:M\362\342\032Icom." +
      "teamdev.jxbrowser.extensions.callback.In" +
      "stallExtensionCallback.Params\032[\n\010Respons" +
      "e\022\'\n\007install\030\001 \001(\0132\026.google.protobuf.Empt" +
      "y\022&\n\006cancel\030\002 \001(\0132\026.google.protobuf.Empt" +
      "yB\007\n\005stage\"\227\003\n\022UninstallExtension\022\032\n\006tar" +
      "get\030\001 \001(\0132\n.ProfileId\022\023\n\tsubscribe\030\003 \001(\010" +
      "H\000\0222\n\007request\030\004 \001(\0132\037.rpc.UninstallExten" +
      "sion.RequestH\000\0224\n\010response\030\005 \001(\0132 .rpc.U" +
      "ninstallExtension.ResponseH\000\032~\n\007Request\022" +
      "\"\n\014extension_id\030\001 \001(\0132\014.ExtensionId:O\362\342\032" +
      "Kcom.teamdev.jxbrowser.extensions.callba" +
      "ck.UninstallExtensionCallback.Params\032]\n\010" +
      "Response\022)\n\tuninstall\030\001 \001(\0132\026.google.pro" +
      "tobuf.Empty\022&\n\006cancel\030\002 \001(\0132\026.google.prot" +
      "obuf.EmptyB\007\n\005stage\"w\n\022ExtensionInstalle" +
      "d\022\"\n\014extension_id\030\001 \001(\0132\014.ExtensionId:=\362" +
      "\342\0329com.teamdev.jxbrowser.extensions.even" +
      "t.ExtensionInstalled\"s\n\020ExtensionUpdated" +
      "\022\"\n\014extension_id\030\001 \001(\0132\014.ExtensionId:;\362\342\032" +
      "7com.teamdev.jxbrowser.extensions.event.E" +
      "xtensionUpdated\"{\n\024ExtensionUninstalled\022" +
      "\"\n\014extension_id\030\001 \001(\0132\014.ExtensionId:?\362\342\032" +
      ";com.teamdev.jxbrowser.extensions.event.E" +
      "xtensionUninstalled2\304\004\n\nExtensions\022/\n\rGe" +
      "tExtensions\022\n.ProfileId\032\022.rpc.ExtensionL" +
      "ist\022F\n\007Install\022\034.rpc.InstallExtensionReq" +
      "uest\032\035.rpc.InstallExtensionResponse\022:\n\tU" +
      "ninstall\022\014.ExtensionId\032\037.rpc.UninstallEx" +
      "tensionResponse\022L\n\024OnUninstallExtension\022" +
      "\027.rpc.UninstallExtension\032\027.rpc.Uninstall" +
      "Extension(\0010\001\022F\n\022OnInstallExtension\022\025.rpc" +
      ".InstallExtension\032\025.rpc.InstallExtension" +
      "(\0010\001\022M\n\026WhenExtensionInstalled\022\026.rpc.Even" +
      "tSubscription\032\027.rpc.ExtensionInstalled(\001" +
      "0\001\022I\n\024WhenExtensionUpdated\022\026.rpc.EventSu" +
      "bscription\032\025.rpc.ExtensionUpdated(\0010\001\022Q\n" +
      "\030WhenExtensionUninstalled\022\026.rpc.EventSub" +
      "scription\032\031.rpc.ExtensionUninstalled(\0010\001" +
      "B}\n-com.teamdev.jxbrowser.extensions.int" +
      "ernal.rpcB\017ExtensionsProtoP\001\252\002%DotNetBro" +
      "wser.Extensions.Internal.Rpc\222\344\032\017Extension" +
      "sProtob\006proto3"
    };
    // Builds the FileDescriptor from those bytes; the array must hold the descriptors of the
    // imported files so type references into them resolve, and evaluating each getDescriptor here
    // also initializes those classes first.
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
          com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
          com.teamdev.jxbrowser.event.internal.rpc.EventSubscriptionProto.getDescriptor(),
          com.teamdev.jxbrowser.extensions.internal.rpc.ExtensionPermissionProto.getDescriptor(),
        });
    // Message types are fetched by declaration index, so the nine lookups from 0 to 8 must match
    // the order in which the messages appear in the parsed file.
    internal_static_rpc_ExtensionList_descriptor =
      getDescriptor().getMessageType(0);
    // The name array is matched by position: entries up to the descriptor's field count bind to
    // fields and any beyond bind to oneofs, so a missing or reordered name links accessors to the
    // wrong element.
    internal_static_rpc_ExtensionList_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_ExtensionList_descriptor,
        new java.lang.String[] { "Extension", });
    internal_static_rpc_InstallExtensionRequest_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_rpc_InstallExtensionRequest_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_InstallExtensionRequest_descriptor,
        new java.lang.String[] { "ProfileId", "File", });
    internal_static_rpc_InstallExtensionResponse_descriptor =
      getDescriptor().getMessageType(2);
    // Position still governs here; swapping ExtensionId, Error and Result would attach accessor
    // methods to the wrong descriptor elements.
    internal_static_rpc_InstallExtensionResponse_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_InstallExtensionResponse_descriptor,
        new java.lang.String[] { "ExtensionId", "Error", "Result", });
    internal_static_rpc_UninstallExtensionResponse_descriptor =
      getDescriptor().getMessageType(3);
    // Same three-slot layout as type 2, with Success in the first slot.
    internal_static_rpc_UninstallExtensionResponse_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_UninstallExtensionResponse_descriptor,
        new java.lang.String[] { "Success", "Error", "Result", });
    // Assigned before the nested lookups below, which read this field to reach the Request and
    // Response types.
    internal_static_rpc_InstallExtension_descriptor =
      getDescriptor().getMessageType(4);
    // Both five-name tables in this file share this layout: Target, Subscribe, Request, Response,
    // then Stage.
    internal_static_rpc_InstallExtension_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_InstallExtension_descriptor,
        new java.lang.String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
    // Nested types are indexed inside their parent, so this 0 and the 1 below are positions within
    // type 4, not file-level positions.
    internal_static_rpc_InstallExtension_Request_descriptor =
      internal_static_rpc_InstallExtension_descriptor.getNestedType(0);
    // Six names, the longest list here; any element added to this nested message needs a matching
    // name at the same position.
    internal_static_rpc_InstallExtension_Request_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_InstallExtension_Request_descriptor,
        new java.lang.String[] { "ExtensionId", "ExtensionName", "ExtensionVersion", "ExtensionCrxFile", "Permissions", "Host", });
    internal_static_rpc_InstallExtension_Response_descriptor =
      internal_static_rpc_InstallExtension_descriptor.getNestedType(1);
    // Nested type 1 of type 4, with Install and Cancel accessors.
    internal_static_rpc_InstallExtension_Response_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_InstallExtension_Response_descriptor,
        new java.lang.String[] { "Install", "Cancel", });
    // Type 5 repeats the layout of type 4, and its nested pair is resolved from this descriptor.
    internal_static_rpc_UninstallExtension_descriptor =
      getDescriptor().getMessageType(5);
    internal_static_rpc_UninstallExtension_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_UninstallExtension_descriptor,
        new java.lang.String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
    internal_static_rpc_UninstallExtension_Request_descriptor =
      internal_static_rpc_UninstallExtension_descriptor.getNestedType(0);
    // Only ExtensionId is exposed, unlike the six-entry request of type 4.
    internal_static_rpc_UninstallExtension_Request_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_UninstallExtension_Request_descriptor,
        new java.lang.String[] { "ExtensionId", });
    internal_static_rpc_UninstallExtension_Response_descriptor =
      internal_static_rpc_UninstallExtension_descriptor.getNestedType(1);
    // Uninstall and Cancel take the slots that Install and Cancel hold in type 4's response.
    internal_static_rpc_UninstallExtension_Response_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_UninstallExtension_Response_descriptor,
        new java.lang.String[] { "Uninstall", "Cancel", });
    // Types 6 to 8 are flat messages with no nested types looked up, each built the same way from
    // its own index.
    internal_static_rpc_ExtensionInstalled_descriptor =
      getDescriptor().getMessageType(6);
    internal_static_rpc_ExtensionInstalled_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_ExtensionInstalled_descriptor,
        new java.lang.String[] { "ExtensionId", });
    internal_static_rpc_ExtensionUpdated_descriptor =
      getDescriptor().getMessageType(7);
    internal_static_rpc_ExtensionUpdated_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_ExtensionUpdated_descriptor,
        new java.lang.String[] { "ExtensionId", });
    internal_static_rpc_ExtensionUninstalled_descriptor =
      getDescriptor().getMessageType(8);
    internal_static_rpc_ExtensionUninstalled_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_ExtensionUninstalled_descriptor,
        new java.lang.String[] { "ExtensionId", });
    // Resolves and freezes the feature settings of all elements, so the descriptor is final before
    // any message class reads it.
    descriptor.resolveAllFeaturesImmutable();
    // Repeats the dependency lookups after building; each call returns the descriptor of a class
    // that is already initialized.
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
    com.teamdev.jxbrowser.event.internal.rpc.EventSubscriptionProto.getDescriptor();
    com.teamdev.jxbrowser.extensions.internal.rpc.ExtensionPermissionProto.getDescriptor();
    // A fresh registry holding the two custom options from OptionsProto;
    // internalUpdateFileDescriptor re-parses this file's options with it so those values become
    // typed extensions rather than unknown fields.
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
}
