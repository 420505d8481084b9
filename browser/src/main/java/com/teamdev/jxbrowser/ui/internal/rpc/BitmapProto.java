/*
 * Holds the protobuf file descriptor for the Bitmap message and the reflection table that its
 * message class reads. The static initializer checks runtime compatibility and then parses the
 * serialized descriptor against two dependencies, OptionsProto and GeometryProto. It pulls out
 * message type 0 with its accessor table and re-reads options through a registry of OptionsProto
 * extensions.
 */
package com.teamdev.jxbrowser.ui.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class BitmapProto extends GeneratedFile {
    private BitmapProto() {}
    /**
     * Message type at index 0, assigned in the static initializer once descriptor is built.
     */
    static final Descriptors.Descriptor internal_static_rpc_Bitmap_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_Bitmap_fieldAccessorTable;
    /**
     * Registers nothing; no extensions are declared in this file.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Delegates to the Lite overload so both registry types behave the same.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
    private static final Descriptors.FileDescriptor descriptor;
    static {
        // Aborts class initialization when the protobuf runtime is incompatible with the code
        // version named here.
        RuntimeVersion.validateProtobufGencodeVersion(
            RuntimeVersion.RuntimeDomain.PUBLIC,
            4,
            36,
            0,
            "",
            "BitmapProto");
      String[] descriptorData = {
        "\n\023rpc/ui/bitmap.proto\022\003rpc\032\021rpc/options.pr" +
        "oto\032\025rpc/ui/geometry.proto\"V\n\006Bitmap\022\016\n\006" +
        "pixels\030\001 \001(\014\022\027\n\004size\030\002 \001(\0132\t.rpc.Size:#\362\342" +
        "\032\037com.teamdev.jxbrowser.ui.BitmapBe\n%com" +
        ".teamdev.jxbrowser.ui.internal.rpcB\013Bitm" +
        "apProtoP\001\252\002\035DotNetBrowser.Ui.Internal.Rp" +
        "c\222\344\032\013BitmapProtob\006proto3"
      };
      // Each imported file's descriptor must be supplied here, and a missing one makes linking
      // fail; these calls also initialize OptionsProto and GeometryProto before this class
      // finishes.
      descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          OptionsProto.getDescriptor(),
          GeometryProto.getDescriptor(),
        });
      // Depends on descriptor being assigned just above, because getDescriptor() returns that
      // field.
      internal_static_rpc_Bitmap_descriptor =
        getDescriptor().getMessageType(0);
      // Pixels and Size are the camel-case field names that reflection uses to locate accessors on
      // the message class.
      internal_static_rpc_Bitmap_fieldAccessorTable = new
        GeneratedMessage.FieldAccessorTable(
          internal_static_rpc_Bitmap_descriptor,
          new String[] { "Pixels", "Size", });
      descriptor.resolveAllFeaturesImmutable();
      // This call and the next discard their results; both dependency classes were already
      // initialized by the build call.
      OptionsProto.getDescriptor();
      GeometryProto.getDescriptor();
      // Registering csharpOuterClassname and javaType lets the update turn those stored custom
      // options into typed extensions.
      ExtensionRegistry registry = ExtensionRegistry.newInstance();
      registry.add(OptionsProto.csharpOuterClassname);
      registry.add(OptionsProto.javaType);
      Descriptors.FileDescriptor
          .internalUpdateFileDescriptor(descriptor, registry);
    }
}
