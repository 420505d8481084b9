package com.teamdev.jxbrowser.permission.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class PermissionTypeProto extends GeneratedFile {

  private PermissionTypeProto() {}

  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 36, 0, "", "PermissionTypeProto");
    String[] descriptorData = {
      "\n!rpc/browser/permission_type.proto\u0012\u0003rpc\u001a\u0011rpc/options.proto*\u00ad\u0007\n\u000ePermissionType\u0012\u001f\n\u001bPERMISSION_TYPE_UNSPECIFIED\u0010\u0000\u0012\u001b\n\u0017PERMISSION_TYPE_UNKNOWN\u0010\u0001\u0012\u000e\n\nMIDI_SYSEX\u0010\u0002\u0012\u0011\n\rNOTIFICATIONS\u0010\u0003\u0012\u000f\n\u000bGEOLOCATION\u0010\u0004\u0012\u001e\n\u001aPROTECTED_MEDIA_IDENTIFIER\u0010\u0005\u0012\b\n\u0004MIDI\u0010\u0006\u0012\u0016\n\u0012PERSISTENT_STORAGE\u0010\u0007\u0012\u0011\n\rAUDIO_CAPTURE\u0010\b\u0012\u0011\n\rVIDEO_CAPTURE\u0010\t\u0012\u0013\n\u000fBACKGROUND_SYNC\u0010\n\u0012\u000b\n\u0007SENSORS\u0010\u000b\u0012\u0013\n\u000fPAYMENT_HANDLER\u0010\f\u0012\u0014\n\u0010BACKGROUND_FETCH\u0010\r\u0012\u0012\n\u000eIDLE_DETECTION\u0010\u000e\u0012\u001c\n\u0018PERIODIC_BACKGROUND_SYNC\u0010\u000f\u0012\u0014\n\u0010WAKE_LOCK_SCREEN\u0010\u0010\u0012\u0014\n\u0010WAKE_LOCK_SYSTEM\u0010\u0011\u0012\u0018\n\u0014CLIPBOARD_READ_WRITE\u0010\u0012\u0012\u001d\n\u0019CLIPBOARD_SANITIZED_WRITE\u0010\u0013\u0012\u0006\n\u0002VR\u0010\u0014\u0012\u0018\n\u0014STORAGE_ACCESS_GRANT\u0010\u0015\u0012\u0018\n\u0014CAMERA_PAN_TILT_ZOOM\u0010\u0016\u0012\u0015\n\u0011WINDOW_MANAGEMENT\u0010\u0017\u0012\u000f\n\u000bLOCAL_FONTS\u0010\u0018\u0012\u0013\n\u000fDISPLAY_CAPTURE\u0010\u0019\u0012\u001c\n\u0018TOP_LEVEL_STORAGE_ACCESS\u0010\u001a\u0012\u001c\n\u0018CAPTURED_SURFACE_CONTROL\u0010\u001b\u0012\u0015\n\u0011SPEAKER_SELECTION\u0010\u001c\u0012\u0011\n\rKEYBOARD_LOCK\u0010\u001d\u0012\u0010\n\fPOINTER_LOCK\u0010\u001e\u0012\u0018\n\u0014AUTOMATIC_FULLSCREEN\u0010\u001f\u0012\u0011\n\rHAND_TRACKING\u0010 \u0012\u0018\n\u0014LOCAL_NETWORK_ACCESS\u0010!\u0012\u0011\n\rLOCAL_NETWORK\u0010\"\u0012\u0014\n\u0010LOOPBACK_NETWORK\u0010#\u0012\u001b\n\u0017GEOLOCATION_APPROXIMATE\u0010$\u001a_\u008a\u00e3\u001a/com.teamdev.jxbrowser.permission.PermissionType\u0092\u00e3\u001a(DotNetBrowser.Permissions.PermissionTypeB\u0082\u0001\n-com.teamdev.jxbrowser.permission.internal.rpcB\u0013PermissionTypeProtoP\u0001\u00aa\u0002\"DotNetBrowser.Browser.Internal.Rpc\u0092\u00e4\u001a\u0013PermissionTypeProtob\u0006proto3"
    };
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
      new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
        OptionsProto.getDescriptor(),
      });
    descriptor.resolveAllFeaturesImmutable();
    OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpEnumType);
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.javaEnumType);
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
}
