/*
 * Builds one protobuf file descriptor when the class is initialized and exposes it through
 * getDescriptor. The first static block checks the linked protobuf runtime before the descriptor
 * block runs, because static initializers execute in the order they appear. The second block
 * parses a serialized descriptor, with the OptionsProto descriptor as its only dependency, and
 * then resolves its features. It then reparses the descriptor's custom options against a registry
 * that holds three OptionsProto extensions.
 */
package com.teamdev.jxbrowser.download.event.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class DownloadInterruptReasonProto extends GeneratedFile {
    private DownloadInterruptReasonProto() {}
    static {
        // Throws during class initialization if the protobuf runtime on the classpath does not
        // accept gencode version 4.36.0, so a mismatch fails on first use of the class.
        RuntimeVersion.validateProtobufGencodeVersion(
          RuntimeVersion.RuntimeDomain.PUBLIC,
          /* major= */ 4,
          /* minor= */ 36,
          /* patch= */ 0,
          /* suffix= */ "",
          "DownloadInterruptReasonProto");
  }
  /**
   * The body is empty, so the registry is left unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast selects the Lite overload above; without it the call would bind to this same method
    // and recurse without end.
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
      // Serialized descriptor bytes split into string pieces; the escapes are raw bytes, so the
      // pieces must stay concatenated exactly as written.
      String[] descriptorData = {
        "\n,rpc/download/download_interrupt_reason.proto\022\014rpc.download\032\021rpc/opt" +
        "ions.proto*\320\006\n\027DownloadInterruptReason\022)\n%DOWNLOAD_INTERRUPT_REASO" +
        "N_UNSPECIFIED\020\000\022\013\n\007UNKNOWN\020\001\022\017\n\013FILE_FAILED\020\002\022\026\n\022FILE_ACCESS_D" +
        "ENIED\020\003\022\021\n\rFILE_NO_SPACE\020\004\022\026\n\022FILE_NAME_TOO_LONG\020\005\022\022\n\016FILE_T" +
        "OO_LARGE\020\006\022\027\n\023FILE_VIRUS_INFECTED\020\007\022\030\n\024FILE_TRANSIENT_ERROR\020\n" +
        "\022\020\n\014FILE_BLOCKED\020\013\022\036\n\032FILE_SECURITY_CHECK_FAILED\020\014\022\022\n\016FILE_TO" +
        "O_SHORT\020\r\022\026\n\022FILE_HASH_MISMATCH\020\016\022\027\n\023FILE_SAME_AS_SOURCE\020\017\022\022" +
        "\n\016NETWORK_FAILED\020\024\022\023\n\017NETWORK_TIMEOUT\020\025\022\030\n\024NETWORK_DISCONNECTED" +
        "\020\026\022\027\n\023NETWORK_SERVER_DOWN\020\027\022\033\n\027NETWORK_INVALID_REQUEST\020\030\022\021\n\rSE" +
        "RVER_FAILED\020\036\022\023\n\017SERVER_NO_RANGE\020\037\022\026\n\022SERVER_BAD_CONTENT\020!\022\027\n\023" +
        "SERVER_UNAUTHORIZED\020\"\022\027\n\023SERVER_CERT_PROBLEM\020#\022\024\n\020SERVER_FORBIDD" +
        "EN\020$\022\026\n\022SERVER_UNREACHABLE\020%\022\"\n\036SERVER_CONTENT_LENGTH_MISMATCH\020&" +
        "\022\021\n\rUSER_CANCELED\020(\022\021\n\rUSER_SHUTDOWN\020)\022\t\n\005CRASH\0202\032}\212\343\032<com." +
        "teamdev.jxbrowser.download.event.DownloadInterruptReason\222\343\0329DotNetB" +
        "rowser.Downloads.Events.DownloadInterruptionReasonB\237\001\n1com.teamdev" +
        ".jxbrowser.download.event.internal.rpcB\034DownloadInterruptReasonProt" +
        "oP\001\252\002)DotNetBrowser.Download.Event.Internal.Rpc\222\344\032\034DownloadInterrup" +
        "tReasonProtob\006proto3"
      };
      // The dependency array must match the imports recorded inside the serialized bytes, or
      // building the descriptor fails.
      descriptor = Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
          new Descriptors.FileDescriptor[] {
            OptionsProto.getDescriptor(),
          });
      // Resolves features once here, so later readers of the shared descriptor see fixed values.
      descriptor.resolveAllFeaturesImmutable();
      OptionsProto.getDescriptor();
      // Custom options stay as unknown fields until they are reparsed with a registry that knows
      // these three extensions; internalUpdateFileDescriptor performs that reparse on the existing
      // descriptor.
      ExtensionRegistry registry = ExtensionRegistry.newInstance();
      registry.add(OptionsProto.csharpEnumType);
      registry.add(OptionsProto.csharpOuterClassname);
      registry.add(OptionsProto.javaEnumType);
      Descriptors.FileDescriptor
          .internalUpdateFileDescriptor(descriptor, registry);
    }
}
