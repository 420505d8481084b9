/*
 * Builds the protobuf file descriptor for this holder from embedded serialized data and exposes it
 * through getDescriptor. It follows the same ordered initialization as KeyCodeProto, but its
 * serialized data also carries custom options on individual values, so its options update
 * registers a wider set of OptionsProto extensions.
 */
package com.teamdev.jxbrowser.ui.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class MouseButtonProto extends GeneratedFile {
  private MouseButtonProto() {}
  static {
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "MouseButtonProto");
  }


  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  /**
   * Unlike the other two holders, these bytes carry per-value options as well as file-level ones,
   * which is why the registry below is larger.
   */
  private static final String[] descriptorData = {
      "\n\031rpc/ui/mouse_button.proto\022\003rpc\032\021rpc/opt" +
      "ions.proto*\376\001\n\013MouseButton\022\034\n\030MOUSE_BUTT" +
      "ON_UNSPECIFIED\020\000\022\027\n\tNO_BUTTON\020\001\032\010\232\343\032\004Non" +
      "e\022\025\n\007PRIMARY\020\002\032\010\232\343\032\004Left\022\n\n\006MIDDLE\020\003\022\030\n\t" +
      "SECONDARY\020\004\032\t\232\343\032\005Right\022\010\n\004BACK\020\005\022\013\n\007FORW" +
      "ARD\020\006\022\n\n\006ERASER\020\007\032X\212\343\032$com.teamdev.jxbrow" +
      "ser.ui.MouseButton\222\343\032,DotNetBrowser.Inpu" +
      "t.Mouse.Events.MouseButtonBo\n%com.teamde" +
      "v.jxbrowser.ui.internal.rpcB\020MouseButton" +
      "ProtoP\001\252\002\035DotNetBrowser.Ui.Internal.Rpc" +
      "\222\344\032\020MouseButtonProtob\006proto3"
  };

  private static final Descriptors.FileDescriptor
      descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
      new Descriptors.FileDescriptor[] {
        OptionsProto.getDescriptor(),
      });
  static {
    descriptor.resolveAllFeaturesImmutable();
    // Loads OptionsProto before its four extension fields are read on the following lines.
    OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry = com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry
        .newInstance();
    // The four extensions registered here match every custom option kind the data uses here;
    // leaving one out would keep that option as an unknown field on the descriptor.
    registry.add(OptionsProto.csharpEnumType);
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.csharpPublicName);
    registry.add(OptionsProto.javaEnumType);
    // After this call the per-value custom options are available as typed extensions on each enum
    // value's options, not only the file-level ones.
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
}
