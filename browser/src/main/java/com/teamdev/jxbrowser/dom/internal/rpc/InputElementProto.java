/*
 * Builds the protobuf file descriptor for the rpc.dom input-element schema once, when the class
 * loads, and exposes a descriptor and a field accessor table for each of its thirteen message
 * types. The static block first checks the runtime version. It then parses the serialized
 * descriptor against four dependency descriptors, looks up each message type by index, and pairs
 * it with the camel-case names of its fields. Custom options are re-read last, through an
 * extension registry. The per-message fields are package-private, so only code in this package can
 * read them.
 */
package com.teamdev.jxbrowser.dom.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

/**
 * Holds only static state: it is final and has a private constructor, so it is never subclassed or
 * instantiated, and all its work happens in the static initializer.
 */
public final class InputElementProto extends GeneratedFile {

    /**
     * Descriptor of message index 0 and its accessor table. Each request pair below follows the
     * same pattern, one pair per message type in declaration order.
     */
    static final Descriptors.Descriptor internal_static_rpc_dom_IsCheckboxRequest_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_dom_IsCheckboxRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_dom_IsRadioButtonRequest_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_dom_IsRadioButtonRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_dom_IsEmailFieldRequest_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_dom_IsEmailFieldRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_dom_IsPasswordFieldRequest_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_dom_IsPasswordFieldRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_dom_IsTextFieldRequest_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_dom_IsTextFieldRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_dom_IsFileRequest_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_dom_IsFileRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_dom_IsMultipleFileRequest_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_dom_IsMultipleFileRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_dom_IsCheckedRequest_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_dom_IsCheckedRequest_fieldAccessorTable;
    /**
     * The SetChecked pair differs from the plain requests: its accessor table lists four fields
     * rather than the two identifier fields.
     */
    static final Descriptors.Descriptor internal_static_rpc_dom_SetCheckedRequest_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_dom_SetCheckedRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_dom_IsTextRequest_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_dom_IsTextRequest_fieldAccessorTable;
    /**
     * FilePathList has a single field. It is the only pair here whose accessor names include
     * neither FrameId nor NodeId.
     */
    static final Descriptors.Descriptor internal_static_rpc_dom_FilePathList_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_dom_FilePathList_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_dom_SetFileRequest_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_dom_SetFileRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_dom_GetFilesRequest_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_dom_GetFilesRequest_fieldAccessorTable;
    /**
     * Assigned exactly once in the static block and exposed only through getDescriptor(), so
     * callers cannot replace it.
     */
    private static final Descriptors.FileDescriptor descriptor;

