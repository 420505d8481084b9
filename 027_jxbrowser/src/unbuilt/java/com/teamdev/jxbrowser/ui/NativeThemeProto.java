/*
 * Builds the protobuf file descriptor for the native theme RPC schema once, in a static
 * initializer, from serialized descriptor data plus the descriptors of four dependency files. It
 * then caches the message descriptors and field accessor tables for GetColorResponse and
 * SetThemeColorRequest in package-private fields. Message classes such as SetThemeColorRequest
 * read those fields for getDescriptor and reflection, so this class's initialization completes
 * before their descriptor lookups return. Finally it re-resolves custom file options through an
 * extension registry.
 */
package com.teamdev.jxbrowser.ui;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public  final class NativeThemeProto {
  /**
   * Only static descriptor state lives here, so the class cannot be instantiated.
   */
  private NativeThemeProto() {}
  /**
   * The body is empty, so passing a registry here adds nothing to it.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Widens to the lite overload so both registry kinds get the same, empty, registration.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  static final Descriptors.Descriptor
    internal_static_rpc_GetColorResponse_descriptor;
  /**
   * Maps the camel-case names "EngineId" and "Theme" to accessor methods for reflective access to
   * GetColorResponse.
   */
  static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_rpc_GetColorResponse_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_SetThemeColorRequest_descriptor;
  static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_rpc_SetThemeColorRequest_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Assigned exactly once in the static block below, so it is null only while class initialization
   * is still running.
   */
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor split across string literals; octal escapes carry raw bytes, so
    // the pieces must stay byte-exact.
    String[] descriptorData = {
      "\n\031" + "rpc/ui/native_theme.proto\022\003rpc\032\021rpc/op" +
      "tions.proto\032\025" + "rpc/identifiers.proto\032\033google/p" +
      "rotobuf/empty.proto\032\026rpc/ui/app_theme.pr" +
      "oto\"Q\n\020GetColorResponse\022\034\n\tengine_id\030\001 \001(" +
      "\0132\t.EngineId\022\037\n\005theme\030\002 \001(\0162\020.rpc.ui.AppTh" +
      "eme\"U\n\024SetThemeColorRequest\022\034\n\tengine_id\030" +
      "\001 \001(\0132\t.EngineId\022\037\n\005theme\030\002 \001(\0162\020.rpc.ui." +
      "AppTheme2\202\001\n\013NativeTheme\022A\n\014SetColorMode\022\031" +
      ".rpc.SetThemeColorRequest\032\026.google.protob" +
      "uf.Empty\0220\n\014GetColorMode\022\t.EngineId\032\025.rpc" +
      ".GetColorResponseBb\n\030com.teamdev.jxbrows" +
      "er.uiB\020NativeThemeProtoP\001\252\002\035DotNetBrowser." +
      "Ui.Internal.Rpc\222\344\032\020NativeThemeProtob\006proto" +
      "3"
    };
    // The dependency descriptors let the builder resolve type references that point into other
    // schema files; building fails if one of them is missing.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        OptionsProto.getDescriptor(),
          IdentifiersProto.getDescriptor(),
          EmptyProto.getDescriptor(),
          AppThemeProto.getDescriptor(),
      });
    // Index 0 follows message declaration order in the descriptor, so reordering messages in the
    // schema shifts these indices.
    internal_static_rpc_GetColorResponse_descriptor =
      getDescriptor().getMessageTypes().get(0);
    internal_static_rpc_GetColorResponse_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_rpc_GetColorResponse_descriptor,
        new String[] { "EngineId", "Theme", });
    internal_static_rpc_SetThemeColorRequest_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // The name strings resolve lazily into getter/setter methods when
    // ensureFieldAccessorsInitialized is first called.
    internal_static_rpc_SetThemeColorRequest_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_rpc_SetThemeColorRequest_descriptor,
        new String[] { "EngineId", "Theme", });
    // The registry holds the C# outer class name option so that option is parsed as a typed
    // extension rather than left as an unknown field.
    ExtensionRegistry registry =
        ExtensionRegistry
        .newInstance();
      registry.add(OptionsProto.csharpOuterClassname);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
    // These calls only force the dependency classes to initialize; their results are discarded.
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
    com.teamdev.jxbrowser.ui.AppThemeProto.getDescriptor();
  }
}
