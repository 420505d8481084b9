package com.teamdev.jxbrowser.media.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class MediaDeviceTypeProto extends GeneratedFile {

    private MediaDeviceTypeProto() {
    }

    private static final Descriptors.FileDescriptor descriptor;

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    
    static {
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC,
                /* major= */ 4,
                /* minor= */ 36,
                /* patch= */ 0,
                /* suffix= */ "",
                "MediaDeviceTypeProto");
        String[] descriptorData = {
                "\n!rpc/media/media_device_type.proto\u0012\trpc.media\u001a" +
                        "\u0011rpc/options.proto\u001a\u0015rpc/identifiers.pr" +
                        "oto*\u00cf\u0001\n\u000fMediaDeviceType\u0012!\n\u001dMEDIA_DEVIC" +
                        "E_TYPE_UNSPECIFIED\u0010\u0000\u0012\u001d\n\u0019MEDI" +
                        "A_DEVICE_TYPE_UNKNOWN\u0010\u0001\u0012\u0010\n\fAUDIO_D" +
                        "EVICE\u0010\u0002\u0012\u0010\n\fVIDEO_DEVICE\u0010\u0003\u001aV\u008a" +
                        "\u00e3\u001a+com.teamdev.jxbrowser.media.MediaDeviceType" +
                        "\u0092\u00e3\u001a#DotNetBrowser.Media.MediaDeviceTypeB}\n" +
                        "(com.teamdev.jxbrowser.media.internal.rpcB\u0014M" +
                        "ediaDeviceTypeProtoP\u0001\u00aa\u0002 DotNetBrowser.M" +
                        "edia.Internal.Rpc\u0092\u00e4\u001a\u0014MediaDeviceTypePr" +
                        "otob\u0006proto3"
        };
        descriptor = Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                                OptionsProto.getDescriptor(),
                                IdentifiersProto.getDescriptor(),
                        });
        descriptor.resolveAllFeaturesImmutable();
        OptionsProto.getDescriptor();
        IdentifiersProto.getDescriptor();
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(OptionsProto.csharpEnumType);
        registry.add(OptionsProto.csharpOuterClassname);
        registry.add(OptionsProto.javaEnumType);
        Descriptors.FileDescriptor
                .internalUpdateFileDescriptor(descriptor, registry);
    }
}
