/*
 * Holds the descriptor for the touch event type schema, and like the scroll type file it looks up
 * no message types. Its static initializer validates the runtime, builds the descriptor on top of
 * the options schema and then re-resolves the one option it registers.
 */
package com.teamdev.jxbrowser.ui.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

public  final class TouchEventTypeProto extends GeneratedFile {
  private TouchEventTypeProto() {}

  /**
   * Nothing to register, since the schema declares no extensions.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    // Stops class initialization if the protobuf runtime is too old for this class.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      4,
      36,
      0,
      "",
      "TouchEventTypeProto");
    java.lang.String[] descriptorData = {
      "\n\027rpc/ui/touch_type.proto\022\003rpc\032\021rpc/optio" +
      "ns.proto*M\n\tTouchType\022\032\n\026TOUCH_TYPE_UNSP" +
      "ECIFIED\020\000\022\013\n\007PRESSED\020\001\022\t\n\005MOVED\020\002\022\014\n\010REL" +
      "EASED\020\003Bu\n%com.teamdev.jxbrowser.ui.inte" +
      "rnal.rpcB\023TouchEventTypeProtoP\001\252\002\035DotNet" +
      "Browser.Ui.Internal.Rpc\222\344\032\023TouchEventTyp" +
      "eProtob\006proto3"
    };
    // The options descriptor is needed first so that the custom options in the data can be linked.
    descriptor =
        Descriptors.FileDescriptor
          .internalBuildGeneratedFileFrom(descriptorData,
            new Descriptors.FileDescriptor[] {
              com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
            });
    descriptor.resolveAllFeaturesImmutable();
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    // Only one option extension is registered, and internalUpdateFileDescriptor re-parses the
    // descriptor's options with it.
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
  /**
   * Casting picks the lite overload, so the call does not recurse.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * The descriptor is built once, during class initialization.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
