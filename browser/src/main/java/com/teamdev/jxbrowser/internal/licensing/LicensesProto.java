/*
 * Builds, when the class loads, the protobuf file descriptor for a licensing schema that has one
 * message type, and exposes that message's descriptor and reflection accessor table. The static
 * initializer first checks the runtime version, then parses the embedded serialized descriptor
 * against one dependency. It then fills the message fields and re-applies custom options through a
 * registry. Message classes in the package read the static fields, so they depend on this
 * initializer.
 */
package com.teamdev.jxbrowser.internal.licensing;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

public final class LicensesProto extends GeneratedFile {
  private LicensesProto() {}
  /**
   * Descriptor of message type 0, filled in the static block and shared with its accessor table.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_License_descriptor;
  /**
   * Built from four names, ProductName, ProductVersion, StackTrace and Key, which map in order to
   * the message's fields and their generated getters and setters.
   */
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_License_fieldAccessorTable;

  /**
   * Empty because the schema declares no extensions.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast routes to the lite overload, so this call does not recurse.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    // Throws during class loading if the protobuf runtime cannot serve this generated code; the
    // descriptor is never built in that case.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "LicensesProto");
      // Serialized descriptor split across literals; each escape is one byte, so hand edits
      // corrupt it.
      String[] descriptorData = {
        "\n\034rpc/licensing/licenses.proto\022\003rpc\032\021rpc/o"
        + "ptions.proto\"f\n\007License\022\024\n\014product_name\030"
        + "\001 \001(\t\022\027\n\017product_version\030\002 \001(\t\022\031\n\013stack"
        + "_trace\030\003 \001(\tB\004\200\341\032\001\022\021\n\003key\030\004 \001(\tB\004\200\341\032\001*\302"
        + "\002\n\031LicenseVerificationStatus\022+\n\'LICENSE_V"
        + "ERIFICATION_STATUS_UNSPECIFIED\020\000\022\t\n\005VALI"
        + "D\020\001\022\013\n\007EXPIRED\020\002\022\026\n\022EVALUATION_EXPIRED\020"
        + "\003\022\032\n\026MCP_EVALUATION_EXPIRED\020\004\022\020\n\014INVALID"
        + "_TYPE\020\005\022\022\n\016INVALID_FORMAT\020\006\022\030\n\024INVALID_P"
        + "RODUCT_NAME\020\007\022\033\n\027INVALID_PRODUCT_VERSION"
        + "\020\010\022\033\n\027INVALID_PRODUCT_BINDING\020\t\022\025\n\021INVAL"
        + "ID_SIGNATURE\020\n\022\013\n\007BLOCKED\020\013\022\016\n\nNO_LICENS"
        + "E\020\014Bs\n(com.teamdev.jxbrowser.internal.lic"
        + "ensingB\rLicensesProtoP\001\252\002$DotNetBrowser."
        + "Internal.Licensing.Rpc\222\344\032\rLicensesProtob"
        + "\006proto3"
      };
    // Only one dependency descriptor is supplied, since the schema imports only the options
    // definitions.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
        });
    internal_static_rpc_License_descriptor =
      getDescriptor().getMessageType(0);
    internal_static_rpc_License_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_License_descriptor,
        new String[] { "ProductName", "ProductVersion", "StackTrace", "Key", });
    // Runs after the accessor table is built and before the options are re-parsed.
    descriptor.resolveAllFeaturesImmutable();
    // The result is discarded; the call only ensures the options outer class is initialized before
    // its extensions are read.
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    // This registry holds a different option set from the other schemas. Besides the outer class
    // name, it registers the sensitive option, so that flag becomes readable on the fields that
    // carry it once the descriptor is updated.
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.sensitive);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
}
