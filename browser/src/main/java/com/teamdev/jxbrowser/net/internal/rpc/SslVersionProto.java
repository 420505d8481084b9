package com.teamdev.jxbrowser.net.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class SslVersionProto extends GeneratedFile {

  private SslVersionProto() {
  }

  private static final Descriptors.FileDescriptor descriptor;

  static {
    RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC,
        4,
        36,
        0,
        /* suffix= */ "",
        "SslVersionProto");
    String[] descriptorData = {
        "\n" +
            "\u0019rpc/net/ssl_version.proto\u0012\u0007rpc.net\u001a\u0011rpc/options.proto*" +
            "\u00F5\u0002\n" +
            "\n" +
            "SslVersion\u0012\u001B\n" +
            "\u0017SSL_VERSION_UNSPECIFIED\u0010\u0000\u0012\u0017\n" +
            "\u0013SSL_VERSION_UNKNOWN\u0010\u0001\u0012\u001E\n" +
            "\u0010SSL_VERSION_SSL2\u0010\u0002\u001A\b" +
            "\u009A\u00E3\u001A\u0004Ssl2\u0012\u001E\n" +
            "\u0010SSL_VERSION_SSL3\u0010\u0003\u001A\b" +
            "\u009A\u00E3\u001A\u0004Ssl3\u0012\u001E\n" +
            "\u0010SSL_VERSION_TLS1\u0010\u0004\u001A\b" +
            "\u009A\u00E3\u001A\u0004Tls1\u0012!\n" +
            "\u0012SSL_VERSION_TLS1_1\u0010\u0005\u001A\t" +
            "\u009A\u00E3\u001A\u0005Tls11\u0012!\n" +
            "\u0012SSL_VERSION_TLS1_2\u0010\u0006\u001A\t" +
            "\u009A\u00E3\u001A\u0005Tls12\u0012!\n" +
            "\u0012SSL_VERSION_TLS1_3\u0010\u0007\u001A\t" +
            "\u009A\u00E3\u001A\u0005Tls13\u0012\u001E\n" +
            "\u0010SSL_VERSION_QUIC\u0010\b\u001A\b" +
            "\u009A\u00E3\u001A\u0004Quic\u001AH" +
            "\u008A\u00E3\u001A$com.teamdev.jxbrowser.net.SslVersion" +
            "\u0092" +
            "\u00E3\u001A\u001CDotNetBrowser.Net.SslVersionBo\n" +
            "&com.teamdev.jxbrowser.net.internal.rpcB\u000FSslVersionProtoP\u0001" +
            "\u00AA\u0002\u001EDotNetBrowser.Net.Internal.Rpc" +
            "\u0092" +
            "\u00E4\u001A\u000FSslVersionProtob\u0006proto3"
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
    return SslVersionProto.descriptor;
  }

}
