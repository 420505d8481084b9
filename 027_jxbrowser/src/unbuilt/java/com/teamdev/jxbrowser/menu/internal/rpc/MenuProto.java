/*
 * Builds the protobuf file descriptor for the menu RPC schema from serialized bytes, once, when
 * the class loads. It then looks up five message descriptors by position and pairs each with a
 * field-accessor table for reflective access. All work happens in the static block in a fixed
 * order: dependency descriptors first, then this file's descriptor, then the message lookups, then
 * a re-parse of custom options. getDescriptor exposes the file descriptor, and the package-private
 * static pairs are shared with other classes in this package.
 */
package com.teamdev.jxbrowser.menu.internal.rpc;

public final class MenuProto {

  private MenuProto() { }

  /**
   * Empty because this schema declares no extensions of its own, so calling either overload adds
   * nothing to the registry.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * The cast picks the Lite overload instead of recursing into this one, so a full registry gets
   * the same empty treatment.
   */
  public static void registerAllExtensions(com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions((com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Blank static finals must be assigned exactly once in the static block. Adding a message
   * therefore means declaring its descriptor and table here and assigning both below, or
   * compilation fails.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      internal_static_rpc_MenuItem_descriptor;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_rpc_MenuItem_fieldAccessorTable;
  /**
   * Same pairing for ContextMenuItem; its accessor table is built from a different name list than
   * MenuItem's.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      internal_static_rpc_ContextMenuItem_descriptor;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_rpc_ContextMenuItem_fieldAccessorTable;
  /**
   * Descriptor and accessor table for the MenuItems wrapper, whose table has a single name.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      internal_static_rpc_MenuItems_descriptor;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_rpc_MenuItems_fieldAccessorTable;
  /**
   * Descriptor and accessor table for ContextMenuItems, set up the same way as MenuItems.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      internal_static_rpc_ContextMenuItems_descriptor;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_rpc_ContextMenuItems_fieldAccessorTable;
  /**
   * Descriptor and accessor table for ContextMenuParams, whose table lists eight names.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      internal_static_rpc_ContextMenuParams_descriptor;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_rpc_ContextMenuParams_fieldAccessorTable;

  /**
   * A call from another class first triggers this class's initialization, so it receives the fully
   * built descriptor with its options already updated. A call from inside the static block instead
   * sees only what has been assigned so far.
   */
  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Not final, but assigned only once, in the static block. Every getDescriptor call afterwards
   * returns the same instance.
   */
  private static  com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized descriptor is split into string literals, with each char holding one byte and
    // octal escapes for bytes that are not printable. internalBuildGeneratedFileFrom joins the
    // pieces and turns them back into bytes before parsing. A hand edit here changes the schema
    // itself, and a malformed byte makes parsing fail while the class loads.
    String[] descriptorData = {
      "\n\023rpc/menu/menu.proto\022\003rpc\032\021rpc/options.pr" +
          "oto\032\032rpc/media/media_type.proto\"\207\002\n\010Menu" +
          "Item\022\037\n\004type\030\001 \001(\0162\021.rpc.MenuItemType\0221\n" +
          "\022standard_menu_type\030\002 \001(\0162\025.rpc.Standard" +
          "MenuType\022:\n\027standard_menu_item_type\030\003 \001(" +
          "\0162\031.rpc.StandardMenuItemType\022\033\n\023custom_m" +
          "enu_item_id\030\004 \001(\005\022\r\n\005title\030\005 \001(\t\022\017\n\007ena" +
          "bled\030\006 \001(\010\022\017\n\007checked\030\007 \001(\010\022\035\n\005items\030\t " +
          "\001(\0132\016.rpc.MenuItems\"\200\002\n\017ContextMenuItem\022" +
          "&\n\004type\030\001 \001(\0162\030.rpc.ContextMenuItemType\022" +
          "I\n\037standard_context_menu_item_type\030\002 \001(\0162" +
          " .rpc.StandardContextMenuItemType\022#\n\033cus" +
          "tom_context_menu_item_id\030\003 \001(\005\022\r\n\005title\030" +
          "\004 \001(\t\022\017\n\007enabled\030\005 \001(\010\022\017\n\007checked\030\006 \001(\010\022" +
          "$\n\005items\030\007 \001(\0132\025.rpc.ContextMenuItems\")\n" +
          "\tMenuItems\022\034\n\005items\030\001 \003(\0132\r.rpc.MenuItem" +
          "\"7\n\020ContextMenuItems\022#\n\005items\030\001 \003(\0132\024.rp" +
          "c.ContextMenuItem\"\306\001\n\021ContextMenuParams\022" +
          "\020\n\010link_url\030\001 \001(\t\022\021\n\tlink_text\030\002 \001(\t\022\017\n" +
          "\007src_url\030\003 \001(\t\022\020\n\010page_url\030\004 \001(\t\022\021\n\tfra" +
          "me_url\030\005 \001(\t\022\025\n\rselected_text\030\006 \001(\t\022\025\n\r" +
          "frame_charset\030\007 \001(\t\022(\n\nmedia_type\030\010 \001(\016" +
          "2\024.rpc.media.MediaType*\210\002\n\014MenuItemType\022" +
          "\036\n\032MENU_ITEM_TYPE_UNSPECIFIED\020\000\022\036\n\032MENU_" +
          "ITEM_TYPE_CUSTOM_MENU\020\001\022#\n\037MENU_ITEM_TYP" +
          "E_CUSTOM_MENU_ITEM\020\002\022 \n\034MENU_ITEM_TYPE_S" +
          "TANDARD_MENU\020\003\022%\n!MENU_ITEM_TYPE_STANDAR" +
          "D_MENU_ITEM\020\004\022,\n(MENU_ITEM_TYPE_CHECKBOX" +
          "_CUSTOM_MENU_ITEM\020\005\022\034\n\030MENU_ITEM_TYPE_SE" +
          "PARATOR\020\006*\235\002\n\023ContextMenuItemType\022&\n\"CON" +
          "TEXT_MENU_ITEM_TYPE_UNSPECIFIED\020\000\022&\n\"CON" +
          "TEXT_MENU_ITEM_TYPE_CUSTOM_MENU\020\001\022+\n\'CON" +
          "TEXT_MENU_ITEM_TYPE_CUSTOM_MENU_ITEM\020\002\022-" +
          "\n)CONTEXT_MENU_ITEM_TYPE_STANDARD_MENU_I" +
          "TEM\020\004\0224\n0CONTEXT_MENU_ITEM_TYPE_CUSTOM_C" +
          "HECKBOX_MENU_ITEM\020\003\022$\n CONTEXT_MENU_ITEM" +
          "_TYPE_SEPARATOR\020\005*\351\001\n\020StandardMenuType\022\"" +
          "\n\036STANDARD_MENU_TYPE_UNSPECIFIED\020\000\022\036\n\032ST" +
          "ANDARD_MENU_TYPE_MAC_APP\020\001\022\033\n\027STANDARD_M" +
          "ENU_TYPE_FILE\020\002\022\033\n\027STANDARD_MENU_TYPE_ED" +
          "IT\020\003\022\033\n\027STANDARD_MENU_TYPE_VIEW\020\004\022\035\n\031STA" +
          "NDARD_MENU_TYPE_WINDOW\020\005\022\033\n\027STANDARD_MEN" +
          "U_TYPE_HELP\020\006*\340\n\n\024StandardMenuItemType\022\'" +
          "\n#STANDARD_MENU_ITEM_TYPE_UNSPECIFIED\020\000\022(" +
          "\n$STANDARD_MENU_ITEM_TYPE_MAC_HIDE_APP\020\002\022" +
          "+\n\'STANDARD_MENU_ITEM_TYPE_MAC_HIDE_OTHE" +
          "RS\020\003\022(\n$STANDARD_MENU_ITEM_TYPE_MAC_SHOW" +
          "_ALL\020\004\022$\n STANDARD_MENU_ITEM_TYPE_MAC_QU" +
          "IT\020\005\022(\n$STANDARD_MENU_ITEM_TYPE_SAVE_PAGE" +
          "_AS\020\006\022!\n\035STANDARD_MENU_ITEM_TYPE_PRINT\020\007" +
          "\0225\n1STANDARD_MENU_ITEM_TYPE_PRINT_USING_" +
          "SYSTEM_DIALOG\020\010\022(\n$STANDARD_MENU_ITEM_TY" +
          "PE_CLOSE_WINDOW\020\t\022 \n\034STANDARD_MENU_ITEM_" +
          "TYPE_EXIT\020\n\022 \n\034STANDARD_MENU_ITEM_TYPE_UN" +
          "DO\020\013\022 \n\034STANDARD_MENU_ITEM_TYPE_REDO\020\014\022\037" +
          "\n\033STANDARD_MENU_ITEM_TYPE_CUT\020\r\022 \n\034STANDA" +
          "RD_MENU_ITEM_TYPE_COPY\020\016\022!\n\035STANDARD_MENU" +
          "_ITEM_TYPE_PASTE\020\017\0221\n-STANDARD_MENU_ITEM" +
          "_TYPE_PASTE_AND_MATCH_STYLE\020\020\022\"\n\036STANDAR" +
          "D_MENU_ITEM_TYPE_DELETE\020\021\022&\n\"STANDARD_ME" +
          "NU_ITEM_TYPE_SELECT_ALL\020\022\022 \n\034STANDARD_ME" +
          "NU_ITEM_TYPE_FIND\020\023\022%\n!STANDARD_MENU_ITE" +
          "M_TYPE_FIND_NEXT\020\024\022)\n%STANDARD_MENU_ITEM" +
          "_TYPE_FIND_PREVIOUS\020\025\022#\n\037STANDARD_MENU_I" +
          "TEM_TYPE_GO_BACK\020\026\022&\n\"STANDARD_MENU_ITEM" +
          "_TYPE_GO_FORWARD\020\027\022 \n\034STANDARD_MENU_ITEM" +
          "_TYPE_STOP\020\030\022\"\n\036STANDARD_MENU_ITEM_TYPE_" +
          "RELOAD\020\031\0222\n.STANDARD_MENU_ITEM_TYPE_RELO" +
          "AD_BYPASSING_CACHE\020\032\022\'\n#STANDARD_MENU_IT" +
          "EM_TYPE_ZOOM_NORMAL\020\033\022#\n\037STANDARD_MENU_I" +
          "TEM_TYPE_ZOOM_IN\020\034\022$\n STANDARD_MENU_ITEM" +
          "_TYPE_ZOOM_OUT\020\035\022&\n\"STANDARD_MENU_ITEM_T" +
          "YPE_FULLSCREEN\020\036\022%\n!STANDARD_MENU_ITEM_T" +
          "YPE_DEV_TOOLS\020\037\022\'\n#STANDARD_MENU_ITEM_TY" +
          "PE_VIEW_SOURCE\020 \022+\n\'STANDARD_MENU_ITEM_T" +
          "YPE_MINIMIZE_WINDOW\020\"\022+\n\'STANDARD_MENU_IT" +
          "EM_TYPE_MAXIMIZE_WINDOW\020#*\305\014\n\033StandardCo" +
          "ntextMenuItemType\022/\n+STANDARD_CONTEXT_ME" +
          "NU_ITEM_TYPE_UNSPECIFIED\020\000\022+\n\'STANDARD_C" +
          "ONTEXT_MENU_ITEM_TYPE_GO_BACK\020\n\022.\n*STAND" +
          "ARD_CONTEXT_MENU_ITEM_TYPE_GO_FORWARD\020\013\022" +
          "*\n&STANDARD_CONTEXT_MENU_ITEM_TYPE_RELOAD" +
          "\020\014\0220\n,STANDARD_CONTEXT_MENU_ITEM_TYPE_SA" +
          "VE_PAGE_AS\020\r\022)\n%STANDARD_CONTEXT_MENU_IT" +
          "EM_TYPE_PRINT\020\016\0223\n/STANDARD_CONTEXT_MENU" +
          "_ITEM_TYPE_EXIT_FULLSCREEN\020\017\0223\n/STANDARD" +
          "_CONTEXT_MENU_ITEM_TYPE_INSPECT_ELEMENT\020\020" +
          "\0220\n,STANDARD_CONTEXT_MENU_ITEM_TYPE_SAVE" +
          "_LINK_AS\020\024\0225\n1STANDARD_CONTEXT_MENU_ITEM" +
          "_TYPE_COPY_LINK_ADDRESS\020\025\0226\n2STANDARD_CO" +
          "NTEXT_MENU_ITEM_TYPE_COPY_EMAIL_ADDRESS\020\026" +
          "\0221\n-STANDARD_CONTEXT_MENU_ITEM_TYPE_SAVE_" +
          "IMAGE_AS\020\036\0226\n2STANDARD_CONTEXT_MENU_ITEM_" +
          "TYPE_COPY_IMAGE_ADDRESS\020\037\022.\n*STANDARD_CON" +
          "TEXT_MENU_ITEM_TYPE_COPY_IMAGE\020 \0221\n-STAND" +
          "ARD_CONTEXT_MENU_ITEM_TYPE_SAVE_AUDIO_AS\020" +
          "(\0227\n3STANDARD_CONTEXT_MENU_ITEM_TYPE_COPY_A" +
          "UDIO_LOCATION\020)\0221\n-STANDARD_CONTEXT_MENU_" +
          "ITEM_TYPE_SAVE_VIDEO_AS\020*\0227\n3STANDARD_CON" +
          "TEXT_MENU_ITEM_TYPE_COPY_VIDEO_LOCATION\020+" +
          "\0226\n2STANDARD_CONTEXT_MENU_ITEM_TYPE_PICTUR" +
          "E_IN_PICTURE\020,\022(\n$STANDARD_CONTEXT_MENU_" +
          "ITEM_TYPE_LOOP\0204\022,\n(STANDARD_CONTEXT_MENU" +
          "_ITEM_TYPE_CONTROLS\0205\022,\n(STANDARD_CONTEXT" +
          "_MENU_ITEM_TYPE_ROTATECW\0206\022-\n)STANDARD_CO" +
          "NTEXT_MENU_ITEM_TYPE_ROTATECCW\0207\0220\n,STAND" +
          "ARD_CONTEXT_MENU_ITEM_TYPE_RELOAD_FRAME\020<" +
          "\0225\n1STANDARD_CONTEXT_MENU_ITEM_TYPE_VIEW_F" +
          "RAME_SOURCE\020=\022(\n$STANDARD_CONTEXT_MENU_IT" +
          "EM_TYPE_UNDO\020F\022(\n$STANDARD_CONTEXT_MENU_I" +
          "TEM_TYPE_REDO\020G\022\'\n#STANDARD_CONTEXT_MENU" +
          "_ITEM_TYPE_CUT\020H\022(\n$STANDARD_CONTEXT_MENU" +
          "_ITEM_TYPE_COPY\020I\022)\n%STANDARD_CONTEXT_MEN" +
          "U_ITEM_TYPE_PASTE\020J\0229\n5STANDARD_CONTEXT_M" +
          "ENU_ITEM_TYPE_PASTE_AND_MATCH_STYLE\020K\022.\n" +
          "*STANDARD_CONTEXT_MENU_ITEM_TYPE_SELECT_A" +
          "LL\020L*\373\010\n\026ContextMenuContentType\022)\n%CONTE" +
          "XT_MENU_CONTENT_TYPE_UNSPECIFIED\020\000\022$\n CO" +
          "NTEXT_MENU_CONTENT_TYPE_CUSTOM\020\001\022\"\n\036CONT" +
          "EXT_MENU_CONTENT_TYPE_PAGE\020\002\022#\n\037CONTEXT_M" +
          "ENU_CONTENT_TYPE_FRAME\020\003\022\"\n\036CONTEXT_MENU" +
          "_CONTENT_TYPE_LINK\020\004\022-\n)CONTEXT_MENU_CONT" +
          "ENT_TYPE_SMART_SELECTION\020\005\022)\n%CONTEXT_MEN" +
          "U_CONTENT_TYPE_MEDIA_IMAGE\020\006\0222\n.CONTEXT_" +
          "MENU_CONTENT_TYPE_SEARCH_WEB_FOR_IMAGE\020\007\022" +
          ")\n%CONTEXT_MENU_CONTENT_TYPE_MEDIA_VIDEO\020" +
          "\b\022)\n%CONTEXT_MENU_CONTENT_TYPE_MEDIA_AUDI" +
          "O\020\t\022*\n&CONTEXT_MENU_CONTENT_TYPE_MEDIA_CA" +
          "NVAS\020\n\022*\n&CONTEXT_MENU_CONTENT_TYPE_MEDIA" +
          "_PLUGIN\020\013\022(\n$CONTEXT_MENU_CONTENT_TYPE_MED" +
          "IA_FILE\020\f\022&\n\"CONTEXT_MENU_CONTENT_TYPE_ED" +
          "ITABLE\020\r\022\"\n\036CONTEXT_MENU_CONTENT_TYPE_COP" +
          "Y\020\016\022/\n+CONTEXT_MENU_CONTENT_TYPE_PARTIAL_" +
          "TRANSLATE\020\017\022-\n)CONTEXT_MENU_CONTENT_TYPE_" +
          "SEARCH_PROVIDER\020\020\022#\n\037CONTEXT_MENU_CONTENT" +
          "_TYPE_PRINT\020\021\022+\n\'CONTEXT_MENU_CONTENT_TYP" +
          "E_ALL_EXTENSION\020\022\022/\n+CONTEXT_MENU_CONTENT" +
          "_TYPE_CURRENT_EXTENSION\020\023\022\'\n#CONTEXT_MEN" +
          "U_CONTENT_TYPE_DEVELOPER\020\024\0223\n/CONTEXT_ME" +
          "NU_CONTENT_TYPE_DEVTOOLS_UNPACKED_EXT\020\025\022+" +
          "\n\'CONTEXT_MENU_CONTENT_TYPE_PRINT_PREVIEW" +
          "\020\026\022&\n\"CONTEXT_MENU_CONTENT_TYPE_PASSWORD" +
          "\020\027\0223\n/CONTEXT_MENU_CONTENT_TYPE_EXISTING" +
          "_LINK_TO_TEXT\020\030\022&\n\"CONTEXT_MENU_CONTENT_T" +
          "YPE_AUTOFILL\020\031Be\n\'com.teamdev.jxbrowser." +
          "menu.internal.rpcB\tMenuProtoP\001\252\002\037DotNet" +
          "Browser.Menu.Internal.Rpc\222\344\032\tMenuProtob\006" +
          "proto3"
    };
    // Each imported type in the serialized data must resolve against the descriptors in this
    // array, and calling their getDescriptor methods initializes those classes first. If a
    // dependency is missing or does not match, the builder throws, and because that happens in a
    // static block the class then fails with ExceptionInInitializerError.
    descriptor =
         com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
          new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
            com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
            com.teamdev.jxbrowser.media.MediaTypeProto.getDescriptor(),
          });
    // getDescriptor reads the field assigned just above, so this lookup must stay after the build
    // step; moved earlier, it would get null and throw NullPointerException. The index selects a
    // message by its position in the file, so each index used here must match the order in the
    // serialized data.
    internal_static_rpc_MenuItem_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // These are the camel-cased field names, one per field in field order, eight here. The table
    // only stores them at this point. It binds getters and setters by reflection later, when
    // ensureFieldAccessorsInitialized is called with the message and builder classes, so a name
    // with no matching methods fails at that call rather than here.
    internal_static_rpc_MenuItem_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_rpc_MenuItem_descriptor,
        new java.lang.String[] { "Type", "StandardMenuType", "StandardMenuItemType", "CustomMenuItemId", "Title", "Enabled", "Checked", "Items", });
    // The second message in the file; a wrong index here would give this field another message's
    // descriptor.
    internal_static_rpc_ContextMenuItem_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // Seven names: this list has no counterpart to StandardMenuType, and its type and id names
    // differ from MenuItem's. The order must still follow the fields' declaration order for
    // reflection to pair each name with the right field.
    internal_static_rpc_ContextMenuItem_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_rpc_ContextMenuItem_descriptor,
        new java.lang.String[] { "Type", "StandardContextMenuItemType", "CustomContextMenuItemId", "Title", "Enabled", "Checked", "Items", });
    // The third message in the file; it is looked up the same way as the ones before it.
    internal_static_rpc_MenuItems_descriptor =
      getDescriptor().getMessageTypes().get(2);
    // A single name, so reflection looks for accessors of exactly one field called Items.
    internal_static_rpc_MenuItems_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_rpc_MenuItems_descriptor,
        new java.lang.String[] { "Items", });
    // The fourth message in the file, paired with the ContextMenuItems fields.
    internal_static_rpc_ContextMenuItems_descriptor =
      getDescriptor().getMessageTypes().get(3);
    // A single name, matching the one-field shape of the MenuItems table above.
    internal_static_rpc_ContextMenuItems_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_rpc_ContextMenuItems_descriptor,
        new java.lang.String[] { "Items", });
    // The fifth and last message looked up, so the file is expected to hold at least five message
    // types; a lower count would make get throw IndexOutOfBoundsException.
    internal_static_rpc_ContextMenuParams_descriptor =
      getDescriptor().getMessageTypes().get(4);
    // Eight names in field order. Seven of them are text-like names, and MediaType is the last.
    internal_static_rpc_ContextMenuParams_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_rpc_ContextMenuParams_descriptor,
        new java.lang.String[] { "LinkUrl", "LinkText", "SrcUrl", "PageUrl", "FrameUrl", "SelectedText", "FrameCharset", "MediaType", });

      // The custom option extension has to be registered before options are re-parsed. Without it,
      // internalUpdateFileDescriptor would leave csharpOuterClassname as unknown bytes in the file
      // options instead of a readable extension value.
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry = com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
      registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
      com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
          .internalUpdateFileDescriptor(descriptor, registry);
    // These run after everything else in the block, and they touch only the two dependency
    // descriptors already passed to the build step above.
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.media.MediaTypeProto.getDescriptor();
  }
}
