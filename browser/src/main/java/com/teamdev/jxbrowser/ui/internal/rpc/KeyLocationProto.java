/*
 * Builds a protobuf file descriptor from embedded serialized data and exposes it through
 * getDescriptor, following the same sequence as KeyCodeProto: runtime version check, build against
 * OptionsProto's descriptor, feature resolution, then an options update with a registry of custom
 * option extensions.
 */
package com.teamdev.jxbrowser.ui.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class KeyLocationProto extends GeneratedFile {
  private KeyLocationProto() {}
  static {
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "KeyLocationProto");
  }


  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  /**
   * The bytes name rpc/options.proto as a dependency, matching the single descriptor in the array
   * below.
   */
  private static final String[] descriptorData = {
      "\n\031rpc/ui/key_location.proto\022\003rpc\032\021rpc/opt" +
      "ions.proto*\214\001\n\013KeyLocation\022\034\n\030KEY_LOCATIO" +
      "N_UNSPECIFIED\020\000\022\014\n\010STANDARD\020\001\022\022\n\016NUMERIC_" +
      "KEYPAD\020\002\022\010\n\004LEFT\020\003\022\t\n\005RIGHT\020\004\032(\212\343\032$com.te" +
      "amdev.jxbrowser.ui.KeyLocationBo\n%com.te" +
      "amdev.jxbrowser.ui.internal.rpcB\020KeyLoca" +
      "tionProtoP\001\252\002\035DotNetBrowser.Ui.Internal." +
      "Rpc\222\344\032\020KeyLocationProtob\006proto3"
  };

  /**
   * Relies on descriptorData being initialized first, which textual declaration order guarantees.
   */
  private static final Descriptors.FileDescriptor
      descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
      new Descriptors.FileDescriptor[] {
        OptionsProto.getDescriptor(),
      });
  static {
    descriptor.resolveAllFeaturesImmutable();
    OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry = com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry
        .newInstance();
    registry.add(OptionsProto.csharpOuterClassname);
    // Only these two extensions are registered; the data would need a matching entry here for any
    // further custom option to be readable.
    registry.add(OptionsProto.javaEnumType);
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
}
