package com.teamdev.jxbrowser.js.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3;
import com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto;
import com.teamdev.jxbrowser.deps.io.spine.option.OptionsProto;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.protobuf.option.CSharpOptionsProto;

public final class JsObjectProto {

    private JsObjectProto() {} // Prevent instantiation.

    static final Descriptors.Descriptor internal_static_teamdev_browsercore_js_PropertyNameList_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_js_PropertyNameList_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_teamdev_browsercore_js_JsObjectInfo_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_js_JsObjectInfo_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_teamdev_browsercore_js_JsPropertyInfo_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_js_JsPropertyInfo_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_teamdev_browsercore_js_JsMethodInfo_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_js_JsMethodInfo_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_teamdev_browsercore_js_JsPropertyValue_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_js_JsPropertyValue_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_teamdev_browsercore_js_ReturnValue_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_js_ReturnValue_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {
                "\n&teamdev/browsercore/js/js_object.proto\u0012\u0016teamdev.browser" +
                "core.js\u001a\u001bgoogle/protobuf/empty.proto\u001a\u001egoogle/p" +
                "rotobuf/wrappers.proto\u001a\"teamdev/proto/csharp_options.proto\u001a" +
                "\u001bteamdev/proto/options.proto\u001a%teamdev/browser" +
                "core/js/js_value.proto\u001a%teamdev/browsercore/identi" +
                "fiers.proto\")\n\u0010PropertyNameList\u0012\u0015\n\rproperty_name\u0018\u0001" +
                " \u0003(\t\"u\n\fJsObjectInfo\u0012.\n\bframe_id\u0018\u0001 \u0001(\u000b" +
                "2\u001c.teamdev.browsercore.FrameId\u00125\n\fjs_objec" +
                "t_id\u0018\u0003 \u0001(\u000b2\u001f.teamdev.browsercore.JsObjectId\"" +
                "\u008d\u0001\n\u000eJsPropertyInfo\u0012<\n\u000ejs_object_info\u0018\u0001 " +
                "\u0001(\u000b2$.teamdev.browsercore.js.JsObjectInfo\u0012\u0017\n\r" +
                "property_name\u0018\u0002 \u0001(\tH\u0000\u0012\u0018\n\u000eproperty_index" +
                "\u0018\u0003 \u0001(\rH\u0000B\n\n\bproperty\"\u0090\u0001\n\fJsMethodInfo\u0012<\n\u000e" +
                "js_object_info\u0018\u0001 \u0001(\u000b2$.teamdev.browse" +
                "rcore.js.JsObjectInfo\u0012\u0013\n\u000bmethod_name\u0018\u0002 \u0001(\t\u0012" +
                "-\n\u0004args\u0018\u0003 \u0003(\u000b2\u001f.teamdev.browsercore.js" +
                ".JsValue\"\u008f\u0001\n\u000fJsPropertyValue\u0012@\n\u0010js_property_" +
                "info\u0018\u0001 \u0001(\u000b2&.teamdev.browsercore.js.JsP" +
                "ropertyInfo\u0012:\n\u0011js_property_value\u0018\u0004 \u0001(\u000b2\u001f." +
                "teamdev.browsercore.js.JsValue\"\u0080\u0001\n\u000bR" +
                "eturnValue\u00123\n\bjs_value\u0018\u0001 \u0001(\u000b2\u001f.teamdev.b" +
                "rowsercore.js.JsValueH\u0000\u00123\n\bjs_error\u0018\u0002 \u0001(\u000b2\u001f." +
                "teamdev.browsercore.js.JsErrorH\u0000B\u0007\n\u0005v" +
                "alue2\u0083\u0005\n\bJsObject\u0012b\n\u0010GetPropertyNames\u0012$.teamde" +
                "v.browsercore.js.JsObjectInfo\u001a(.teamdev.bro" +
                "wsercore.js.PropertyNameList\u0012e\n\u0013GetOwnProperty" +
                "Names\u0012$.teamdev.browsercore.js.JsObjectInfo\u001a(.te" +
                "amdev.browsercore.js.PropertyNameList\u0012Q\n\u000b" +
                "HasProperty\u0012&.teamdev.browsercore.js.JsProper" +
                "tyInfo\u001a\u001a.google.protobuf.BoolValue\u0012V\n\u000bGetP" +
                "roperty\u0012&.teamdev.browsercore.js.JsProperty" +
                "Info\u001a\u001f.teamdev.browsercore.js.JsValue\u0012T\n\u000eRemovePro" +
                "perty\u0012&.teamdev.browsercore.js.JsProperty" +
                "Info\u001a\u001a.google.protobuf.BoolValue\u0012R\n\u000bSetPrope" +
                "rty\u0012\'.teamdev.browsercore.js.JsPropertyVal" +
                "ue\u001a\u001a.google.protobuf.BoolValue\u0012W\n\nCallMethod\u0012" +
                "$.teamdev.browsercore.js.JsMethodInfo\u001a#.te" +
                "amdev.browsercore.js.ReturnValueBk\n%com.te" +
                "amdev.jxbrowser.js.internal.rpcB\rJsObjectP" +
                "rotoP\u0001\u00aa\u0002\u001dDotNetBrowser.Js.Internal.Rpc\u00ca\u00cf$" +
                "\u000f\n\rJsObjectProtob\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                        EmptyProto.getDescriptor(),
                        WrappersProto.getDescriptor(),
                        CSharpOptionsProto.getDescriptor(),
                        OptionsProto.getDescriptor(),
                        JsValueProto.getDescriptor(),
                        IdentifiersProto.getDescriptor(),
                }, assigner);
        internal_static_teamdev_browsercore_js_PropertyNameList_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_teamdev_browsercore_js_PropertyNameList_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_teamdev_browsercore_js_PropertyNameList_descriptor,
                new String[]{"PropertyName",});
        internal_static_teamdev_browsercore_js_JsObjectInfo_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_teamdev_browsercore_js_JsObjectInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_teamdev_browsercore_js_JsObjectInfo_descriptor,
                new String[]{"FrameId", "JsObjectId",});
        internal_static_teamdev_browsercore_js_JsPropertyInfo_descriptor = getDescriptor().getMessageTypes().get(2);
        internal_static_teamdev_browsercore_js_JsPropertyInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_teamdev_browsercore_js_JsPropertyInfo_descriptor,
                new String[]{"JsObjectInfo", "PropertyName", "PropertyIndex", "Property",});
        internal_static_teamdev_browsercore_js_JsMethodInfo_descriptor = getDescriptor().getMessageTypes().get(3);
        internal_static_teamdev_browsercore_js_JsMethodInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_teamdev_browsercore_js_JsMethodInfo_descriptor,
                new String[]{"JsObjectInfo", "MethodName", "Args",});
        internal_static_teamdev_browsercore_js_JsPropertyValue_descriptor = getDescriptor().getMessageTypes().get(4);
        internal_static_teamdev_browsercore_js_JsPropertyValue_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_teamdev_browsercore_js_JsPropertyValue_descriptor,
                new String[]{"JsPropertyInfo", "JsPropertyValue",});
        internal_static_teamdev_browsercore_js_ReturnValue_descriptor = getDescriptor().getMessageTypes().get(5);
        internal_static_teamdev_browsercore_js_ReturnValue_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_teamdev_browsercore_js_ReturnValue_descriptor,
                new String[]{"JsValue", "JsError", "Value",});
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(CSharpOptionsProto.csharpFileOptions);
        Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
        EmptyProto.getDescriptor();
        WrappersProto.getDescriptor();
        CSharpOptionsProto.getDescriptor();
        OptionsProto.getDescriptor();
        JsValueProto.getDescriptor();
        IdentifiersProto.getDescriptor();
    }

    /**
     * Registers the extensions declared in this file; there are none.
     *
     * @param registry the extension registry
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {}

    /**
     * Delegates to the {@link ExtensionRegistryLite} overload.
     *
     * @param registry the extension registry
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * Returns protoc-compiled descriptor associated with this file.
     *
     * @return the file descriptor
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
