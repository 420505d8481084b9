/*
 * Builds the descriptor for the progress RPC schema, whose one message type has a single accessor
 * field, and exposes it through getDescriptor. The static initializer checks the runtime version,
 * parses the serialized descriptor against the options schema, wires the message to its accessor
 * table and then resolves the two custom options registered here.
 */
package com.teamdev.jxbrowser.ui.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

public  final class ProgressProto extends GeneratedFile {
  private ProgressProto() {}

  /**
   * Empty because this schema declares no extensions of its own.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  static final Descriptors.Descriptor internal_static_rpc_Progress_descriptor;
  static final GeneratedMessage.FieldAccessorTable internal_static_rpc_Progress_fieldAccessorTable;

  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      4,
      36,
      0,
      "",
      "ProgressProto");
    java.lang.String[] descriptorData = {
      "\n\025rpc/ui/progress.proto\022\003rpc\032\021rpc/options" +
      ".proto\"@\n\010Progress\022\r\n\005value\030\001 \001(\002:%\362\342\032!com" +
      ".teamdev.jxbrowser.ui.ProgressBi\n%com.te" +
      "amdev.jxbrowser.ui.internal.rpcB\rProgres" +
      "sProtoP\001\252\002\035DotNetBrowser.Ui.Internal.Rpc" +
      "\222\344\032\rProgressProtob\006proto3"
    };
    // The options schema is the only import, so it is the only entry in the dependency array.
    descriptor =
        Descriptors.FileDescriptor
          .internalBuildGeneratedFileFrom(descriptorData,
            new Descriptors.FileDescriptor[] {
              com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
            });
    // Takes the first message type of the parsed file.
    internal_static_rpc_Progress_descriptor =
      getDescriptor().getMessageType(0);
    // "Value" must match the accessor method names of the message class; a mismatch surfaces when
    // the accessors are first initialized.
    internal_static_rpc_Progress_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_Progress_descriptor,
        new java.lang.String[] { "Value", });
    descriptor.resolveAllFeaturesImmutable();
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    // Each option the schema uses is registered so that internalUpdateFileDescriptor can re-parse
    // it as a typed value; an option left out stays an unknown field.
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
  /**
   * Delegates through the cast to the lite overload, which avoids calling itself.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
