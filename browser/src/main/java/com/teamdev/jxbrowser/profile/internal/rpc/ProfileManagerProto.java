package com.teamdev.jxbrowser.profile.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class ProfileManagerProto extends GeneratedFile {
    static final Descriptors.Descriptor internal_static_rpc_ProfileList_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_ProfileList_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_rpc_ProfileOptions_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_ProfileOptions_fieldAccessorTable;

    private ProfileManagerProto() {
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
                "ProfileManagerProto");
        String[] descriptorData = {
                "\n!rpc/profile/profile_manager.proto\u0012\u0003rpc\u001a\u001bgoogle/protobuf/empty.proto" +
                        "\u001a\u0015rpc/identifiers.proto\u001a\u0011rpc/options.proto\"*\n" +
                        "\u000bProfileList\u0012\u001b\n" +
                        "\u0007profile\u0018\u0001 \u0003(\u000b2\n" +
                        ".ProfileId\"1\n" +
                        "\u000eProfileOptions\u0012\u0011\n" +
                        "\tincognito\u0018\u0001 \u0001(\b\u0012\f\n" +
                        "\u0004name\u0018\u0002 \u0001(\t2\u00e9\u0001\n" +
                        "\u000eProfileManager\u00127\n" +
                        "\u000bGetProfiles\u0012\u0016.google.protobuf.Empty\u001a\u0010.rpc.ProfileList\u00127\n" +
                        "\u0011GetDefaultProfile\u0012\u0016.google.protobuf.Empty\u001a\n" +
                        ".ProfileId\u00120\n" +
                        "\rCreateProfile\u0012\u0013.rpc.ProfileOptions\u001a\n" +
                        ".ProfileId\u00123\n" +
                        "\rDeleteProfile\u0012\n" +
                        ".ProfileId\u001a\u0016.google.protobuf.EmptyB\u007f\n" +
                        "*com.teamdev.jxbrowser.profile.internal.rpcB\u0013ProfileManagerProtoP\u0001\u00aa\u0002\"DotNetB" +
                        "rowser.Profile.Internal.Rpc\u0092\u00e4\u001a\u0013ProfileManagerProtob\u0006proto3"
        };
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                        EmptyProto.getDescriptor(),
                        IdentifiersProto.getDescriptor(),
                        OptionsProto.getDescriptor()
                });
        internal_static_rpc_ProfileList_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_rpc_ProfileList_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_ProfileList_descriptor,
                new String[]{"Profile"});
        internal_static_rpc_ProfileOptions_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_rpc_ProfileOptions_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_ProfileOptions_descriptor,
                new String[]{"Incognito", "Name"});
        descriptor.resolveAllFeaturesImmutable();
        EmptyProto.getDescriptor();
        IdentifiersProto.getDescriptor();
        OptionsProto.getDescriptor();
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(OptionsProto.csharpOuterClassname);
        Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
    }
}
