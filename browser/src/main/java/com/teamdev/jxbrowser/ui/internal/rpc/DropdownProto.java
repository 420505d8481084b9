/*
 * Builds, once per class load, the protobuf file descriptor for the DropdownItem and DropdownItems
 * messages, and exposes it through getDescriptor along with a descriptor and field accessor table
 * per message for code in this package. Two static blocks run in textual order on first use. The
 * first checks the protobuf runtime version. The second parses the embedded serialized descriptor
 * with OptionsProto as its dependency, binds each message to its accessor table, and re-reads
 * custom options through a registry holding OptionsProto's extensions.
 */
package com.teamdev.jxbrowser.ui.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class DropdownProto extends GeneratedFile {
  private DropdownProto() {}

  static {
    // Java runs static initializers in textual order, so this check happens before any descriptor
    // is built. If the protobuf runtime on the classpath is incompatible with the version given
    // here, it throws, the class fails to initialize, and later uses of DropdownProto fail too.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "DropdownProto");
  }
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * The cast selects the ExtensionRegistryLite overload above, whose body is empty, so neither
   * overload adds anything to the registry.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  static final Descriptors.Descriptor internal_static_rpc_DropdownItem_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable internal_static_rpc_DropdownItem_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_rpc_DropdownItems_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable internal_static_rpc_DropdownItems_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "\n\025rpc/ui/dropdown.proto\022\003rpc\032\021rpc/option" +
      "s.proto\"\224\001\n\014DropdownItem\022\r\n\005index\030\001 \001(\005\022" +
      "\r\n\005label\030\002 \001(\t\022\017\n\007enabled\030\003 \001(\010\022\020\n\010optgr" +
      "oup\030\004 \001(\010\022\017\n\007checked\030\005 \001(\010:2\362\342\032.com.teamd" +
      "ev.jxbrowser.ui.internal.DropdownItem\"0\n" +
      "\rDropdownItems\022\037\n\004item\030\001 \003(\0132\021.rpc.Dropdo" +
      "wnItemBi\n%com.teamdev.jxbrowser.ui.inter" +
      "nal.rpcB\rDropdownProtoP\001\252\002\035DotNetBrowser" +
      ".Ui.Internal.Rpc\222\344\032\rDropdownProtob\006proto3"
    };
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          OptionsProto.getDescriptor(),
        });
    // getMessageType indexes messages by their declaration order in the file. Indices 0 and 1 must
    // follow the order in the serialized data, or these fields would hold each other's
    // descriptors.
    internal_static_rpc_DropdownItem_descriptor =
      getDescriptor().getMessageType(0);
    // The camel-case names must follow the descriptor's field order. When the table is later
    // initialized against a message class, it uses each name, such as Index, to look up accessor
    // methods like getIndex.
    internal_static_rpc_DropdownItem_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_DropdownItem_descriptor,
        new String[] { "Index", "Label", "Enabled", "Optgroup", "Checked", });
    internal_static_rpc_DropdownItems_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_rpc_DropdownItems_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_DropdownItems_descriptor,
        new String[] { "Item", });
    descriptor.resolveAllFeaturesImmutable();
    OptionsProto.getDescriptor();
    // OptionsProto is initialized first so that its extension fields exist. Re-parsing options
    // with them registered lets the custom options in the descriptor be read as typed values
    // instead of unknown fields.
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.javaType);
    Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
  }

}
