package com.teamdev.jxbrowser.media.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class MediaTypeProto extends GeneratedFile {

    private MediaTypeProto() {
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
                "MediaTypeProto");
        String[] descriptorData = {
                "\n\u001arpc/media/media_type.proto\u0012\trpc.media\u001a\u0011r" +
                        "pc/options.proto*\u00c0\u0001\n\tMediaType\u0012\u001a\n\u0016" +
                        "MEDIA_TYPE_UNSPECIFIED\u0010\u0000\u0012\b\n\u0004NONE" +
                        "\u0010\u0001\u0012\t\n\u0005IMAGE\u0010\u0002\u0012\t\n\u0005VIDEO\u0010\u0003\u0012\t\n\u0005" +
                        "AUDIO\u0010\u0004\u0012\n\n\u0006CANVAS\u0010\u0005\u0012\b\n\u0004FILE\u0010" +
                        "\u0006\u0012\n\n\u0006PLUGIN\u0010\u0007\u001aJ\u008a\u00e3\u001a%com.teamdev.jxbrowse" +
                        "r.media.MediaType\u0092\u00e3\u001a\u001dDotNetBrowser.Me" +
                        "dia.MediaTypeBq\n(com.teamdev.jxbrowser.media." +
                        "internal.rpcB\u000eMediaTypeProtoP\u0001\u00aa\u0002 Dot" +
                        "NetBrowser.Media.Internal.Rpc\u0092\u00e4\u001a\u000eMedi" +
                        "aTypeProtob\u0006proto3"
        };
        descriptor = Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                                OptionsProto.getDescriptor(),
                        });
        descriptor.resolveAllFeaturesImmutable();
        OptionsProto.getDescriptor();
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(OptionsProto.csharpEnumType);
        registry.add(OptionsProto.csharpOuterClassname);
        registry.add(OptionsProto.javaEnumType);
        Descriptors.FileDescriptor
                .internalUpdateFileDescriptor(descriptor, registry);
    }
}
