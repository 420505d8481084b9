/*
 * Holds the protobuf file descriptor for the Display schema, along with the descriptor and
 * reflective accessor table of its one message type. All three are set once in the static
 * initializer, in a fixed order. First the file descriptor is built from embedded data and the
 * OptionsProto dependency. Next the message descriptor is read from it, and the accessor table is
 * built over that. Last, the options are updated with two custom-option extensions.
 */
package com.teamdev.jxbrowser.os.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class DisplayProto extends GeneratedFile {
  private DisplayProto() {}

  static {
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "DisplayProto");
  }

  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Message type taken by index 0, so it depends on the message order in the embedded descriptor
   * data.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_os_Display_descriptor;
  /**
   * Binds the camel-case name ScaleFactor to reflective getters and setters for that message. It
   * is package-private so classes in this package can use it.
   */
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_os_Display_fieldAccessorTable;

  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "\n\024rpc/os/display.proto\022\006rpc.os\032\021rpc/optio" +
      "ns.proto\"E\n\007Display\022\024\n\014scale_factor\030\001 \001(" +
      "\002:$\362\342\032 com.teamdev.jxbrowser.os.DisplayBg" +
      "\n%com.teamdev.jxbrowser.os.internal.rpcB" +
      "\014DisplayProtoP\001\252\002\035DotNetBrowser.Os.Inter" +
      "nal.Rpc\222\344\032\014DisplayProtob\006proto3"
    };
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          OptionsProto.getDescriptor()
        });
    // This has to come after descriptor is assigned, because getDescriptor reads that field and
    // would return null any earlier.
    internal_static_rpc_os_Display_descriptor =
      getDescriptor().getMessageType(0);
    internal_static_rpc_os_Display_fieldAccessorTable =
          new GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_os_Display_descriptor,
          new String[] { "ScaleFactor", });
    descriptor.resolveAllFeaturesImmutable();
    OptionsProto.getDescriptor();
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpOuterClassname);
    // Registers javaType next to csharpOuterClassname so that both options are parsed as known
    // extensions during the update.
    registry.add(OptionsProto.javaType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
