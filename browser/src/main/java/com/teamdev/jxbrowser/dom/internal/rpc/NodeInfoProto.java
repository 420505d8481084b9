/*
 * Builds the protobuf file descriptor for the rpc.dom node-info schema. It has two message types:
 * a node record (id, type, tag name, JS object id) and a list of such records. The static block
 * checks the runtime version, parses the serialized data against the options, node-type and
 * identifier descriptors, and pairs each message index with its accessor names. It then re-reads
 * custom options through a registry that holds one extension.
 */
package com.teamdev.jxbrowser.dom.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class NodeInfoProto extends GeneratedFile {

    static final Descriptors.Descriptor internal_static_rpc_dom_NodeInfo_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_dom_NodeInfo_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_dom_NodeInfoList_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_dom_NodeInfoList_fieldAccessorTable;
    private static final Descriptors.FileDescriptor descriptor;

    static {
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 36, 0,
                              "", "NodeInfoProto");
        // The serialized descriptor; its two message types must stay in the order used by the
        // indexes below.
        String[] descriptorData = {
                "\n\027rpc/dom/node_info.proto\022\007rpc.dom\032\021rpc/optio" +
                        "ns.proto\032\027rpc/dom/node_type.proto\032\025rpc/id" +
                        "entifiers.proto\"\177\n\010NodeInfo\022\030\n\007node_id\030\001 " +
                        "\001(\0132\007.NodeId\022$\n\tnode_type\030\002 \001(\0162\021.rpc.dom" +
                        ".NodeType\022\020\n\010tag_name\030\003 \001(\t\022!\n\014js_object_" +
                        "id\030\004 \001(\0132\013.JsObjectId\"4\n\014NodeInfoList\022$\n\t" +
                        "node_info\030\001 \003(\0132\021.rpc.dom.NodeInfoBk\n&com" +
                        ".teamdev.jxbrowser.dom.internal.rpcB\rNode" +
                        "InfoProtoP\001\252\002\036DotNetBrowser.Dom.Internal" +
                        ".Rpc\222\344\032\rNodeInfoProtob\006proto3"
        };
        // NodeTypeProto is listed as a dependency, so its static initializer completes before this
        // descriptor is built.
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
            OptionsProto.getDescriptor(),
            NodeTypeProto.getDescriptor(),
            IdentifiersProto.getDescriptor(),
        });
        // Index 0 is the node record; index 1 below is the list.
        internal_static_rpc_dom_NodeInfo_descriptor =
                getDescriptor().getMessageType(0);
        // The four names follow field-number order, 1 to 4. Reordering them would attach accessors
        // to the wrong fields.
        internal_static_rpc_dom_NodeInfo_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_dom_NodeInfo_descriptor,
                new String[]{"NodeId", "NodeType", "TagName", "JsObjectId", });
        internal_static_rpc_dom_NodeInfoList_descriptor =
                getDescriptor().getMessageType(1);
        // The list message has a single field, so its table holds one name.
        internal_static_rpc_dom_NodeInfoList_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_dom_NodeInfoList_descriptor,
                new String[]{"NodeInfo", });
        descriptor.resolveAllFeaturesImmutable();
        // Results discarded; these calls only make sure the three dependencies are initialized
        // before options are updated.
        OptionsProto.getDescriptor();
        NodeTypeProto.getDescriptor();
        IdentifiersProto.getDescriptor();
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        // Only the C# outer class name option is registered here, so only that custom option is
        // re-parsed as a known extension.
        registry.add(OptionsProto.csharpOuterClassname);
        Descriptors.FileDescriptor
                .internalUpdateFileDescriptor(descriptor, registry);
    }

    /**
     * Blocks instantiation; every member is static.
     */
    private NodeInfoProto() {}

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Delegates to the lite overload, which adds nothing.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
