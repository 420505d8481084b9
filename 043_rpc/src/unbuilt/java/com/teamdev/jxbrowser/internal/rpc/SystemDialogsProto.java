/*
 * Builds and holds the protobuf descriptors for the system dialog RPC schema. The static
 * initializer parses the embedded descriptor data against the descriptors of OptionsProto and
 * IdentifiersProto. It then takes four message descriptors by index and pairs each with a
 * FieldAccessorTable that names its fields. getDescriptor exposes the parsed file descriptor, from
 * which the stub finds its service and method. All of this runs once, when the class loads, so
 * every static field is set before any caller can read it.
 */
package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3;

public final class SystemDialogsProto {
    /**
     * Holds only static members, so there are no instances.
     */
    private SystemDialogsProto() {}
    /**
     * Does nothing, because this schema declares no extensions of its own to register.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        // The cast picks the lite overload, so a full registry goes to the same empty method;
        // without it this call would resolve back to itself and recurse forever.
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }
    /**
     * Assigned in the static block from message type index 0.
     */
    static final Descriptors.Descriptor
            internal_static_rpc_MessageDialogButton_descriptor;
    /**
     * Lets protobuf reflection reach the fields of the message above through accessor names built
     * from the strings given in the static block.
     */
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_MessageDialogButton_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_rpc_MessageDialogCheckbox_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_MessageDialogCheckbox_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_rpc_MessageDialogOptions_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_MessageDialogOptions_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_rpc_MessageDialogResult_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_MessageDialogResult_fieldAccessorTable;

    /**
     * Returns the descriptor built in the static initializer, so it is never null once the class
     * has loaded.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    /**
     * Assigned exactly once, in the static block below.
     */
    private static  Descriptors.FileDescriptor
            descriptor;
    static {
        // Serialized descriptor data, split across concatenated literals; the call below reads
        // these characters as bytes and parses them.
        String[] descriptorData = {
                "\n\037rpc/dialog/system_dialogs.proto\022\003rpc\032\021rp" +
                        "c/options.proto\032\025rpc/identifiers.proto\"P" +
                        "\n\023MessageDialogButton\022\r\n\005label\030\001 \001(\t\022*\n\004" +
                        "type\030\002 \001(\0162\034.rpc.MessageDialogButtonType" +
                        "\"7\n\025MessageDialogCheckbox\022\r\n\005label\030\001 \001(\t" +
                        "\022\017\n\007checked\030\002 \001(\010\"\345\001\n\024MessageDialogOption" +
                        "s\022\036\n\nbrowser_id\030\001 \001(\0132\n.BrowserId\022\017\n\007mess" +
                        "age\030\002 \001(\t\022$\n\004type\030\003 \001(\0162\026.rpc.MessageDia" +
                        "logType\022\r\n\005title\030\004 \001(\t\022\016\n\006detail\030\005 \001(\t\022)" +
                        "\n\007buttons\030\006 \003(\0132\030.rpc.MessageDialogButton" +
                        "\022,\n\010checkbox\030\007 \001(\0132\032.rpc.MessageDialogChe" +
                        "ckbox\"Y\n\023MessageDialogResult\022(\n\006button\030\001 " +
                        "\001(\0132\030.rpc.MessageDialogButton\022\030\n\020checkbo" +
                        "x_checked\030\002 \001(\010*\326\001\n\021MessageDialogType\022#\n" +
                        "\037MESSAGE_DIALOG_TYPE_UNSPECIFIED\020\000\022\034\n\030MES" +
                        "SAGE_DIALOG_TYPE_NONE\020\001\022 \n\034MESSAGE_DIALO" +
                        "G_TYPE_QUESTION\020\002\022\034\n\030MESSAGE_DIALOG_TYPE" +
                        "_INFO\020\003\022\037\n\033MESSAGE_DIALOG_TYPE_WARNING\020\004\022" +
                        "\035\n\031MESSAGE_DIALOG_TYPE_ERROR\020\005*\271\001\n\027Messa" +
                        "geDialogButtonType\022*\n&MESSAGE_DIALOG_BUTT" +
                        "ON_TYPE_UNSPECIFIED\020\000\022#\n\037MESSAGE_DIALOG_" +
                        "BUTTON_TYPE_NONE\020\001\022&\n\"MESSAGE_DIALOG_BUT" +
                        "TON_TYPE_DEFAULT\020\002\022%\n!MESSAGE_DIALOG_BUTT" +
                        "ON_TYPE_CANCEL\020\0032Y\n\rSystemDialogs\022H\n\021Sho" +
                        "wMessageDialog\022\031.rpc.MessageDialogOptions" +
                        "\032\030.rpc.MessageDialogResultB\203\001\n\"com.teamd" +
                        "ev.jxbrowser.internal.rpcB\022SystemDialogsP" +
                        "rotoP\001\252\0020DotNetBrowser.Browser.SystemDial" +
                        "ogs.Internal.Rpc\222\344\032\022SystemDialogsProtob\006p" +
                        "roto3"
        };
        // The dependency descriptors let types referenced from other schema files resolve, and
        // calling their getDescriptor forces those classes to initialize first.
        descriptor = Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                                OptionsProto.getDescriptor(),
                                IdentifiersProto.getDescriptor(),
                        });
        // The indices 0 to 3 follow the order of message types in the data above; a wrong index
        // would pair a descriptor with another message's field names.
        internal_static_rpc_MessageDialogButton_descriptor =
                getDescriptor().getMessageTypes().get(0);
        internal_static_rpc_MessageDialogButton_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_rpc_MessageDialogButton_descriptor,
                new String[] { "Label", "Type", });
        // Message type index 1, paired with its two field names below.
        internal_static_rpc_MessageDialogCheckbox_descriptor =
                getDescriptor().getMessageTypes().get(1);
        internal_static_rpc_MessageDialogCheckbox_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_rpc_MessageDialogCheckbox_descriptor,
                new String[] { "Label", "Checked", });
        internal_static_rpc_MessageDialogOptions_descriptor =
                getDescriptor().getMessageTypes().get(2);
        // Seven names, one per field of this message in declared order; each must match a field
        // for the table to bind accessors.
        internal_static_rpc_MessageDialogOptions_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_rpc_MessageDialogOptions_descriptor,
                new String[] { "BrowserId", "Message", "Type", "Title", "Detail", "Buttons", "Checkbox", });
        // Message type index 3, the last of the four messages read here.
        internal_static_rpc_MessageDialogResult_descriptor =
                getDescriptor().getMessageTypes().get(3);
        internal_static_rpc_MessageDialogResult_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_rpc_MessageDialogResult_descriptor,
                new String[] { "Button", "CheckboxChecked", });
        // Registers the csharpOuterClassname extension so that internalUpdateFileDescriptor can
        // reparse the file options with that extension known.
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
                com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
        registry.add(OptionsProto.csharpOuterClassname);
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
                .internalUpdateFileDescriptor(descriptor, registry);
        // The return values are discarded; these calls only ensure that both dependency classes
        // have finished static initialization.
        OptionsProto.getDescriptor();
        IdentifiersProto.getDescriptor();
    }
}
