/*
 * Builds and holds the protobuf file descriptor for the serialized data below, depending only on
 * OptionsProto's descriptor, in a static block that runs after the runtime version check. After
 * building the descriptor and resolving features, it re-reads the options against a registry of
 * three OptionsProto extensions. Those custom options on the file and its elements are then parsed
 * as typed values rather than kept as unknown bytes. getDescriptor returns the finished
 * descriptor, and registerAllExtensions is empty because this file adds no extensions.
 */
package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

public final class RenderingModeProto extends GeneratedFile {
  private RenderingModeProto() {}
  static {
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "RenderingModeProto");
  }
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "\n\037rpc/engine/rendering_mode.proto\022\003rpc\032\021"
        + "rpc/options.proto*\257\001\n\rRenderingMode\022\036\n\032R"
        + "ENDERING_MODE_UNSPECIFIED\020\000\022\030\n\024HARDWARE_"
        + "ACCELERATED\020\001\022\016\n\nOFF_SCREEN\020\002\032T\212\343\032*com.t"
        + "eamdev.jxbrowser.engine.RenderingMode\222\343\032"
        + "\"DotNetBrowser.Engine.RenderingModeBt\n\""
        + "com.teamdev.jxbrowser.internal.rpcB\022Rend"
        + "eringModeProtoP\001\252\002!DotNetBrowser.Engine.I"
        + "nternal.Rpc\222\344\032\022RenderingModeProtob\006proto3"
    };
    // Calling OptionsProto.getDescriptor() in the dependency array forces OptionsProto's class
    // initialization first, so its descriptor is complete before this one links to it.
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
          OptionsProto.getDescriptor(),
        });
    descriptor.resolveAllFeaturesImmutable();
    OptionsProto.getDescriptor();
    // As their declared types in OptionsProto show, csharpEnumType and javaEnumType apply to enum
    // options and csharpOuterClassname to file options.
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpEnumType);
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.javaEnumType);
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
}
