package com.teamdev.jxbrowser.net.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class UrlRequestStatusProto extends GeneratedFile {

  private UrlRequestStatusProto() {
  }

  private static final Descriptors.FileDescriptor descriptor;

  static {
    RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC,
        4,
        36,
        0,
        /* suffix= */ "",
        "UrlRequestStatusProto");
    String[] descriptorData = {
        "\n" +
            " rpc/net/url_request_status.proto\u0012\u0007rpc.net\u001A\u0011rpc/options.proto*\u00E2\u0002\n" +
            "\u0010UrlRequestStatus\u0012\"\n" +
            "\u001EURL_REQUEST_STATUS_UNSPECIFIED\u0010\u0000\u0012\u001E\n" +
            "\u001AURL_REQUEST_STATUS_UNKNOWN\u0010\u0001\u0012+\n" +
            "\u001AURL_REQUEST_STATUS_SUCCESS\u0010\u0002\u001A" +
            "\u000B" +
            "\u009A\u00E3\u001A\u0007Success\u00120\n" +
            "\u001DURL_REQUEST_STATUS_IO_PENDING\u0010\u0003\u001A\r" +
            "\u009A\u00E3\u001A\tIoPending\u0012-\n" +
            "\u001BURL_REQUEST_STATUS_CANCELED\u0010\u0004\u001A\f" +
            "\u009A\u00E3\u001A\bCanceled\u0012)\n" +
            "\u0019URL_REQUEST_STATUS_FAILED\u0010\u0005\u001A\n" +
            "\u009A\u00E3\u001A\u0006Failed\u001AQ" +
            "\u008A\u00E3\u001A*com.teamdev.jxbrowser.net.UrlRequestStatus" +
            "\u0092" +
            "\u00E3\u001A\u001FDotNetBrowser.Net.RequestStatusB" +
            "\u0081\u0001\n" +
            "&com.teamdev.jxbrowser.net.internal.rpcB" +
            "\u0015UrlRequestStatusProtoP\u0001" +
            "\u00AA\u0002$DotNetBrowser.Net.Event.Internal.Rpc" +
            "\u0092" +
            "\u00E4\u001A\u0015UrlRequestStatusProtob\u0006proto3"
    };
    descriptor = Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(
            descriptorData,
            new Descriptors.FileDescriptor[] {
                OptionsProto.getDescriptor(),
            });
    descriptor.resolveAllFeaturesImmutable();
    OptionsProto.getDescriptor();
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpEnumType);
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.csharpPublicName);
    registry.add(OptionsProto.javaEnumType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  public static Descriptors.FileDescriptor getDescriptor() {
    return UrlRequestStatusProto.descriptor;
  }

}
