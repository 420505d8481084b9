/*
 * Builds the protobuf file descriptor for the menu RPC schema once, when the class is loaded, and
 * keeps a descriptor and a field accessor table for each of its five message types, which
 * protobuf's reflection uses to reach those messages' fields. The static block parses the
 * serialized schema against the descriptors of three imported schema files, then picks each
 * message type by its index and pairs it with the property names of its fields. After that it
 * registers one custom option extension and reprocesses the file descriptor so that option can be
 * read. The fields are set only in that block, and the file descriptor is read through
 * getDescriptor.
 */
package com.teamdev.jxbrowser.menu.internal.rpc;

public final class MenuProto {

    /**
     * Private and empty, so the class can't be instantiated; it is used only through its static
     * members.
     */
    private MenuProto() {
    }

    /**
     * The body is empty, so passing a registry here leaves it unchanged.
     */
    public static void registerAllExtensions(com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * The cast is needed to select the lite overload. Without it, overload resolution picks this
     * more specific method again, and the call recurses until the stack overflows. Both overloads
     * therefore end in the same no-op.
     */
    public static void registerAllExtensions(com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
        registerAllExtensions(
          (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
    }
    /**
     * Descriptor of the MenuItem message. It is assigned once in the static block from message
     * index 0.
     */
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      internal_static_rpc_MenuItem_descriptor;
    /**
     * Accessor table for MenuItem, built from the descriptor above and nine property names.
     * Reflection uses it to reach MenuItem fields by descriptor.
     */
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_rpc_MenuItem_fieldAccessorTable;
    /**
     * Descriptor of ContextMenuItem, taken from message index 1 in the static block.
     */
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      internal_static_rpc_ContextMenuItem_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_rpc_ContextMenuItem_fieldAccessorTable;
    /**
     * Descriptor of MenuItems, taken from message index 2; it wraps a repeated list of MenuItem.
     */
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      internal_static_rpc_MenuItems_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_rpc_MenuItems_fieldAccessorTable;
    /**
     * Descriptor of ContextMenuItems, taken from message index 3; it wraps a repeated list of
     * ContextMenuItem.
     */
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      internal_static_rpc_ContextMenuItems_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_rpc_ContextMenuItems_fieldAccessorTable;
    /**
     * Descriptor of ContextMenuParams, taken from message index 4; it carries the link, page,
     * frame and media details sent with a context menu request.
     */
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      internal_static_rpc_ContextMenuParams_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_rpc_ContextMenuParams_fieldAccessorTable;

    /**
     * Returns the file descriptor built in the static block. Class initialization finishes before
     * any outside caller can reach this method, so such callers see the fully linked descriptor.
     * The static block also calls it itself, after the descriptor has been assigned.
     */
    public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    /**
     * The parsed and linked schema for the whole file. Every per-message descriptor above is taken
     * from it.
     */
    private static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;

    static {
        // The serialized schema, split into string literals that the Java compiler joins into one
        // constant. Each char carries one byte of the encoded data. The order in which messages
        // appear in it fixes the indices 0 to 4 used by the lookups below.
        java.lang.String[] descriptorData = {
          "\n\023rpc/menu/menu.proto\022\003rpc\032\021rpc/options.p" +
            "roto\032\032rpc/media/media_type.proto\032\034rpc/short" +
            "cuts/shortcut.proto\"\250\002\n\010MenuItem\022\037\n\004type" +
            "\030\001 \001(\0162\021.rpc.MenuItemType\0221\n\022standard_me" +
            "nu_type\030\002 \001(\0162\025.rpc.StandardMenuType\022:\n\027" +
            "standard_menu_item_type\030\003 \001(\0162\031.rpc.Stand" +
            "ardMenuItemType\022\033\n\023custom_menu_item_id\030\004" +
            " \001(\005\022\r\n\005title\030\005 \001(\t\022\017\n\007enabled\030\006 \001(\010\022\017\n\007" +
            "checked\030\007 \001(\010\022\037\n\010shortcut\030\010 \001(\0132\r.rpc.Sho" +
            "rtcut\022\035\n\005items\030\t \001(\0132\016.rpc.MenuItems\"\260\004\n" +
            "\017ContextMenuItem\0226\n\004type\030\001 \001(\0162(.rpc.Conte" +
            "xtMenuItem.ContextMenuItemType\022I\n\037standar" +
            "d_context_menu_item_type\030\002 \001(\0162 .rpc.Stan" +
            "dardContextMenuItemType\022#\n\033custom_context" +
            "_menu_item_id\030\003 \001(\005\022\r\n\005title\030\004 \001(\t\022\017\n\007ena" +
            "bled\030\005 \001(\010\022\017\n\007checked\030\006 \001(\010\022$\n\005items\030\007 \001" +
            "(\0132\025.rpc.ContextMenuItems\"\235\002\n\023ContextMenu" +
            "ItemType\022&\n\"CONTEXT_MENU_ITEM_TYPE_UNSPEC" +
            "IFIED\020\000\022&\n\"CONTEXT_MENU_ITEM_TYPE_CUSTOM" +
            "_MENU\020\001\022+\n\'CONTEXT_MENU_ITEM_TYPE_CUSTOM" +
            "_MENU_ITEM\020\002\022-\n)CONTEXT_MENU_ITEM_TYPE_S" +
            "TANDARD_MENU_ITEM\020\004\0224\n0CONTEXT_MENU_ITEM" +
            "_TYPE_CUSTOM_CHECKBOX_MENU_ITEM\020\003\022$\n CON" +
            "TEXT_MENU_ITEM_TYPE_SEPARATOR\020\005\")\n\tMenuI" +
            "tems\022\034\n\005items\030\001 \003(\0132\r.rpc.MenuItem\"7\n\020Co" +
            "ntextMenuItems\022#\n\005items\030\001 \003(\0132\024.rpc.Conte" +
            "xtMenuItem\"\306\001\n\021ContextMenuParams\022\020\n\010link_" +
            "url\030\001 \001(\t\022\021\n\tlink_text\030\002 \001(\t\022\017\n\007src_url\030" +
            "\003 \001(\t\022\020\n\010page_url\030\004 \001(\t\022\021\n\tframe_url\030\005 \001" +
            "(\t\022\025\n\rselected_text\030\006 \001(\t\022\025\n\rframe_chars" +
            "et\030\007 \001(\t\022(\n\nmedia_type\030\010 \001(\0162\024.rpc.media" +
            ".MediaType*\210\002\n\014MenuItemType\022\036\n\032MENU_ITEM" +
            "_TYPE_UNSPECIFIED\020\000\022\036\n\032MENU_ITEM_TYPE_CU" +
            "STOM_MENU\020\001\022#\n\037MENU_ITEM_TYPE_CUSTOM_MEN" +
            "U_ITEM\020\002\022 \n\034MENU_ITEM_TYPE_STANDARD_MENU" +
            "\020\003\022%\n!MENU_ITEM_TYPE_STANDARD_MENU_ITEM\020\004" +
            "\022,\n(MENU_ITEM_TYPE_CHECKBOX_CUSTOM_MENU_I" +
            "TEM\020\005\022\034\n\030MENU_ITEM_TYPE_SEPARATOR\020\006*\351\001\n\020" +
            "StandardMenuType\022\"\n\036STANDARD_MENU_TYPE_UN" +
            "SPECIFIED\020\000\022\036\n\032STANDARD_MENU_TYPE_MAC_AP" +
            "P\020\001\022\033\n\027STANDARD_MENU_TYPE_FILE\020\002\022\033\n\027STAND" +
            "ARD_MENU_TYPE_EDIT\020\003\022\033\n\027STANDARD_MENU_TYP" +
            "E_VIEW\020\004\022\035\n\031STANDARD_MENU_TYPE_WINDOW\020\005\022\033" +
            "\n\027STANDARD_MENU_TYPE_HELP\020\006*\272\n\n\024Standard" +
            "MenuItemType\022\'\n#STANDARD_MENU_ITEM_TYPE_U" +
            "NSPECIFIED\020\000\022(\n$STANDARD_MENU_ITEM_TYPE_" +
            "MAC_HIDE_APP\020\002\022+\n\'STANDARD_MENU_ITEM_TYP" +
            "E_MAC_HIDE_OTHERS\020\003\022(\n$STANDARD_MENU_ITEM" +
            "_TYPE_MAC_SHOW_ALL\020\004\022 \n\034STANDARD_MENU_IT" +
            "EM_TYPE_QUIT\020\005\022(\n$STANDARD_MENU_ITEM_TYPE" +
            "_SAVE_PAGE_AS\020\006\022!\n\035STANDARD_MENU_ITEM_TYP" +
            "E_PRINT\020\007\0225\n1STANDARD_MENU_ITEM_TYPE_PRIN" +
            "T_USING_SYSTEM_DIALOG\020\010\022(\n$STANDARD_MENU_" +
            "ITEM_TYPE_CLOSE_WINDOW\020\t\022 \n\034STANDARD_MENU" +
            "_ITEM_TYPE_UNDO\020\013\022 \n\034STANDARD_MENU_ITEM_T" +
            "YPE_REDO\020\014\022\037\n\033STANDARD_MENU_ITEM_TYPE_CUT" +
            "\020\r\022 \n\034STANDARD_MENU_ITEM_TYPE_COPY\020\016\022!\n\035S" +
            "TANDARD_MENU_ITEM_TYPE_PASTE\020\017\0221\n-STANDAR" +
            "D_MENU_ITEM_TYPE_PASTE_AND_MATCH_STYLE\020\020\022" +
            "\"\n\036STANDARD_MENU_ITEM_TYPE_DELETE\020\021\022&\n\"S" +
            "TANDARD_MENU_ITEM_TYPE_SELECT_ALL\020\022\022 \n\034ST" +
            "ANDARD_MENU_ITEM_TYPE_FIND\020\023\022%\n!STANDARD_" +
            "MENU_ITEM_TYPE_FIND_NEXT\020\024\022)\n%STANDARD_ME" +
            "NU_ITEM_TYPE_FIND_PREVIOUS\020\025\022#\n\037STANDARD_" +
            "MENU_ITEM_TYPE_GO_BACK\020\026\022&\n\"STANDARD_MENU" +
            "_ITEM_TYPE_GO_FORWARD\020\027\022 \n\034STANDARD_MENU_" +
            "ITEM_TYPE_STOP\020\030\022\"\n\036STANDARD_MENU_ITEM_TY" +
            "PE_RELOAD\020\031\0222\n.STANDARD_MENU_ITEM_TYPE_R" +
            "ELOAD_BYPASSING_CACHE\020\032\022\'\n#STANDARD_MENU_" +
            "ITEM_TYPE_ZOOM_NORMAL\020\033\022#\n\037STANDARD_MENU_" +
            "ITEM_TYPE_ZOOM_IN\020\034\022$\n STANDARD_MENU_ITEM" +
            "_TYPE_ZOOM_OUT\020\035\022&\n\"STANDARD_MENU_ITEM_TY" +
            "PE_FULLSCREEN\020\036\022%\n!STANDARD_MENU_ITEM_TYP" +
            "E_DEV_TOOLS\020\037\022\'\n#STANDARD_MENU_ITEM_TYPE_" +
            "VIEW_SOURCE\020 \022+\n\'STANDARD_MENU_ITEM_TYPE_" +
            "MINIMIZE_WINDOW\020\"\022+\n\'STANDARD_MENU_ITEM_T" +
            "YPE_MAXIMIZE_WINDOW\020#*\305\014\n\033StandardContex" +
            "tMenuItemType\022/\n+STANDARD_CONTEXT_MENU_IT" +
            "EM_TYPE_UNSPECIFIED\020\000\022+\n\'STANDARD_CONTEX" +
            "T_MENU_ITEM_TYPE_GO_BACK\020\n\022.\n*STANDARD_CO" +
            "NTEXT_MENU_ITEM_TYPE_GO_FORWARD\020\013\022*\n&STAN" +
            "DARD_CONTEXT_MENU_ITEM_TYPE_RELOAD\020\f\0220\n,S" +
            "TANDARD_CONTEXT_MENU_ITEM_TYPE_SAVE_PAGE_A" +
            "S\020\r\022)\n%STANDARD_CONTEXT_MENU_ITEM_TYPE_PR" +
            "INT\020\016\0223\n/STANDARD_CONTEXT_MENU_ITEM_TYPE" +
            "_EXIT_FULLSCREEN\020\017\0223\n/STANDARD_CONTEXT_ME" +
            "NU_ITEM_TYPE_INSPECT_ELEMENT\020\020\0220\n,STANDA" +
            "RD_CONTEXT_MENU_ITEM_TYPE_SAVE_LINK_AS\020\024\022" +
            "5\n1STANDARD_CONTEXT_MENU_ITEM_TYPE_COPY_LI" +
            "NK_ADDRESS\020\025\0226\n2STANDARD_CONTEXT_MENU_IT" +
            "EM_TYPE_COPY_EMAIL_ADDRESS\020\026\0221\n-STANDARD" +
            "_CONTEXT_MENU_ITEM_TYPE_SAVE_IMAGE_AS\020\036\0226\n" +
            "2STANDARD_CONTEXT_MENU_ITEM_TYPE_COPY_IMAG" +
            "E_ADDRESS\020\037\022.\n*STANDARD_CONTEXT_MENU_ITE" +
            "M_TYPE_COPY_IMAGE\020 \0221\n-STANDARD_CONTEXT_M" +
            "ENU_ITEM_TYPE_SAVE_AUDIO_AS\020(\0227\n3STANDARD" +
            "_CONTEXT_MENU_ITEM_TYPE_COPY_AUDIO_LOCATI" +
            "ON\020)\0221\n-STANDARD_CONTEXT_MENU_ITEM_TYPE_S" +
            "AVE_VIDEO_AS\020*\0227\n3STANDARD_CONTEXT_MENU_I" +
            "TEM_TYPE_COPY_VIDEO_LOCATION\020+\0226\n2STANDA" +
            "RD_CONTEXT_MENU_ITEM_TYPE_PICTURE_IN_PICT" +
            "URE\020,\022(\n$STANDARD_CONTEXT_MENU_ITEM_TYPE_" +
            "LOOP\0204\022,\n(STANDARD_CONTEXT_MENU_ITEM_TYPE" +
            "_CONTROLS\0205\022,\n(STANDARD_CONTEXT_MENU_ITEM" +
            "_TYPE_ROTATECW\0206\022-\n)STANDARD_CONTEXT_MENU" +
            "_ITEM_TYPE_ROTATECCW\0207\0220\n,STANDARD_CONTEX" +
            "T_MENU_ITEM_TYPE_RELOAD_FRAME\020<\0225\n1STAND" +
            "ARD_CONTEXT_MENU_ITEM_TYPE_VIEW_FRAME_SOU" +
            "RCE\020=\022(\n$STANDARD_CONTEXT_MENU_ITEM_TYPE_" +
            "UNDO\020F\022(\n$STANDARD_CONTEXT_MENU_ITEM_TYPE" +
            "_REDO\020G\022\'\n#STANDARD_CONTEXT_MENU_ITEM_TYP" +
            "E_CUT\020H\022(\n$STANDARD_CONTEXT_MENU_ITEM_TYP" +
            "E_COPY\020I\022)\n%STANDARD_CONTEXT_MENU_ITEM_TY" +
            "PE_PASTE\020J\0229\n5STANDARD_CONTEXT_MENU_ITEM" +
            "_TYPE_PASTE_AND_MATCH_STYLE\020K\022.\n*STANDARD" +
            "_CONTEXT_MENU_ITEM_TYPE_SELECT_ALL\020LBe\n\'c" +
            "om.teamdev.jxbrowser.menu.internal.rpcB\tM" +
            "enuProtoP\001\252\002\037DotNetBrowser.Menu.Internal.R" +
            "pc\222\344\032\tMenuProtob\006proto3"
        };
        // Parses the data and resolves references to types declared in the three imported schemas,
        // such as the MenuItem shortcut and the ContextMenuParams media type. Calling
        // getDescriptor on each dependency class initializes that class first, so its descriptor
        // exists before linking.
        descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
          .internalBuildGeneratedFileFrom(descriptorData,
            new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[]{
              com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
              com.teamdev.jxbrowser.media.internal.rpc.MediaTypeProto.getDescriptor(),
              com.teamdev.jxbrowser.internal.rpc.ShortcutProto.getDescriptor(),
            });
        // Index 0 is MenuItem. If the message order in the schema data changed without these
        // indices changing, each accessor table below would be paired with the wrong message.
        internal_static_rpc_MenuItem_descriptor =
          getDescriptor().getMessageTypes().get(0);
        // Each name is a property name that reflection uses to find the matching accessors on the
        // message and builder classes. For example, "CustomMenuItemId" leads to
        // getCustomMenuItemId. The list holds nine names for MenuItem's nine fields, in field
        // order, so the n-th name goes with the n-th field.
        internal_static_rpc_MenuItem_fieldAccessorTable = new
          com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
          internal_static_rpc_MenuItem_descriptor,
          new java.lang.String[]{"Type", "StandardMenuType", "StandardMenuItemType", "CustomMenuItemId", "Title", "Enabled", "Checked", "Shortcut", "Items",});
        // Index 1 is ContextMenuItem, the context-menu counterpart of MenuItem.
        internal_static_rpc_ContextMenuItem_descriptor =
          getDescriptor().getMessageTypes().get(1);
        // Seven names for ContextMenuItem's seven fields. Like MenuItem, it has a nested Items
        // field, so submenus can nest to any depth.
        internal_static_rpc_ContextMenuItem_fieldAccessorTable = new
          com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
          internal_static_rpc_ContextMenuItem_descriptor,
          new java.lang.String[]{"Type", "StandardContextMenuItemType", "CustomContextMenuItemId", "Title", "Enabled", "Checked", "Items",});
        // Index 2 is MenuItems.
        internal_static_rpc_MenuItems_descriptor =
          getDescriptor().getMessageTypes().get(2);
        // A single name for the one repeated field that holds the child MenuItem entries.
        internal_static_rpc_MenuItems_fieldAccessorTable = new
          com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
          internal_static_rpc_MenuItems_descriptor,
          new java.lang.String[]{"Items",});
        // Index 3 is ContextMenuItems.
        internal_static_rpc_ContextMenuItems_descriptor =
          getDescriptor().getMessageTypes().get(3);
        // A single name, again for a repeated Items field, here holding ContextMenuItem entries.
        internal_static_rpc_ContextMenuItems_fieldAccessorTable = new
          com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
          internal_static_rpc_ContextMenuItems_descriptor,
          new java.lang.String[]{"Items",});
        // Index 4 is ContextMenuParams, the last message type in the file.
        internal_static_rpc_ContextMenuParams_descriptor =
          getDescriptor().getMessageTypes().get(4);
        // Eight names, one per ContextMenuParams field in field order. Seven are text fields;
        // MediaType refers to an enum from the imported media schema.
        internal_static_rpc_ContextMenuParams_fieldAccessorTable = new
          com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
          internal_static_rpc_ContextMenuParams_descriptor,
          new java.lang.String[]{"LinkUrl", "LinkText", "SrcUrl", "PageUrl", "FrameUrl", "SelectedText", "FrameCharset", "MediaType",});
        // A fresh registry that will hold only the custom option extension declared in the options
        // schema.
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
          com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
        // Adds the csharpOuterClassname extension so it can be recognized when the file options
        // are reread.
        registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
        // Reprocesses the descriptor's options with this registry. Without this, the custom option
        // would stay an unrecognized field instead of a readable extension value.
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
          .internalUpdateFileDescriptor(descriptor, registry);
        // These three calls only make sure each dependency class is initialized; their return
        // values are discarded. They repeat the dependency calls made while building the
        // descriptor, so they have no further effect on the descriptor.
        com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
        com.teamdev.jxbrowser.media.internal.rpc.MediaTypeProto.getDescriptor();
        com.teamdev.jxbrowser.internal.rpc.ShortcutProto.getDescriptor();
    }

    // @@protoc_insertion_point(outer_class_scope)
}
