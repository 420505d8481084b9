/*
 * Builds the protobuf file descriptor for media receiver discovery messages, with a descriptor and
 * a reflection accessor table for each of its two message types. MediaReceiverProto is among the
 * five dependencies passed to the build, so the first use of this class initializes
 * MediaReceiverProto first, and through it that file's own dependencies. After building, the
 * initializer resolves features and re-parses custom options with a registry of two extensions.
 */
package com.teamdev.jxbrowser.cast.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

public final class MediaReceiversProto extends GeneratedFile {
    /**
     * Private so the holder is never instantiated; all members are static.
     */
    private MediaReceiversProto() {}

    /**
     * Left empty because nothing here is declared as an extension.
     */
    public static void registerAllExtensions(com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * The cast picks the Lite overload; ExtensionRegistry is its subtype, so a call without the
     * cast would recurse into this method.
     */
    public static void registerAllExtensions(com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
        registerAllExtensions((com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
    }
    /**
     * Descriptor for message index 0 and its accessor table, both assigned once by the static
     * initializer and package-private.
     */
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor internal_static_rpc_MediaReceiverList_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_rpc_MediaReceiverList_fieldAccessorTable;
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor internal_static_rpc_MediaReceiverDiscovered_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_rpc_MediaReceiverDiscovered_fieldAccessorTable;

    /**
     * Returns the descriptor assigned in the static block; the call itself triggers class
     * initialization when needed.
     */
    public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        descriptor;
    static {
        // Throws if the protobuf runtime is incompatible, which makes this class unusable.
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 36, 0, "",
                "MediaReceiversProto");
        // Serialized descriptor data; its message order fixes the indices 0 and 1 used with
        // getMessageType below.
        java.lang.String[] descriptorData = {
                "\n\036rpc/cast/media_receivers.proto\022\003rpc\032\021rpc/" +
                        "options.proto\032\034rpc/event_subscription.prot" +
                        "o\032\025rpc/identifiers.proto\032\035rpc/cast/media_r" +
                        "eceiver.proto\032\033google/protobuf/empty.prot" +
                        "o\"=\n\021MediaReceiverList\022(\n\010receiver\030\001 \003(\0132" +
                        "\026.rpc.MediaReceiverInfo\"\241\001\n\027MediaReceiver" +
                        "Discovered\022\036\n\nprofile_id\030\001 \001(\0132\n.ProfileI" +
                        "d\022(\n\010receiver\030\002 \001(\0132\026.rpc.MediaReceiverIn" +
                        "fo:<\362\342\0328com.teamdev.jxbrowser.cast.event.M" +
                        "ediaReceiverDiscovered2\307\001\n\016MediaReceivers" +
                        "\0222\n\014GetReceivers\022\n.ProfileId\032\026.rpc.MediaR" +
                        "eceiverList\022-\n\007Refresh\022\n.ProfileId\032\026.goog" +
                        "le.protobuf.Empty\022R\n\026WhenReceiverDiscover" +
                        "ed\022\026.rpc.EventSubscription\032\034.rpc.MediaRec" +
                        "eiverDiscovered(\0010\001By\n\'com.teamdev.jxbrows" +
                        "er.cast.internal.rpcB\023MediaReceiversProt" +
                        "oP\001\252\002\037DotNetBrowser.Cast.Internal.Rpc\222\344\032\023M" +
                        "ediaReceiversProtob\006proto3"
        };
        // Links the new descriptor to its dependencies; each getDescriptor in the array forces
        // that class's initialization before this descriptor is built.
        descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
                                com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
                                com.teamdev.jxbrowser.event.internal.rpc.EventSubscriptionProto.getDescriptor(),
                                com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
                                com.teamdev.jxbrowser.cast.internal.rpc.MediaReceiverProto.getDescriptor(),
                                com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
                        });
        // This relies on descriptor having been assigned just above; MediaReceiverList has the
        // single name Receiver.
        internal_static_rpc_MediaReceiverList_descriptor =
                getDescriptor().getMessageType(0);
        internal_static_rpc_MediaReceiverList_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_MediaReceiverList_descriptor,
                new java.lang.String[] { "Receiver", });
        // Index 1 is the second and last message type.
        internal_static_rpc_MediaReceiverDiscovered_descriptor =
                getDescriptor().getMessageType(1);
        // Two field names, ProfileId and then Receiver, in field order; the table uses them to
        // find accessor methods on the message class.
        internal_static_rpc_MediaReceiverDiscovered_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_MediaReceiverDiscovered_descriptor,
                new java.lang.String[] { "ProfileId", "Receiver", });
        // Fixes resolved features as immutable, after the tables are built and before the options
        // are re-read.
        descriptor.resolveAllFeaturesImmutable();
        // These return dependency descriptors that were already built above; the results are
        // discarded.
        com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
        com.teamdev.jxbrowser.event.internal.rpc.EventSubscriptionProto.getDescriptor();
        com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
        com.teamdev.jxbrowser.cast.internal.rpc.MediaReceiverProto.getDescriptor();
        com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
        // Registry with only the two OptionsProto extensions that this file's options use.
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
                com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
        registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
        registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
        // Re-parses the options so those extensions are read as known values; it runs last, on the
        // finished descriptor.
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
                .internalUpdateFileDescriptor(descriptor, registry);
    }
}
