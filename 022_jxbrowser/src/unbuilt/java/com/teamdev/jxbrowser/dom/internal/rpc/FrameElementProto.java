/*
 * Builds and holds the descriptor for the FrameElement proto file. A static initializer parses
 * serialized descriptor data against the descriptors of three dependency files. The order matters:
 * the dependencies are resolved first, the assigner callback then publishes the root into a static
 * field, and only after that are the message descriptor and its field accessor table read from it.
 * A final pass re-reads options with a registry that knows the C# file option. FrameElementStub
 * uses getDescriptor() to locate its service.
 */
package com.teamdev.jxbrowser.dom.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.protobuf.option.CSharpOptionsProto;

public final class FrameElementProto {
  /**
   * Private constructor, because the class exposes only static members.
   */
  private FrameElementProto() {
  }

  /**
   * The body is empty, so calling this leaves the registry unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // Widens to the lite overload, which adds nothing.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  /**
   * Not final, because it is assigned inside the assigner callback during static initialization.
   * It is null until that block has run.
   */
  private static Descriptors.FileDescriptor descriptor;

  static {
    // Serialized descriptor data in string form. It is parsed as-is and has to agree with the
    // dependency array passed below.
    String[] descriptorData = {
        "\n+teamdev/browsercore/dom/frame_element"
            + ".proto\022\027teamdev.browsercore.dom\032\"team"
            + "dev/proto/csharp_options.proto\032\'teamde"
            + "v/browsercore/dom/node_info.proto\032%team"
            + "dev/browsercore/identifiers.proto\"y\n\031G"
            + "etContentDocumentRequest\022.\n\010frame_id\030\001"
            + " \001(\0132\034.teamdev.browsercore.FrameId\022,\n\007n"
            + "ode_id\030\002 \001(\0132\033.teamdev.browsercore.Node"
            + "Id2{\n\014FrameElement\022k\n\022GetContentDocument"
            + "\0222.teamdev.browsercore.dom.GetContentDo"
            + "cumentRequest\032!.teamdev.browsercore.dom."
            + "NodeInfoBu\n&com.teamdev.jxbrowser.dom.i"
            + "nternal.rpcB\021FrameElementProtoP\001\252\002\036DotN"
            + "etBrowser.Dom.Internal.Rpc\312\317$\023\n\021FrameEl"
            + "ementProtob\006proto3"
    };
    // The build step calls this with the finished root. It stores the root and returns null, so no
    // extension registry is used for a second parse at this point.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          @Override
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // Calling getDescriptor() on each dependency while building the array forces those classes to
    // initialize first. The build needs them to resolve the imports named in the serialized data.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          CSharpOptionsProto.getDescriptor(), NodeInfoProto.getDescriptor(), IdentifiersProto.getDescriptor(),
        }, assigner);
    // Message type 0 of this file. The accessor table below binds its fields by the names FrameId
    // and NodeId, in that order.
    internal_static_teamdev_browsercore_dom_GetContentDocumentRequest_descriptor =
      getDescriptor().getMessageTypes().get(0);
    internal_static_teamdev_browsercore_dom_GetContentDocumentRequest_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        FrameElementProto.internal_static_teamdev_browsercore_dom_GetContentDocumentRequest_descriptor,
        new String[]{"FrameId", "NodeId",});
    // Registers the C# file option extension and updates the file descriptor so that custom option
    // can be read from it.
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(CSharpOptionsProto.csharpFileOptions);
    Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
    // Touches each dependency again, which forces class initialization; the returned descriptors
    // are discarded.
    CSharpOptionsProto.getDescriptor();
    NodeInfoProto.getDescriptor();
    IdentifiersProto.getDescriptor();
  }

  static final Descriptors.Descriptor
    internal_static_teamdev_browsercore_dom_GetContentDocumentRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable
    internal_static_teamdev_browsercore_dom_GetContentDocumentRequest_fieldAccessorTable;
}
