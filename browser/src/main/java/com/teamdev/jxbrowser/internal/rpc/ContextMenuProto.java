/*
 * Builds, when the class loads, the protobuf file descriptor for a context-menu RPC schema and
 * exposes descriptors and reflection accessor tables for six message types. Three of those types
 * are top-level and three are nested. The static initializer validates the runtime version, parses
 * the embedded descriptor against seven dependencies, and resolves top-level messages by
 * getMessageType. Nested ones are resolved by getNestedType on an already-resolved parent, so each
 * parent must be assigned before its children. Custom options are re-applied last through an
 * extension registry. Same-package message classes read these package-private fields and depend on
 * this order having finished.
 */
package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

/**
 * Static holder only; the private constructor blocks instances.
 */
public final class ContextMenuProto extends GeneratedFile {
  private ContextMenuProto() {}
  /**
   * Descriptor of top-level message 0 and parent of the Request and Response descriptors below.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_context_menu_ShowContextMenu_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_context_menu_ShowContextMenu_fieldAccessorTable;
  /**
   * Nested type 0 under message 0; it is valid only after its parent field is assigned.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_context_menu_ShowContextMenu_Request_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_context_menu_ShowContextMenu_Request_fieldAccessorTable;
  /**
   * Nested type 1 under message 0.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_context_menu_ShowContextMenu_Response_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_context_menu_ShowContextMenu_Response_fieldAccessorTable;
  /**
   * Top-level message 1.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_context_menu_SpellCheckMenu_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_context_menu_SpellCheckMenu_fieldAccessorTable;
  /**
   * Top-level message 2 and parent of the ActionId descriptor.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_context_menu_ContextMenuItem_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_context_menu_ContextMenuItem_fieldAccessorTable;
  /**
   * Nested type 0 under top-level message 2.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_context_menu_ContextMenuItem_ActionId_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_context_menu_ContextMenuItem_ActionId_fieldAccessorTable;

  /**
   * No extensions are declared here, so registration does nothing.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast picks the lite overload, avoiding self-recursion.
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
    // Aborts class loading with an exception when the runtime cannot serve this generated code,
    // before any descriptor work starts.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "ContextMenuProto");
      // Serialized schema split into literals; each escape is one byte. Top-level and nested
      // indexes used below depend on declaration order in it, so editing it by hand can silently
      // shift them.
      String[] descriptorData = {
        "\n#rpc/menu/context_menu_service.proto\022\020rp"
        + "c.context_menu\032\033google/protobuf/empty.pr"
        + "oto\032\021rpc/options.proto\032\032rpc/media/media_"
        + "type.proto\032\025rpc/ui/geometry.proto\032 rpc/m"
        + "enu/context_menu_type.proto\032(rpc/menu/co"
        + "ntext_menu_content_type.proto\032\025rpc/ident"
        + "ifiers.proto\"\210\007\n\017ShowContextMenu\022\032\n\006tar"
        + "get\030\001 \001(\0132\n.BrowserId\022\023\n\tsubscribe\030\002 \001(\010"
        + "H\000\022<\n\007request\030\003 \001(\0132).rpc.context_menu.S"
        + "howContextMenu.RequestH\000\022>\n\010response\030\004 \001"
        + "(\0132*.rpc.context_menu.ShowContextMenu.Res"
        + "ponseH\000\032\264\004\n\007Request\022\036\n\nbrowser_id\030\001 \001(\013"
        + "2\n.BrowserId\022\034\n\010location\030\002 \001(\0132\n.rpc.Poin"
        + "t\022\020\n\010link_url\030\003 \001(\t\022\021\n\tlink_text\030\004 \001(\t\022\017"
        + "\n\007src_url\030\005 \001(\t\022\020\n\010page_url\030\006 \001(\t\022\021\n\tfram"
        + "e_url\030\007 \001(\t\022\025\n\rselected_text\030\010 \001(\t\022\025\n\rfr"
        + "ame_charset\030\t \001(\t\022(\n\nmedia_type\030\n \001(\0162\024."
        + "rpc.media.MediaType\022>\n\023extension_menu_ite"
        + "m\030\013 \003(\0132!.rpc.context_menu.ContextMenuIte"
        + "m\022:\n\020spell_check_menu\030\014 \001(\0132 .rpc.context"
        + "_menu.SpellCheckMenu\022\025\n\ris_main_frame\030\r \001"
        + "(\010\022>\n\014content_type\030\016 \003(\0162(.rpc.context_m"
        + "enu.ContextMenuContentType\022\032\n\010frame_id\030\017 "
        + "\001(\0132\010.FrameId:I\362\342\032Ecom.teamdev.jxbrowser."
        + "browser.callback.ShowContextMenuCallback."
        + "Params\032\205\001\n\010Response\022E\n\030select_context_me"
        + "nu_item\030\001 \001(\0132!.rpc.context_menu.ContextM"
        + "enuItemH\000\022(\n\006cancel\030\002 \001(\0132\026.google.protob"
        + "uf.EmptyH\000B\010\n\006actionB\007\n\005stage\"\241\001\n\016SpellC"
        + "heckMenu\022\027\n\017misspelled_word\030\001 \001(\t\022\035\n\025dic"
        + "tionary_suggestion\030\002 \003(\t\022(\n add_to_dictio"
        + "nary_menu_item_text\030\003 \001(\t:-\362\342\032)com.teamde"
        + "v.jxbrowser.menu.SpellCheckMenu\"\261\002\n\017Conte"
        + "xtMenuItem\022=\n\taction_id\030\001 \001(\0132*.rpc.cont"
        + "ext_menu.ContextMenuItem.ActionId\0223\n\004typ"
        + "e\030\002 \001(\0162%.rpc.context_menu.ContextMenuIt"
        + "emType\022\014\n\004text\030\003 \001(\t\022\017\n\007enabled\030\004 \001(\010\022\017\n"
        + "\007checked\030\005 \001(\010\022/\n\004item\030\006 \003(\0132!.rpc.contex"
        + "t_menu.ContextMenuItem\032\031\n\010ActionId\022\r\n\005va"
        + "lue\030\001 \001(\005:.\362\342\032*com.teamdev.jxbrowser.menu"
        + ".ContextMenuItem2s\n\022ContextMenuService\022]\n"
        + "\021OnShowContextMenu\022!.rpc.context_menu.Sho"
        + "wContextMenu\032!.rpc.context_menu.ShowConte"
        + "xtMenu(\0010\001Bu\n\"com.teamdev.jxbrowser.inte"
        + "rnal.rpcB\020ContextMenuProtoP\001\252\002&DotNetBro"
        + "wser.ContextMenu.Internal.Rpc\222\344\032\020ContextM"
        + "enuProtob\006proto3"
      };
    // Links every imported type against these seven descriptors; building fails if one the schema
    // imports is missing.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
          com.teamdev.jxbrowser.media.internal.rpc.MediaTypeProto.getDescriptor(),
          com.teamdev.jxbrowser.ui.internal.rpc.GeometryProto.getDescriptor(),
          com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItemTypeProto.getDescriptor(),
          com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuContentTypeProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
        });
    internal_static_rpc_context_menu_ShowContextMenu_descriptor =
      getDescriptor().getMessageType(0);
    // FieldAccessorTable takes field names first, then oneof names. Here four field names are
    // followed by Stage, which is a oneof, so reflection also generates a getStageCase accessor
    // for it.
    internal_static_rpc_context_menu_ShowContextMenu_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_context_menu_ShowContextMenu_descriptor,
        new String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
    // Resolved from the parent descriptor rather than the file, so it must follow the parent's
    // assignment or it would read null.
    internal_static_rpc_context_menu_ShowContextMenu_Request_descriptor =
      internal_static_rpc_context_menu_ShowContextMenu_descriptor.getNestedType(0);
    // Fifteen names map in order to the Request fields, each yielding camel-case getters and
    // setters such as getLinkUrl for LinkUrl.
    internal_static_rpc_context_menu_ShowContextMenu_Request_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_context_menu_ShowContextMenu_Request_descriptor,
        new String[] { "BrowserId", "Location", "LinkUrl", "LinkText", "SrcUrl", "PageUrl", "FrameUrl", "SelectedText", "FrameCharset", "MediaType", "ExtensionMenuItem", "SpellCheckMenu", "IsMainFrame", "ContentType", "FrameId", });
    internal_static_rpc_context_menu_ShowContextMenu_Response_descriptor =
      internal_static_rpc_context_menu_ShowContextMenu_descriptor.getNestedType(1);
    // Two field names come first, then Action, a oneof name. So the table holds two field
    // accessors and one oneof accessor.
    internal_static_rpc_context_menu_ShowContextMenu_Response_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_context_menu_ShowContextMenu_Response_descriptor,
        new String[] { "SelectContextMenuItem", "Cancel", "Action", });
    // Second top-level message, looked up by index 1 in declaration order.
    internal_static_rpc_context_menu_SpellCheckMenu_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_rpc_context_menu_SpellCheckMenu_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_context_menu_SpellCheckMenu_descriptor,
        new String[] { "MisspelledWord", "DictionarySuggestion", "AddToDictionaryMenuItemText", });
    internal_static_rpc_context_menu_ContextMenuItem_descriptor =
      getDescriptor().getMessageType(2);
    // Six names, one per field of this message, in field order.
    internal_static_rpc_context_menu_ContextMenuItem_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_context_menu_ContextMenuItem_descriptor,
        new String[] { "ActionId", "Type", "Text", "Enabled", "Checked", "Item", });
    // Nested under message 2, so it depends on the assignment just above.
    internal_static_rpc_context_menu_ContextMenuItem_ActionId_descriptor =
      internal_static_rpc_context_menu_ContextMenuItem_descriptor.getNestedType(0);
    // A single name, Value, is the only field of this nested type.
    internal_static_rpc_context_menu_ContextMenuItem_ActionId_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_context_menu_ContextMenuItem_ActionId_descriptor,
        new String[] { "Value", });
    // Called after every accessor table is built and before options are re-parsed.
    descriptor.resolveAllFeaturesImmutable();
    // These calls discard their results; they only make sure each dependency's outer class has
    // finished initializing.
    com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.media.internal.rpc.MediaTypeProto.getDescriptor();
    com.teamdev.jxbrowser.ui.internal.rpc.GeometryProto.getDescriptor();
    com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItemTypeProto.getDescriptor();
    com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuContentTypeProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    // The registry holds just the two custom options this schema uses.
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
    // Re-parses options that were unknown fields at build time, so option values on messages, such
    // as the Java type option, become readable through the descriptor.
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
}
