package com.teamdev.jxbrowser.print.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class ColorModelProto extends GeneratedFile {
  private static final Descriptors.FileDescriptor descriptor;

  static {
    RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 36,
        /* patch= */ 0,
         /* suffix= */ "",
        "ColorModelProto");
    final String[] descriptorData = {
        "\n\u001brpc/print/color_model.proto\u0012\u0003rpc\u001a\u0011rpc/options.proto*¢\t\n\nColo" +
        "rModel\u0012\u001b\n\u0017COLOR_MODEL_UNSPECIFIED\u0010\u0000\u0012\u0017\n\u0013COLOR_MODEL_U" +
        "NKNOWN\u0010\u0001\u0012\b\n\u0004GRAY\u0010\u0002\u0012\t\n\u0005COLOR\u0010\u0003\u0012\b\n\u0004CMYK" +
        "\u0010\u0004\u0012\u0007\n\u0003CMY\u0010\u0005\u0012\b\n\u0004KCMY\u0010\u0006\u0012\u001a\n\bCMYPlusK\u0010\u0007\u001a" +
        "\f\u009a\u00e3\u001a\bCmyPlusK\u0012\t\n\u0005BLACK\u0010\b\u0012\r\n\tGRAYSCALE\u0010\t\u0012\u0007\n\u0003R" +
        "GB\u0010\n\u0012\t\n\u0005RGB16\u0010\u000b\u0012\b\n\u0004RGBA\u0010\f\u0012\u0014\n\u0010COLOR_MODE_CO" +
        "LOR\u0010\r\u0012\u0019\n\u0015COLOR_MODE_MONOCHROME\u0010\u000e\u0012\u0012\n\u000eHP_COLOR_CO" +
        "LOR\u0010\u000f\u0012\u0012\n\u000eHP_COLOR_BLACK\u0010\u0010\u0012\u0018\n\u0014PRINTOUT_MODE_NORM" +
        "AL\u0010\u0011\u0012\u001d\n\u0019PRINTOUT_MODE_NORMAL_GRAY\u0010\u0012\u0012\u001c\n\u0018" +
        "PROCESS_COLOR_MODEL_CMYK\u0010\u0013\u0012!\n\u001dPROCESS_COL" +
        "OR_MODEL_GREYSCALE\u0010\u0014\u0012\u001b\n\u0017PROCESS_COLOR_MODEL_RGB\u0010\u0015\u0012\u0016" +
        "\n\u0012BROTHER_CUPS_COLOR\u0010\u0016\u0012\u0015\n\u0011BROTHER_CUPS_MONO\u0010\u0017\u0012" +
        "\u001d\n\u0019BROTHER_BR_SCRIPT_3_COLOR\u0010\u0018\u0012\u001d\n\u0019BROTHER_BR_SCRIPT_" +
        "3_BLACK\u0010\u0019\u0012\u0013\n\u000fEPSON_INK_COLOR\u0010\u001a\u0012\u0012\n\u000eEPSON_INK_" +
        "MONO\u0010\u001b\u0012\u001b\n\u0017SHARP_ARC_MODE_CM_COLOR\u0010\u001c\u0012\u0018\n\u0014SHARP_AR" +
        "C_MODE_CM_BW\u0010\u001d\u0012\u001d\n\u0019XEROX_XRX_COLOR_AUTOMATIC\u0010\u001e\u0012" +
        "\u0016\n\u0012XEROX_XRX_COLOR_BW\u0010\u001f\u0012\u001d\n\u0019CANON_CN_COLOR_MODE_COLOR\u0010" +
        " \u0012\u001c\n\u0018CANON_CN_COLOR_MODE_MONO\u0010!\u0012\u001d\n\u0019CANON_CNIJ_GRAY_" +
        "SCALE_ONE\u0010\"\u0012\u001e\n\u001aCANON_CNIJ_GRAY_SCALE_ZERO\u0010#\u0012%\n!KONI" +
        "CA_MINOLTA_SELECT_COLOR_COLOR\u0010$\u0012)\n%KONICA_MINOLTA_SEL" +
        "ECT_COLOR_GRAYSCALE\u0010%\u0012\u0018\n\u0014OKI_OK_CONTROL_COLOR\u0010&\u0012\u0017\n\u0013O" +
        "KI_OK_CONTROL_GRAY\u0010'\u0012*\n&XEROX_XR_OUTPUT_CONTROL_PRINT_" +
        "AS_COLOR\u0010(\u0012.\n*XEROX_XR_OUTPUT_CONTROL_PRINT_AS_GRAYSCAL" +
        "E\u0010)\u0012\u001b\n\u0017HP_PJL_COLOR_AS_GRAY_NO\u0010*\u0012\u001c\n\u0018HP_PJL_COLOR_AS_GR" +
        "AY_YES\u0010+\u001aL\u008a\u00e3\u001a&com.teamdev.jxbrowser.print.ColorModel\u0092\u00e3\u001a" +
        "\u001eDotNetBrowser.Print.ColorModelBs\n(com.teamdev.jxbrowser" +
        ".print.internal.rpcB\u000fColorModelProtoP\u0001\u00aa\u0002 DotNetBro" +
        "wser.Print.Internal.Rpc\u0092\u00e4\u001a\u000fColorModelProtob\u0006proto3"
    };
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          OptionsProto.getDescriptor(),
        });
    descriptor.resolveAllFeaturesImmutable();
    OptionsProto.getDescriptor();
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpEnumType);
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.csharpPublicName);
    registry.add(OptionsProto.javaEnumType);
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
  private ColorModelProto() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
