package com.teamdev.jxbrowser.extensions.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class ExtensionPermissionProto extends GeneratedFile {
    private ExtensionPermissionProto() {
    }

    static {
        RuntimeVersion.validateProtobufGencodeVersion(
                RuntimeVersion.RuntimeDomain.PUBLIC,
                4,
                36,
                0,
                "",
                "ExtensionPermissionProto");
    }

    private static final Descriptors.FileDescriptor descriptor;

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    static {
        String[] descriptorData = {"\n(rpc/extension/extension_permission.proto\u0012\u000erpc.extensions\u001a\u0011rpc/options.proto*\u008d\f\n\u0013ExtensionPermission\u0012$\n EXTENSION_PERMISSION_UNSPECIFIED\u0010\0\u0012\u000b\n\u0007UNKNOWN\u0010\u0001\u0012\u000e\n\nACTIVE_TAB\u0010\u0002\u0012\n\n\u0006ALARMS\u0010\u0003\u0012\u000e\n\nBACKGROUND\u0010\u0004\u0012\r\n\tBOOKMARKS\u0010\u0005\u0012\u0011\n\rBROWSING_DATA\u0010\u0006\u0012\u0018\n\u0014CERTIFICATE_PROVIDER\u0010\u0007\u0012\u0012\n\u000eCLIPBOARD_READ\u0010\b\u0012\u0013\n\u000fCLIPBOARD_WRITE\u0010\t\u0012\u0014\n\u0010CONTENT_SETTINGS\u0010\n\u0012\u0011\n\rCONTEXT_MENUS\u0010\u000b\u0012\u000b\n\u0007COOKIES\u0010\f\u0012\f\n\bDEBUGGER\u0010\r\u0012\u0017\n\u0013DECLARATIVE_CONTENT\u0010\u000e\u0012\u001b\n\u0017DECLARATIVE_NET_REQUEST\u0010\u000f\u0012,\n(DECLARATIVE_NET_REQUEST_WITH_HOST_ACCESS\u0010\u0010\u0012$\n DECLARATIVE_NET_REQUEST_FEEDBACK\u0010\u0011\u0012\u001b\n\u0017DECLARATIVE_WEB_REQUEST\u0010\u0012\u0012\u0013\n\u000fDESKTOP_CAPTURE\u0010\u0013\u0012\u0011\n\rDOCUMENT_SCAN\u0010\u0014\u0012\r\n\tDOWNLOADS\u0010\u0015\u0012 \n\u001cENTERPRISE_DEVICE_ATTRIBUTES\u0010\u0016\u0012 \n\u001cENTERPRISE_HARDWARE_PLATFORM\u0010\u0017\u0012$\n ENTERPRISE_NETWORKING_ATTRIBUTES\u0010\u0018\u0012\u001c\n\u0018ENTERPRISE_PLATFORM_KEYS\u0010\u0019\u0012\u0010\n\fEXPERIMENTAL\u0010\u001a\u0012\u0018\n\u0014FILE_BROWSER_HANDLER\u0010\u001b\u0012\u0018\n\u0014FILE_SYSTEM_PROVIDER\u0010\u001c\u0012\u0011\n\rFONT_SETTINGS\u0010\u001d\u0012\u0007\n\u0003GCM\u0010\u001e\u0012\u000f\n\u000bGEOLOCATION\u0010\u001f\u0012\u000b\n\u0007HISTORY\u0010 \u0012\f\n\bIDENTITY\u0010!\u0012\b\n\u0004IDLE\u0010\"\u0012\u000f\n\u000bLOGIN_STATE\u0010#\u0012\u000e\n\nMANAGEMENT\u0010$\u0012\u0014\n\u0010NATIVE_MESSAGING\u0010%\u0012\u0011\n\rNOTIFICATIONS\u0010&\u0012\r\n\tOFFSCREEN\u0010'\u0012\u0010\n\fPAGE_CAPTURE\u0010(\u0012\u0011\n\rPLATFORM_KEYS\u0010)\u0012\t\n\u0005POWER\u0010*\u0012\u0014\n\u0010PRINTER_PROVIDER\u0010+\u0012\f\n\bPRINTING\u0010,\u0012\u0014\n\u0010PRINTING_METRICS\u0010-\u0012\u000b\n\u0007PRIVACY\u0010.\u0012\u000b\n\u0007PROCESS\u0010/\u0012\t\n\u0005PROXY\u00100\u0012\r\n\tSCRIPTING\u00101\u0012\n\n\u0006SEARCH\u00102\u0012\f\n\bSESSIONS\u00103\u0012\u000b\n\u0007STORAGE\u00104\u0012\u000e\n\nSYSTEM_CPU\u00105\u0012\u0012\n\u000eSYSTEM_DISPLAY\u00106\u0012\u0011\n\rSYSTEM_MEMORY\u00107\u0012\u0012\n\u000eSYSTEM_STORAGE\u00108\u0012\u000f\n\u000bTAB_CAPTURE\u00109\u0012\u000e\n\nTAB_GROUPS\u0010:\u0012\b\n\u0004TABS\u0010;\u0012\r\n\tTOP_SITES\u0010<\u0012\u0007\n\u0003TTS\u0010=\u0012\u000e\n\nTTS_ENGINE\u0010>\u0012\u0015\n\u0011UNLIMITED_STORAGE\u0010?\u0012\u0010\n\fVPN_PROVIDER\u0010@\u0012\r\n\tWALLPAPER\u0010A\u0012\u0012\n\u000eWEB_NAVIGATION\u0010B\u0012\u000f\n\u000bWEB_REQUEST\u0010C\u0012\u0018\n\u0014WEB_REQUEST_BLOCKING\u0010D\u0012\u0012\n\u000eDOWNLOADS_OPEN\u0010E\u0012!\n\fDOWNLOADS_UI\u0010F\u001a\u000f\u009a\u00e3\u001a\u000bDownloadsUI\u0012\u001c\n\u0018WEB_AUTHENTICATION_PROXY\u0010G\u001ah\u008a\u00e3\u001a4com.teamdev.jxbrowser.extensions.ExtensionPermission\u0092\u00e3\u001a,DotNetBrowser.Extensions.ExtensionPermissionB\u008b\u0001\n-com.teamdev.jxbrowser.extensions.internal.rpcB\u0018ExtensionPermissionProtoP\u0001\u00aa\u0002!DotNetBrowser.Extensions.Internal\u0092\u00e4\u001a\u0018ExtensionPermissionProtob\u0006proto3"};
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{OptionsProto.getDescriptor()});
        descriptor.resolveAllFeaturesImmutable();
        OptionsProto.getDescriptor();
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        registry.add(OptionsProto.csharpEnumType);
        registry.add(OptionsProto.csharpOuterClassname);
        registry.add(OptionsProto.csharpPublicName);
        registry.add(OptionsProto.javaEnumType);
        Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
