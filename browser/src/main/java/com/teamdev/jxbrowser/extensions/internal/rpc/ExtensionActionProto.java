package com.teamdev.jxbrowser.extensions.internal.rpc;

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
import com.teamdev.jxbrowser.ui.internal.rpc.BitmapProto;

public final class ExtensionActionProto extends GeneratedFile {
    private ExtensionActionProto() {
    }

    static {
        RuntimeVersion.validateProtobufGencodeVersion(
                RuntimeVersion.RuntimeDomain.PUBLIC,
                4,
                36,
                0,
                "",
                "ExtensionActionProto");
    }

    static final Descriptors.Descriptor internal_static_rpc_ExtensionActionUpdated_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_ExtensionActionUpdated_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_ExtensionActionTypeResponse_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_ExtensionActionTypeResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_OpenExtensionActionPopup_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_OpenExtensionActionPopup_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_OpenExtensionActionPopup_Request_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_OpenExtensionActionPopup_Request_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_rpc_OpenExtensionActionPopup_Response_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_OpenExtensionActionPopup_Response_fieldAccessorTable;
    private static final Descriptors.FileDescriptor descriptor;

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    static {
        String[] descriptorData = {"\n$rpc/extension/extension_action.proto\u0012\u0003rpc\u001a\u0015rpc/identifiers.proto\u001a\u0011rpc/options.proto\u001a\u001bgoogle/protobuf/empty.proto\u001a\u001egoogle/protobuf/wrappers.proto\u001a\u0013rpc/ui/bitmap.proto\u001a)rpc/extension/extension_action_type.proto\u001a\u001crpc/event_subscription.proto\"\u009f\u0001\n\u0016ExtensionActionUpdated\u0012\u001e\n\nbrowser_id\u0018\u0001 \u0001(\u000b2\n.BrowserId\u0012\"\n\fextension_id\u0018\u0002 \u0001(\u000b2\f.ExtensionId:A\u00f2\u00e2\u001a=com.teamdev.jxbrowser.extensions.event.ExtensionActionUpdated\"E\n\u001bExtensionActionTypeResponse\u0012&\n\u0004type\u0018\u0001 \u0001(\u000e2\u0018.rpc.ExtensionActionType\"\u0080\u0003\n\u0018OpenExtensionActionPopup\u0012\u001a\n\u0006target\u0018\u0001 \u0001(\u000b2\n.BrowserId\u0012\u0013\n\tsubscribe\u0018\u0002 \u0001(\bH\0\u00128\n\u0007request\u0018\u0003 \u0001(\u000b2%.rpc.OpenExtensionActionPopup.RequestH\0\u0012:\n\bresponse\u0018\u0004 \u0001(\u000b2&.rpc.OpenExtensionActionPopup.ResponseH\0\u001a\u00a7\u0001\n\u0007Request\u0012$\n\u0010popup_browser_id\u0018\u0001 \u0001(\u000b2\n.BrowserId\u0012\"\n\fextension_id\u0018\u0002 \u0001(\u000b2\f.ExtensionId:R\u00f2\u00e2\u001aNcom.teamdev.jxbrowser.browser.callback.OpenExtensionActionPopupCallback.Params\u001a\n\n\bResponseB\u0007\n\u0005stage2\u00c5\u0003\n\u000fExtensionAction\u0012<\n\bGetBadge\u0012\u0012.ExtensionActionId\u001a\u001c.google.protobuf.StringValue\u0012>\n\nGetTooltip\u0012\u0012.ExtensionActionId\u001a\u001c.google.protobuf.StringValue\u0012*\n\u0007GetIcon\u0012\u0012.ExtensionActionId\u001a\u000b.rpc.Bitmap\u0012?\n\u0007GetType\u0012\u0012.ExtensionActionId\u001a .rpc.ExtensionActionTypeResponse\u0012;\n\tIsEnabled\u0012\u0012.ExtensionActionId\u001a\u001a.google.protobuf.BoolValue\u00123\n\u0005Click\u0012\u0012.ExtensionActionId\u001a\u0016.google.protobuf.Empty\u0012U\n\u001aWhenExtensionActionUpdated\u0012\u0016.rpc.EventSubscription\u001a\u001b.rpc.ExtensionActionUpdated(\u00010\u0001B\u0087\u0001\n-com.teamdev.jxbrowser.extensions.internal.rpcB\u0014ExtensionActionProtoP\u0001\u00aa\u0002%DotNetBrowser.Extensions.Internal.Rpc\u0092\u00e4\u001a\u0014ExtensionActionProtob\u0006proto3"};
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{IdentifiersProto.getDescriptor(), OptionsProto.getDescriptor(), EmptyProto.getDescriptor(), WrappersProto.getDescriptor(), BitmapProto.getDescriptor(), ExtensionActionTypeProto.getDescriptor(), EventSubscriptionProto.getDescriptor()});
        Descriptors.Descriptor updatedDescriptor = getDescriptor().getMessageType(0);
        internal_static_rpc_ExtensionActionUpdated_descriptor = updatedDescriptor;
        internal_static_rpc_ExtensionActionUpdated_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(updatedDescriptor, new String[]{"BrowserId", "ExtensionId"});
        Descriptors.Descriptor typeResponseDescriptor = getDescriptor().getMessageType(1);
        internal_static_rpc_ExtensionActionTypeResponse_descriptor = typeResponseDescriptor;
        internal_static_rpc_ExtensionActionTypeResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(typeResponseDescriptor, new String[]{"Type"});
        Descriptors.Descriptor popupDescriptor = getDescriptor().getMessageType(2);
        internal_static_rpc_OpenExtensionActionPopup_descriptor = popupDescriptor;
        internal_static_rpc_OpenExtensionActionPopup_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(popupDescriptor, new String[]{"Target", "Subscribe", "Request", "Response", "Stage"});
        Descriptors.Descriptor popupRequestDescriptor = internal_static_rpc_OpenExtensionActionPopup_descriptor.getNestedType(0);
        internal_static_rpc_OpenExtensionActionPopup_Request_descriptor = popupRequestDescriptor;
        internal_static_rpc_OpenExtensionActionPopup_Request_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(popupRequestDescriptor, new String[]{"PopupBrowserId", "ExtensionId"});
        Descriptors.Descriptor popupResponseDescriptor = internal_static_rpc_OpenExtensionActionPopup_descriptor.getNestedType(1);
        internal_static_rpc_OpenExtensionActionPopup_Response_descriptor = popupResponseDescriptor;
        internal_static_rpc_OpenExtensionActionPopup_Response_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(popupResponseDescriptor, new String[0]);
        descriptor.resolveAllFeaturesImmutable();
        IdentifiersProto.getDescriptor();
        OptionsProto.getDescriptor();
        EmptyProto.getDescriptor();
        WrappersProto.getDescriptor();
        BitmapProto.getDescriptor();
        ExtensionActionTypeProto.getDescriptor();
        EventSubscriptionProto.getDescriptor();
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(OptionsProto.csharpOuterClassname);
        registry.add(OptionsProto.javaType);
        Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
