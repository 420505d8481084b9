package com.teamdev.jxbrowser.profile.internal.rpc;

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

public final class ProfilePreferencesProto extends GeneratedFile {
    static final Descriptors.Descriptor internal_static_rpc_SetPreferenceRequest_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_SetPreferenceRequest_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_rpc_CookieSettingsRequest_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_CookieSettingsRequest_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_rpc_CookieSettingsResponse_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_CookieSettingsResponse_fieldAccessorTable;

    private ProfilePreferencesProto() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    private static final Descriptors.FileDescriptor descriptor;

    static {
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 36, 0, "",
                "ProfilePreferencesProto");
        String[] descriptorData = {
                "\n%rpc/profile/profile_preferences.proto\u0012\u0003rpc\u001a\u001egoogle/protobuf/wrap" +
                        "pers.proto\u001a\u001bgoogle/protobuf/empty.proto\u001a\u0015rpc/identifie" +
                        "rs.proto\u001a\u0011rpc/options.proto\"J\n" +
                        "\u0014SetPreferenceRequest\u0012\u001e\n" +
                        "\n" +
                        "profile_id\u0018\u0001 \u0001(\u000b2\n" +
                        ".ProfileId\u0012\u0012\n\n" +
                        "is_enabled\u0018\u0002 \u0001(\b\"g\n" +
                        "\u0015CookieSettingsRequest\u0012\u001e\n\n" +
                        "profile_id\u0018\u0001 \u0001(\u000b2\n" +
                        ".ProfileId\u0012.\n\r" +
                        "controls_mode\u0018\u0002 \u0001(\u000e2\u0017.rpc.CookieControlsMode\"H\n" +
                        "\u0016CookieSettingsResponse\u0012.\n\r" +
                        "controls_mode\u0018\u0001 \u0001(\u000e2\u0017.rpc.CookieControlsMode*\u009c\u0001\n" +
                        "\u0012CookieControlsMode\u0012$\n" +
                        " COOKIE_CONTROLS_MODE_UNSPECIFIED\u0010\u0000\u0012\u0007\n" +
                        "\u0003OFF\u0010\u0001\u0012\u0015\n" +
                        "\u0011BLOCK_THIRD_PARTY\u0010\u0002\u0012\u0012\n" +
                        "\u000eINCOGNITO_ONLY\u0010\u0003\u001a,\u0092\u00e3\u001a(DotNetBrowser.Profile.CookieControlsMode2\u00d5\u0004\n" +
                        "\u0012ProfilePreferences\u0012;\n" +
                        "\u0011IsAutofillEnabled\u0012\n" +
                        ".ProfileId\u001a\u001a.google.protobuf.BoolValue\u0012M\n" +
                        "\u0017SetThirdPartyCookieMode\u0012\u001a.rpc.CookieSettingsRequest\u001a\u0016.google.protobuf.Empty\u0012B\n" +
                        "\u0017GetThirdPartyCookieMode\u0012\n" +
                        ".ProfileId\u001a\u001b.rpc.CookieSettingsResponse\u0012G\n" +
                        "\u0012SetAutofillEnabled\u0012\u0019.rpc.SetPreferenceRequest\u001a\u0016.google.protobuf.Empty\u0012@\n" +
                        "\u0016IsCaretBrowsingEnabled\u0012\n" +
                        ".ProfileId\u001a\u001a.google.protobuf.BoolValue\u0012L\n" +
                        "\u0017SetCaretBrowsingEnabled\u0012\u0019.rpc.SetPreferenceRequest\u001a\u0016.google.protobuf.Empty\u0012D\n" +
                        "\u001aIsNetworkPredictionEnabled\u0012\n" +
                        ".ProfileId\u001a\u001a.google.protobuf.BoolValue\u0012P\n" +
                        "\u001bSetNetworkPredictionEnabled\u0012\u0019.rpc.SetPreferenceRequest\u001a\u0016.google.protobuf.EmptyB\u0087\u0001\n" +
                        "*com.teamdev.jxbrowser.profile.internal.rpcB\u0017ProfilePreferencesProtoP\u0001\u00aa\u0002\"DotN" +
                        "etBrowser.Profile.Internal.Rpc\u0092\u00e4\u001a\u0017ProfilePreferencesProtob\u0006proto3"
        };
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                        WrappersProto.getDescriptor(),
                        EmptyProto.getDescriptor(),
                        IdentifiersProto.getDescriptor(),
                        OptionsProto.getDescriptor()
                });
        internal_static_rpc_SetPreferenceRequest_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_rpc_SetPreferenceRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_SetPreferenceRequest_descriptor,
                new String[]{"ProfileId", "IsEnabled"});
        internal_static_rpc_CookieSettingsRequest_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_rpc_CookieSettingsRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_CookieSettingsRequest_descriptor,
                new String[]{"ProfileId", "ControlsMode"});
        internal_static_rpc_CookieSettingsResponse_descriptor = getDescriptor().getMessageTypes().get(2);
        internal_static_rpc_CookieSettingsResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_CookieSettingsResponse_descriptor,
                new String[]{"ControlsMode"});
        descriptor.resolveAllFeaturesImmutable();
        WrappersProto.getDescriptor();
        EmptyProto.getDescriptor();
        IdentifiersProto.getDescriptor();
        OptionsProto.getDescriptor();
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(OptionsProto.csharpEnumType);
        registry.add(OptionsProto.csharpOuterClassname);
        Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
    }
}
