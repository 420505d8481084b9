/*
 * Builds the protobuf file descriptor for the web page file once per class load, along with the
 * descriptor and field accessor table of its one save-page message. The static block checks
 * runtime compatibility and rebuilds the file descriptor from its serialized bytes and six
 * imported files, including the standard empty and wrapper types. It then resolves features and
 * re-reads the options with a single option extension registered. Readers reach the results
 * through getDescriptor() or the package-private fields.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto;

/**
 * Protobuf file {@code rpc/browser/web_page.proto}
 */
public  final class WebPageProto extends GeneratedFile {
  private WebPageProto() {}
  /**
   * The empty body leaves the registry unchanged.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    // The cast routes the call to the lite overload; without it the method would call itself.
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  @SuppressWarnings({"unchecked", "unused"})
  static final Descriptors.Descriptor
    internal_static_rpc_SavePage_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable internal_static_rpc_SavePage_fieldAccessorTable;

  /**
   * Runs the static block on first use, so the returned descriptor is complete.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    // Throws during class initialization when the protobuf runtime present is incompatible with
    // these version numbers.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "WebPageProto");
    String[] descriptorData = {
      "\n\032rpc/browser/web_page.proto\022\003rpc\032\021rpc/o" +
      "ptions.proto\032\033google/protobuf/empty.proto" +
      "\032\036google/protobuf/wrappers.proto\032\030rpc/io" +
      "/file_system.proto\032 rpc/browser/save_pag" +
      "e_type.proto\032\025rpc/identifiers.proto\"\241\001\n\010" +
      "SavePage\022\036\n\nbrowser_id\030\001 \001(\0132\n.BrowserId\022" +
      "\'\n\020target_file_path\030\002 \001(\0132\r.rpc.FilePath" +
      "\022+\n\022target_folder_path\030\003 \001(\0132\017.rpc.Folder" +
      "Path\022\037\n\004type\030\004 \001(\0162\021.rpc.SavePageType2\245\002" +
      "\n\007WebPage\0222\n\006GetUrl\022\n.BrowserId\032\034.google" +
      ".protobuf.StringValue\0224\n\010GetTitle\022\n.Brow" +
      "serId\032\034.google.protobuf.StringValue\0221\n\004Sa" +
      "ve\022\r.rpc.SavePage\032\032.google.protobuf.BoolV" +
      "alue\022A\n\027CanDispatchBeforeUnload\022\n.Browser" +
      "Id\032\032.google.protobuf.BoolValue\022:\n\024Dispat" +
      "chBeforeUnload\022\n.BrowserId\032\026.google.prot" +
      "obuf.EmptyBq\n*com.teamdev.jxbrowser.brows" +
      "er.internal.rpcB\014WebPageProtoP\001\252\002\"DotNet" +
      "Browser.Browser.Internal.Rpc\222\344\032\014WebPagePr" +
      "otob\006proto3"
    };
    // The six descriptors must cover every import of the serialized data; each getDescriptor()
    // call also initializes that file's class first.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
          EmptyProto.getDescriptor(),
          WrappersProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.FileProto.getDescriptor(),
          com.teamdev.jxbrowser.browser.internal.rpc.SavePageTypeProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
        });
    // Position 0 is the only message type this file reads, matching its order in the serialized
    // data.
    internal_static_rpc_SavePage_descriptor =
      getDescriptor().getMessageType(0);
    // Four camel-case names in field declaration order, used by reflection to find the accessor
    // methods; the count and order must match the message.
    internal_static_rpc_SavePage_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_SavePage_descriptor,
        new String[] { "BrowserId", "TargetFilePath", "TargetFolderPath", "Type", });
    descriptor.resolveAllFeaturesImmutable();
    // Results are discarded; the calls only ensure each imported class has initialized before the
    // registry update below.
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    EmptyProto.getDescriptor();
    WrappersProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.FileProto.getDescriptor();
    com.teamdev.jxbrowser.browser.internal.rpc.SavePageTypeProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    ExtensionRegistry registry =
        ExtensionRegistry.newInstance();
    // Only csharpOuterClassname is registered here, so of the custom options only that one is
    // parsed as a typed extension during the update.
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
}
