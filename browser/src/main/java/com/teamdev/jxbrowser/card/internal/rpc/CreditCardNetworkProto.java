/*
 * Holds the protobuf file descriptor for a credit card network definition, built once during class
 * initialization after a runtime version check. No per-message descriptors or accessor tables are
 * created. The descriptor is built against the options file alone, its features are frozen, and
 * its custom options are then re-read through a registry of three OptionsProto extensions so they
 * become typed values.
 */
package com.teamdev.jxbrowser.card.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

public final class CreditCardNetworkProto extends GeneratedFile {
  private CreditCardNetworkProto() {}

  /**
   * The empty body means registration through this class adds nothing.
   */
  @SuppressWarnings({"ProtocolBufferOrdinal"})
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  @SuppressWarnings({"ProtocolBufferOrdinal"})
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast routes to the lite overload, so this call is also a no-op.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  static {
    // Placed before the descriptor block so a mismatched protobuf runtime fails before any parsing
    // happens.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "CreditCardNetworkProto");
  }
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor bytes with one byte per char; their content must match the classes
    // that read this descriptor.
    String[] descriptorData = {
      "\n\"rpc/card/credit_card_network.proto\022\003rp" +
      "c\032\021rpc/options.proto*\303\002\n\021CreditCardNetwo" +
      "rk\022#\n\037CREDIT_CARD_NETWORK_UNSPECIFIED\020\000\022" +
      "\037\n\033CREDIT_CARD_NETWORK_UNKNOWN\020\001\022\024\n\020AMER" +
      "ICAN_EXPRESS\020\002\022\n\n\006DINERS\020\003\022\014\n\010DISCOVER\020\004" +
      "\022\007\n\003ELO\020\005\022\013\n\007GENERIC\020\006\022\007\n\003JCB\020\007\022\017\n\013MASTE" +
      "R_CARD\020\010\022\007\n\003MIR\020\t\022\010\n\004TROY\020\n\022\r\n\tUNION_PAY" +
      "\020\013\022\010\n\004VISA\020\014\032\\\212\343\032,com.teamdev.jxbrowser.c" +
      "ard.CreditCardNetwork\222\343\032(DotNetBrowser.C" +
      "ard.CreditCardNetworkTypeBz\n\'com.teamdev" +
      ".jxbrowser.card.internal.rpcB\026CreditCard" +
      "NetworkProtoP\001\252\002\032DotNetBrowser.Address.C" +
      "ard\222\344\032\026CreditCardNetworkProtob\006proto3"
    };
    // OptionsProto is the only dependency; calling its getDescriptor also initializes that class
    // first.
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
        });
    descriptor.resolveAllFeaturesImmutable();
    // The result is discarded; the call only guarantees the dependency is initialized.
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    ExtensionRegistry registry =
        ExtensionRegistry.newInstance();
    // Only options whose extensions are registered here become typed values; any other custom
    // option stays unknown.
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpEnumType);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaEnumType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
}
