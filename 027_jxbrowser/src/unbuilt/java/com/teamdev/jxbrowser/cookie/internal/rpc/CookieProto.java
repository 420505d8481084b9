/*
 * Builds the protobuf file descriptor for the Cookie and CookieList messages once, when the class
 * loads, from serialized data and three dependency descriptors. It then exposes each message's
 * descriptor and reflection accessor table for message classes to use. The static block has a
 * fixed order: build the file descriptor, pick message types by index, create accessor tables,
 * then re-parse options with a registry of two custom options.
 */
package com.teamdev.jxbrowser.cookie.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;
import com.teamdev.jxbrowser.time.internal.rpc.TimeProto;

public final class CookieProto {

    /**
     * Set only in the static block, like the three fields below, so it is fixed once the class has
     * initialized.
     */
    static final Descriptors.Descriptor internal_static_rpc_Cookie_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_rpc_Cookie_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_CookieList_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_rpc_CookieList_fieldAccessorTable;

    static {
        // The serialized descriptor is split into string pieces that are joined at compile time;
        // the next call parses it.
        String[] descriptorData = {
                "\n\027rpc/cookie/cookie.proto\022\003rpc\032\021rpc/options" +
                        ".proto\032\030rpc/time/timestamp.proto\032\032rpc/cookie" +
                        "/same_site.proto\"\201\002\n\006Cookie\022\014\n\004name\030\001 \001(\t" +
                        "\022\r\n\005value\030\002 \001(\t\022\016\n\006domain\030\003 \001(\t\022\014\n\004path\030" +
                        "\004 \001(\t\022\016\n\006secure\030\005 \001(\010\022\021\n\thttp_only\030\006 \001(\010" +
                        "\022%\n\rcreation_time\030\007 \001(\0132\016.rpc.Timestamp\022" +
                        "\'\n\017expiration_time\030\010 \001(\0132\016.rpc.Timestamp" +
                        "\022 \n\tsame_site\030\t \001(\0162\r.rpc.SameSite:\'\362\342\032#c" +
                        "om.teamdev.jxbrowser.cookie.Cookie\")\n\nCoo" +
                        "kieList\022\033\n\006cookie\030\001 \003(\0132\013.rpc.CookieBn\n" +
                        ")com.teamdev.jxbrowser.cookie.internal.rp" +
                        "cB\013CookieProtoP\001\252\002\"DotNetBrowser.Cookies." +
                        "Internal.Rpc\222\344\032\013CookieProtob\006proto3"
        };
        // This assignment must come before any getDescriptor() call below, since that method
        // simply returns this field.
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{
                OptionsProto.getDescriptor(),
                TimeProto.getDescriptor(),
                SameSiteProto.getDescriptor(),});
        // Indexes 0 and 1 follow the order of the messages in the serialized descriptor;
        // reordering them there would swap these two.
        internal_static_rpc_Cookie_descriptor = getDescriptor().getMessageTypes().get(0);
        // Each name, for example HttpOnly, is resolved by reflection to accessors such as
        // getHttpOnly, in the message's field order.
        internal_static_rpc_Cookie_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_rpc_Cookie_descriptor,
                new String[]{"Name", "Value", "Domain", "Path", "Secure", "HttpOnly", "CreationTime", "ExpirationTime", "SameSite",});
        internal_static_rpc_CookieList_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_rpc_CookieList_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_rpc_CookieList_descriptor,
                new String[]{"Cookie",});
        // Holds the two custom options so the update below can re-parse option values as typed
        // extensions.
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(OptionsProto.csharpOuterClassname);
        registry.add(OptionsProto.javaType);
        Descriptors.FileDescriptor
                .internalUpdateFileDescriptor(CookieProto.descriptor, registry);
        // Touching the dependency classes makes sure they are initialized; the results are
        // discarded.
        OptionsProto.getDescriptor();
        TimeProto.getDescriptor();
        SameSiteProto.getDescriptor();
    }

    private CookieProto() {
    }

    /**
     * The body is empty, so this adds nothing to the registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Casting picks the Lite overload, so both overloads share its behaviour.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * Has no initializer; one here would run after the static block above and overwrite the
     * descriptor it built.
     */
    private static Descriptors.FileDescriptor descriptor;

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
