/*
 * Holds the protobuf file descriptor for the app theme file, and unlike the message files beside
 * it, it keeps no message descriptors or accessor tables. The static initializer checks runtime
 * compatibility and parses the serialized descriptor against OptionsProto. It then resolves
 * features and re-reads options with a registry that includes the enum-level custom options.
 */
package com.teamdev.jxbrowser.ui.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class AppThemeProto extends GeneratedFile {
    private AppThemeProto() {}
    /**
     * Empty: this file contributes no extensions, so there is nothing to add to a registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Forwards to the Lite overload; both paths register nothing.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
    private static final Descriptors.FileDescriptor descriptor;
    static {
        RuntimeVersion.validateProtobufGencodeVersion(
            RuntimeVersion.RuntimeDomain.PUBLIC,
            4,
            36,
            0,
            "",
            "AppThemeProto");
      // A single serialized file descriptor split across concatenated literals; it is parsed as a
      // whole, so every byte must stay intact.
      String[] descriptorData = {
        "\n\026rpc/ui/app_theme.proto\022\006rpc.ui\032\021rpc/opti" +
        "ons.proto*\214\001\n\010AppTheme\022\031\n\025APP_THEME_UNSPE" +
        "CIFIED\020\000\022\t\n\005LIGHT\020\001\022\010\n\004DARK\020\002\022\n\n\006SYSTEM\020\003" +
        "\032D\212\343\032\"com.teamdev.jxbrowser.engine.Theme\222" +
        "\343\032\032DotNetBrowser.Engine.ThemeBi\n%com.team" +
        "dev.jxbrowser.ui.internal.rpcB\rAppThemeP" +
        "rotoP\001\252\002\035DotNetBrowser.Ui.Internal.Rpc\222\344" +
        "\032\rAppThemeProtob\006proto3"
      };
      descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          OptionsProto.getDescriptor(),
        });
      // Resolves and freezes feature settings before the options update below.
      descriptor.resolveAllFeaturesImmutable();
      // The return value is ignored, and the dependency class is already initialized by the build
      // call above.
      OptionsProto.getDescriptor();
      ExtensionRegistry registry = ExtensionRegistry.newInstance();
      // Besides csharpOuterClassname, csharpEnumType and javaEnumType are registered so that
      // options attached to enums in this file become typed extensions instead of unknown fields.
      registry.add(OptionsProto.csharpEnumType);
      registry.add(OptionsProto.csharpOuterClassname);
      registry.add(OptionsProto.javaEnumType);
      Descriptors.FileDescriptor
          .internalUpdateFileDescriptor(descriptor, registry);
    }
}
