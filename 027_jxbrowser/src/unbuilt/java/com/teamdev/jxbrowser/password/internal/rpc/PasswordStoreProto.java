/*
 * Holds the protobuf file descriptor for the password store RPC schema, plus descriptors and field
 * accessor tables for three top-level message types, kept in package-private static fields. The
 * static initializer parses the embedded serialized descriptor against three dependency
 * descriptors, then picks each message type by its index in the file and pairs it with a
 * FieldAccessorTable that names its fields. Last, it re-resolves the descriptor through a registry
 * holding two custom options. All of this runs once at class load, and callers only read the
 * results.
 */
package com.teamdev.jxbrowser.password.internal.rpc;

@SuppressWarnings("deprecation")
public final class PasswordStoreProto {
    private PasswordStoreProto() {}
    /**
     * Leaves the registry unchanged, so callers can run it for every schema without special-casing
     * this one.
     */
    public static void registerAllExtensions(
            com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * Casts the full registry to its lite supertype and delegates, so both overloads behave the
     * same.
     */
    public static void registerAllExtensions(
            com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
        registerAllExtensions(
                (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
    }
    /**
     * Descriptor of message type 0 in the file; final, so it is set exactly once in the static
     * initializer.
     */
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_RemoveByUrlRequest_descriptor;
    /**
     * Reflection table over the index-0 descriptor; it turns the names ProfileId and Url into
     * accessor lookups.
     */
    static final
            com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_RemoveByUrlRequest_fieldAccessorTable;
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_PasswordRecordList_descriptor;
    static final
            com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_PasswordRecordList_fieldAccessorTable;
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_PasswordRecord_descriptor;
    static final
            com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_PasswordRecord_fieldAccessorTable;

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
        // The runtime reads each char of these literals as one byte, so the octal escapes stand
        // for raw bytes, not text.
        String[] descriptorData = {
                "\n!rpc/password/password_store.proto\022\003rpc\032\021rpc" +
                        "/options.proto\032\025rpc/identifiers.proto\032\033goog" +
                        "le/protobuf/empty.proto\"A\n\022RemoveByUrlReq" +
                        "uest\022\036\n\nprofile_id\030\001 \001(\0132\n.ProfileId\022\013\n\003" +
                        "url\030\002 \001(\t\"9\n\022PasswordRecordList\022#\n\006record" +
                        "\030\001 \003(\0132\023.rpc.PasswordRecord\"_\n\016PasswordRe" +
                        "cord\022\013\n\003url\030\001 \001(\t\022\r\n\005login\030\002 \001(\t:1\362\342\032-co" +
                        "m.teamdev.jxbrowser.password.PasswordReco" +
                        "rd2\356\001\n\rPasswordStore\0226\n\017GetAllPasswords\022\n" +
                        ".ProfileId\032\027.rpc.PasswordRecordList\0228\n\021Ge" +
                        "tSavedPasswords\022\n.ProfileId\032\027.rpc.Passwo" +
                        "rdRecordList\022>\n\013RemoveByUrl\022\027.rpc.RemoveB" +
                        "yUrlRequest\032\026.google.protobuf.Empty\022+\n\005Cl" +
                        "ear\022\n.ProfileId\032\026.google.protobuf.EmptyB\200" +
                        "\001\n+com.teamdev.jxbrowser.password.interna" +
                        "l.rpcB\022PasswordStoreProtoP\001\252\002$DotNetBrows" +
                        "er.Passwords.Internal.Rpc\222\344\032\022PasswordStor" +
                        "eProtob\006proto3"
        };
        // Links type references against the dependency descriptors listed here; each getDescriptor
        // call initializes that dependency class first if needed.
        descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
                                com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
                                com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
                                com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
                        });
        // Indexes 0, 1 and 2 follow the order in which the schema declares its messages, so
        // reordering the schema without changing these indexes would bind the wrong descriptors.
        internal_static_rpc_RemoveByUrlRequest_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // Protobuf derives accessor method names such as getProfileId and setUrl from each entry
        // in this array.
        internal_static_rpc_RemoveByUrlRequest_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_rpc_RemoveByUrlRequest_descriptor,
                new String[] { "ProfileId", "Url", });
        internal_static_rpc_PasswordRecordList_descriptor =
                getDescriptor().getMessageTypes().get(1);
        internal_static_rpc_PasswordRecordList_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_rpc_PasswordRecordList_descriptor,
                new String[] { "Record", });
        internal_static_rpc_PasswordRecord_descriptor =
                getDescriptor().getMessageTypes().get(2);
        internal_static_rpc_PasswordRecord_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_rpc_PasswordRecord_descriptor,
                new String[] { "Url", "Login", });
        // With the two custom options from OptionsProto in this registry, re-parsing turns those
        // option values from unknown fields into typed extensions.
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
