/*
 * Holds the protobuf file descriptor for the cursor file and the reflection tables of its two
 * message types, Cursor and CustomCursor. The static initializer checks runtime compatibility and
 * parses the serialized descriptor against OptionsProto, BitmapProto and GeometryProto. It binds
 * message types 0 and 1 to their accessor tables in declaration order, then re-reads custom
 * options through a registry. Loading this class therefore also initializes BitmapProto, which in
 * turn initializes its own dependencies.
 */
package com.teamdev.jxbrowser.ui.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class CursorProto extends GeneratedFile {
    private CursorProto() {}
    /**
     * Descriptor of message type 0, paired with the accessor table on the next line.
     */
    static final Descriptors.Descriptor internal_static_rpc_ui_Cursor_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_ui_Cursor_fieldAccessorTable;
    /**
     * Descriptor of message type 1; its index depends on declaration order in the serialized file,
     * so reordering messages would swap these bindings.
     */
    static final Descriptors.Descriptor internal_static_rpc_ui_CustomCursor_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_ui_CustomCursor_fieldAccessorTable;
    /**
     * Registers nothing, since this file declares no extension fields.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Delegates to the Lite overload; both overloads end up doing nothing.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
    private static final Descriptors.FileDescriptor descriptor;
    static {
        // Throws during class initialization when the protobuf runtime is incompatible with the
        // code version given here.
        RuntimeVersion.validateProtobufGencodeVersion(
            RuntimeVersion.RuntimeDomain.PUBLIC,
            4,
            36,
            0,
            "",
            "CursorProto");
      // Serialized file descriptor split into concatenated literals to keep each constant short;
      // the parser needs the concatenation byte-for-byte intact.
      String[] descriptorData = {
        "\n\023rpc/ui/cursor.proto\022\006rpc.ui\032\021rpc/options" +
        ".proto\032\023rpc/ui/bitmap.proto\032\025rpc/ui/geome" +
        "try.proto\"*\n\006Cursor\022 \n\004type\030\001 \001(\0162\022.rpc.u" +
        "i.CursorType\"e\n\014CustomCursor\022\033\n\006bitmap\030\001" +
        " \001(\0132\013.rpc.Bitmap\022\033\n\007hotspot\030\002 \001(\0132\n.rpc" +
        ".Point\022\033\n\023bitmap_scale_factor\030\003 \001(\002*\276\010\n\n" +
        "CursorType\022\033\n\027CURSOR_TYPE_UNSPECIFIED\020\000\022" +
        "\013\n\007POINTER\020\001\022\t\n\005CROSS\020\002\022\010\n\004HAND\020\003\022\n\n\006I_BE" +
        "AM\020\004\022\010\n\004WAIT\020\005\022\010\n\004HELP\020\006\022\017\n\013EAST_RESIZE\020\007" +
        "\022\020\n\014NORTH_RESIZE\020\010\022\025\n\021NORTH_EAST_RESIZE\020\t" +
        "\022\025\n\021NORTH_WEST_RESIZE\020\n\022\020\n\014SOUTH_RESIZE\020\013" +
        "\022\025\n\021SOUTH_EAST_RESIZE\020\014\022\025\n\021SOUTH_WEST_RES" +
        "IZE\020\r\022\017\n\013WEST_RESIZE\020\016\022\026\n\022NORTH_SOUTH_RES" +
        "IZE\020\017\022\024\n\020EAST_WEST_RESIZE\020\020\022 \n\034NORTH_EAST" +
        "_SOUTH_WEST_RESIZE\020\021\022 \n\034NORTH_WEST_SOUTH" +
        "_EAST_RESIZE\020\022\022\021\n\rCOLUMN_RESIZE\020\023\022\016\n\nROW" +
        "_RESIZE\020\024\022\022\n\016MIDDLE_PANNING\020\025\022\020\n\014EAST_PA" +
        "NNING\020\026\022\021\n\rNORTH_PANNING\020\027\022\026\n\022NORTH_EAST" +
        "_PANNING\020\030\022\026\n\022NORTH_WEST_PANNING\020\031\022\021\n\rSO" +
        "UTH_PANNING\020\032\022\026\n\022SOUTH_EAST_PANNING\020\033\022\026\n\022" +
        "SOUTH_WEST_PANNING\020\034\022\020\n\014WEST_PANNING\020\035\022\010" +
        "\n\004MOVE\020\036\022\021\n\rVERTICAL_TEXT\020\037\022\010\n\004CELL\020 \022\020\n" +
        "\014CONTEXT_MENU\020!\022\t\n\005ALIAS\020\"\022\014\n\010PROGRESS\020#" +
        "\022\013\n\007NO_DROP\020$\022\010\n\004COPY\020%\022\010\n\004NONE\020&\022\017\n\013NOT_" +
        "ALLOWED\020\'\022\013\n\007ZOOM_IN\020(\022\014\n\010ZOOM_OUT\020)\022\010\n\004GR" +
        "AB\020*\022\014\n\010GRABBING\020+\022\033\n\027MIDDLE_PANNING_VERT" +
        "ICAL\020,\022\035\n\031MIDDLE_PANNING_HORIZONTAL\020-\022\n\n\006" +
        "CUSTOM\020.\022\014\n\010DND_NONE\020/\022\014\n\010DND_MOVE\0200\022\014\n\010DN" +
        "D_COPY\0201\022\014\n\010DND_LINK\0202\022\027\n\023EAST_WEST_NO_RE" +
        "SIZE\0203\022\031\n\025NORTH_SOUTH_NO_RESIZE\0204\022#\n\037NORT" +
        "H_EAST_SOUTH_WEST_NO_RESIZE\0205\022#\n\037NORTH_WE" +
        "ST_SOUTH_EAST_NO_RESIZE\0206\032\'\222\343\032#DotNetBro" +
        "wser.Ui.Cursors.CursorTypeBe\n%com.teamdev" +
        ".jxbrowser.ui.internal.rpcB\013CursorProtoP" +
        "\001\252\002\035DotNetBrowser.Ui.Internal.Rpc\222\344\032\013Cur" +
        "sorProtob\006proto3"
      };
      // Every imported file's descriptor must be passed, or linking fails. Evaluating these calls
      // initializes OptionsProto, BitmapProto and GeometryProto first, so their descriptors exist
      // before this one is built.
      descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          OptionsProto.getDescriptor(),
          BitmapProto.getDescriptor(),
          GeometryProto.getDescriptor(),
        });
      // getDescriptor() reads descriptor, so this must follow the assignment above; index 0 picks
      // Cursor.
      internal_static_rpc_ui_Cursor_descriptor =
        getDescriptor().getMessageType(0);
      // Type is the single accessor name, camel-cased from the message's one field.
      internal_static_rpc_ui_Cursor_fieldAccessorTable = new
        GeneratedMessage.FieldAccessorTable(
          internal_static_rpc_ui_Cursor_descriptor,
          new String[] { "Type", });
      // Index 1 selects CustomCursor, the second message type declared in the file.
      internal_static_rpc_ui_CustomCursor_descriptor =
        getDescriptor().getMessageType(1);
      // The names are camel-cased from field names in field order; for example, a field named
      // bitmap_scale_factor becomes BitmapScaleFactor, and the message class must have accessors
      // with that name.
      internal_static_rpc_ui_CustomCursor_fieldAccessorTable = new
        GeneratedMessage.FieldAccessorTable(
          internal_static_rpc_ui_CustomCursor_descriptor,
          new String[] { "Bitmap", "Hotspot", "BitmapScaleFactor", });
      // Resolves and freezes feature settings before the options update.
      descriptor.resolveAllFeaturesImmutable();
      // These three calls discard their results; the classes are already initialized by the build
      // call above.
      OptionsProto.getDescriptor();
      BitmapProto.getDescriptor();
      GeometryProto.getDescriptor();
      // Only csharpEnumType and csharpOuterClassname are registered here, so just those custom
      // options are re-parsed as typed extensions, and any others stay unknown fields.
      ExtensionRegistry registry = ExtensionRegistry.newInstance();
      registry.add(OptionsProto.csharpEnumType);
      registry.add(OptionsProto.csharpOuterClassname);
      Descriptors.FileDescriptor
          .internalUpdateFileDescriptor(descriptor, registry);
    }
}
