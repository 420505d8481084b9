/*
 * Holds the protobuf file descriptor for the native theme RPC schema and builds it once, in the
 * static initializer, from a serialized descriptor plus the descriptors of the files it imports.
 * The initializer then looks up two message types by index and pairs each with a field accessor
 * table, both kept in package-private fields. Last it re-reads custom options against an extension
 * registry so they surface as typed values. Callers need only getDescriptor, because class loading
 * runs every step before it returns.
 */
package com.teamdev.jxbrowser.ui.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

public  final class NativeThemeProto extends GeneratedFile {
  private NativeThemeProto() {}

  /**
   * No extensions are declared in this schema, so there is nothing to add to the registry.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  static final Descriptors.Descriptor internal_static_rpc_GetColorResponse_descriptor;
  static final GeneratedMessage.FieldAccessorTable internal_static_rpc_GetColorResponse_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_rpc_SetThemeColorRequest_descriptor;
  static final GeneratedMessage.FieldAccessorTable internal_static_rpc_SetThemeColorRequest_fieldAccessorTable;

  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    // Throws during class initialization if the protobuf runtime on the classpath cannot support
    // this class; the last argument names the class in the error.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      4,
      36,
      0,
      "",
      "NativeThemeProto");
    java.lang.String[] descriptorData = {
      "\n\031rpc/ui/native_theme.proto\022\003rpc\032\021rpc/opt" +
      "ions.proto\032\025rpc/identifiers.proto\032\033google" +
      "/protobuf/empty.proto\032\026rpc/ui/app_theme." +
      "proto\"Q\n\020GetColorResponse\022\034\n\tengine_id\030\001 " +
      "\001(\0132\t.EngineId\022\037\n\005theme\030\002 \001(\0162\020.rpc.ui.A" +
      "ppTheme\"U\n\024SetThemeColorRequest\022\034\n\tengine" +
      "_id\030\001 \001(\0132\t.EngineId\022\037\n\005theme\030\002 \001(\0162\020.rpc" +
      ".ui.AppTheme2\202\001\n\013NativeTheme\022A\n\014SetColorM" +
      "ode\022\031.rpc.SetThemeColorRequest\032\026.google.p" +
      "rotobuf.Empty\0220\n\014GetColorMode\022\t.EngineId\032" +
      "\025.rpc.GetColorResponseBo\n%com.teamdev.jx" +
      "browser.ui.internal.rpcB\020NativeThemeProt" +
      "oP\001\252\002\035DotNetBrowser.Ui.Internal.Rpc\222\344\032\020N" +
      "ativeThemeProtob\006proto3"
    };
    // The dependency descriptors let the engine ID and theme field types resolve; each
    // dependency's getDescriptor call also initializes that class first.
    descriptor =
        Descriptors.FileDescriptor
          .internalBuildGeneratedFileFrom(descriptorData,
            new Descriptors.FileDescriptor[] {
              com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
              com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
              com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
              AppThemeProto.getDescriptor(),
            });
    // Indices 0 and 1 follow the order in which the messages appear in the serialized data, so
    // reordering the messages without changing these indices would pair each accessor table with
    // the wrong message.
    internal_static_rpc_GetColorResponse_descriptor =
      getDescriptor().getMessageType(0);
    // The camel-case names are matched to accessor methods on the message class, so they must
    // track the schema's fields and their order.
    internal_static_rpc_GetColorResponse_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_GetColorResponse_descriptor,
        new java.lang.String[] { "EngineId", "Theme", });
    internal_static_rpc_SetThemeColorRequest_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_rpc_SetThemeColorRequest_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_SetThemeColorRequest_descriptor,
        new java.lang.String[] { "EngineId", "Theme", });
    // Resolves language features and freezes them before the descriptor can be handed out.
    descriptor.resolveAllFeaturesImmutable();
    // The return values are discarded; these calls only make sure each dependency class has
    // finished its own static setup.
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
    AppThemeProto.getDescriptor();
    // Only the option extension this schema uses is registered, and internalUpdateFileDescriptor
    // then re-parses the options so it reads as a typed extension instead of an unknown field.
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
  /**
   * The cast selects the lite overload; without it this method would call itself until the stack
   * overflows.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
