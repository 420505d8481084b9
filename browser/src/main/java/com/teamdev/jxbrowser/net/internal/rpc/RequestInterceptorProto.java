/*
 * Builds the protobuf file descriptor and reflection tables for InterceptRequest and its two
 * nested types, Request and Response, all during class initialization. After the runtime version
 * check, the serialized descriptor is linked against the empty, options, network and identifiers
 * descriptors. The top-level type is taken from the file by index, and the nested types are then
 * taken from that parent by nested index, so the parent must be assigned first. Each
 * FieldAccessorTable lists field names, then oneof names, and reflection uses them to find
 * accessors. Features are frozen last and the options reparsed with two custom extensions.
 */
package com.teamdev.jxbrowser.net.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

public final class RequestInterceptorProto extends GeneratedFile {

  private RequestInterceptorProto() {}

  static {
    // Static blocks run in order, so this check precedes the descriptor build and an incompatible
    // runtime fails class loading.
    RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "RequestInterceptorProto");
  }

  /**
   * Empty: registering this file's extensions leaves the registry as it was.
   */
  public static void registerAllExtensions(
          com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
}

public static void registerAllExtensions(
          com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
  // The cast routes the full registry to the lite overload rather than back into this method.
  registerAllExtensions(
          (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
}
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  /**
   * Top-level message descriptor, assigned once in the static block; the nested descriptors below
   * are derived from it.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_net_InterceptRequest_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_net_InterceptRequest_fieldAccessorTable;
  /**
   * Descriptor of the first type nested in InterceptRequest, not the first in the file.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_net_InterceptRequest_Request_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_net_InterceptRequest_Request_fieldAccessorTable;
  /**
   * Descriptor of the second nested type, found through the parent like the one above.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_net_InterceptRequest_Response_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_net_InterceptRequest_Response_fieldAccessorTable;
  static {
    java.lang.String[] descriptorData = {
      "\n!rpc/net/request_interceptor.proto\022\007rpc." +
      "net\032\033google/protobuf/empty.proto\032\021rpc/opt" +
      "ions.proto\032\025rpc/net/network.proto\032\025rpc/id" +
      "entifiers.proto\"\200\004\n\020InterceptRequest\022\032\n\006" +
      "target\030\001 \001(\0132\n.ProfileId\022\023\n\tsubscribe\030\002 " +
      "\001(\010H\000\0224\n\007request\030\003 \001(\0132!.rpc.net.Interce" +
      "ptRequest.RequestH\000\0226\n\010response\030\004 \001(\0132\"." +
      "rpc.net.InterceptRequest.ResponseH\000\032\207\001\n\007" +
      "Request\022(\n\013url_request\030\001 \001(\0132\023.rpc.net.U" +
      "rlRequest\022(\n\013upload_data\030\002 \001(\0132\023.rpc.net" +
      ".UploadData\022(\n\013http_header\030\003 \003(\0132\023.rpc.n" +
      "et.HttpHeader\032\271\001\n\010Response\022*\n\016intercept_w" +
      "ith\030\001 \001(\0132\020.UrlRequestJobIdH\000\022*\n\010continu" +
      "e\030\002 \001(\0132\026.google.protobuf.EmptyH\000:K\362\342\032G" +
      "com.teamdev.jxbrowser.net.callback.Interc" +
      "eptUrlRequestCallback.ResponseB\010\n\006action" +
      "B\007\n\005stage2d\n\022RequestInterceptor\022N\n\022OnInt" +
      "erceptRequest\022\031.rpc.net.InterceptRequest" +
      "\032\031.rpc.net.InterceptRequest(\0010\001B\177\n&com.t" +
      "eamdev.jxbrowser.net.internal.rpcB\027Reque" +
      "stInterceptorProtoP\001\252\002\036DotNetBrowser.Net" +
      ".Internal.Rpc\222\344\032\027RequestInterceptorProto" +
      "b\006proto3"
    };
    // Calling each dependency's getDescriptor here also makes that class finish its static setup,
    // so references to types from those descriptors can resolve.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
          com.teamdev.jxbrowser.net.internal.rpc.NetworkProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
        });
    // Index 0 is the first top-level message in the file.
    internal_static_rpc_net_InterceptRequest_descriptor =
      getDescriptor().getMessageType(0);
    // The table maps entries to fields by position and reads entries past the field count as oneof
    // names; with four field names first, Stage is the message's oneof.
    internal_static_rpc_net_InterceptRequest_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_net_InterceptRequest_descriptor,
        new java.lang.String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
    // getNestedType indexes within the parent, so 0 is the first type declared inside
    // InterceptRequest; this needs the parent descriptor assigned above.
    internal_static_rpc_net_InterceptRequest_Request_descriptor =
      internal_static_rpc_net_InterceptRequest_descriptor.getNestedType(0);
    internal_static_rpc_net_InterceptRequest_Request_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_net_InterceptRequest_Request_descriptor,
        new java.lang.String[] { "UrlRequest", "UploadData", "HttpHeader", });
    internal_static_rpc_net_InterceptRequest_Response_descriptor =
      internal_static_rpc_net_InterceptRequest_descriptor.getNestedType(1);
    // As above, InterceptWith and Continue map to fields, and Action, after them, names the
    // message's oneof.
    internal_static_rpc_net_InterceptRequest_Response_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_net_InterceptRequest_Response_descriptor,
        new java.lang.String[] { "InterceptWith", "Continue", "Action", });
    // Makes resolved feature settings read-only for the file and every nested type.
    descriptor.resolveAllFeaturesImmutable();
    // Confirms each dependency class has finished initializing before the options are reparsed.
    com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.net.internal.rpc.NetworkProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    // Registers the two custom options this file uses, so reparsing turns them into known
    // extensions rather than unknown fields.
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
