/*
 * Builds the protobuf file descriptor stored below once, when the class is first initialized, and
 * returns it from getDescriptor. The runtime version check runs first. Then the bytes are parsed
 * against OptionsProto's descriptor, features are resolved, and three option extensions are
 * registered so the schema's custom options are read as typed values.
 */
package com.teamdev.jxbrowser.menu.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class ContextMenuItemTypeProto extends GeneratedFile {

  private ContextMenuItemTypeProto() {
  }

  static {
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "ContextMenuItemTypeProto");
  }

  /**
   * Registers nothing: the body never touches registry, so even null is accepted.
   */
  public static void registerAllExtensions(
    ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
    ExtensionRegistry registry) {
    // Casting to the Lite type selects the other overload; without the cast this call would
    // recurse into itself.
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
    String[] descriptorData = {
        "\n rpc/menu/context_menu_type.proto\022\020rpc" +
        ".context_menu\032\021rpc/options.proto*\335\001\n\023Con" +
        "textMenuItemType\022&\n\"CONTEXT_MENU_ITEM_TY" +
        "PE_UNSPECIFIED\020\000\022\010\n\004ITEM\020\001\022\022\n\016CHECKABLE_" +
        "ITEM\020\002\022\014\n\010SUB_MENU\020\003\022\r\n\tSEPARATOR\020\004\032c\212\343" +
        "\032.com.teamdev.jxbrowser.menu.ContextMenu" +
        "ItemType\222\343\032-DotNetBrowser.ContextMenu.Co" +
        "ntextMenuItemTypeB\177\n\'com.teamdev.jxbrows" +
        "er.menu.internal.rpcB\030ContextMenuItemTyp" +
        "eProtoP\001\252\002\033DotNetBrowser.Menu.Internal\222\344" +
        "\032\030ContextMenuItemTypeProtob\006proto3"
    };
    // Passing OptionsProto.getDescriptor() initializes that class first, so the dependency exists
    // before this file is linked to it.
    descriptor = Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
          new Descriptors.FileDescriptor[] {
            OptionsProto.getDescriptor(),
          });

    descriptor.resolveAllFeaturesImmutable();
    // Called only for its side effect of guaranteeing OptionsProto is initialized before its
    // extension fields are added.
    OptionsProto.getDescriptor();
    ExtensionRegistry registry =
        ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpEnumType);
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.javaEnumType);
    // Replaces the options stored in the descriptor with ones parsed through the registry, turning
    // the three registered extensions into typed values.
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

}
