/*
 * Builds the protobuf file descriptor for one schema file once, during class initialization, from
 * serialized bytes in string literals, and returns it from getDescriptor. Its build depends on the
 * OptionsProto descriptor, and its options are then re-parsed with the csharpOuterClassname and
 * javaEnumType extensions known.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

public final class SavePageTypeProto {
  private SavePageTypeProto() {}
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    // The cast picks the ExtensionRegistryLite overload, which leaves the registry unchanged;
    // dropping it would make this method recurse on itself.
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
      "\n rpc/browser/save_page_type.proto\022\003rpc\032\021" +
      "rpc/options.proto*\213\001\n\014SavePageType\022\036\n\032SAV" +
      "E_PAGE_TYPE_UNSPECIFIED\020\000\022\r\n\tONLY_HTML\020\001" +
      "\022\021\n\rCOMPLETE_HTML\020\002\022\t\n\005MHTML\020\003\032.\212\343\032*com" +
      ".teamdev.jxbrowser.browser.SavePageTypeB{\n*com.teamdev.jxbrowser.browser" +
      ".internal.rpcB\021SavePageTypeProtoP\001\252\002\"Dot" +
      "NetBrowser.Browser.Internal.Rpc\222\344\032\021SavePa" +
      "geTypeProtob\006proto3"
    };
    // The dependency array must list the imported descriptors, so OptionsProto is initialized here
    // before this file's descriptor is built from the bytes.
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
        com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
        });
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaEnumType);
    // Runs after both extensions are added, since the update reads custom options only against
    // what the registry holds at that moment.
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
  }

}
