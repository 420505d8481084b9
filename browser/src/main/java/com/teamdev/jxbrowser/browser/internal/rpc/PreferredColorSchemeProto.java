/*
 * Builds the protobuf file descriptor for one schema file once, when the class initializes, from
 * serialized bytes in string literals, and exposes it through getDescriptor. The descriptor
 * depends on the OptionsProto descriptor, and its custom options are re-read with only one
 * OptionsProto extension registered.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

public final class PreferredColorSchemeProto {
  /**
   * All members are static, so the private constructor blocks instances.
   */
  private PreferredColorSchemeProto() {}
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    // Non-null once class initialization completes, since the static block assigns it before any
    // caller can reach this method.
    return descriptor;
  }
  private static  com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    java.lang.String[] descriptorData = {
      "\n(rpc/browser/preferred_color_scheme.proto" +
      "\022\013rpc.browser\032\021rpc/options.proto*S\n\024Pref" +
      "erredColorScheme\022&\n\"PREFERRED_COLOR_SCHE" +
      "ME_UNSPECIFIED\020\000\022\010\n\004DARK\020\001\022\t\n\005LIGHT\020\002B\213\001" +
      "\n*com.teamdev.jxbrowser.browser.internal" +
      ".rpcB\031PreferredColorSchemeProtoP\001\252\002\"DotN" +
      "etBrowser.Browser.Internal.Rpc\222\344\032\031Preferr" +
      "edColorSchemeProtob\006proto3"
    };
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
        com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
        });
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    // Only csharpOuterClassname is registered here, so the update below parses that option as a
    // typed value while any other OptionsProto extension would stay an unknown field.
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
  }

}
