/*
 * Builds, once and at class load, the protobuf file descriptor whose serialized form is embedded
 * below, and exposes it through getDescriptor. The first static block checks the protobuf runtime
 * before the second one parses the bytes against the OptionsProto descriptor, resolves features
 * and re-reads custom options through a fresh extension registry. No state changes after
 * initialization, so every caller gets the same descriptor instance.
 */
package com.teamdev.jxbrowser.menu.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class ContextMenuContentTypeProto extends GeneratedFile {

  /**
   * Private and empty so the class cannot be instantiated; every member is static.
   */
  private ContextMenuContentTypeProto() {
  }

  static {
    // Throws during class initialization if the protobuf runtime on the classpath does not satisfy
    // the version given here; Java runs static blocks in textual order, so this check happens
    // before the descriptor is parsed.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "ContextMenuContentTypeProto");
  }

  public static void registerAllExtensions(
    ExtensionRegistryLite registry) {
  }

  /**
   * The cast makes overload resolution pick the ExtensionRegistryLite version; without it this
   * method would call itself until the stack overflows.
   */
  public static void registerAllExtensions(
    ExtensionRegistry registry) {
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
    // Serialized descriptor bytes split across string pieces; the bytes carry length prefixes, so
    // changing a single character by hand corrupts everything after it.
    String[] descriptorData = {
        "\n(rpc/menu/context_menu_content_type.pr" +
        "oto\022\020rpc.context_menu\032\021rpc/options.proto" +
        "*\232\004\n\026ContextMenuContentType\022)\n%CONTEXT_M" +
        "ENU_CONTENT_TYPE_UNSPECIFIED\020\000\022\n\n\006CUSTO" +
        "M\020\001\022\010\n\004PAGE\020\002\022\t\n\005FRAME\020\003\022\010\n\004LINK\020\004\022\023\n\017S" +
        "MART_SELECTION\020\005\022\017\n\013MEDIA_IMAGE\020\006\022\030\n\024SE" +
        "ARCH_WEB_FOR_IMAGE\020\007\022\017\n\013MEDIA_VIDEO\020\010\022\017" +
        "\n\013MEDIA_AUDIO\020\t\022\020\n\014MEDIA_CANVAS\020\n\022\020\n\014ME" +
        "DIA_PLUGIN\020\013\022\016\n\nMEDIA_FILE\020\014\022\f\n\010EDITABL" +
        "E\020\r\022\010\n\004COPY\020\016\022\025\n\021PARTIAL_TRANSLATE\020\017\022\023\n" +
        "\017SEARCH_PROVIDER\020\020\022\t\n\005PRINT\020\021\022\021\n\rALL_EX" +
        "TENSION\020\022\022\025\n\021CURRENT_EXTENSION\020\023\022\r\n\tDEVE" +
        "LOPER\020\024\022\031\n\025DEVTOOLS_UNPACKED_EXT\020\025\022\021\n\rPR" +
        "INT_PREVIEW\020\026\022\031\n\025EXISTING_LINK_TO_TEXT\020\030" +
        "\022\014\n\010AUTOFILL\020\031\0325\212\343\0321com.teamdev.jxbrowse" +
        "r.menu.ContextMenuContentTypeB\211\001\n\'com.te" +
        "amdev.jxbrowser.menu.internal.rpcB\033Conte" +
        "xtMenuContentTypeProtoP\001\252\002\037DotNetBrowser" +
        ".Menu.Internal.Rpc\222\344\032\033ContextMenuContent" +
        "TypeProtob\006proto3"
    };
    // Calling OptionsProto.getDescriptor here forces that class to finish its own initialization,
    // so the dependency is fully built before this file links against it.
    descriptor = Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
          new Descriptors.FileDescriptor[] {
            OptionsProto.getDescriptor(),
          });

    descriptor.resolveAllFeaturesImmutable();
    // The result is discarded; the call only makes sure OptionsProto is initialized before its
    // extension fields are read just below.
    OptionsProto.getDescriptor();
    ExtensionRegistry registry =
        ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.javaEnumType);
    // Re-parses the descriptor's options with the registry, so values for the registered
    // extensions become typed fields rather than unknown fields.
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

}
