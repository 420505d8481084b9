/*
 * Holds the protobuf file descriptor for console message definitions, along with the message
 * descriptor and field accessor table that message classes in this package use. The static blocks
 * run in order: first a check of the runtime version, then parsing of the serialized descriptor
 * against the options, identifiers and console message level files. After parsing, the first
 * message type is looked up and its accessor table is built. Features are then resolved and two
 * custom options are applied through an extension registry. All shared state is static and final,
 * and it is set once during class initialization.
 */
package com.teamdev.jxbrowser.js.internal.rpc;

public final class JsConsoleProto extends com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile {
  private JsConsoleProto() {}
  static {
    // A rejected version stops class initialization before any descriptor state is assigned.
    com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "JsConsoleProto");
  }

  /**
   * This file declares no extensions, so the registry is left untouched.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    // The cast routes the call to the Lite overload and avoids calling this method again.
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    // Returns the file descriptor that the static block assigns before the class becomes usable.
    return descriptor;
  }
  /**
   * Package-private so message classes in this package can reach the descriptor of the first
   * message type without going through getMessageType.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_ConsoleMessage_descriptor;
  /**
   * Maps each field of that message to its accessor methods, using the camel-case names passed
   * when it is built below.
   */
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_ConsoleMessage_fieldAccessorTable;
  private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor bytes, held as a string and parsed by the build call below.
    java.lang.String[] descriptorData = {
      "\n\034rpc/js/console_message.proto\022\003rpc\032\021rpc" +
      "/options.proto\032\025rpc/identifiers.proto\032\"r" +
      "pc/js/console_message_level.proto\"\234\001\n\016Co" +
      "nsoleMessage\022\'\n\005level\030\001 \001(\0162\030.rpc.Consol" +
      "eMessageLevel\022\017\n\007message\030\002 \001(\t\022\023\n\013line_n" +
      "umber\030\003 \001(\005\022\016\n\006source\030\004 \001(\t:+\362\342\032\'com.te" +
      "amdev.jxbrowser.js.ConsoleMessageBk\n%com" +
      ".teamdev.jxbrowser.js.internal.rpcB\016JsCo" +
      "nsoleProtoP\001\252\002\035DotNetBrowser.Js.Internal" +
      ".Rpc\222\344\032\016JsConsoleProtob\006proto3"
    };
    // Building this descriptor needs ConsoleMessageLevelProto, so that class initializes first and
    // its enum can be resolved as a field type.
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData, new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
        com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
        com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
        com.teamdev.jxbrowser.js.internal.rpc.ConsoleMessageLevelProto.getDescriptor(),
      });
    // Index 0 selects the first message declared in the file, and the accessor table below depends
    // on this value.
    internal_static_rpc_ConsoleMessage_descriptor =
      getDescriptor().getMessageType(0);
    // The name order has to follow the field order of the message, because the table pairs names
    // with fields by position; Level, Message, LineNumber and Source become the getter and setter
    // name stems.
    internal_static_rpc_ConsoleMessage_fieldAccessorTable = new 
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_ConsoleMessage_descriptor,
        new java.lang.String[] { "Level", "Message", "LineNumber", "Source", });
    // Features are resolved after the accessor table is created but before the options update, and
    // this leaves the descriptor fixed.
    descriptor.resolveAllFeaturesImmutable();
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    com.teamdev.jxbrowser.js.internal.rpc.ConsoleMessageLevelProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    // Two option extensions are registered, so only these two custom options become typed values
    // in the update below.
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
    // Reparses the options on the file, message and fields with the registry, which makes the
    // registered options readable as typed extensions.
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
