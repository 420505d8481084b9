/*
 * Builds and holds the protobuf file descriptor for three messages: Screen, MediaScreenList and
 * ScreenCastOptions. The first static block checks the runtime version. The second parses the
 * serialized descriptor, links it to the OptionsProto and EmptyProto descriptors, and pairs each
 * message descriptor with a field accessor table. It then re-reads custom options through an
 * extension registry. Other code reads the results through getDescriptor() and the package-private
 * static fields.
 */
package com.teamdev.jxbrowser.cast.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class ScreenProto extends GeneratedFile {
  private ScreenProto() {}
  static {
    // Static initializers run in textual order, so this check runs before the descriptor block
    // below. If the linked protobuf runtime is not compatible with 4.36.0, class initialization
    // fails here.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "ScreenProto");
  }
  /**
   * Empty because this file declares no extensions of its own, so passing a registry adds nothing
   * to it.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast selects the lite overload instead of recursing, since ExtensionRegistry extends
    // ExtensionRegistryLite.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  static final Descriptors.Descriptor
    internal_static_rpc_Screen_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_Screen_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_MediaScreenList_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_MediaScreenList_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_ScreenCastOptions_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_ScreenCastOptions_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "\n\026rpc/cast/screens.proto\022\003rpc\032\021rpc/options" +
      ".proto\032\033google/protobuf/empty.proto\"I\n\006Sc" +
      "reen\022\n\n\002id\030\001 \001(\005\022\014\n\004name\030\002 \001(\t:%\362\342\032!com" +
      ".teamdev.jxbrowser.cast.Screen\".\n\017MediaS" +
      "creenList\022\033\n\006screen\030\001 \003(\0132\013.rpc.Screen\"l" +
      "\n\021ScreenCastOptions\022\021\n\tscreen_id\030\001 \001(\005\022\022" +
      "\n\nwith_audio\030\002 \001(\b:0\362\342\032,com.teamdev.jxbro" +
      "wser.cast.ScreenCastOptions2K\n\007Screens\022@\n" +
      "\020GetScreenSources\022\026.google.protobuf.Empty" +
      "\032\024.rpc.MediaScreenListBi\n\'com.teamdev.jxb" +
      "rowser.cast.internal.rpcB\013ScreenProtoP\001\252" +
      "\002\037DotNetBrowser.Cast.Internal.Rpc\222\344\032\013Scre" +
      "enProtob\006proto3"
    };
    // Calling getDescriptor() on each dependency forces that class to initialize first, so the
    // imported types can be resolved while this file is linked.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          OptionsProto.getDescriptor(),
          EmptyProto.getDescriptor(),
        });
    // Indexes 0, 1 and 2 follow the order in which the messages appear in the serialized data; a
    // mismatch would pair a message with the wrong descriptor.
    internal_static_rpc_Screen_descriptor =
      getDescriptor().getMessageType(0);
    // The table uses these camel-case names, in field order, to find the reflective accessors, so
    // Id and Name must match the message's fields.
    internal_static_rpc_Screen_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_Screen_descriptor,
        new String[] { "Id", "Name", });
    internal_static_rpc_MediaScreenList_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_rpc_MediaScreenList_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_MediaScreenList_descriptor,
        new String[] { "Screen", });
    internal_static_rpc_ScreenCastOptions_descriptor =
      getDescriptor().getMessageType(2);
    internal_static_rpc_ScreenCastOptions_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_ScreenCastOptions_descriptor,
        new String[] { "ScreenId", "WithAudio", });
    // Must run after the whole file is built and before its descriptors are used.
    descriptor.resolveAllFeaturesImmutable();
    OptionsProto.getDescriptor();
    EmptyProto.getDescriptor();
    // Registers the custom options this file uses. The update below can then re-parse the
    // descriptor's options and expose their values as typed extensions rather than unknown fields.
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.javaType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
}
