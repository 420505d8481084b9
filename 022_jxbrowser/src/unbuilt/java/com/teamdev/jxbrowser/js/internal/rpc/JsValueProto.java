/*
 * Holds the protobuf file descriptor for the JsValue and JsError messages and the reflection
 * tables their message classes use. The static initializer parses the serialized descriptor
 * against the descriptors of the files it imports and captures the result through an assigner
 * callback. It then looks up each message by index and pairs it with the Java property names of
 * its fields. Reading any static member runs that initializer first, so getDescriptor and the
 * tables are filled in before they are read.
 */
package com.teamdev.jxbrowser.js.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3;
import com.teamdev.jxbrowser.dom.internal.rpc.NodeInfoProto;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.protobuf.option.CSharpOptionsProto;

@SuppressWarnings("ALL") public final class JsValueProto {
    private JsValueProto() {
	}
    /**
     * Adds nothing to the registry; the full-registry overload below forwards here, so both
     * overloads leave the registry unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        // The cast selects the lite overload; without it this call would resolve to itself and
        // recurse.
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }
    /**
     * Assigned once in the static block below, from message index 0.
     */
    static final Descriptors.Descriptor
            internal_static_teamdev_browsercore_js_JsValue_descriptor;
    /**
     * Maps each JsValue field to reflective getters and setters, found from the descriptor and the
     * property names listed in the static block.
     */
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_teamdev_browsercore_js_JsValue_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_teamdev_browsercore_js_JsError_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_teamdev_browsercore_js_JsError_fieldAccessorTable;

    /**
     * Returns the descriptor stored by the assigner, which is set by the time class initialization
     * completes.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    /**
     * Not final because it is assigned inside the anonymous assigner, and a static final field
     * cannot be assigned from an inner class.
     */
    private static Descriptors.FileDescriptor descriptor;
    static {
        // Serialized descriptor of the proto file, split into string pieces that the library reads
        // back as bytes.
        String[] descriptorData = {
                "\n%teamdev/browsercore/js/js_value.proto\022\026" +
                        "teamdev.browsercore.js\032\"teamdev/proto/csh" +
                        "arp_options.proto\032\'teamdev/browsercore/dom" +
                        "/node_info.proto\032%teamdev/browsercore/ide" +
                        "ntifiers.proto\"\261\002\n\007JsValue\022\026\n\014number_val" +
                        "ue\030\001 \001(\001H\000\022\026\n\014string_value\030\002 \001(\tH\000\022\024\n" +
                        "\nbool_value\030\003 \001(\010H\000\0226\n\tnode_info\030\004 \001(\0132" +
                        "!.teamdev.browsercore.dom.NodeInfoH\000\022:\n\017" +
                        "object_id_value\030\005 \001(\0132\037.teamdev.browserc" +
                        "ore.JsObjectIdH\000\022E\n\025object_proxy_id_value" +
                        "\030\006 \001(\0132$.teamdev.browsercore.JsObjectProx" +
                        "yIdH\000\022\034\n\024is_null_or_undefined\030\007 \001(\010B\007\n\005v" +
                        "alue\"\032\n\007JsError\022\017\n\007message\030\001 \001(\tBi\n%com." +
                        "teamdev.jxbrowser.js.internal.rpcB\014JsValu" +
                        "eProtoP\001\252\002\035DotNetBrowser.Js.Internal.Rpc" +
                        "\312\317$\016\n\014JsValueProtob\006proto3"
        };
        // The callback receives the built root descriptor; returning null means no extension
        // registry is supplied at this step.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // Every imported file must be supplied here so that field types such as NodeInfo and
        // JsObjectId resolve; calling their getDescriptor also initializes those classes first.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                                CSharpOptionsProto.getDescriptor(),
                                NodeInfoProto.getDescriptor(),
                                IdentifiersProto.getDescriptor(),
                        }, assigner);
        // Index 0 is JsValue and index 1 is JsError, following message declaration order in the
        // file.
        internal_static_teamdev_browsercore_js_JsValue_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // Property names follow field-number order; the trailing Value names the oneof behind
        // getValueCase.
        internal_static_teamdev_browsercore_js_JsValue_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_teamdev_browsercore_js_JsValue_descriptor,
                new String[] { "NumberValue", "StringValue", "BoolValue",
                        "NodeInfo", "ObjectIdValue", "ObjectProxyIdValue",
                        "IsNullOrUndefined", "Value", });
        // JsError has one field, message.
        internal_static_teamdev_browsercore_js_JsError_descriptor =
                getDescriptor().getMessageTypes().get(1);
        internal_static_teamdev_browsercore_js_JsError_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_teamdev_browsercore_js_JsError_descriptor,
                new String[] { "Message", });
        // Registering the C# file option extension lets the file options be re-read so that option
        // is recognised rather than kept as an unknown field.
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(CSharpOptionsProto.csharpFileOptions);
        Descriptors.FileDescriptor
                .internalUpdateFileDescriptor(descriptor, registry);
        // These calls only force the imported descriptor classes to initialize; their results are
        // discarded.
        CSharpOptionsProto.getDescriptor();
        NodeInfoProto.getDescriptor();
        IdentifiersProto.getDescriptor();
    }
}
