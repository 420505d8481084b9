/*
 * Holds the protobuf file descriptor for the CertVerificationStatus schema. The descriptor is
 * built once, at class initialization, from an embedded serialized descriptor and the OptionsProto
 * descriptor. Building runs in three steps: build the descriptor, resolve its features, then
 * re-read its options with three custom-option extensions registered. getDescriptor returns the
 * finished descriptor. The version check in the first static block runs before any of this,
 * because static blocks run in textual order.
 */
package com.teamdev.jxbrowser.net.tls.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class CertVerificationStatusProto extends GeneratedFile {
  private CertVerificationStatusProto() {}

  static {
    // Stops class initialization with an error when the protobuf runtime cannot serve code that
    // expects this version. No descriptor is built in that case.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "CertVerificationStatusProto");
  }

  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Widens to the lite overload so both entry points behave alike; here neither adds anything to
   * the registry.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "\n-rpc/net/certificate_verification_status.p" +
      "roto\022\007rpc.net\032\021rpc/options.proto*\314\004\n\026Cer" +
      "tVerificationStatus\022(\n$CERT_VERIFICATION" +
      "_STATUS_UNSPECIFIED\020\000\022\027\n\023COMMON_NAME_INV" +
      "ALID\020\001\022\020\n\014DATE_INVALID\020\002\022\025\n\021AUTHORITY_I" +
      "NVALID\020\003\022\033\n\027NO_REVOCATION_MECHANISM\020\004\022\036" +
      "\n\032UNABLE_TO_CHECK_REVOCATION\020\005\022\013\n\007REVOKE" +
      "D\020\006\022\013\n\007INVALID\020\007\022\034\n\030WEAK_SIGNATURE_ALGOR" +
      "ITHM\020\010\022\023\n\017NON_UNIQUE_NAME\020\t\022\014\n\010WEAK_KEY" +
      "\020\n\022\026\n\022PINNED_KEY_MISSING\020\013\022\035\n\031NAME_CONST" +
      "RAINT_VIOLATION\020\014\022\025\n\021VALIDITY_TOO_LONG\020\r" +
      "\022\t\n\005IS_EV\020\016\022\030\n\024REV_CHECKING_ENABLED\020\017\022\032\n" +
      "\026SHA1_SIGNATURE_PRESENT\020\020\022%\n!CERTIFICATE" +
      "_TRANSPARENCY_REQUIRED\020\021\032x\212\343\0324com.teamde" +
      "v.jxbrowser.net.tls.CertVerificationStat" +
      "us\222\343\032<DotNetBrowser.Net.Certificates.Certi" +
      "ficateVerificationStatusB\213\001\n*com.teamdev" +
      ".jxbrowser.net.tls.internal.rpcB\033CertVer" +
      "ificationStatusProtoP\001\252\002\036DotNetBrowser.N" +
      "et.Internal.Rpc\222\344\032\033CertVerificationStatu" +
      "sProtob\006proto3"
    };
    // Building the descriptor needs OptionsProto's descriptor, and calling getDescriptor on it
    // forces that class to initialize first.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          OptionsProto.getDescriptor()
        });
    // Resolves the descriptor's feature settings once and leaves them immutable for later readers.
    descriptor.resolveAllFeaturesImmutable();
    OptionsProto.getDescriptor();
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    // Any option whose extension is missing from this registry would stay an unknown field after
    // the update below, so all three option extensions are added before it runs.
    registry.add(OptionsProto.csharpEnumType);
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.javaEnumType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  /**
   * Returns the descriptor assigned in the static block, which is non-null once the class has
   * initialized.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
