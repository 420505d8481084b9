package com.teamdev.jxbrowser.plugin.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

/**
 * Protobuf file that describes the {@link com.teamdev.jxbrowser.plugin.PluginType}.
 */
public final class PluginTypeProto extends GeneratedFile {
  private static final Descriptors.FileDescriptor descriptor;

  static {
    RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 36,
        /* patch= */ 0,
         /* suffix= */ "",
        "PluginTypeProto");
    final String[] descriptorData = {
        "\n\u001crpc/plugin/plugin_type.proto\u0012\u0003rpc\u001a\u0011rpc/options.proto*«\u0001\n\nPlu" +
        "ginType\u0012\u001b\n\u0017PLUGIN_TYPE_UNSPECIFIED\u0010\u0000\u0012\u0012\n\u000eBROWSER_PLUGI" +
        "N\u0010\u0001\u0012\u001b\n\u0017BROWSER_INTERNAL_PLUGIN\u0010\u0002\u001aO\u008a\u00e3\u001a'com.teamdev" +
        ".jxbrowser.plugin.PluginType\u0092\u00e3\u001a DotNetBrowser.Plugins.PluginTypeBu\n" +
        ")com.teamdev.jxbrowser.plugin.internal.rpcB\u000fPluginTypeProtoP" +
        "\u0001\u00aa\u0002!DotNetBrowser.Plugin.Internal." +
        "Rpc\u0092\u00e4\u001a\u000fPluginTypeProtob\u0006proto3"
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
    registry.add(OptionsProto.javaEnumType);
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
  private PluginTypeProto() {}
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
