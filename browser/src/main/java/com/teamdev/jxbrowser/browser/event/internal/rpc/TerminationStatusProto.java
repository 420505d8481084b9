/*
 * Builds and holds the protobuf file descriptor for one schema file, made once during class
 * initialization from serialized descriptor bytes kept in string literals. The static initializer
 * links it to the OptionsProto descriptor it imports, then re-reads its custom options against a
 * registry of OptionsProto extensions; getDescriptor returns the finished result.
 */
package com.teamdev.jxbrowser.browser.event.internal.rpc;

public final class TerminationStatusProto {
  private TerminationStatusProto() {}
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    // The cast selects the ExtensionRegistryLite overload, which adds nothing; without it this
    // method would call itself until the stack overflows.
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static  com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    java.lang.String[] descriptorData = {
      "\n$rpc/browser/termination_status.proto\022\003r" +
      "pc\032\021rpc/options.proto*\200\002\n\021TerminationStat" +
      "us\022\"\n\036TERMINATION_STATUS_UNSPECIFIED\020\000\022\026" +
      "\n\022NORMAL_TERMINATION\020\001\022\030\n\024ABNORMAL_TERMI" +
      "NATION\020\002\022\026\n\022PROCESS_WAS_KILLED\020\003\022\023\n\017PROC" +
      "ESS_CRASHED\020\004\022\021\n\rSTILL_RUNNING\020\005\022\021\n\rLAUN" +
      "CH_FAILED\020\006\022\007\n\003OOM\020\007\0329\212\343\0325com.teamdev.jxb" +
      "rowser.browser.event.TerminationStatusB\221" +
      "\001\n0com.teamdev.jxbrowser.browser.event.in" +
      "ternal.rpcB\026TerminationStatusProtoP\001\252\002(D" +
      "otNetBrowser.Browser.Event.Internal.Rpc\222" +
      "\344\032\026TerminationStatusProtob\006proto3"
    };
    // Building needs the descriptor of every imported file first, so OptionsProto.getDescriptor is
    // passed in, which initializes that class if it has not run yet.
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
        com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
        });
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    // With these two OptionsProto extensions registered, the update below parses matching custom
    // options into typed values instead of keeping them as unknown fields.
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaEnumType);
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
  }

}
