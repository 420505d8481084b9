/*
 * Holds the descriptor for the document_position proto file and builds it once, while the class
 * initializes. The first static block checks that the protobuf runtime fits this code's level. The
 * second block parses the serialized descriptor and links it to the OptionsProto descriptor it
 * depends on. It then re-reads the file's options with a registry holding the csharpOuterClassname
 * extension. getDescriptor hands out the shared result, and registerAllExtensions adds nothing.
 */
package com.teamdev.jxbrowser.dom;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

/**
 * Generated from the file "rpc/dom/document_position.proto".
 */
public final class DocumentPositionProto extends GeneratedFile {
  private DocumentPositionProto() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast selects the ExtensionRegistryLite overload; without it this call would resolve to
    // itself and recurse until the stack overflows.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  static {
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 32,
      /* patch= */ 1,
      /* suffix= */ "",
      DocumentPositionProto.class.getName());
  }
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor
      descriptor;
  static {
    java.lang.String[] descriptorData = {
      "\n\037rpc/dom/document_position.proto\022\007rpc.d" +
      "om\032\021rpc/options.proto*\242\001\n\020DocumentPositi" +
      "on\022!\n\035DOCUMENT_POSITION_UNSPECIFIED\020\000\022\020\n" +
      "\014DISCONNECTED\020\001\022\r\n\tPRECEDING\020\002\022\r\n\tFOLLOW" +
      "ING\020\004\022\014\n\010CONTAINS\020\010\022\020\n\014CONTAINED_BY\020\020\022\033\n" +
      "\027IMPLEMENTATION_SPECIFIC\020 Bn\n\031com.teamdev" +
      ".jxbrowser.domB\025DocumentPositionProtoP\001\252" +
      "\002\036DotNetBrowser.Dom.Internal.Rpc\222\344\032\025Docu" +
      "mentPositionProtob\006proto3"
    };
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(
        descriptorData, new Descriptors.FileDescriptor[] {
          OptionsProto.getDescriptor()
        });
    descriptor.resolveAllFeaturesImmutable();
    OptionsProto.getDescriptor();
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    // Without this extension in the registry, that custom option would stay an unknown field when
    // the options are re-read below.
    registry.add(OptionsProto.csharpOuterClassname);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
