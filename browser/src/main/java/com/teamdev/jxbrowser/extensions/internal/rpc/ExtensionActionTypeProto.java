package com.teamdev.jxbrowser.extensions.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class ExtensionActionTypeProto extends GeneratedFile {
    private ExtensionActionTypeProto() {
    }

    static {
        RuntimeVersion.validateProtobufGencodeVersion(
                RuntimeVersion.RuntimeDomain.PUBLIC,
                4,
                36,
                0,
                "",
                "ExtensionActionTypeProto");
    }

    private static final Descriptors.FileDescriptor descriptor;

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    static {
        String[] descriptorData = {"\n)rpc/extension/extension_action_type.proto\u0012\u0003rpc\u001a\u0011rpc/options.proto*\u00c9\u0001\n\u0013ExtensionActionType\u0012%\n!EXTENSION_ACTION_TYPE_UNSPECIFIED\u0010\0\u0012\b\n\u0004PAGE\u0010\u0001\u0012\u000b\n\u0007BROWSER\u0010\u0002\u0012\n\n\u0006ACTION\u0010\u0003\u001ah\u008a\u00e3\u001a4com.teamdev.jxbrowser.extensions.ExtensionActionType\u0092\u00e3\u001a,DotNetBrowser.Extensions.ExtensionActionTypeB\u008b\u0001\n-com.teamdev.jxbrowser.extensions.internal.rpcB\u0018ExtensionActionTypeProtoP\u0001\u00aa\u0002!DotNetBrowser.Extensions.Internal\u0092\u00e4\u001a\u0018ExtensionActionTypeProtob\u0006proto3"};
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{OptionsProto.getDescriptor()});
        descriptor.resolveAllFeaturesImmutable();
        OptionsProto.getDescriptor();
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(OptionsProto.csharpEnumType);
        registry.add(OptionsProto.csharpOuterClassname);
        registry.add(OptionsProto.javaEnumType);
        Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
