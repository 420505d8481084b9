/*
 * Builds the protobuf file descriptor for the rpc.dom node-type schema. Unlike its sibling
 * holders, it looks up no message types and keeps no per-message descriptor or accessor fields.
 * The static block checks the runtime version, parses the serialized data against OptionsProto
 * alone, and re-reads options with three registered extensions.
 */
package com.teamdev.jxbrowser.dom.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class NodeTypeProto extends GeneratedFile {

    private static final Descriptors.FileDescriptor descriptor;

    static {
        // Fails class initialization early if the linked runtime is incompatible with the version
        // this class expects.
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 36, 0,
                              "", "NodeTypeProto");
        String[] descriptorData = {
                "\n\027rpc/dom/node_type.proto\022\007rpc.dom\032\021rpc/opti" +
                        "ons.proto*\264\002\n\010NodeType\022\031\n\025NODE_TYPE_UNSPE" +
                        "CIFIED\020\000\022\020\n\014ELEMENT_NODE\020\001\022\022\n\016ATTRIBUTE_N" +
                        "ODE\020\002\022\r\n\tTEXT_NODE\020\003\022\027\n\023C_DATA_SECTION_NO" +
                        "DE\020\004\022 \n\034PROCESSING_INSTRUCTIONS_NODE\020\005\022\020\n" +
                        "\014COMMENT_NODE\020\006\022\021\n\rDOCUMENT_NODE\020\007\022\026\n\022DOC" +
                        "UMENT_TYPE_NODE\020\010\022\032\n\026DOCUMENT_FRAGMENT_NO" +
                        "DE\020\t\032D\212\343\032\"com.teamdev.jxbrowser.dom.NodeTy" +
                        "pe\222\343\032\032DotNetBrowser.Dom.NodeTypeBk\n&com.t" +
                        "eamdev.jxbrowser.dom.internal.rpcB\rNodeTy" +
                        "peProtoP\001\252\002\036DotNetBrowser.Dom.Internal.Rp" +
                        "c\222\344\032\rNodeTypeProtob\006proto3"
        };
        // OptionsProto is the only dependency; calling its getDescriptor() forces its
        // initialization first.
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
            OptionsProto.getDescriptor(),
        });
        // Resolves features before the options are re-read below.
        descriptor.resolveAllFeaturesImmutable();
        OptionsProto.getDescriptor();
        // Registers three OptionsProto extensions. Any option in the data without a matching entry
        // here stays an unknown field after the update.
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(OptionsProto.csharpEnumType);
        registry.add(OptionsProto.csharpOuterClassname);
        registry.add(OptionsProto.javaEnumType);
        Descriptors.FileDescriptor
                .internalUpdateFileDescriptor(descriptor, registry);
    }

    /**
     * Blocks instantiation; every member is static.
     */
    private NodeTypeProto() {}

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Delegates to the lite overload, which adds nothing.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * Returns the descriptor assigned in the static block; NodeInfoProto calls this while building
     * its own descriptor.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
