/*
 * Holds the protobuf file descriptor for the profile RPC definitions, built once when the class is
 * initialized from an embedded serialized descriptor and the descriptors of eight dependency
 * files. The static block first builds the whole file descriptor, then looks up each top-level and
 * nested message by index and pairs it with a table of camel-case field names that the protobuf
 * library uses to find accessor methods. It then re-reads the descriptor's options through a
 * registry holding three custom extensions from OptionsProto. All state lives in static fields
 * that are set once during initialization and only read afterwards.
 */
package com.teamdev.jxbrowser.profile.internal.rpc;

import com.teamdev.jxbrowser.browser.internal.rpc.UserAgentMetadataProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3;
import com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto;
import com.teamdev.jxbrowser.event.internal.rpc.EventSubscriptionProto;
import com.teamdev.jxbrowser.internal.rpc.FileProto;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;
import com.teamdev.jxbrowser.net.internal.rpc.HostPortProto;

/**
 * Cannot be instantiated because the constructor is private and every member is static; the class
 * only carries descriptor state for the package.
 */
public final class ProfileProto {
    private ProfileProto() {}

    /**
     * Adds nothing to the given registry, because the body is empty, so calling it has no effect
     * on either registry type.
     */
    public static void registerAllExtensions(
            com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
            com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
        // The cast to ExtensionRegistryLite selects the other overload instead of this one, which
        // avoids endless recursion; it is allowed because ExtensionRegistry extends
        // ExtensionRegistryLite.
        registerAllExtensions(
                (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
    }

    /**
     * Returns the descriptor assigned in the static block. Class initialization completes before
     * any static method body runs, so the result is set unless initialization threw; in that case
     * the JVM reports NoClassDefFoundError on later uses of the class.
     */
    public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    /**
     * Not final, but assigned once at the start of the static block; every per-message descriptor
     * below is read from it, so that assignment must come first.
     */
    private static  com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
            descriptor;
    static {
        // The escaped literal is one serialized descriptor split into chunks. The library joins
        // the chunks and turns each char into one byte (ISO-8859-1), so every escape must stay
        // byte-exact; altering or re-encoding a single char corrupts the data, and the build below
        // then throws during class initialization.
        String[] descriptorData = {
                "\n\031rpc/profile/profile.proto\022\003rpc\032\033google/p" +
                        "rotobuf/empty.proto\032\036google/protobuf/wra" +
                        "ppers.proto\032%rpc/browser/user_agent_metad" +
                        "ata.proto\032\025rpc/identifiers.proto\032\030rpc/io" +
                        "/file_system.proto\032\021rpc/options.proto\032\027r" +
                        "pc/net/host_port.proto\032\034rpc/event_subscr" +
                        "iption.proto\"{\n\016BrowserOptions\022\034\n\tengine" +
                        "_id\030\001 \001(\0132\t.EngineId\022\036\n\nprofile_id\030\002 \001(" +
                        "\0132\n.ProfileId\022+\n\013window_type\030\003 \001(\0162\026.rpc" +
                        ".BrowserWindowType\"S\n\030SetAcceptLanguageRe" +
                        "quest\022\036\n\nprofile_id\030\001 \001(\0132\n.ProfileId\022\027\n" +
                        "\017accept_language\030\002 \001(\t\"\227\004\n\014Authenticate\022" +
                        "\032\n\006target\030\001 \001(\0132\n.ProfileId\022\023\n\tsubscribe" +
                        "\030\002 \001(\010H\000\022,\n\007request\030\003 \001(\0132\031.rpc.Authentic" +
                        "ate.RequestH\000\022.\n\010response\030\004 \001(\0132\032.rpc.Au" +
                        "thenticate.ResponseH\000\032\321\001\n\007Request\022\013\n\003url" +
                        "\030\001 \001(\t\022\016\n\006scheme\030\002 \001(\t\022$\n\thost_port\030\003 \001(" +
                        "\0132\021.rpc.net.HostPort\022\020\n\010is_proxy\030\004 \001(\010\022\036" +
                        "\n\nbrowser_id\030\005 \001(\0132\n.BrowserId\022\r\n\005realm\030" +
                        "\006 \001(\t:B\362\342\032>com.teamdev.jxbrowser.net.call" +
                        "back.AuthenticateCallback.Params\032\232\001\n\010Res" +
                        "ponse\0220\n\021authenticate_with\030\001 \001(\0132\023.rpc.U" +
                        "serCredentialH\000\022(\n\006cancel\030\002 \001(\0132\026.google" +
                        ".protobuf.EmptyH\000\022(\n\006prompt\030\003 \001(\0132\026.googl" +
                        "e.protobuf.EmptyH\000B\010\n\006actionB\007\n\005stage\"A\n" +
                        "\016UserCredential\022\027\n\tuser_name\030\001 \001(\tB\004\200\341\032\001" +
                        "\022\026\n\010password\030\002 \001(\tB\004\200\341\032\001\"\204\003\n\rCanAccessFil" +
                        "e\022\032\n\006target\030\001 \001(\0132\n.ProfileId\022\023\n\tsubscri" +
                        "be\030\002 \001(\010H\000\022-\n\007request\030\003 \001(\0132\032.rpc.CanAcce" +
                        "ssFile.RequestH\000\022/\n\010response\030\004 \001(\0132\033.rpc" +
                        ".CanAccessFile.ResponseH\000\032y\n\007Request\022)\n\022" +
                        "absolute_file_path\030\001 \001(\0132\r.rpc.FilePath:" +
                        "C\362\342\032?com.teamdev.jxbrowser.net.callback.C" +
                        "anAccessFileCallback.Params\032^\n\010Response\022" +
                        "\013\n\003can\030\001 \001(\010:E\362\342\032Acom.teamdev.jxbrowser." +
                        "net.callback.CanAccessFileCallback.Respon" +
                        "seB\007\n\005stage\"\222\001\n\016NetworkChanged\022\036\n\nprofile" +
                        "_id\030\001 \001(\0132\n.ProfileId\022,\n\017connection_type" +
                        "\030\002 \001(\0162\023.rpc.ConnectionType:2\362\342\032.com.team" +
                        "dev.jxbrowser.net.event.NetworkChanged*|\n" +
                        "\021BrowserWindowType\022#\n\037BROWSER_WINDOW_TYP" +
                        "E_UNSPECIFIED\020\000\022 \n\034BROWSER_WINDOW_TYPE_S" +
                        "TANDARD\020\001\022 \n\034BROWSER_WINDOW_TYPE_FLOATING" +
                        "\020\002*\274\001\n\016ConnectionType\022\037\n\033CONNECTION_TYPE_" +
                        "UNSPECIFIED\020\000\022\013\n\007TYPE_2G\020\001\022\013\n\007TYPE_3G\020\002\022" +
                        "\013\n\007TYPE_4G\020\003\022\013\n\007TYPE_5G\020\004\022\022\n\016TYPE_BLUETOO" +
                        "TH\020\005\022\021\n\rTYPE_ETHERNET\020\006\022\r\n\tTYPE_NONE\020\007\022\020" +
                        "\n\014TYPE_UNKNOWN\020\b\022\r\n\tTYPE_WIFI\020\t2\316\005\n\007Profi" +
                        "le\0220\n\004Path\022\n.ProfileId\032\034.google.protobuf." +
                        "StringValue\0220\n\004Name\022\n.ProfileId\032\034.google." +
                        "protobuf.StringValue\0225\n\013IsIncognito\022\n.Pro" +
                        "fileId\032\032.google.protobuf.BoolValue\0223\n\tIsD" +
                        "efault\022\n.ProfileId\032\032.google.protobuf.Boo" +
                        "lValue\0220\n\rCreateBrowser\022\023.rpc.BrowserOpt" +
                        "ions\032\n.BrowserId\022J\n\021SetAcceptLanguage\022\035." +
                        "rpc.SetAcceptLanguageRequest\032\026.google.pro" +
                        "tobuf.Empty\022=\n\021GetAcceptLanguage\022\n.Profi" +
                        "leId\032\034.google.protobuf.StringValue\0228\n\014Ge" +
                        "tUserAgent\022\n.ProfileId\032\034.google.protobuf" +
                        ".StringValue\022:\n\024GetUserAgentMetadata\022\n.P" +
                        "rofileId\032\026.rpc.UserAgentMetadata\022E\n\022When" +
                        "NetworkChanged\022\026.rpc.EventSubscription\032\023." +
                        "rpc.NetworkChanged(\0010\001\022=\n\017OnCanAccessFil" +
                        "e\022\022.rpc.CanAccessFile\032\022.rpc.CanAccessFile" +
                        "(\0010\001\022:\n\016OnAuthenticate\022\021.rpc.Authenticate" +
                        "\032\021.rpc.Authenticate(\0010\001Bq\n*com.teamdev.j" +
                        "xbrowser.profile.internal.rpcB\014ProfilePro" +
                        "toP\001\252\002\"DotNetBrowser.Profile.Internal.Rpc" +
                        "\222\344\032\014ProfileProtob\006proto3"
        };
        // Parses the joined bytes and links the result against the eight dependency descriptors.
        // Type references in the data resolve only through this array, so dropping an entry makes
        // the build throw. Calling getDescriptor on each dependency also forces those classes to
        // initialize first.
        descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
                                com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
                                com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto.getDescriptor(),
                                com.teamdev.jxbrowser.browser.internal.rpc.UserAgentMetadataProto.getDescriptor(),
                                com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
                                com.teamdev.jxbrowser.internal.rpc.FileProto.getDescriptor(),
                                com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
                                com.teamdev.jxbrowser.net.internal.rpc.HostPortProto.getDescriptor(),
                                com.teamdev.jxbrowser.event.internal.rpc.EventSubscriptionProto.getDescriptor(),
                        });
        // getMessageTypes lists top-level messages in their declaration order in the serialized
        // data. Indices 0 through 5 must follow that order exactly; otherwise a descriptor is
        // paired with the wrong name table, and accessor lookup fails when it is first used.
        internal_static_rpc_BrowserOptions_descriptor = getDescriptor().getMessageTypes().get(0);
        // The class-name qualifier on the read is required. These fields are declared below the
        // static block, and Java rejects reading a static field by its simple name before its
        // declaration, although a simple-name assignment is allowed. The table keeps the names and
        // later uses reflection to find methods such as getEngineId. Names pair with fields by
        // position, so "ProfileId" at position 1 belongs to the second field.
        internal_static_rpc_BrowserOptions_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                ProfileProto.internal_static_rpc_BrowserOptions_descriptor,
                new String[]{"EngineId", "ProfileId", "WindowType"});
        // Index 1 is the second top-level message; its two names pair positionally with its two
        // fields.
        internal_static_rpc_SetAcceptLanguageRequest_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_rpc_SetAcceptLanguageRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                ProfileProto.internal_static_rpc_SetAcceptLanguageRequest_descriptor,
                new String[]{"ProfileId", "AcceptLanguage"});
        // The protobuf table expects field names first and then oneof names, both in descriptor
        // order. The five entries here, like those for CanAccessFile, must therefore keep their
        // order; moving one misroutes its accessor.
        internal_static_rpc_Authenticate_descriptor = getDescriptor().getMessageTypes().get(2);
        internal_static_rpc_Authenticate_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                ProfileProto.internal_static_rpc_Authenticate_descriptor,
                new String[]{"Target", "Subscribe", "Request", "Response", "Stage"});
        // Nested types are indexed within their parent, starting again at 0. This line reads the
        // parent descriptor assigned at 127, so it must run after that line.
        internal_static_rpc_Authenticate_Request_descriptor =
                ProfileProto.internal_static_rpc_Authenticate_descriptor.getNestedTypes().get(0);
        // Six names pair positionally with the six fields of the nested Request message.
        internal_static_rpc_Authenticate_Request_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                ProfileProto.internal_static_rpc_Authenticate_Request_descriptor,
                new String[]{"Url", "Scheme", "HostPort", "IsProxy", "BrowserId", "Realm"});
        // Index 1 among Authenticate's nested types; it depends on the parent lookup just like the
        // Request lookup above.
        internal_static_rpc_Authenticate_Response_descriptor =
                ProfileProto.internal_static_rpc_Authenticate_descriptor.getNestedTypes().get(1);
        internal_static_rpc_Authenticate_Response_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                ProfileProto.internal_static_rpc_Authenticate_Response_descriptor,
                new String[]{"AuthenticateWith", "Cancel", "Prompt", "Action"});
        // getMessageTypes excludes nested messages, so the top-level count goes from 2 to 3 even
        // though two nested messages were looked up in between.
        internal_static_rpc_UserCredential_descriptor = getDescriptor().getMessageTypes().get(3);
        internal_static_rpc_UserCredential_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                ProfileProto.internal_static_rpc_UserCredential_descriptor,
                new String[]{"UserName", "Password"});
        // Index 4 follows the same pattern: the top-level lookup comes first, and its two nested
        // lookups below depend on it.
        internal_static_rpc_CanAccessFile_descriptor = getDescriptor().getMessageTypes().get(4);
        internal_static_rpc_CanAccessFile_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                ProfileProto.internal_static_rpc_CanAccessFile_descriptor,
                new String[]{"Target", "Subscribe", "Request", "Response", "Stage"});
        // This is index 0 within CanAccessFile, not within the file, so nested numbering restarts
        // for each parent.
        internal_static_rpc_CanAccessFile_Request_descriptor =
                ProfileProto.internal_static_rpc_CanAccessFile_descriptor.getNestedTypes().get(0);
        internal_static_rpc_CanAccessFile_Request_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                ProfileProto.internal_static_rpc_CanAccessFile_Request_descriptor,
                new String[]{"AbsoluteFilePath"});
        // This is the second nested type of CanAccessFile; its table at 156 has one name because
        // it pairs with a single field.
        internal_static_rpc_CanAccessFile_Response_descriptor =
                ProfileProto.internal_static_rpc_CanAccessFile_descriptor.getNestedTypes().get(1);
        internal_static_rpc_CanAccessFile_Response_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                ProfileProto.internal_static_rpc_CanAccessFile_Response_descriptor,
                new String[]{"Can"});
        // This is the last top-level lookup. Adding a message to the data would need its own
        // index, descriptor field and table field, kept in declaration order.
        internal_static_rpc_NetworkChanged_descriptor = getDescriptor().getMessageTypes().get(5);
        internal_static_rpc_NetworkChanged_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                ProfileProto.internal_static_rpc_NetworkChanged_descriptor,
                new String[]{"ProfileId", "ConnectionType"});
        // Custom options stay as unknown fields in the parsed options until a registry that knows
        // them is applied. This registry holds exactly the three extensions added below.
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(OptionsProto.csharpOuterClassname);
        registry.add(OptionsProto.javaType);
        registry.add(OptionsProto.sensitive);
        // Re-parses the options of the file and of every element inside it with the registry, so
        // that values of the three custom options can be read as extensions. It updates the
        // existing descriptor objects in place, so the per-message descriptors stored above remain
        // valid. It must run after the build at 107 and after all three additions; an extension
        // that was never added stays unknown.
        Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
        // Touches each dependency class so that its static initialization is known to have run;
        // the descriptors these calls return are discarded.
        EmptyProto.getDescriptor();
        WrappersProto.getDescriptor();
        UserAgentMetadataProto.getDescriptor();
        IdentifiersProto.getDescriptor();
        FileProto.getDescriptor();
        OptionsProto.getDescriptor();
        HostPortProto.getDescriptor();
        EventSubscriptionProto.getDescriptor();
    }
    /**
     * A blank static final field must be assigned exactly once in the static block; the compiler
     * rejects both a second assignment and any path that leaves it unassigned.
     */
    static final  com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_BrowserOptions_descriptor;
    /**
     * Paired with the BrowserOptions descriptor above; it resolves accessors from the names
     * "EngineId", "ProfileId" and "WindowType".
     */
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_BrowserOptions_fieldAccessorTable;
    static final  com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_SetAcceptLanguageRequest_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_SetAcceptLanguageRequest_fieldAccessorTable;
    /**
     * Parent descriptor for the two nested Authenticate lookups; it must be assigned before them
     * in the static block.
     */
    static final  com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_Authenticate_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_Authenticate_fieldAccessorTable;
    /**
     * Taken from the nested types of Authenticate at index 0, not from the top-level list.
     */
    static final  com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_Authenticate_Request_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_Authenticate_Request_fieldAccessorTable;
    static final  com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_Authenticate_Response_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_Authenticate_Response_fieldAccessorTable;
    /**
     * Top-level index 3; its table pairs "UserName" and "Password" with the message's two fields.
     */
    static final  com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_UserCredential_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_UserCredential_fieldAccessorTable;
    static final  com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_CanAccessFile_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_CanAccessFile_fieldAccessorTable;
    /**
     * Nested index 0 within CanAccessFile; its table holds the single name "AbsoluteFilePath".
     */
    static final  com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_CanAccessFile_Request_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_CanAccessFile_Request_fieldAccessorTable;
    static final  com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_CanAccessFile_Response_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_CanAccessFile_Response_fieldAccessorTable;
    /**
     * Last top-level message, index 5. Its table pairs "ProfileId" and "ConnectionType" with its
     * two fields by position.
     */
    static final  com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_NetworkChanged_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_rpc_NetworkChanged_fieldAccessorTable;
}
