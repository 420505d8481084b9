/*
 * Holds the protobuf file descriptor for the password prompt RPC schema, plus descriptors and
 * field accessor tables for the two top-level messages it binds and for the nested Request and
 * Response types of each. The static initializer parses the embedded serialized descriptor against
 * the options, identifiers and empty-message schemas. It resolves top-level types by index from
 * the file and nested types by index from their parent's descriptor, so each parent is assigned
 * before its children. Each descriptor gets a FieldAccessorTable whose name array drives
 * reflective access, and a registry of two custom options is applied last so their values parse as
 * typed extensions.
 */
package com.teamdev.jxbrowser.password.internal.rpc;

@SuppressWarnings("deprecation")
public final class PasswordsProto {
    private PasswordsProto() {}
    /**
     * Leaves the registry unchanged, so callers can run it for every schema without special-casing
     * this one.
     */
    public static void registerAllExtensions(
            com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * Casts to the lite supertype and delegates, so both overloads behave the same.
     */
    public static void registerAllExtensions(
            com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
        registerAllExtensions(
                (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
    }
    /**
     * Descriptor of top-level message 0; the two nested descriptors below are read from it.
     */
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_SavePassword_descriptor;
    static final
            com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_SavePassword_fieldAccessorTable;
    /**
     * Nested type 0 of the message at index 0, resolved through its parent rather than through the
     * file.
     */
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_SavePassword_Request_descriptor;
    static final
            com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_SavePassword_Request_fieldAccessorTable;
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_SavePassword_Response_descriptor;
    static final
            com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_SavePassword_Response_fieldAccessorTable;
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_UpdatePassword_descriptor;
    static final
            com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_UpdatePassword_fieldAccessorTable;
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_UpdatePassword_Request_descriptor;
    static final
            com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_UpdatePassword_Request_fieldAccessorTable;
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_UpdatePassword_Response_descriptor;
    static final
            com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_UpdatePassword_Response_fieldAccessorTable;

    /**
     * When called from another class, the static initializer runs first, so the caller gets the
     * fully built descriptor.
     */
    public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    private static  com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
            descriptor;
    // Builds the file descriptor from its serialized form and resolves the message descriptors.
    static {
        // Each char of these literals is read as one byte, so the octal escapes stand for raw
        // bytes and must not be changed as text.
        String[] descriptorData = {
                "\n\034rpc/password/passwords.proto\022\003rpc\032\021rpc/opt" +
                        "ions.proto\032\025rpc/identifiers.proto\032\033google" +
                        "/protobuf/empty.proto\"\254\003\n\014SavePassword\022\032\n\006" +
                        "target\030\001 \001(\0132\n.BrowserId\022\023\n\tsubscribe\030\002 " +
                        "\001(\010H\000\022,\n\007request\030\003 \001(\0132\031.rpc.SavePasswor" +
                        "d.RequestH\000\022.\n\010response\030\004 \001(\0132\032.rpc.Save" +
                        "Password.ResponseH\000\032m\n\007Request\022\013\n\003url\030\001 " +
                        "\001(\t\022\r\n\005login\030\002 \001(\t:F\362\342\032Bcom.teamdev.jxbro" +
                        "wser.browser.callback.SavePasswordCallba" +
                        "ck.Params\032\224\001\n\010Response\022&\n\004save\030\001 \001(\0132\026.g" +
                        "oogle.protobuf.EmptyH\000\022,\n\nnever_save\030\002 \001" +
                        "(\0132\026.google.protobuf.EmptyH\000\022(\n\006ignore\030\003" +
                        " \001(\0132\026.google.protobuf.EmptyH\000B\010\n\006action" +
                        "B\007\n\005stage\"\207\003\n\016UpdatePassword\022\032\n\006target\030\001" +
                        " \001(\0132\n.BrowserId\022\023\n\tsubscribe\030\002 \001(\010H\000\022.\n" +
                        "\007request\030\003 \001(\0132\033.rpc.UpdatePassword.Reque" +
                        "stH\000\0220\n\010response\030\004 \001(\0132\034.rpc.UpdatePasswo" +
                        "rd.ResponseH\000\032o\n\007Request\022\013\n\003url\030\001 \001(\t\022\r\n" +
                        "\005login\030\002 \001(\t:H\362\342\032Dcom.teamdev.jxbrowser.b" +
                        "rowser.callback.UpdatePasswordCallback.Pa" +
                        "rams\032h\n\010Response\022(\n\006update\030\001 \001(\0132\026.google" +
                        ".protobuf.EmptyH\000\022(\n\006ignore\030\002 \001(\0132\026.googl" +
                        "e.protobuf.EmptyH\000B\010\n\006actionB\007\n\005stage2\211\001" +
                        "\n\tPasswords\022:\n\016OnSavePassword\022\021.rpc.SaveP" +
                        "assword\032\021.rpc.SavePassword(\0010\001\022@\n\020OnUpdat" +
                        "ePassword\022\023.rpc.UpdatePassword\032\023.rpc.Upda" +
                        "tePassword(\0010\001Bx\n+com.teamdev.jxbrowser.p" +
                        "assword.internal.rpcB\016PasswordsProtoP\001\252\002$" +
                        "DotNetBrowser.Passwords.Internal.Rpc\222\344\032\016Pa" +
                        "sswordsProtob\006proto3"
        };
        // Type references in the parsed data are linked against these dependency descriptors; each
        // getDescriptor call initializes its class first if needed.
        descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
                                com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
                                com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
                                com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
                        });
        // Index 0 is the first top-level message the schema declares; this value must be set
        // before the nested lookups at index 0 and 1 that read from it.
        internal_static_rpc_SavePassword_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // Protobuf expects field names first and then oneof names, and it reads them by position
        // when the accessors are first set up. With four field names here, Stage falls in the
        // oneof slot, so the list must cover every field followed by every oneof.
        internal_static_rpc_SavePassword_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_rpc_SavePassword_descriptor,
                new String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
        // Nested types are numbered within their parent, starting again at 0: Request is 0 and
        // Response is 1 under this parent.
        internal_static_rpc_SavePassword_Request_descriptor =
                internal_static_rpc_SavePassword_descriptor.getNestedTypes().get(0);
        internal_static_rpc_SavePassword_Request_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_rpc_SavePassword_Request_descriptor,
                new String[] { "Url", "Login", });
        internal_static_rpc_SavePassword_Response_descriptor =
                internal_static_rpc_SavePassword_descriptor.getNestedTypes().get(1);
        // Save, NeverSave and Ignore are the fields, and Action, after them, is the oneof name, in
        // the same field-then-oneof layout as the parent table.
        internal_static_rpc_SavePassword_Response_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_rpc_SavePassword_Response_descriptor,
                new String[] { "Save", "NeverSave", "Ignore", "Action", });
        // Index 1 is the second top-level message; its nested types are read from this descriptor
        // in the same way as the first message's.
        internal_static_rpc_UpdatePassword_descriptor =
                getDescriptor().getMessageTypes().get(1);
        internal_static_rpc_UpdatePassword_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_rpc_UpdatePassword_descriptor,
                new String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
        internal_static_rpc_UpdatePassword_Request_descriptor =
                internal_static_rpc_UpdatePassword_descriptor.getNestedTypes().get(0);
        // Uses the same Url and Login names as the other Request table, so both expose accessors
        // with the same names.
        internal_static_rpc_UpdatePassword_Request_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_rpc_UpdatePassword_Request_descriptor,
                new String[] { "Url", "Login", });
        internal_static_rpc_UpdatePassword_Response_descriptor =
                internal_static_rpc_UpdatePassword_descriptor.getNestedTypes().get(1);
        // Update and Ignore are the fields and Action is the oneof. This table has one field fewer
        // than the other Response table.
        internal_static_rpc_UpdatePassword_Response_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_rpc_UpdatePassword_Response_descriptor,
                new String[] { "Update", "Ignore", "Action", });
        // A fresh registry with the two custom options from OptionsProto; re-parsing through it
        // turns those option values from unknown fields into typed extensions on the descriptor.
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
                com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
        registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
        registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
                .internalUpdateFileDescriptor(descriptor, registry);
        com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
        com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
        com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
    }

}
