package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class MediaStreamTypeProto extends GeneratedFile {
  private static final Descriptors.FileDescriptor descriptor;

  static {
    RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 36, 0, "", "MediaStreamTypeProto");
    String[] descriptorData = {
      "\n#rpc/browser/media_stream_type.proto\u0012\u0003rpc\u001A\u0011rpc/options.proto*\u008A\u0001\n\u000FMediaStreamType\u0012\t\n\u0005AUDIO\u0010\u0000\u0012\t\n\u0005VIDEO\u0010\u0001\u001Aa\u008A\u00E3\u001A-com.teamdev.jxbrowser.browser.MediaStreamType\u0092\u00E3\u001A,DotNetBrowser.Browser.Events.MediaStreamTypeB\u0081\u0001\n*com.teamdev.jxbrowser.browser.internal.rpcB\u0014MediaStreamTypeProtoP\u0001\u00AA\u0002\"DotNetBrowser.Browser.Internal.Rpc\u0092\u00E4\u001A\u0014MediaStreamTypeProtob\u0006proto3"
    };
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] {
      OptionsProto.getDescriptor(),
    });
    descriptor.resolveAllFeaturesImmutable();
    OptionsProto.getDescriptor();
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpEnumType);
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.javaEnumType);
    Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
  }

  private MediaStreamTypeProto() {
  }

  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
