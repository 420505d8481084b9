/*
 * Holds the protobuf file descriptor for the console message level definitions and builds it once,
 * when the class is first initialized. The first static block checks that the bundled protobuf
 * runtime accepts descriptor code at the version given in its arguments. The second block parses
 * the serialized descriptor against the options file it imports, then reinterprets custom options
 * through an extension registry. Callers read the result through getDescriptor, and the private
 * constructor keeps the class from being instantiated elsewhere.
 */
package com.teamdev.jxbrowser.js.internal.rpc;

public final class ConsoleMessageLevelProto extends com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile {
  private ConsoleMessageLevelProto() {}
  static {
    // Static blocks run in textual order, so a runtime that rejects this version fails class
    // initialization before any descriptor parsing starts.
    com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "ConsoleMessageLevelProto");
  }

  /**
   * This file declares no extensions of its own, so nothing is added to the registry.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    // The cast picks the Lite overload instead of calling this method again, so both overloads do
    // the same thing.
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    // Non-null once class initialization has finished, since the static block below assigns it.
    return descriptor;
  }
  private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized descriptor bytes are carried as a Java string and turned back into bytes when
    // the file is built.
    java.lang.String[] descriptorData = {
      "\n\"rpc/js/console_message_level.proto\022\003rp" +
      "c\032\021rpc/options.proto*\206\002\n\023ConsoleMessageL" +
      "evel\022%\n!CONSOLE_MESSAGE_LEVEL_UNSPECIFIE" +
      "D\020\000\022\t\n\005DEBUG\020\001\022\007\n\003LOG\020\002\022\013\n\007WARNING\020\003\022\032\n\013" +
      "LEVEL_ERROR\020\004\032\t\232\343\032\005Error\022\013\n\007VERBOSE\020\005\032~" +
      "\212\343\032,com.teamdev.jxbrowser.js.ConsoleMess" +
      "ageLevel\222\343\032JDotNetBrowser.Browser.Event" +
      "s::ConsoleMessageReceivedEventArgs.Messa" +
      "geLevelB\177\n%com.teamdev.jxbrowser.js.inte" +
      "rnal.rpcB\030ConsoleMessageLevelProtoP\001\252\002\035" +
      "DotNetBrowser.Js.Internal.Rpc\222\344\032\030Console" +
      "MessageLevelProtob\006proto3"
    };
    // The dependency array has to supply the descriptor of each imported file, and OptionsProto is
    // the only one here.
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData, new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
        com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
      });
    // Resolves features for the whole file once, so later readers see a fixed descriptor.
    descriptor.resolveAllFeaturesImmutable();
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    // Only extensions added here are read as typed option values by the update below; any other
    // custom option stays an unknown field.
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpEnumType);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpPublicName);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaEnumType);
    // Reparses the options already attached to the descriptor using the registry, which makes the
    // four options above readable as typed values.
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
