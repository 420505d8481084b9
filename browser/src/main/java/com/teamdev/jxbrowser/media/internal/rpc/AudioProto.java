package com.teamdev.jxbrowser.media.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto;
import com.teamdev.jxbrowser.event.internal.rpc.EventSubscriptionProto;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class AudioProto extends GeneratedFile {

    private AudioProto() {
    }

    static final Descriptors.Descriptor internal_static_rpc_AudioStartedPlaying_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_AudioStartedPlaying_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_AudioStoppedPlaying_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_AudioStoppedPlaying_fieldAccessorTable;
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
                "AudioProto");
        String[] descriptorData = {
                "\n\u0015rpc/media/audio.proto\u0012\u0003rpc\u001a\u001bgoogle/pro" +
                        "tobuf/empty.proto\u001a\u001egoogle/protobuf/" +
                        "wrappers.proto\u001a\u0011rpc/options.proto\u001a\u0015rp" +
                        "c/identifiers.proto\u001a\u001crpc/event_subsc" +
                        "ription.proto\"p\n\u0013AudioStartedPlaying\u0012" +
                        "\u001e\n\nbrowser_id\u0018\u0001 \u0001(\u000b2\n.BrowserId:" +
                        "9\u00f2\u00e2\u001a5com.teamdev.jxbrowser.media.event.Aud" +
                        "ioStartedPlaying\"p\n\u0013AudioStoppedPlaying" +
                        "\u0012\u001e\n\nbrowser_id\u0018\u0001 \u0001(\u000b2\n.BrowserId:" +
                        "9\u00f2\u00e2\u001a5com.teamdev.jxbrowser.media.event.Aud" +
                        "ioStoppedPlaying2\u00eb\u0002\n\u0005Audio\u0012*\n\u0004M" +
                        "ute\u0012\n.BrowserId\u001a\u0016.google.protobuf." +
                        "Empty\u0012,\n\u0006Unmute\u0012\n.BrowserId\u001a\u0016.g" +
                        "oogle.protobuf.Empty\u00121\n\u0007IsMuted\u0012\n." +
                        "BrowserId\u001a\u001a.google.protobuf.BoolValue" +
                        "\u00123\n\tIsPlaying\u0012\n.BrowserId\u001a\u001a.google" +
                        ".protobuf.BoolValue\u0012O\n\u0017WhenAudioStar" +
                        "tedPlaying\u0012\u0016.rpc.EventSubscription\u001a" +
                        "\u0018.rpc.AudioStartedPlaying(\u00010\u0001\u0012O\n\u0017" +
                        "WhenAudioStoppedPlaying\u0012\u0016.rpc.EventS" +
                        "ubscription\u001a\u0018.rpc.AudioStoppedPlayin" +
                        "g(\u00010\u0001Bi\n(com.teamdev.jxbrowser.media.inte" +
                        "rnal.rpcB\nAudioProtoP\u0001\u00aa\u0002 DotNetBrowse" +
                        "r.Media.Internal.Rpc\u0092\u00e4\u001a\nAudioProtob\u0006" +
                        "proto3"
        };
        descriptor = Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                                EmptyProto.getDescriptor(),
                                WrappersProto.getDescriptor(),
                                OptionsProto.getDescriptor(),
                                IdentifiersProto.getDescriptor(),
                                EventSubscriptionProto.getDescriptor(),
                        });
        internal_static_rpc_AudioStartedPlaying_descriptor =
                getDescriptor().getMessageType(0);
        internal_static_rpc_AudioStartedPlaying_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_rpc_AudioStartedPlaying_descriptor,
                        new String[]{
                                "BrowserId",
                        });
        internal_static_rpc_AudioStoppedPlaying_descriptor =
                getDescriptor().getMessageType(1);
        internal_static_rpc_AudioStoppedPlaying_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_rpc_AudioStoppedPlaying_descriptor,
                        new String[]{
                                "BrowserId",
                        });
        descriptor.resolveAllFeaturesImmutable();
        EmptyProto.getDescriptor();
        WrappersProto.getDescriptor();
        OptionsProto.getDescriptor();
        IdentifiersProto.getDescriptor();
        EventSubscriptionProto.getDescriptor();
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(OptionsProto.csharpOuterClassname);
        registry.add(OptionsProto.javaType);
        Descriptors.FileDescriptor
                .internalUpdateFileDescriptor(descriptor, registry);
    }
}
