/*
 * Holds the protobuf file descriptor for the ProxyType schema, built once during class
 * initialization from an embedded serialized descriptor plus the OptionsProto descriptor it
 * depends on. Static blocks run in textual order, so the runtime check runs before the descriptor
 * is built. After that, getDescriptor hands the same instance to every caller.
 */
package com.teamdev.jxbrowser.net.proxy.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class ProxyTypeProto extends GeneratedFile {
  private ProxyTypeProto() {}

  static {
    // Fails class initialization if the protobuf runtime on the classpath is incompatible with the
    // version stated here, so no descriptor is ever built against a mismatched library.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "ProxyTypeProto");
  }

  /**
   * Adds nothing, so passing a registry here leaves it unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "\n\030rpc/net/proxy_type.proto\022\007rpc.net\032\021rpc" +
      "/options.proto*j\n\tProxyType\022\032\n\026PROXY_TYP" +
      "E_UNSPECIFIED\020\000\022\n\n\006DIRECT\020\001\022\010\n\004HTTP\020\002\022\t\n" +
      "\005HTTPS\020\003\022\n\n\006SOCKS4\020\004\022\n\n\006SOCKS5\020\005\022\010\n\004QUIC" +
      "\020\006Bs\n,com.teamdev.jxbrowser.net.proxy.in" +
      "ternal.rpcB\016ProxyTypeProtoP\001\252\002\036DotNetBro" +
      "wser.Net.Internal.Rpc\222\344\032\016ProxyTypeProtob\006p" +
      "roto3"
    };
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          OptionsProto.getDescriptor()
        });
    descriptor.resolveAllFeaturesImmutable();
    // Touches OptionsProto again so its class is initialized before its extension field is read on
    // the next lines.
    OptionsProto.getDescriptor();
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpOuterClassname);
    // Re-reads the descriptor's options with the custom-option extension registered, so that
    // option is parsed as a known extension instead of being kept as unknown bytes.
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
