/*
 * Builds the protobuf file descriptor for the cast media receiver messages once, when the class is
 * first used, and exposes it through getDescriptor. For each of the seven message types it also
 * keeps a descriptor and a reflection field-accessor table. The static initializer runs in a fixed
 * order: it checks the runtime version, parses the embedded serialized descriptor against seven
 * dependency descriptors, looks up each message type by its position and builds its accessor
 * table, freezes resolved features, and finally re-reads custom options through an extension
 * registry. The per-type fields are package-private, so only classes in this package can reach
 * them.
 */
package com.teamdev.jxbrowser.cast.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

/**
 * Holds only static state; the instance side comes from the library base class GeneratedFile.
 */
public final class MediaReceiverProto extends GeneratedFile {
    /**
     * Private so the holder is never instantiated; everything it offers is static.
     */
    private MediaReceiverProto() {}

    /**
     * Empty because this descriptor declares no extensions of its own; the custom options it uses
     * are registered separately, at the end of the static initializer.
     */
    public static void registerAllExtensions(com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * The cast is required: ExtensionRegistry extends ExtensionRegistryLite, so without it
     * overload resolution would pick this same method, and it would recurse until the stack
     * overflows.
     */
    public static void registerAllExtensions(com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
        registerAllExtensions((com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
    }
    /**
     * Descriptor of the first message type, assigned once by the static initializer; each
     * descriptor below is paired with a FieldAccessorTable that maps that message's fields to
     * accessor methods for reflection.
     */
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor internal_static_rpc_MediaReceiverInfo_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_rpc_MediaReceiverInfo_fieldAccessorTable;
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor internal_static_rpc_MediaReceiverDetailsRequest_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_rpc_MediaReceiverDetailsRequest_fieldAccessorTable;
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor internal_static_rpc_MediaSourceRequest_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_rpc_MediaSourceRequest_fieldAccessorTable;
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor internal_static_rpc_MediaSourceResponse_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_rpc_MediaSourceResponse_fieldAccessorTable;
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor internal_static_rpc_MediaReceiverStateResult_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_rpc_MediaReceiverStateResult_fieldAccessorTable;
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor internal_static_rpc_MediaReceiverDisconnected_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_rpc_MediaReceiverDisconnected_fieldAccessorTable;
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor internal_static_rpc_CastModeSet_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_rpc_CastModeSet_fieldAccessorTable;

    /**
     * Returns the descriptor built in the static initializer; calling a static method initializes
     * the class first, so callers receive a fully built value, and dependent holders call this to
     * get this file built before their own.
     */
    public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        descriptor;
    static {
        // Throws if the protobuf runtime on the class path is not compatible with 4.36.0; because
        // this runs in a static initializer, the failure surfaces as ExceptionInInitializerError
        // on first use and as NoClassDefFoundError afterwards.
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 36, 0, "",
                "MediaReceiverProto");
        // Serialized descriptor data, split into concatenated literals for length; the library
        // parses it as binary, and the message order in it fixes the indices passed to
        // getMessageType below.
        java.lang.String[] descriptorData = {
                "\n\035rpc/cast/media_receiver.proto\022\003rpc\032\021rpc/optio" +
                        "ns.proto\032\034rpc/event_subscription.proto\032\025rpc/" +
                        "identifiers.proto\032#rpc/cast/media_receiver" +
                        "_state.proto\032\030rpc/cast/cast_mode.proto\032\034rp" +
                        "c/cast/cast_sessions.proto\032\033google/protob" +
                        "uf/empty.proto\"H\n\021MediaReceiverInfo\022\034\n\002id" +
                        "\030\001 \001(\0132\020.MediaReceiverId\022\025\n\rfriendly_name" +
                        "\030\002 \001(\t\"d\n\033MediaReceiverDetailsRequest\022\036\n\n" +
                        "profile_id\030\001 \001(\0132\n.ProfileId\022%\n\013receiver" +
                        "_id\030\002 \001(\0132\020.MediaReceiverId\"\372\001\n\022MediaSour" +
                        "ceRequest\022\036\n\nprofile_id\030\001 \001(\0132\n.ProfileId" +
                        "\022%\n\013receiver_id\030\002 \001(\0132\020.MediaReceiverId\0228" +
                        "\n\024presentation_request\030\003 \001(\0132\030.rpc.Presen" +
                        "tationRequestH\000\022)\n\007browser\030\004 \001(\0132\026.google" +
                        ".protobuf.EmptyH\000\022(\n\006screen\030\005 \001(\0132\026.google" +
                        ".protobuf.EmptyH\000B\016\n\014media_source\"I\n\023Medi" +
                        "aSourceResponse\022\017\n\005value\030\001 \001(\010H\000\022\027\n\rerr" +
                        "or_message\030\002 \001(\tH\000B\010\n\006result\"G\n\030MediaRece" +
                        "iverStateResult\022+\n\005state\030\001 \001(\0162\034.rpc.cast" +
                        ".MediaReceiverState\"\242\001\n\031MediaReceiverDisc" +
                        "onnected\022\036\n\nprofile_id\030\001 \001(\0132\n.ProfileId\022" +
                        "%\n\013receiver_id\030\002 \001(\0132\020.MediaReceiverId:>\362" +
                        "\342\032:com.teamdev.jxbrowser.cast.event.MediaR" +
                        "eceiverDisconnected\"/\n\013CastModeSet\022 \n\004mod" +
                        "e\030\001 \003(\0162\022.rpc.cast.CastMode2\376\001\n\rMediaRecei" +
                        "ver\022K\n\010GetState\022 .rpc.MediaReceiverDetail" +
                        "sRequest\032\035.rpc.MediaReceiverStateResult\022H" +
                        "\n\023SupportsMediaSource\022\027.rpc.MediaSourceRe" +
                        "quest\032\030.rpc.MediaSourceResponse\022V\n\030WhenRe" +
                        "ceiverDisconnected\022\026.rpc.EventSubscriptio" +
                        "n\032\036.rpc.MediaReceiverDisconnected(\0010\001Bw\n\'c" +
                        "om.teamdev.jxbrowser.cast.internal.rpcB\022M" +
                        "ediaReceiverProtoP\001\252\002\037DotNetBrowser.Cast." +
                        "Internal.Rpc\222\344\032\022MediaReceiverProtob\006proto" +
                        "3"
        };
        // Builds the file descriptor and links it to the seven dependency descriptors; evaluating
        // each dependency's getDescriptor here initializes that class first, so this descriptor is
        // built only after all of them.
        descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
                                com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
                                com.teamdev.jxbrowser.event.internal.rpc.EventSubscriptionProto.getDescriptor(),
                                com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
                                com.teamdev.jxbrowser.cast.internal.rpc.MediaReceiverStateProto.getDescriptor(),
                                com.teamdev.jxbrowser.cast.internal.rpc.CastModeProto.getDescriptor(),
                                com.teamdev.jxbrowser.cast.internal.rpc.CastSessionsProto.getDescriptor(),
                                com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
                        });
        // getMessageType takes a message's position in declaration order, so indices 0 through 6
        // must stay in step with the serialized data; this call relies on descriptor having been
        // assigned just above, or it would throw NullPointerException.
        internal_static_rpc_MediaReceiverInfo_descriptor =
                getDescriptor().getMessageType(0);
        // The name array lists camel-case field names in field order, and the table uses them to
        // find the matching methods on the message class; this message has two.
        internal_static_rpc_MediaReceiverInfo_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_MediaReceiverInfo_descriptor,
                new java.lang.String[] { "Id", "FriendlyName", });
        internal_static_rpc_MediaReceiverDetailsRequest_descriptor =
                getDescriptor().getMessageType(1);
        internal_static_rpc_MediaReceiverDetailsRequest_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_MediaReceiverDetailsRequest_descriptor,
                new java.lang.String[] { "ProfileId", "ReceiverId", });
        internal_static_rpc_MediaSourceRequest_descriptor =
                getDescriptor().getMessageType(2);
        // The table reads field names first and then oneof names, so this list of six ends with
        // MediaSource as a oneof name after the five field names.
        internal_static_rpc_MediaSourceRequest_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_MediaSourceRequest_descriptor,
                new java.lang.String[] { "ProfileId", "ReceiverId", "PresentationRequest", "Browser", "Screen", "MediaSource", });
        internal_static_rpc_MediaSourceResponse_descriptor =
                getDescriptor().getMessageType(3);
        // Same layout as above: the field names Value and ErrorMessage, then the oneof name
        // Result.
        internal_static_rpc_MediaSourceResponse_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_MediaSourceResponse_descriptor,
                new java.lang.String[] { "Value", "ErrorMessage", "Result", });
        internal_static_rpc_MediaReceiverStateResult_descriptor =
                getDescriptor().getMessageType(4);
        internal_static_rpc_MediaReceiverStateResult_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_MediaReceiverStateResult_descriptor,
                new java.lang.String[] { "State", });
        internal_static_rpc_MediaReceiverDisconnected_descriptor =
                getDescriptor().getMessageType(5);
        internal_static_rpc_MediaReceiverDisconnected_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_MediaReceiverDisconnected_descriptor,
                new java.lang.String[] { "ProfileId", "ReceiverId", });
        // CastModeSet is at index 6, the last message, with the single name Mode.
        internal_static_rpc_CastModeSet_descriptor =
                getDescriptor().getMessageType(6);
        internal_static_rpc_CastModeSet_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_CastModeSet_descriptor,
                new java.lang.String[] { "Mode", });
        // Resolves feature settings throughout the descriptor and fixes them as immutable; it runs
        // after all accessor tables exist and before the options are re-read below.
        descriptor.resolveAllFeaturesImmutable();
        // Each call returns a dependency descriptor that was already built when the array above
        // was evaluated; the results are discarded.
        com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
        com.teamdev.jxbrowser.event.internal.rpc.EventSubscriptionProto.getDescriptor();
        com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
        com.teamdev.jxbrowser.cast.internal.rpc.MediaReceiverStateProto.getDescriptor();
        com.teamdev.jxbrowser.cast.internal.rpc.CastModeProto.getDescriptor();
        com.teamdev.jxbrowser.cast.internal.rpc.CastSessionsProto.getDescriptor();
        com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
        // New registry holding only the two custom options this file uses from OptionsProto, so
        // they are recognized when the options are re-parsed.
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
                com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
        registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
        registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
        // Re-parses the descriptor's options with the registry, so the values of those custom
        // options are read as known extensions instead of being kept as unknown fields; it comes
        // last because it needs the finished descriptor.
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
                .internalUpdateFileDescriptor(descriptor, registry);
    }
}
