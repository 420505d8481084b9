/*
 * Builds the protobuf file descriptor for one enum schema from serialized bytes, once, when the
 * class loads. The descriptor of OptionsProto must exist first, because it is passed in as a
 * dependency. getDescriptor then returns that one shared object. The static block runs in a fixed
 * order: it builds the descriptor, then re-parses its options with an extension registry.
 */
package com.teamdev.jxbrowser.menu;

public final class ContextMenuItemTypeProto {

  private ContextMenuItemTypeProto() { }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * The cast selects the empty Lite overload rather than recursing into this one, so neither
   * overload registers anything.
   */
  public static void registerAllExtensions(com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions((com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
  private static  com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "\n rpc/menu/context_menu_type.proto\022\020rpc.context_menu\032\021rpc/options.proto*q\n\023Context" +
          "MenuItemType\022\024\n\020TYPE_UNSPECIFIED\020\000\022\010\n\004ITE" +
          "M\020\001\022\022\n\016CHECKABLE_ITEM\020\002\022\t\n\005GROUP\020\003\022\r\n\tS" +
          "EPARATOR\020\004\022\014\n\010SUB_MENU\020\005Br\n\032com.teamdev" +
          ".jxbrowser.menuB\030ContextMenuItemTypePro" +
          "toP\001\252\002\033DotNetBrowser.Menu.Internal\222\344\032\030" +
          "ContextMenuItemTypeProtob\006proto3"
    };
    descriptor =
         com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
          new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
            com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
          });

      // Registering csharpOuterClassname lets internalUpdateFileDescriptor re-parse the file
      // options, so that custom option is read as a known extension field instead of staying as
      // unknown bytes.
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry = com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
      registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
      com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
          .internalUpdateFileDescriptor(descriptor, registry);
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
  }
}
