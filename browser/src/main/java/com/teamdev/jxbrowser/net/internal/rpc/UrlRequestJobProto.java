package com.teamdev.jxbrowser.net.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class UrlRequestJobProto extends GeneratedFile {

  private UrlRequestJobProto() {
  }

  private static final Descriptors.FileDescriptor descriptor;
  static final Descriptors.Descriptor internal_static_rpc_net_UrlRequestJobData_descriptor;
  static final GeneratedMessage.FieldAccessorTable internal_static_rpc_net_UrlRequestJobData_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_rpc_net_UrlRequestJobOptions_descriptor;
  static final GeneratedMessage.FieldAccessorTable internal_static_rpc_net_UrlRequestJobOptions_fieldAccessorTable;

  static {
    RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC,
        4,
        36,
        0,
        /* suffix= */ "",
        "UrlRequestJobProto");
    String[] descriptorData = {
        "\n" +
            "\u001Drpc/net/url_request_job.proto\u0012\u0007rpc.net\u001A\u001Bgoogle/protobuf/empty.proto\u001A" +
            "\u0011rpc/options.proto\u001A" +
            "\u0015rpc/identifiers.proto\u001A" +
            "\u0015rpc/net/network.proto\"" +
            "O\n" +
            "\u0011UrlRequestJobData\u0012," +
            "\n" +
            "\u0012url_request_job_id\u0018\u0001 \u0001(\u000B2" +
            "\u0010.UrlRequestJobId\u0012\f" +
            "\n" +
            "\u0004data\u0018\u0002 \u0001(\f\"" +
            "\u00B1\u0001\n" +
            "\u0014UrlRequestJobOptions\u0012%\n" +
            "\u000Eurl_request_id\u0018\u0001 \u0001(\u000B2\r" +
            ".UrlRequestId\u0012\u0013\n" +
            "\u000Bhttp_status\u0018\u0002 \u0001(\u0005\u0012" +
            "(\n" +
            "\u000Bhttp_header\u0018\u0003 \u0003(\u000B2\u0013." +
            "rpc.net.HttpHeader:3" +
            "\u00F2" +
            "\u00E2\u001A/com.teamdev.jxbrowser.net.UrlRequestJob.Options2^\n" +
            "\u0014UrlRequestJobFactory\u0012F\n" +
            "\u0013CreateUrlRequestJob\u0012\u001D.rpc.net.UrlRequestJobOptions\u001A\u0010.UrlRequestJobId2\u00B4" +
            "\u0001\n\r" +
            "UrlRequestJob\u0012;\n" +
            "\u0005Write\u0012\u001A.rpc.net.UrlRequestJobData\u001A\u0016.google.protobuf.Empty\u00124\n" +
            "\bComplete\u0012\u0010.UrlRequestJobId\u001A\u0016.google.protobuf.Empty\u00120\n" +
            "\u0004Fail\u0012\u0010.UrlRequestJobId\u001A\u0016.google.protobuf.EmptyBu\n" +
            "&com.teamdev.jxbrowser.net.internal.rpcB\u0012UrlRequestJobProtoP\u0001" +
            "\u00AA\u0002\u001EDotNetBrowser.Net.Internal.Rpc" +
            "\u0092" +
            "\u00E4\u001A\u0012UrlRequestJobProtob\u0006proto3"
    };
    descriptor = Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(
            descriptorData,
            new Descriptors.FileDescriptor[] {
                EmptyProto.getDescriptor(),
                OptionsProto.getDescriptor(),
                IdentifiersProto.getDescriptor(),
                NetworkProto.getDescriptor(),
            });
    internal_static_rpc_net_UrlRequestJobData_descriptor =
        getDescriptor().getMessageType(0);
    internal_static_rpc_net_UrlRequestJobData_fieldAccessorTable = new
        GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_net_UrlRequestJobData_descriptor,
        new String[] { "UrlRequestJobId", "Data", });
    internal_static_rpc_net_UrlRequestJobOptions_descriptor =
        getDescriptor().getMessageType(1);
    internal_static_rpc_net_UrlRequestJobOptions_fieldAccessorTable = new
        GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_net_UrlRequestJobOptions_descriptor,
        new String[] { "UrlRequestId", "HttpStatus", "HttpHeader", });
    descriptor.resolveAllFeaturesImmutable();
    EmptyProto.getDescriptor();
    OptionsProto.getDescriptor();
    IdentifiersProto.getDescriptor();
    NetworkProto.getDescriptor();
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.javaType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  public static Descriptors.FileDescriptor getDescriptor() {
    return UrlRequestJobProto.descriptor;
  }

}
