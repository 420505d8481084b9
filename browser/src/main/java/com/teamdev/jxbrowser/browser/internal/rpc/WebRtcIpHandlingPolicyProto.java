/*
 * Builds the protobuf file descriptor for one RPC schema once, at class load, and hands it out
 * through getDescriptor. The static blocks run in textual order. The runtime version check runs
 * first. Then the descriptor is built from serialized data, linked against the OptionsProto
 * descriptor, frozen, and re-read with a registry of custom options. The class holds no
 * per-instance state; the one descriptor is the only state it shares.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class WebRtcIpHandlingPolicyProto extends GeneratedFile {
  /**
   * Private so the class is never instantiated; all of its state is static.
   */
  private WebRtcIpHandlingPolicyProto() {}
  static {
    // This block precedes the descriptor block, so an incompatible protobuf runtime stops class
    // initialization before any descriptor data is parsed.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "WebRtcIpHandlingPolicyProto");
  }

  /**
   * Empty: no extension is added to the given registry.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // ExtensionRegistry extends ExtensionRegistryLite, so the cast selects the overload above
    // instead of calling this method again.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  private static final Descriptors.FileDescriptor descriptor;
  static {
    String[] descriptorData = {
      "\n+rpc/browser/webrtc_ip_handling_policy" +
        ".proto\022\013rpc.browser\032\021rpc/options.proto*" +
        "\247\002\n\026WebRtcIpHandlingPolicy\022*\n&WEB_RTC_IP" +
        "_HANDLING_POLICY_UNSPECIFIED\020\000\022\013\n\007DEFAUL" +
        "T\020\001\022\"\n\036DEFAULT_PUBLIC_INTERFACES_ONLY\020\002\022)" +
        "\n%DEFAULT_PUBLIC_AND_PRIVATE_INTERFACES\020" +
        "\003\022\033\n\027DISABLE_NON_PROXIED_UDP\020\004\032h\212\343\0324com." +
        "teamdev.jxbrowser.browser.WebRtcIpHandli" +
        "ngPolicy\222\343\032,DotNetBrowser.Browser.WebRtc" +
        "IpHandlingPolicyB\217\001\n*com.teamdev.jxbrows" +
        "er.browser.internal.rpcB\033WebRtcIpHandlin" +
        "gPolicyProtoP\001\252\002\"DotNetBrowser.Browser.I" +
        "nternal.Rpc\222\344\032\033WebRtcIpHandlingPolicyProt" +
        "ob\006proto3"
    };
    // Calling OptionsProto.getDescriptor() here initializes that class first, so the descriptor
    // this file imports exists when references to it are resolved.
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
      new Descriptors.FileDescriptor[] {
        OptionsProto.getDescriptor(),
      });
    // Resolves feature settings once, so the finished descriptor can be shared read-only.
    descriptor.resolveAllFeaturesImmutable();
    OptionsProto.getDescriptor();
    // internalUpdateFileDescriptor re-parses the file's options with this registry, so the three
    // listed OptionsProto options read back as typed extension values rather than unknown fields.
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpEnumType);
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.javaEnumType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  /**
   * Returns the descriptor from the static block; class initialization either sets it or throws,
   * so callers never get null.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
