/*
 * Builds the protobuf file descriptor for the RPC transport messages, plus a descriptor and
 * FieldAccessorTable pair for each of its eight message types, kept in package-private static
 * fields. The static block builds the file descriptor from the serialized data, with EmptyProto,
 * OptionsProto and IdentifiersProto as dependencies. It then looks up message types by index 0
 * through 7 and pairs each with the camel-case names of its members. Only after all tables exist
 * does it resolve features and re-read options with a registry holding csharpOuterClassname.
 * Everything is set once during class initialization, and getDescriptor is the only public way to
 * reach the file descriptor.
 */
package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

/**
 * <pre>
 * Used by remote procedure call mechanism.
 * </pre>
 */
public final class RpcProto extends GeneratedFile {
  /**
   * Holds only static state; the private constructor keeps it from being instantiated.
   */
  private RpcProto() {}
  static {
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "RpcProto");
  }
  /**
   * No extensions are declared here, so there is nothing to add; the method lets callers register
   * every file the same way.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // Casting picks the ExtensionRegistryLite overload; without the cast this call would bind to
    // itself and recurse without end.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Each descriptor field below is filled from the file descriptor by index in the static block,
   * and is package-private so code in this package can read it without going through
   * getDescriptor.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_transport_RpcRequestId_descriptor;
  static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_transport_RpcRequestId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_transport_RequestData_descriptor;
  static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_transport_RequestData_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_transport_ResponseData_descriptor;
  static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_transport_ResponseData_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_transport_StreamData_descriptor;
  static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_transport_StreamData_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_transport_StreamMessage_descriptor;
  static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_transport_StreamMessage_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_transport_RpcRequest_descriptor;
  static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_transport_RpcRequest_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_transport_RpcResponse_descriptor;
  static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_transport_RpcResponse_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_transport_ConnectionCreated_descriptor;
  static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_transport_ConnectionCreated_fieldAccessorTable;

  /**
   * Assigned once in the static block below; since getDescriptor triggers class initialization,
   * outside callers reach it only after that block has finished, barring a cycle in class
   * initialization.
   */
  private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized form of the file's descriptor, split into concatenated literals; its contents fix
    // the position of each message type looked up below.
    String[] descriptorData = {
      "\n\027rpc/transport/rpc.proto\022\rrpc.transpor"
        + "t\032\033google/protobuf/empty.proto\032\021rpc/optio"
        + "ns.proto\032\025rpc/identifiers.proto\"\035\n\014RpcRe"
        + "questId\022\r\n\005value\030\001 \001(\005\"9\n\013RequestData\022\032\n"
        + "\022serialized_message\030\001 \001(\014\022\016\n\006nested\030\002 \001("
        + "\010\"Q\n\014ResponseData\022%\n\006status\030\001 \001(\0162\025.rpc."
        + "transport.Status\022\032\n\022serialized_message\030\002"
        + " \001(\014\"\264\002\n\nStreamData\022-\n\013open_stream\030\001 \001(\013"
        + "2\026.google.protobuf.EmptyH\000\022.\n\014close_stre"
        + "am\030\002 \001(\0132\026.google.protobuf.EmptyH\000\0221\n\tsu"
        + "bscribe\030\003 \001(\0132\034.rpc.transport.StreamMess"
        + "ageH\000\0223\n\013unsubscribe\030\004 \001(\0132\034.rpc.transpo"
        + "rt.StreamMessageH\000\022/\n\007message\030\005 \001(\0132\034.rp"
        + "c.transport.StreamMessageH\000\022%\n\006status\030\006 "
        + "\001(\0162\025.rpc.transport.StatusB\007\n\005stage\"*\n\rS"
        + "treamMessage\022\n\n\002id\030\001 \001(\003\022\r\n\005bytes\030\002 \001(\014\""
        + "\316\001\n\nRpcRequest\022\'\n\002id\030\001 \001(\0132\033.rpc.transpo"
        + "rt.RpcRequestId\022\024\n\014service_name\030\002 \001(\t\022\023\n"
        + "\013method_name\030\003 \001(\t\0220\n\013stream_data\030\004 \001(\0132"
        + "\031.rpc.transport.StreamDataH\000\0222\n\014request_"
        + "data\030\005 \001(\0132\032.rpc.transport.RequestDataH\000"
        + "B\006\n\004data\"\256\001\n\013RpcResponse\022/\n\nrequest_id\030"
        + "\001 \001(\0132\033.rpc.transport.RpcRequestId\0220\n\013st"
        + "ream_data\030\002 \001(\0132\031.rpc.transport.StreamDa"
        + "taH\000\0224\n\rresponse_data\030\003 \001(\0132\033.rpc.transp"
        + "ort.ResponseDataH\000B\006\n\004data\",\n\021Connection"
        + "Created\022\027\n\017connection_data\030\001 \001(\014*)\n\006Stat"
        + "us\022\013\n\007DEFAULT\020\000\022\006\n\002OK\020\001\022\n\n\006FAILED\020\002*h\n\016C"
        + "onnectionType\022\037\n\033CONNECTION_TYPE_UNSPECI"
        + "FIED\020\000\022\013\n\007BROWSER\020\001\022\007\n\003GPU\020\002\022\n\n\006RENDER\020\003"
        + "\022\023\n\017NETWORK_SERVICE\020\004B]\n\"com.teamdev.jxb"
        + "rowser.internal.rpcB\010RpcProtoP\001\252\002\036DotNet"
        + "Browser.Internal.Rpc.Rpc\222\344\032\010RpcProtob\006pro"
        + "to3"
    };
    // The dependency array must hold the descriptors of the files the serialized data imports;
    // calling their getDescriptor methods here also initializes those classes first.
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
          OptionsProto.getDescriptor(),
          IdentifiersProto.getDescriptor(),
        });
    // getMessageType takes the position of a top-level message in the file, so indexes 0 through 7
    // here must follow the order in which the messages are declared; a shifted index would pair a
    // table with the wrong message.
    internal_static_rpc_transport_RpcRequestId_descriptor =
      getDescriptor().getMessageType(0);
    // The name array gives the camel-case form of each field in declaration order, and reflective
    // accessors are looked up from these names; RpcRequestId gets a single name, Value.
    internal_static_rpc_transport_RpcRequestId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_transport_RpcRequestId_descriptor,
        new String[] { "Value", });
    internal_static_rpc_transport_RequestData_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_rpc_transport_RequestData_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_transport_RequestData_descriptor,
        new String[] { "SerializedMessage", "Nested", });
    internal_static_rpc_transport_ResponseData_descriptor =
      getDescriptor().getMessageType(2);
    internal_static_rpc_transport_ResponseData_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_transport_ResponseData_descriptor,
        new String[] { "Status", "SerializedMessage", });
    internal_static_rpc_transport_StreamData_descriptor =
      getDescriptor().getMessageType(3);
    // The library splits this array at the message's field count and treats the remaining names as
    // oneof names, so Stage must come after all field names; inserting a name in the middle would
    // shift every later accessor.
    internal_static_rpc_transport_StreamData_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_transport_StreamData_descriptor,
        new String[] { "OpenStream", "CloseStream", "Subscribe", "Unsubscribe", "Message", "Status", "Stage", });
    internal_static_rpc_transport_StreamMessage_descriptor =
      getDescriptor().getMessageType(4);
    internal_static_rpc_transport_StreamMessage_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_transport_StreamMessage_descriptor,
        new String[] { "Id", "Bytes", });
    internal_static_rpc_transport_RpcRequest_descriptor =
      getDescriptor().getMessageType(5);
    // Data is listed last for the same reason as Stage above; the names before it must keep the
    // order of the fields they map to.
    internal_static_rpc_transport_RpcRequest_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_transport_RpcRequest_descriptor,
        new String[] { "Id", "ServiceName", "MethodName", "StreamData", "RequestData", "Data", });
    internal_static_rpc_transport_RpcResponse_descriptor =
      getDescriptor().getMessageType(6);
    internal_static_rpc_transport_RpcResponse_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_transport_RpcResponse_descriptor,
        new String[] { "RequestId", "StreamData", "ResponseData", "Data", });
    // Index 7 is the last lookup; a message type added to the file would need its own index,
    // descriptor field and accessor table here.
    internal_static_rpc_transport_ConnectionCreated_descriptor =
      getDescriptor().getMessageType(7);
    internal_static_rpc_transport_ConnectionCreated_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_transport_ConnectionCreated_descriptor,
        new String[] { "ConnectionData", });
    // Resolves feature settings for the file and every element in it before the options are
    // re-read below.
    descriptor.resolveAllFeaturesImmutable();
    // These calls discard their results; the dependency classes were already initialized through
    // the array passed to internalBuildGeneratedFileFrom, so they return the existing descriptors.
    com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
    OptionsProto.getDescriptor();
    IdentifiersProto.getDescriptor();
    // A registry with csharpOuterClassname alone; internalUpdateFileDescriptor re-parses the
    // options of the file and its elements with it, so that option becomes a typed value while any
    // other custom option remains unknown.
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpOuterClassname);
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  /**
   * Returns the descriptor built in the static block; the message lookups above call it too and
   * get the built value, because descriptor is assigned before the first of them.
   */
  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
}
