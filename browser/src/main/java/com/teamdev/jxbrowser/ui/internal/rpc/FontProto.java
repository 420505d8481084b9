/*
 * Builds the protobuf file descriptor for five font messages (FontSizeInPixels, AbsoluteFontSize,
 * FontName, Font and FontList) from an embedded serialized form the first time the class is used,
 * and hands it out through getDescriptor. Initialization is split into a runtime version check
 * followed by the descriptor build. That build links OptionsProto's descriptor as a dependency,
 * pairs each message descriptor with a field accessor table, and re-reads custom options with
 * OptionsProto's extensions registered. All state is static, final and written once.
 */
package com.teamdev.jxbrowser.ui.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class FontProto extends GeneratedFile {
  private FontProto() {}

  static {
    // Fails fast when the protobuf runtime does not match these version numbers. Because it throws
    // during static initialization, FontProto becomes unusable instead of building descriptors
    // against an incompatible runtime.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "FontProto");
  }
  /**
   * The body is empty because nothing here adds extensions, so any registry passed in is left
   * unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Each message gets a descriptor and accessor table pair. They are package-private so code in
   * this package can reach them, and static final so only the static block below may assign them.
   */
  static final Descriptors.Descriptor internal_static_rpc_FontSizeInPixels_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable internal_static_rpc_FontSizeInPixels_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_rpc_AbsoluteFontSize_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable internal_static_rpc_AbsoluteFontSize_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_rpc_FontName_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable internal_static_rpc_FontName_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_rpc_Font_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable internal_static_rpc_Font_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_rpc_FontList_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable internal_static_rpc_FontList_fieldAccessorTable;

  /**
   * Outside this class's own initializer, a call first completes class initialization, so callers
   * get the descriptor only after the whole static block has run.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "\n\021rpc/ui/font.proto\022\003rpc\032\021rpc/options.pr" +
      "oto\"P\n\020FontSizeInPixels\022\r\n\005value\030\001 \001(\005:-" +
      "\362\342\032)com.teamdev.jxbrowser.ui.FontSizeInPi" +
      "xels\"j\n\020AbsoluteFontSize\022\'\n\004case\030\001 \001(\0162\031" +
      ".rpc.AbsoluteFontSizeCase:-\362\342\032)com.teamde" +
      "v.jxbrowser.ui.AbsoluteFontSize\"@\n\010FontN" +
      "ame\022\r\n\005value\030\001 \001(\t:%\362\342\032!com.teamdev.jxbr" +
      "owser.ui.FontName\"R\n\004Font\022\021\n\tfont_name\030\001" +
      " \001(\t\022\024\n\014display_name\030\002 \001(\t:!\362\342\032\035com.team" +
      "dev.jxbrowser.ui.Font\"$\n\010FontList\022\030\n\005fon" +
      "ts\030\001 \003(\0132\t.rpc.Font*}\n\024AbsoluteFontSizeCa" +
      "se\022\014\n\010XX_SMALL\020\000\022\013\n\007X_SMALL\020\001\022\t\n\005SMALL\020\002\022" +
      "\n\n\006MEDIUM\020\003\022\t\n\005LARGE\020\004\022\013\n\007X_LARGE\020\005\022\014\n\010XX" +
      "_LARGE\020\006\022\r\n\tXXX_LARGE\020\007*r\n\nFontFamily\022\033\n" +
      "\027FONT_FAMILY_UNSPECIFIED\020\000\022\021\n\rSTANDARD_FO" +
      "NT\020\001\022\t\n\005SERIF\020\002\022\016\n\nSANS_SERIF\020\003\022\017\n\013FIXED" +
      "_WIDTH\020\004\022\010\n\004MATH\020\005Ba\n%com.teamdev.jxbrows" +
      "er.ui.internal.rpcB\tFontProtoP\001\252\002\035DotNet" +
      "Browser.Ui.Internal.Rpc\222\344\032\tFontProtob\006proto3"
    };
    // OptionsProto's descriptor is supplied in the dependency array so that anything the file
    // refers to in it resolves while the file is built. A failure here surfaces as a class
    // initialization error.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          OptionsProto.getDescriptor(),
        });
    // Indices follow the order in which messages are declared in the file, from 0 for the first
    // through 4 for the fifth. Each field name states which message that position is taken to be.
    internal_static_rpc_FontSizeInPixels_descriptor =
      getDescriptor().getMessageType(0);
    internal_static_rpc_FontSizeInPixels_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_FontSizeInPixels_descriptor,
        new String[] { "Value", });
    internal_static_rpc_AbsoluteFontSize_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_rpc_AbsoluteFontSize_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_AbsoluteFontSize_descriptor,
        new String[] { "Case", });
    internal_static_rpc_FontName_descriptor =
      getDescriptor().getMessageType(2);
    internal_static_rpc_FontName_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_FontName_descriptor,
        new String[] { "Value", });
    internal_static_rpc_Font_descriptor =
      getDescriptor().getMessageType(3);
    // Multi-word names are joined in camel case, so the table looks for accessors such as
    // getFontName and getDisplayName. The array order must match the fields' order in the
    // descriptor.
    internal_static_rpc_Font_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_Font_descriptor,
        new String[] { "FontName", "DisplayName", });
    internal_static_rpc_FontList_descriptor =
      getDescriptor().getMessageType(4);
    internal_static_rpc_FontList_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_FontList_descriptor,
        new String[] { "Fonts", });
    // Features are resolved only after every message descriptor has been taken. Then
    // OptionsProto's csharpOuterClassname and javaType extensions are registered and the file's
    // options are re-parsed, which makes those custom option values readable as typed fields
    // rather than unknown data.
    descriptor.resolveAllFeaturesImmutable();
    OptionsProto.getDescriptor();
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.javaType);
    Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
  }

}
