/*
 * Builds the protobuf file descriptor for a document-position schema from embedded serialized data
 * when the class loads, linking it to the options descriptor it imports. It then refreshes the
 * descriptor with a registry of two custom options, so those options can be read from it.
 * getDescriptor returns the result.
 */
package com.teamdev.jxbrowser.dom.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;

public final class DocumentPositionProto {

  private DocumentPositionProto() {}

  /**
   * Empty body, so calling this leaves the registry unchanged.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {}

  public static void registerAllExtensions(ExtensionRegistry registry) {
    // The cast selects the lite overload, so both overloads behave the same.
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  static {
    String[] descriptorData = {
      "\n\037rpc/dom/document_position.proto\022\007rpc.d"
          + "om\032\021rpc/options.proto*\322\001\n\020DocumentPosit"
          + "ion\022!\n\035DOCUMENT_POSITION_UNSPECIFIED\020\000\022"
          + "\020\n\014DISCONNECTED\020\001\022\r\n\tPRECEDING\020\002\022\r\n\tFOL"
          + "LOWING\020\004\022\014\n\010CONTAINS\020\010\022\020\n\014CONTAINED_BY"
          + "\020\020\022\033\n\027IMPLEMENTATION_SPECIFIC\020 \032.\212\343\032*com"
          + ".teamdev.jxbrowser.dom.DocumentPosition"
          + "B{\n&com.teamdev.jxbrowser.dom.internal."
          + "rpcB\025DocumentPositionProtoP\001\252\002\036DotNetBro"
          + "wser.Dom.Internal.Rpc\222\344\032\025DocumentPositio"
          + "nProtob\006proto3"
    };
    // The dependency array supplies the options descriptor that the serialized data imports.
    descriptor =
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
            descriptorData,
            new Descriptors.FileDescriptor[] {
              com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
            });
    // Registering both options lets the update parse them as typed extensions rather than unknown
    // fields.
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaEnumType);
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(DocumentPositionProto.descriptor, registry);
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
  }

  /**
   * Declared without an initializer, so the value assigned in the static block above is kept.
   */
  private static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;

  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
}
