package com.teamdev.jxbrowser.password.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class PasswordsProto
        extends GeneratedFile {

    private PasswordsProto() {
    }

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_SavePassword_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
            internal_static_rpc_SavePassword_fieldAccessorTable;
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_SavePassword_Request_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
            internal_static_rpc_SavePassword_Request_fieldAccessorTable;
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_SavePassword_Response_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
            internal_static_rpc_SavePassword_Response_fieldAccessorTable;
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_UpdatePassword_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
            internal_static_rpc_UpdatePassword_fieldAccessorTable;
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_UpdatePassword_Request_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
            internal_static_rpc_UpdatePassword_Request_fieldAccessorTable;
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_rpc_UpdatePassword_Response_descriptor;
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
            internal_static_rpc_UpdatePassword_Response_fieldAccessorTable;

    private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
            descriptor;

    static {
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 36, 0, "", "PasswordsProto");
        String[] descriptorData = {
                "\n\u001crpc/password/passwords.proto\u0012\u0003rpc\u001a\u0011rpc/options.proto\u001a\u0015rpc/identifiers.proto\u001a\u001bgoogle/protobuf/empty.proto\"\u00d6\u0003\n\fSavePassword\u0012\u001a\n\u0006target\u0018\u0001 \u0001(\u000b2\n.BrowserId\u0012\u0013\n\tsubscribe\u0018\u0002 \u0001(\bH\u0000\u0012,\n\u0007request\u0018\u0003 \u0001(\u000b2\u0019.rpc.SavePassword.RequestH\u0000\u0012.\n\bresponse\u0018\u0004 \u0001(\u000b2\u001a.rpc.SavePassword.ResponseH\u0000\u001am\n\u0007Request\u0012\u000b\n\u0003url\u0018\u0001 \u0001(\t\u0012\r\n\u0005login\u0018\u0002 \u0001(\t:F\u00f2\u00e2\u001aBcom.teamdev.jxbrowser.browser.callback.SavePasswordCallback.Params\u001a\u00be\u0001\n\bResponse\u0012&\n\u0004save\u0018\u0001 \u0001(\u000b2\u0016.google.protobuf.EmptyH\u0000\u0012,\n\nnever_save\u0018\u0002 \u0001(\u000b2\u0016.google.protobuf.EmptyH\u0000\u0012(\n\u0006ignore\u0018\u0003 \u0001(\u000b2\u0016.google.protobuf.EmptyH\u0000\u0012(\n\u0006prompt\u0018\u0004 \u0001(\u000b2\u0016.google.protobuf.EmptyH\u0000B\b\n\u0006actionB\u0007\n\u0005stage\"\u00b2\u0003\n\u000eUpdatePassword\u0012\u001a\n\u0006target\u0018\u0001 \u0001(\u000b2\n.BrowserId\u0012\u0013\n\tsubscribe\u0018\u0002 \u0001(\bH\u0000\u0012.\n\u0007request\u0018\u0003 \u0001(\u000b2\u001b.rpc.UpdatePassword.RequestH\u0000\u00120\n\bresponse\u0018\u0004 \u0001(\u000b2\u001c.rpc.UpdatePassword.ResponseH\u0000\u001ao\n\u0007Request\u0012\u000b\n\u0003url\u0018\u0001 \u0001(\t\u0012\r\n\u0005login\u0018\u0002 \u0001(\t:H\u00f2\u00e2\u001aDcom.teamdev.jxbrowser.browser.callback.UpdatePasswordCallback.Params\u001a\u0092\u0001\n\bResponse\u0012(\n\u0006update\u0018\u0001 \u0001(\u000b2\u0016.google.protobuf.EmptyH\u0000\u0012(\n\u0006ignore\u0018\u0002 \u0001(\u000b2\u0016.google.protobuf.EmptyH\u0000\u0012(\n\u0006prompt\u0018\u0003 \u0001(\u000b2\u0016.google.protobuf.EmptyH\u0000B\b\n\u0006actionB\u0007\n\u0005stage2\u0089\u0001\n\tPasswords\u0012:\n\u000eOnSavePassword\u0012\u0011.rpc.SavePassword\u001a\u0011.rpc.SavePassword(\u00010\u0001\u0012@\n\u0010OnUpdatePassword\u0012\u0013.rpc.UpdatePassword\u001a\u0013.rpc.UpdatePassword(\u00010\u0001Bx\n+com.teamdev.jxbrowser.password.internal.rpcB\u000ePasswordsProtoP\u0001\u00aa\u0002$DotNetBrowser.Passwords.Internal.Rpc\u0092\u00e4\u001a\u000ePasswordsProtob\u0006proto3"};
        descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[]{
                                OptionsProto.getDescriptor(),
                                IdentifiersProto.getDescriptor(),
                                EmptyProto.getDescriptor(),
                        });
        internal_static_rpc_SavePassword_descriptor = getDescriptor().getMessageType(0);
        internal_static_rpc_SavePassword_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_SavePassword_descriptor,
                new String[]{"Target", "Subscribe", "Request", "Response", "Stage",});
        internal_static_rpc_SavePassword_Request_descriptor =
                internal_static_rpc_SavePassword_descriptor.getNestedType(0);
        internal_static_rpc_SavePassword_Request_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_SavePassword_Request_descriptor,
                new String[]{"Url", "Login",});
        internal_static_rpc_SavePassword_Response_descriptor =
                internal_static_rpc_SavePassword_descriptor.getNestedType(1);
        internal_static_rpc_SavePassword_Response_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_SavePassword_Response_descriptor,
                new String[]{"Save", "NeverSave", "Ignore", "Prompt", "Action",});
        internal_static_rpc_UpdatePassword_descriptor = getDescriptor().getMessageType(1);
        internal_static_rpc_UpdatePassword_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_UpdatePassword_descriptor,
                new String[]{"Target", "Subscribe", "Request", "Response", "Stage",});
        internal_static_rpc_UpdatePassword_Request_descriptor =
                internal_static_rpc_UpdatePassword_descriptor.getNestedType(0);
        internal_static_rpc_UpdatePassword_Request_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_UpdatePassword_Request_descriptor,
                new String[]{"Url", "Login",});
        internal_static_rpc_UpdatePassword_Response_descriptor =
                internal_static_rpc_UpdatePassword_descriptor.getNestedType(1);
        internal_static_rpc_UpdatePassword_Response_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
                internal_static_rpc_UpdatePassword_Response_descriptor,
                new String[]{"Update", "Ignore", "Prompt", "Action",});
        descriptor.resolveAllFeaturesImmutable();
        OptionsProto.getDescriptor();
        IdentifiersProto.getDescriptor();
        EmptyProto.getDescriptor();
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
                com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
        registry.add(OptionsProto.csharpOuterClassname);
        registry.add(OptionsProto.javaType);
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
                .internalUpdateFileDescriptor(descriptor, registry);
    }

    public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
}
