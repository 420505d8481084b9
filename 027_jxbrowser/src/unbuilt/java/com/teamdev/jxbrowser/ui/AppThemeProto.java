/*
 * Holds the descriptor for the app theme schema, built once when the class loads. The static
 * initializer builds it from a serialized descriptor and from the options descriptor it depends
 * on, and getDescriptor returns it. Neither registerAllExtensions overload adds anything; the
 * full-registry one only forwards to the lite one.
 */
package com.teamdev.jxbrowser.ui;

import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class AppThemeProto {
  private AppThemeProto() {}
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    // The cast selects the lite overload; without it the call would resolve to this same method
    // and recurse forever.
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
      "\n\026rpc/ui/app_theme.proto\022\006rpc.ui\032\021rpc/opt" +
      "ions.proto*F\n\010AppTheme\022\031\n\025APP_THEME_UNSP" +
      "ECIFIED\020\000\022\t\n\005LIGHT\020\001\022\010\n\004DARK\020\002\022\n\n\006SYSTEM" +
      "\020\003B\\\n\030com.teamdev.jxbrowser.uiB\rAppTheme" +
      "ProtoP\001\252\002\035DotNetBrowser.Ui.Internal.Rpc\222" +
      "\344\032\rAppThemeProtob\006proto3"
    };
    // The dependency array must hold the options descriptor because this schema imports it, so
    // imported types and options can be resolved.
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf
      .Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
          new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
          OptionsProto.getDescriptor(),
        });
    // Registering the option extension before internalUpdateFileDescriptor lets that option be
    // read as a known extension rather than kept as unknown data.
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpOuterClassname);
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
    OptionsProto.getDescriptor();
  }
}
