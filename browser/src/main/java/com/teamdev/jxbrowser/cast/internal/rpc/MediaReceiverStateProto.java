/*
 * Builds the protobuf file descriptor for the cast media receiver state enumeration once, when the
 * class is first used, and exposes it through getDescriptor. The file holds an enum only, so it
 * keeps no per-type descriptors or accessor tables. Its static initializer checks the runtime
 * version, builds from the serialized data against OptionsProto, resolves features and re-reads
 * custom options.
 */
package com.teamdev.jxbrowser.cast.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

public final class MediaReceiverStateProto extends GeneratedFile {
    /**
     * Private so the holder is never instantiated.
     */
    private MediaReceiverStateProto() {}

    /**
     * Empty because no extensions are declared here.
     */
    public static void registerAllExtensions(com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * The cast selects the Lite overload; without it, this method would call itself.
     */
    public static void registerAllExtensions(com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
        registerAllExtensions((com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
    }

    public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        descriptor;
    static {
        // Throws on an incompatible protobuf runtime, which fails class initialization.
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 36, 0, "",
                "MediaReceiverStateProto");
        java.lang.String[] descriptorData = {
                "\n#rpc/cast/media_receiver_state.proto\022\010rpc." +
                        "cast\032\021rpc/options.proto*\350\001\n\022MediaReceiverS" +
                        "tate\022$\n MEDIA_RECEIVER_STATE_UNSPECIFIED\020\000" +
                        "\022\r\n\tAVAILABLE\020\001\022\016\n\nCONNECTING\020\002\022\r\n\tCONNEC" +
                        "TED\020\003\022\021\n\rDISCONNECTING\020\004\022\017\n\013UNAVAILABLE\020" +
                        "\005\032Z\212\343\032-com.teamdev.jxbrowser.cast.MediaRec" +
                        "eiverState\222\343\032%DotNetBrowser.Cast.MediaRece" +
                        "iverStateBx\n\'com.teamdev.jxbrowser.cast.i" +
                        "nternal.rpcB\027MediaReceiverStateProtoP\001\252\002\026Do" +
                        "tNetBrowser.Cast.Rpc\222\344\032\027MediaReceiverStat" +
                        "eProtob\006proto3"
        };
        // The only dependency is OptionsProto, and this call builds its descriptor first.
        descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
                                com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
                        });
        descriptor.resolveAllFeaturesImmutable();
        com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
        // Registers the three enum and naming options from OptionsProto, so
        // internalUpdateFileDescriptor reads them as known extensions rather than unknown fields.
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
                com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
        registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpEnumType);
        registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
        registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaEnumType);
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
                .internalUpdateFileDescriptor(descriptor, registry);
    }
}
