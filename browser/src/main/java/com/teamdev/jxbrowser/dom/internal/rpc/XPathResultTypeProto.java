/*
 * Holds the protobuf file descriptor for an XPath result type enum, built once in the static
 * initializer from embedded serialized descriptor data plus the options file it imports. The
 * initializer then re-reads custom options through a registry holding two option extensions, so
 * callers of getDescriptor see those options resolved. The Lite registration overload adds
 * nothing, and the full overload only delegates to it.
 */
package com.teamdev.jxbrowser.dom.internal.rpc;

public final class XPathResultTypeProto {
  private XPathResultTypeProto() {}
  static {
    // Serialized descriptor data, split into string chunks that the builder joins before parsing.
    java.lang.String[] descriptorData = {
      "\n\037rpc/dom/xpath_result_type.proto\022\007rpc.dom" +
      "\032\021rpc/options.proto*\261\002\n\017XPathResultType\022!" +
      "\n\035XPATH_RESULT_TYPE_UNSPECIFIED\020\000\022\007\n\003ANY" +
      "\020\001\022\n\n\006NUMBER\020\002\022\n\n\006STRING\020\003\022\013\n\007BOOLEAN\020\004\022" +
      "\033\n\027UNORDERED_NODE_ITERATOR\020\005\022\031\n\025ORDERED_" +
      "NODE_ITERATOR\020\006\022\033\n\027UNORDERED_NODE_SNAPSH" +
      "OT\020\007\022\031\n\025ORDERED_NODE_SNAPSHOT\020\010\022\026\n\022ANY_U" +
      "NORDERED_NODE\020\t\022\026\n\022FIRST_ORDERED_NODE\020\n\032" +
      "-\212\343\032)com.teamdev.jxbrowser.dom.XPathResul" +
      "tTypeBy\n&com.teamdev.jxbrowser.dom.intern" +
      "al.rpcB\024XPathResultTypeProtoP\001\252\002\036DotNetBr" +
      "owser.Dom.Internal.Rpc\222\344\032\024XPathResultType" +
      "Protob\006proto3"
    };
    // The dependency array supplies the already-built descriptor of the imported options file,
    // which the parsed data refers to.
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData, 
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
        });
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaEnumType);
    // Re-parses the descriptor's options with the registry so the two custom option extensions
    // appear as typed fields rather than unknown fields.
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(XPathResultTypeProto.descriptor, registry);
    // Forces the options class to finish its own static initialization.
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * ExtensionRegistry extends ExtensionRegistryLite, so the cast selects the Lite overload rather
   * than recursing.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }

  /**
   * Assigned once in the static initializer, so it is set before any static method can read it.
   */
  private static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
}
