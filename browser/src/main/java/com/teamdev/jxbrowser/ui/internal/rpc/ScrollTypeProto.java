/*
 * Holds only a file descriptor for the scroll type RPC schema: no message types are looked up, so
 * no accessor tables are kept. The static initializer checks the runtime version, parses the
 * serialized descriptor against the options schema and then re-resolves the three custom options
 * it registers.
 */
package com.teamdev.jxbrowser.ui.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

public  final class ScrollTypeProto extends GeneratedFile {
  private ScrollTypeProto() {}

  /**
   * There are no extensions here, so this method leaves the registry unchanged.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    // If the runtime is incompatible, class loading fails with an error that names this class.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      4,
      36,
      0,
      "",
      "ScrollTypeProto");
    java.lang.String[] descriptorData = {
      "\n\030rpc/ui/scroll_type.proto\022\003rpc\032\021rpc/opt" +
      "ions.proto*\251\001\n\nScrollType\022\033\n\027SCROLL_TYPE" +
      "_UNSPECIFIED\020\000\022\017\n\013UNIT_SCROLL\020\001\022\020\n\014BLOCK" +
      "_SCROLL\020\002\032[\212\343\032#com.teamdev.jxbrowser.ui." +
      "ScrollType\222\343\0320DotNetBrowser.Input.Mouse." +
      "Events.MouseScrollTypeBm\n%com.teamdev.jx" +
      "browser.ui.internal.rpcB\017ScrollTypeProto" +
      "P\001\252\002\035DotNetBrowser.Ui.Internal.Rpc\222\344\032\017S" +
      "crollTypeProtob\006proto3"
    };
    descriptor =
        Descriptors.FileDescriptor
          .internalBuildGeneratedFileFrom(descriptorData,
            new Descriptors.FileDescriptor[] {
              com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
            });
    // This must run before the descriptor becomes reachable through getDescriptor, so that readers
    // see resolved features.
    descriptor.resolveAllFeaturesImmutable();
    // Forces the options class to finish initializing; the returned value is unused.
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    // The enum and file options come from OptionsProto, and each one the schema uses is added here
    // so it becomes a typed extension after the update.
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpEnumType);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaEnumType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
  /**
   * The cast routes the call to the lite overload rather than back into this method.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Never null once the class has initialized.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
