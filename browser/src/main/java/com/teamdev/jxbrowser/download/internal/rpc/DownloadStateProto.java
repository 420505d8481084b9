/*
 * Holds a single protobuf file descriptor, parsed once from a serialized string when the class
 * initializes. A runtime version check runs first, then the descriptor is built on top of the
 * OptionsProto descriptor. Its custom options are then reread with three OptionsProto extensions
 * registered. getDescriptor hands out that shared instance.
 */
package com.teamdev.jxbrowser.download.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class DownloadStateProto extends GeneratedFile {
    private DownloadStateProto() {}
    static {
        // Fails class initialization with an exception when the protobuf runtime does not accept
        // gencode version 4.36.0.
        RuntimeVersion.validateProtobufGencodeVersion(
          RuntimeVersion.RuntimeDomain.PUBLIC,
          /* major= */ 4,
          /* minor= */ 36,
          /* patch= */ 0,
          /* suffix= */ "",
          "DownloadStateProto");
  }
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // Without the cast, overload resolution would pick this method again and recurse.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
      public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
      private static final Descriptors.FileDescriptor
        descriptor;
    static {
      // Raw descriptor bytes held as escaped string pieces; editing any piece corrupts the parse.
      String[] descriptorData = {
        "\n!rpc/download/download_state.proto\022\014rpc.download\032\021rpc/options." +
        "proto*\311\001\n\rDownloadState\022\036\n\032DOWNLOAD_STATE_UNSPECIFI" +
        "ED\020\000\022\017\n\013IN_PROGRESS\020\001\022\014\n\010COMPLETE\020\002\022\r\n\tCANCELL" +
        "ED\020\003\022\017\n\013INTERRUPTED\020\004\032Y\212\343\032,com.teamdev.jxbrows" +
        "er.download.DownloadState\222\343\032%DotNetBrowse" +
        "r.Downloads.DownloadStateB\177\n+com.teamdev" +
        ".jxbrowser.download.internal.rpcB\022Downlo" +
        "adStateProtoP\001\252\002#DotNetBrowser.Download" +
        ".Internal.Rpc\222\344\032\022DownloadStateProtob\006prot" +
        "o3"
      };
      // OptionsProto's descriptor must be available here, since the parsed file declares it as its
      // one dependency.
      descriptor = Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
          new Descriptors.FileDescriptor[] {
            OptionsProto.getDescriptor(),
          });
      descriptor.resolveAllFeaturesImmutable();
      OptionsProto.getDescriptor();
      // The registry lists the option extensions the descriptor uses, so the reparse below turns
      // them from unknown fields into readable options.
      ExtensionRegistry registry = ExtensionRegistry.newInstance();
      registry.add(OptionsProto.csharpEnumType);
      registry.add(OptionsProto.csharpOuterClassname);
      registry.add(OptionsProto.javaEnumType);
      Descriptors.FileDescriptor
          .internalUpdateFileDescriptor(descriptor, registry);
    }
}
