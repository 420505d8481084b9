/*
 * Holds the protobuf file descriptor for the memory schema, plus a descriptor and reflective
 * accessor table for each of its seven message types: MemoryInfo, OpenMemory and CloseMemory, and
 * the Request and Response nested in each of the last two. The static initializer builds the file
 * descriptor from embedded data and two dependencies, IdentifiersProto and OptionsProto. It then
 * takes top-level messages by index and nested ones from their parent, and builds one accessor
 * table per message. Finally it updates the options with one registered extension.
 */
package com.teamdev.jxbrowser.os.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class MemoryProto extends GeneratedFile {
  private MemoryProto() {}

  static {
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "MemoryProto");
  }

  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Seven descriptor-and-table pairs follow, each assigned exactly once in the static block below.
   * They are package-private so classes in this package can reach them.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_os_MemoryInfo_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_os_MemoryInfo_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_os_OpenMemory_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_os_OpenMemory_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_os_OpenMemory_Request_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_os_OpenMemory_Request_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_os_OpenMemory_Response_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_os_OpenMemory_Response_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_os_CloseMemory_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_os_CloseMemory_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_os_CloseMemory_Request_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_os_CloseMemory_Request_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_os_CloseMemory_Response_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_os_CloseMemory_Response_fieldAccessorTable;

  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "\n\023rpc/os/memory.proto\022\006rpc.os\032\025rpc/identi" +
      "fiers.proto\032\021rpc/options.proto\"(\n\nMemory" +
      "Info\022\014\n\004name\030\001 \001(\t\022\014\n\004size\030\002 \001(\005\"\374\001\n\nOpe" +
      "nMemory\022\031\n\006target\030\001 \001(\0132\t.EngineId\022\023\n\tsu" +
      "bscribe\030\002 \001(\010H\000\022-\n\007request\030\003 \001(\0132\032.rpc.os" +
      ".OpenMemory.RequestH\000\022/\n\010response\030\004 \001(\0132\033" +
      ".rpc.os.OpenMemory.ResponseH\000\0322\n\007Request" +
      "\022\'\n\013memory_info\030\001 \001(\0132\022.rpc.os.MemoryInfo" +
      "\032!\n\010Response\022\025\n\002id\030\001 \001(\0132\t.MemoryIdB\007\n\005s" +
      "tage\"\326\001\n\013CloseMemory\022\031\n\006target\030\001 \001(\0132\t.E" +
      "ngineId\022\023\n\tsubscribe\030\002 \001(\010H\000\022.\n\007request\030" +
      "\003 \001(\0132\033.rpc.os.CloseMemory.RequestH\000\0220\n\010r" +
      "esponse\030\004 \001(\0132\034.rpc.os.CloseMemory.Respon" +
      "seH\000\032 \n\007Request\022\025\n\002id\030\001 \001(\0132\t.MemoryId\032\n" +
      "\n\010ResponseB\007\n\005stage2\220\001\n\023SharedMemoryManag" +
      "er\022:\n\014OnOpenMemory\022\022.rpc.os.OpenMemory\032\022.r" +
      "pc.os.OpenMemory(\0010\001\022=\n\rOnCloseMemory\022\023.r" +
      "pc.os.CloseMemory\032\023.rpc.os.CloseMemory(\0010" +
      "\001Be\n%com.teamdev.jxbrowser.os.internal.r" +
      "pcB\013MemoryProtoP\001\252\002\035DotNetBrowser.Os.Inte" +
      "rnal.Rpc\222\344\032\013MemoryProtob\006proto3"
    };
    // Both dependencies are passed as already-built descriptors, and calling getDescriptor on each
    // forces its class to initialize before this file is built.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          IdentifiersProto.getDescriptor(),
          OptionsProto.getDescriptor()
        });
    // The top-level indexes 0, 1 and 2 follow the order of messages in the embedded data, so
    // reordering that data would bind the wrong descriptor to each field.
    internal_static_rpc_os_MemoryInfo_descriptor =
      getDescriptor().getMessageType(0);
    internal_static_rpc_os_MemoryInfo_fieldAccessorTable =
          new GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_os_MemoryInfo_descriptor,
          new String[] { "Name", "Size", });
    internal_static_rpc_os_OpenMemory_descriptor =
      getDescriptor().getMessageType(1);
    // The library maps these names to the descriptor by position: field names first in field
    // order, then any oneof names. Here that gives five names, from Target through Stage, and the
    // table for CloseMemory uses the same five.
    internal_static_rpc_os_OpenMemory_fieldAccessorTable =
          new GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_os_OpenMemory_descriptor,
          new String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
    // Request and Response are nested types 0 and 1 of OpenMemory, in declaration order. Each must
    // be read after its parent descriptor has been assigned above.
    internal_static_rpc_os_OpenMemory_Request_descriptor =
      internal_static_rpc_os_OpenMemory_descriptor.getNestedType(0);
    internal_static_rpc_os_OpenMemory_Request_fieldAccessorTable =
          new GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_os_OpenMemory_Request_descriptor,
          new String[] { "MemoryInfo", });
    internal_static_rpc_os_OpenMemory_Response_descriptor =
      internal_static_rpc_os_OpenMemory_descriptor.getNestedType(1);
    internal_static_rpc_os_OpenMemory_Response_fieldAccessorTable =
          new GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_os_OpenMemory_Response_descriptor,
          new String[] { "Id", });
    internal_static_rpc_os_CloseMemory_descriptor =
      getDescriptor().getMessageType(2);
    internal_static_rpc_os_CloseMemory_fieldAccessorTable =
          new GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_os_CloseMemory_descriptor,
          new String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
    // Same nested-type layout as OpenMemory, read from the CloseMemory descriptor assigned just
    // above.
    internal_static_rpc_os_CloseMemory_Request_descriptor =
      internal_static_rpc_os_CloseMemory_descriptor.getNestedType(0);
    internal_static_rpc_os_CloseMemory_Request_fieldAccessorTable =
          new GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_os_CloseMemory_Request_descriptor,
          new String[] { "Id", });
    internal_static_rpc_os_CloseMemory_Response_descriptor =
      internal_static_rpc_os_CloseMemory_descriptor.getNestedType(1);
    // Empty name list: this message has no fields and no oneofs, so its table maps nothing. It is
    // still built, so every message type gets a table.
    internal_static_rpc_os_CloseMemory_Response_fieldAccessorTable =
          new GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_os_CloseMemory_Response_descriptor,
          new String[] { });
    // Feature resolution runs only after every message descriptor and table has been taken from
    // the file.
    descriptor.resolveAllFeaturesImmutable();
    // Touches both dependencies again so their classes are initialized before the OptionsProto
    // extension is read below.
    IdentifiersProto.getDescriptor();
    OptionsProto.getDescriptor();
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    // Only csharpOuterClassname is registered, so that is the only custom option the update below
    // turns into a known extension.
    registry.add(OptionsProto.csharpOuterClassname);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  /**
   * Returns the file descriptor set in the static block. The message descriptors above are all
   * drawn from this same instance.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
