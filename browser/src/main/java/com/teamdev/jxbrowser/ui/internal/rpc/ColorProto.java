/*
 * Holds the protobuf file descriptor for the Color message together with its reflection accessor
 * table. Setup runs once in the static initializer: a runtime compatibility check, then parsing
 * the serialized descriptor against OptionsProto, then binding message type 0 and its four field
 * accessors. Finally the file-level and message-level custom options are re-read through an
 * extension registry.
 */
package com.teamdev.jxbrowser.ui.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class ColorProto extends GeneratedFile {
    private ColorProto() {}
    /**
     * Assigned in the static initializer after descriptor exists; refers to message type index 0.
     */
    static final Descriptors.Descriptor internal_static_rpc_Color_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_Color_fieldAccessorTable;
    /**
     * Empty because no extensions are declared by this file.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Forwards to the Lite overload, which registers nothing.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
    private static final Descriptors.FileDescriptor descriptor;
    static {
        // Fails class loading if the protobuf runtime cannot run code of the version passed here.
        RuntimeVersion.validateProtobufGencodeVersion(
            RuntimeVersion.RuntimeDomain.PUBLIC,
            4,
            36,
            0,
            "",
            "ColorProto");
      String[] descriptorData = {
        "\n\022rpc/ui/color.proto\022\003rpc\032\021rpc/options.pro" +
        "to\"d\n\005Color\022\013\n\003red\030\001 \001(\002\022\r\n\005green\030\002 \001(\002\022" +
        "\f\n\004blue\030\003 \001(\002\022\r\n\005alpha\030\004 \001(\002:\"\362\342\032\036com.tea" +
        "mdev.jxbrowser.ui.ColorBc\n%com.teamdev.j" +
        "xbrowser.ui.internal.rpcB\nColorProtoP\001\252\002" +
        "\035DotNetBrowser.Ui.Internal.Rpc\222\344\032\nColorPr" +
        "otob\006proto3"
      };
      // Parses the serialized descriptor and links it to the OptionsProto descriptor, initializing
      // that class first.
      descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          OptionsProto.getDescriptor(),
        });
      // Requires descriptor to be set already; the getDescriptor() call reads that field directly.
      internal_static_rpc_Color_descriptor =
        getDescriptor().getMessageType(0);
      // The accessor names follow the field order Red, Green, Blue, Alpha; each name must match
      // accessor methods on the message class for reflection to work.
      internal_static_rpc_Color_fieldAccessorTable = new
        GeneratedMessage.FieldAccessorTable(
          internal_static_rpc_Color_descriptor,
          new String[] { "Red", "Green", "Blue", "Alpha", });
      // Freezes the resolved features before the options are re-read.
      descriptor.resolveAllFeaturesImmutable();
      OptionsProto.getDescriptor();
      // Adding csharpOuterClassname and javaType makes the update parse those custom options as
      // typed extensions rather than unknown fields.
      ExtensionRegistry registry = ExtensionRegistry.newInstance();
      registry.add(OptionsProto.csharpOuterClassname);
      registry.add(OptionsProto.javaType);
      Descriptors.FileDescriptor
          .internalUpdateFileDescriptor(descriptor, registry);
    }
}
