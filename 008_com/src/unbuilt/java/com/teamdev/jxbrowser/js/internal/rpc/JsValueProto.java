/*
 * Holds the protobuf descriptors for the JsValue and JsError RPC messages, built once when the
 * class initializes. The static block parses a serialized file descriptor against three dependency
 * descriptors and stores the resulting root in a static field through an assigner callback. It
 * then looks up the two message descriptors by position and wraps each in a field accessor table.
 * Finally it updates the root with a registry holding the C# file-options extension. Every static
 * member relies on that block having run, which the JVM guarantees before any access.
 */
package com.teamdev.jxbrowser.js.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3;
import com.teamdev.jxbrowser.dom.internal.rpc.NodeInfoProto;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.protobuf.option.CSharpOptionsProto;

/**
 * Not instantiable; it only exposes static descriptor state for the message classes in this
 * package.
 */
public final class JsValueProto {

    private JsValueProto() {
    }

    /**
     * Registers nothing, so passing any registry, including an empty one, leaves it unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Casts to the lite overload, so both entry points share the same empty behavior.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }


    /**
     * Package-private and assigned exactly once in the static block, from position 0 of the file's
     * message types.
     */
    static final Descriptors.Descriptor
            internal_static_teamdev_browsercore_js_JsValue_descriptor;
    /**
     * Pairs the listed camel-case names with the descriptor's members so reflective getters and
     * setters can find them.
     */
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_teamdev_browsercore_js_JsValue_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_teamdev_browsercore_js_JsError_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_teamdev_browsercore_js_JsError_fieldAccessorTable;

