/*
 * Provides the protobuf file descriptor for the Point, Size and Rect messages, built once from an
 * embedded serialized form when the class is first used. A version check runs first. The
 * descriptor block then builds the file with OptionsProto as its dependency, creates a descriptor
 * and accessor table per message, and updates the file's options with OptionsProto's extensions
 * registered.
 */
package com.teamdev.jxbrowser.ui.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class GeometryProto extends GeneratedFile {
  private GeometryProto() {}

  static {
    // A runtime incompatible with these numbers makes this throw, so GeometryProto's
    // initialization stops before any descriptor is built.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "GeometryProto");
  }
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Delegates to the lite overload, which registers nothing, so both overloads leave the registry
   * as it was.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  static final Descriptors.Descriptor internal_static_rpc_Point_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable internal_static_rpc_Point_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_rpc_Size_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable internal_static_rpc_Size_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_rpc_Rect_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable internal_static_rpc_Rect_fieldAccessorTable;

  /**
   * Returns the descriptor set once by the static block below. A call from another class triggers
   * that block first if it has not run yet.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "\n\025rpc/ui/geometry.proto\022\003rpc\032\021rpc/options" +
      ".proto\"A\n\005Point\022\t\n\001x\030\001 \001(\005\022\t\n\001y\030\002 \001(\005:\"\362\342" +
      "\032\036com.teamdev.jxbrowser.ui.Point\"H\n\004Size\022" +
      "\r\n\005width\030\001 \001(\005\022\016\n\006height\030\002 \001(\005:!\362\342\032\035com.t" +
      "eamdev.jxbrowser.ui.Size\"^\n\004Rect\022\032\n\006orig" +
      "in\030\001 \001(\0132\n.rpc.Point\022\027\n\004size\030\002 \001(\0132\t.rpc." +
      "Size:!\362\342\032\035com.teamdev.jxbrowser.ui.RectBi" +
      "\n%com.teamdev.jxbrowser.ui.internal.rpcB" +
      "\rGeometryProtoP\001\252\002\035DotNetBrowser.Ui.Inte" +
      "rnal.Rpc\222\344\032\rGeometryProtob\006proto3"
    };
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          OptionsProto.getDescriptor(),
        });
    // Positions 0, 1 and 2 are the file's messages in declaration order. This class treats them as
    // Point, Size and Rect, so the serialized data must keep that order.
    internal_static_rpc_Point_descriptor =
      getDescriptor().getMessageType(0);
    internal_static_rpc_Point_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_Point_descriptor,
        new String[] { "X", "Y", });
    internal_static_rpc_Size_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_rpc_Size_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_Size_descriptor,
        new String[] { "Width", "Height", });
    internal_static_rpc_Rect_descriptor =
      getDescriptor().getMessageType(2);
    // Origin and Size are camel-case field names that the table turns into accessor lookups like
    // getOrigin and getSize, and they must be listed in field order.
    internal_static_rpc_Rect_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_Rect_descriptor,
        new String[] { "Origin", "Size", });
    descriptor.resolveAllFeaturesImmutable();
    // Touching OptionsProto initializes it if needed, so its static extension fields exist before
    // they are added to the registry. internalUpdateFileDescriptor then re-parses the file's
    // options so the values of those two custom options become typed extensions.
    OptionsProto.getDescriptor();
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.javaType);
    Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
  }

}
