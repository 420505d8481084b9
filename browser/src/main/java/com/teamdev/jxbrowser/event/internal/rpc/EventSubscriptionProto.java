package com.teamdev.jxbrowser.event.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.AnyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class EventSubscriptionProto extends GeneratedFile {
    private EventSubscriptionProto() {
    }

    static {
        RuntimeVersion.validateProtobufGencodeVersion(
                RuntimeVersion.RuntimeDomain.PUBLIC,
                4,
                36,
                0,
                "",
                "EventSubscriptionProto");
    }

    static final Descriptors.Descriptor internal_static_rpc_EventSubscription_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_EventSubscription_fieldAccessorTable;
    private static final Descriptors.FileDescriptor descriptor;

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    static {
        String[] descriptorData = {"\n\u001crpc/event_subscription.proto\u0012\u0003rpc\u001a\u0011rpc/options.proto\u001a\u0019google/protobuf/any.proto\"u\n\u0011EventSubscription\u0012)\n\tsubscribe\u0018\u0001 \u0001(\u000b2\u0014.google.protobuf.AnyH\0\u0012+\n\u000bunsubscribe\u0018\u0002 \u0001(\u000b2\u0014.google.protobuf.AnyH\0B\b\n\u0006actionB\u0081\u0001\n(com.teamdev.jxbrowser.event.internal.rpcB\u0016EventSubscriptionProtoP\u0001\u00aa\u0002 DotNetBrowser.Event.Internal.Rpc\u0092\u00e4\u001a\u0016EventSubscriptionProtob\u0006proto3"};
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{OptionsProto.getDescriptor(), AnyProto.getDescriptor()});
        Descriptors.Descriptor subscriptionDescriptor = getDescriptor().getMessageType(0);
        internal_static_rpc_EventSubscription_descriptor = subscriptionDescriptor;
        internal_static_rpc_EventSubscription_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(subscriptionDescriptor, new String[]{"Subscribe", "Unsubscribe", "Action"});
        descriptor.resolveAllFeaturesImmutable();
        OptionsProto.getDescriptor();
        AnyProto.getDescriptor();
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(OptionsProto.csharpOuterClassname);
        Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