    /**
     * Returns the root set by the assigner during class initialization, so it is non-null once any
     * caller can reach it.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    /**
     * Not final because it is assigned inside the anonymous callback rather than directly by the
     * initializer.
     */
    private static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized descriptor bytes in protobuf's string-escaped form, split into concatenated
        // pieces only for length; the parser reads them byte for byte, so any hand edit breaks the
        // build of the descriptor.
        String[] descriptorData = {
                "\n%teamdev/browsercore/js/js_value.proto\022\026teamdev.browsercore.js" +
                        "\032\"teamdev/proto/csharp_options.proto\032\'teamdev/browsercore/dom/node_info.proto\032%tea" +
                        "mdev/browsercore/identifiers.proto\"\243\003\n\007JsValue\022\026\n\014number_value" +
                        "\030\001 \001(\001H\000\022\026\n\014string_value\030\002 \001(\tH\000\022\024\n\nbool_value\030\003 \001(\bH\000" +
                        "\0226\n\tnode_info\030\004 \001(\0132!.teamdev.browsercore.dom.NodeInfoH\000\0224\n\tobject_id\030\005 \001(\0132\037.t" +
                        "eamdev.browsercore.JsObjectIdH\000\022?\n\017object_proxy_id\030\006 \001(\0132$.teamdev.brows" +
                        "ercore.JsObjectProxyIdH\000\022D\n\024function_callback_id\030\007 \001(\0132$.teamdev.browsercore.JsOb" +
                        "jectProxyIdH\000\0226\n\013function_id\030\010 \001(\0132\037.teamdev.browsercore.JsObjectIdH\000\022\034\n\024is_null_or_" +
                        "undefined\030\t \001(\010B\007\n\005value\"Y\n\007JsError\022\017\n\007message\030\001 \001(\t\022=\n\016exce" +
                        "ption_type\030\002 \001(\0162%.teamdev.browsercore.js.ExceptionType*\365\007\n\rExceptionType\022\036\n\032EXCEPTION_" +
                        "TYPE_UNSPECIFIED\020\000\022\021\n\rTYPE_NO_ERROR\020\001\022\024\n\020INDEX_SIZE_ERROR\020\002\022\033\n\027HIE" +
                        "RARCHY_REQUEST_ERROR\020\003\022\030\n\024WRONG_DOCUMENT_ERROR\020\004\022\033\n\027INVALID_CHARA" +
                        "CTER_ERROR\020\005\022!\n\035NO_MODIFICATION_ALLOWED_ERROR\020\007\022\023\n\017NOT_FOUND_ERROR\020\010" +
                        "\022\027\n\023NOT_SUPPORTED_ERROR\020\t\022\032\n\026IN_USE_ATTRIBUTE_ERROR\020\n\022\027\n\023INVALID_STATE_ER" +
                        "ROR\020\013\022\020\n\014SYNTAX_ERROR\020\014\022\036\n\032INVALID_MODIFICATION_ERROR\020\r\022\023\n\017NAMESPACE_ERR" +
                        "OR\020\016\022\030\n\024INVALID_ACCESS_ERROR\020\017\022\027\n\023TYPE_MISMATCH_ERROR\020\021\022\022\n\016SECURITY" +
                        "_ERROR\020\022\022\021\n\rNETWORK_ERROR\020\023\022\017\n\013ABORT_ERROR\020\024\022\026\n\022URL_MISMATCH_ERROR\020" +
                        "\025\022\030\n\024QUOTA_EXCEEDED_ERROR\020\026\022\021\n\rTIMEOUT_ERROR\020\027\022\033\n\027INVALID_NODE_TY" +
                        "PE_ERROR\020\030\022\024\n\020DATA_CLONE_ERROR\020\031\022\022\n\016ENCODING_ERROR\020\032\022\026\n\022NOT_" +
                        "READABLE_ERROR\020\033\022\021\n\rUNKNOWN_ERROR\020\034\022\024\n\020CONSTRAINT_ERROR\020\035\022\016\n\nDAT" +
                        "A_ERROR\020\036\022\036\n\032TRANSACTION_INACTIVE_ERROR\020\037\022\022\n\016READONLY_ERROR\020 \022\021" +
                        "\n\rVERSION_ERROR\020!\022\023\n\017OPERATION_ERROR\020\"\022\025\n\021NOT_ALLOWED_ERROR" +
                        "\020#\022\025\n\021PATH_EXISTS_ERROR\020$\022\033\n\027PERMISSION_DENIED_ERROR\020%\022\026\n\022INVALI" +
                        "D_POINTER_ID\020&\022\017\n\nECMA_ERROR\020\350\007\022\020\n\013RANGE_ERROR\020\351\007\022\024\n\017REFERENCE_" +
                        "ERROR\020\352\007\022\026\n\021ECMA_SYNTAX_ERROR\020\353\007\022\017\n\nTYPE_ERROR\020\354\007\022\021\n\014V8_EXCE" +
                        "PTION\020\320\017Bi\n%com.teamdev.jxbrowser.js.internal.rpcB\014JsValueP" +
                        "rotoP\001\252\002\035DotNetBrowser.Js.Internal.Rpc\312\317$\016\n\014JsValueProtob\006proto" +
                        "3"
        };
        // Receives the built root; returning null means no registry is handed back for reparsing
        // options at this step.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // Supplies the descriptors that types referenced from this file resolve against;
        // evaluating each getDescriptor also initializes that class first, and an unresolved
        // reference makes building fail.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                                CSharpOptionsProto.getDescriptor(),
                                NodeInfoProto.getDescriptor(),
                                IdentifiersProto.getDescriptor(),
                        }, assigner);
        // Position 0 is the first message in the serialized data, which the accessor names show is
        // JsValue.
        internal_static_teamdev_browsercore_js_JsValue_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The names must stay in the descriptor's declaration order, since the table pairs them
        // with fields by position.
        internal_static_teamdev_browsercore_js_JsValue_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_teamdev_browsercore_js_JsValue_descriptor,
                new String[]{"NumberValue", "StringValue", "BoolValue", "NodeInfo", "ObjectId", "ObjectProxyId", "FunctionCallbackId", "FunctionId", "IsNullOrUndefined", "Value",});
        // Position 1 is the second message, JsError, whose two accessor names follow below.
        internal_static_teamdev_browsercore_js_JsError_descriptor =
                getDescriptor().getMessageTypes().get(1);
        internal_static_teamdev_browsercore_js_JsError_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_teamdev_browsercore_js_JsError_descriptor,
                new String[]{"Message", "ExceptionType",});
        // A fresh registry containing only the C# options extension, so that option stored in the
        // file's options can be reparsed into a typed extension value.
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(CSharpOptionsProto.csharpFileOptions);
        Descriptors.FileDescriptor
                .internalUpdateFileDescriptor(descriptor, registry);
        // Repeat the dependency lookups; they return already-built descriptors, so the only effect
        // is making sure those classes are initialized.
        CSharpOptionsProto.getDescriptor();
        NodeInfoProto.getDescriptor();
        IdentifiersProto.getDescriptor();
    }

}