    static {
        // Checks the linked protobuf runtime against the version this class expects before any
        // parsing happens. An incompatible runtime fails class initialization here rather than
        // producing a half-built descriptor later.
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 36, 0,
                              "", "InputElementProto");
        // The serialized descriptor, split into string literals only to keep each literal short.
        // Its message order and field names must stay consistent with the indexes and accessor
        // names used below.
        String[] descriptorData = {
                "\n\033rpc/dom/input_element.proto\022\007rpc.dom\032\021rpc/opti" +
                        "ons.proto\032\025rpc/identifiers.proto\032\036google/" +
                        "protobuf/wrappers.proto\032\033google/protobuf" +
                        "/empty.proto\"I\n\021IsCheckboxRequest\022\032\n\010fram" +
                        "e_id\030\001 \001(\0132\010.FrameId\022\030\n\007node_id\030\002 \001(\0132\007.N" +
                        "odeId\"L\n\024IsRadioButtonRequest\022\032\n\010frame_id" +
                        "\030\001 \001(\0132\010.FrameId\022\030\n\007node_id\030\002 \001(\0132\007.NodeId" +
                        "\"K\n\023IsEmailFieldRequest\022\032\n\010frame_id\030\001 \001(\013" +
                        "2\010.FrameId\022\030\n\007node_id\030\002 \001(\0132\007.NodeId\"N\n\026I" +
                        "sPasswordFieldRequest\022\032\n\010frame_id\030\001 \001(\0132\010" +
                        ".FrameId\022\030\n\007node_id\030\002 \001(\0132\007.NodeId\"J\n\022IsTe" +
                        "xtFieldRequest\022\032\n\010frame_id\030\001 \001(\0132\010.FrameId" +
                        "\022\030\n\007node_id\030\002 \001(\0132\007.NodeId\"E\n\rIsFileReque" +
                        "st\022\032\n\010frame_id\030\001 \001(\0132\010.FrameId\022\030\n\007node_id" +
                        "\030\002 \001(\0132\007.NodeId\"M\n\025IsMultipleFileRequest\022\032" +
                        "\n\010frame_id\030\001 \001(\0132\010.FrameId\022\030\n\007node_id\030\002 \001(" +
                        "\0132\007.NodeId\"H\n\020IsCheckedRequest\022\032\n\010frame_id" +
                        "\030\001 \001(\0132\010.FrameId\022\030\n\007node_id\030\002 \001(\0132\007.NodeId" +
                        "\"o\n\021SetCheckedRequest\022\032\n\010frame_id\030\001 \001(\0132\010" +
                        ".FrameId\022\030\n\007node_id\030\002 \001(\0132\007.NodeId\022\017\n\007che" +
                        "cked\030\003 \001(\010\022\023\n\013send_events\030\004 \001(\010\"E\n\rIsTextR" +
                        "equest\022\032\n\010frame_id\030\001 \001(\0132\010.FrameId\022\030\n\007node" +
                        "_id\030\002 \001(\0132\007.NodeId\"\"\n\014FilePathList\022\022\n\nfil" +
                        "es_path\030\001 \003(\t\"u\n\016SetFileRequest\022\032\n\010frame_" +
                        "id\030\001 \001(\0132\010.FrameId\022\030\n\007node_id\030\002 \001(\0132\007.Node" +
                        "Id\022-\n\016file_path_list\030\003 \001(\0132\025.rpc.dom.File" +
                        "PathList\"G\n\017GetFilesRequest\022\032\n\010frame_id\030\001" +
                        " \001(\0132\010.FrameId\022\030\n\007node_id\030\002 \001(\0132\007.NodeId2" +
                        "\313\006\n\014InputElement\022D\n\nIsCheckbox\022\032.rpc.dom." +
                        "IsCheckboxRequest\032\032.google.protobuf.Bool" +
                        "Value\022J\n\rIsRadioButton\022\035.rpc.dom.IsRadioB" +
                        "uttonRequest\032\032.google.protobuf.BoolValue\022" +
                        "H\n\014IsEmailField\022\034.rpc.dom.IsEmailFieldReq" +
                        "uest\032\032.google.protobuf.BoolValue\022N\n\017IsPas" +
                        "swordField\022\037.rpc.dom.IsPasswordFieldReque" +
                        "st\032\032.google.protobuf.BoolValue\022F\n\013IsTextF" +
                        "ield\022\033.rpc.dom.IsTextFieldRequest\032\032.googl" +
                        "e.protobuf.BoolValue\022<\n\006IsFile\022\026.rpc.dom." +
                        "IsFileRequest\032\032.google.protobuf.BoolValue" +
                        "\022L\n\016IsMultipleFile\022\036.rpc.dom.IsMultipleFi" +
                        "leRequest\032\032.google.protobuf.BoolValue\022B\n\t" +
                        "IsChecked\022\031.rpc.dom.IsCheckedRequest\032\032.go" +
                        "ogle.protobuf.BoolValue\022@\n\nSetChecked\022\032.r" +
                        "pc.dom.SetCheckedRequest\032\026.google.protobu" +
                        "f.Empty\022<\n\006IsText\022\026.rpc.dom.IsTextRequest" +
                        "\032\032.google.protobuf.BoolValue\022:\n\007SetFile\022\027." +
                        "rpc.dom.SetFileRequest\032\026.google.protobuf." +
                        "Empty\022;\n\010GetFiles\022\030.rpc.dom.GetFilesReque" +
                        "st\032\025.rpc.dom.FilePathListBs\n&com.teamdev." +
                        "jxbrowser.dom.internal.rpcB\021InputElementP" +
                        "rotoP\001\252\002\036DotNetBrowser.Dom.Internal.Rpc\222\344" +
                        "\032\021InputElementProtob\006proto3"
        };
        // Parses the data into a FileDescriptor, resolving referenced types against the listed
        // dependencies. Each getDescriptor() call in the array also forces that dependency class
        // to finish its own static initialization first.
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
            OptionsProto.getDescriptor(),
            IdentifiersProto.getDescriptor(),
            WrappersProto.getDescriptor(),
            EmptyProto.getDescriptor(),
        });
        // Message types are looked up by position, so the indexes 0 to 12 here must follow the
        // declaration order in the data. A shifted index would pair a descriptor with another
        // message's accessor names.
        internal_static_rpc_dom_IsCheckboxRequest_descriptor =
                getDescriptor().getMessageType(0);
        // A FieldAccessorTable lists camel-case field names in field-number order. Protobuf uses
        // them to find the message class's accessors by reflection; for example, "FrameId"
        // resolves to methods such as getFrameId and hasFrameId.
        internal_static_rpc_dom_IsCheckboxRequest_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_dom_IsCheckboxRequest_descriptor,
                new String[]{"FrameId", "NodeId", });
        internal_static_rpc_dom_IsRadioButtonRequest_descriptor =
                getDescriptor().getMessageType(1);
        internal_static_rpc_dom_IsRadioButtonRequest_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_dom_IsRadioButtonRequest_descriptor,
                new String[]{"FrameId", "NodeId", });
        internal_static_rpc_dom_IsEmailFieldRequest_descriptor =
                getDescriptor().getMessageType(2);
        internal_static_rpc_dom_IsEmailFieldRequest_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_dom_IsEmailFieldRequest_descriptor,
                new String[]{"FrameId", "NodeId", });
        internal_static_rpc_dom_IsPasswordFieldRequest_descriptor =
                getDescriptor().getMessageType(3);
        internal_static_rpc_dom_IsPasswordFieldRequest_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_dom_IsPasswordFieldRequest_descriptor,
                new String[]{"FrameId", "NodeId", });
        internal_static_rpc_dom_IsTextFieldRequest_descriptor =
                getDescriptor().getMessageType(4);
        internal_static_rpc_dom_IsTextFieldRequest_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_dom_IsTextFieldRequest_descriptor,
                new String[]{"FrameId", "NodeId", });
        internal_static_rpc_dom_IsFileRequest_descriptor =
                getDescriptor().getMessageType(5);
        internal_static_rpc_dom_IsFileRequest_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_dom_IsFileRequest_descriptor,
                new String[]{"FrameId", "NodeId", });
        internal_static_rpc_dom_IsMultipleFileRequest_descriptor =
                getDescriptor().getMessageType(6);
        internal_static_rpc_dom_IsMultipleFileRequest_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_dom_IsMultipleFileRequest_descriptor,
                new String[]{"FrameId", "NodeId", });
        internal_static_rpc_dom_IsCheckedRequest_descriptor =
                getDescriptor().getMessageType(7);
        internal_static_rpc_dom_IsCheckedRequest_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_dom_IsCheckedRequest_descriptor,
                new String[]{"FrameId", "NodeId", });
        // Index 8; the only message in this file whose accessor table has four entries.
        internal_static_rpc_dom_SetCheckedRequest_descriptor =
                getDescriptor().getMessageType(8);
        // The four names map to fields 1 to 4 in order. Besides the two identifiers, the table
        // carries Checked and SendEvents.
        internal_static_rpc_dom_SetCheckedRequest_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_dom_SetCheckedRequest_descriptor,
                new String[]{"FrameId", "NodeId", "Checked", "SendEvents", });
        internal_static_rpc_dom_IsTextRequest_descriptor =
                getDescriptor().getMessageType(9);
        internal_static_rpc_dom_IsTextRequest_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_dom_IsTextRequest_descriptor,
                new String[]{"FrameId", "NodeId", });
        // Index 10. This message is the one with a single field.
        internal_static_rpc_dom_FilePathList_descriptor =
                getDescriptor().getMessageType(10);
        // One name only; if another field were added to the data, this array would need an entry
        // appended in field-number order.
        internal_static_rpc_dom_FilePathList_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_dom_FilePathList_descriptor,
                new String[]{"FilesPath", });
        // Index 11; unlike the other requests, it has a third field besides the two identifiers.
        internal_static_rpc_dom_SetFileRequest_descriptor =
                getDescriptor().getMessageType(11);
        // The third name, FilePathList, must match that field's camel-case name for reflective
        // lookup to succeed.
        internal_static_rpc_dom_SetFileRequest_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_dom_SetFileRequest_descriptor,
                new String[]{"FrameId", "NodeId", "FilePathList", });
        // Index 12 is the last message type; no getMessageType call goes past it.
        internal_static_rpc_dom_GetFilesRequest_descriptor =
                getDescriptor().getMessageType(12);
        internal_static_rpc_dom_GetFilesRequest_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_dom_GetFilesRequest_descriptor,
                new String[]{"FrameId", "NodeId", });
        // Resolves the feature settings of every element in the descriptor once, so later lookups
        // see fixed values. It runs before the options are re-read below.
        descriptor.resolveAllFeaturesImmutable();
        // These four calls discard their results. They only guarantee that every dependency class
        // is initialized before options are updated.
        OptionsProto.getDescriptor();
        IdentifiersProto.getDescriptor();
        WrappersProto.getDescriptor();
        EmptyProto.getDescriptor();
        // A fresh registry holding just the custom option extension that this file's options use.
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(OptionsProto.csharpOuterClassname);
        // Re-parses the descriptor's options with the registry, so the registered option is read
        // as a known extension instead of being left as an unknown field.
        Descriptors.FileDescriptor
                .internalUpdateFileDescriptor(descriptor, registry);
    }

    /**
     * Blocks instantiation; every member is static.
     */
    private InputElementProto() {
    }

    /**
     * Adds nothing to the given registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Delegates to the lite overload, so both overloads behave the same and register nothing.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * Returns the descriptor built in the static block. It is non-null whenever this method is
     * reachable, because class initialization either completes or throws.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
