package com.teamdev.jxbrowser.zoom;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.protobuf.option.CSharpOptionsProto;

final public class ZoomLevelProto {
  private ZoomLevelProto() {}

  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  private static Descriptors.FileDescriptor descriptor;

  static {
    java.lang.String[] descriptorData = {"\n)teamdev/browsercore/zoom/zoom_level.proto\u0012\u0018teamdev.browsercore.zoom\u001a\"teamdev/proto/csharp_options.proto*\u00db\u0001\n\tZoomLevel\u0012\u001a\n\u0016ZOOM_LEVEL_UNSPECIFIED\u0010\0\u0012\b\n\u0004P_25\u0010\u0001\u0012\b\n\u0004P_33\u0010\u0002\u0012\b\n\u0004P_50\u0010\u0003\u0012\b\n\u0004P_67\u0010\u0004\u0012\b\n\u0004P_75\u0010\u0005\u0012\b\n\u0004P_80\u0010\u0006\u0012\b\n\u0004P_90\u0010\u0007\u0012\t\n\u0005P_100\u0010\b\u0012\t\n\u0005P_110\u0010\t\u0012\t\n\u0005P_125\u0010\n\u0012\t\n\u0005P_150\u0010\u000b\u0012\t\n\u0005P_175\u0010\f\u0012\t\n\u0005P_200\u0010\r\u0012\t\n\u0005P_250\u0010\u000e\u0012\t\n\u0005P_300\u0010\u000f\u0012\t\n\u0005P_400\u0010\u0010\u0012\t\n\u0005P_500\u0010\u0011Bd\n\u001acom.teamdev.jxbrowser.zoomB\u000eZoomLevelProtoP\u0001\u00aa\u0002\u001fDotNetBrowser.Zoom.Internal.Rpc\u00ca\u00cf$\u0010\n\u000eZoomLevelProtob\u0006proto3"};
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          @java.lang.Override
          public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
        descriptorData,
        new Descriptors.FileDescriptor[]{
          CSharpOptionsProto.getDescriptor(),
        }, assigner);
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(CSharpOptionsProto.csharpFileOptions);
    Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
    CSharpOptionsProto.getDescriptor();
  }
}
