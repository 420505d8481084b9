package com.teamdev.jxbrowser.frame.internal.rpc;

public final class PageContextProto extends com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile {
  private PageContextProto() {}
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_CreateArrayRequest_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_CreateArrayRequest_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_CreateSetRequest_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_CreateSetRequest_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_CreateMapRequest_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_CreateMapRequest_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_CreateArrayBufferRequest_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_CreateArrayBufferRequest_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_CreateObjectResponse_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_CreateObjectResponse_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_CreatePromiseResponse_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_CreatePromiseResponse_fieldAccessorTable;

  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      4, 36, 0, "", "PageContextProto");
    String[] descriptorData = {
      "\n\u001crpc/frame/page_context.proto\u0012\u0003rpc\u001a\u001bgoogle/protobuf/empty.proto\u001a\u0011rpc/options.proto\u001a\u0015rpc/js/js_value.proto\u001a\u0015rpc/identifiers.proto\"[\n\u0012CreateArrayRequest\u0012'\n\u000fpage_context_id\u0018\u0001 \u0001(\u000b2\u000e.PageContextId\u0012\u001c\n\u0005items\u0018\u0002 \u0001(\u000b2\r.rpc.JsValues\"Y\n\u0010CreateSetRequest\u0012'\n\u000fpage_context_id\u0018\u0001 \u0001(\u000b2\u000e.PageContextId\u0012\u001c\n\u0005items\u0018\u0002 \u0001(\u000b2\r.rpc.JsValues\"]\n\u0010CreateMapRequest\u0012'\n\u000fpage_context_id\u0018\u0001 \u0001(\u000b2\u000e.PageContextId\u0012 \n\u0007entries\u0018\u0002 \u0001(\u000b2\u000f.rpc.MapEntries\"Q\n\u0018CreateArrayBufferRequest\u0012'\n\u000fpage_context_id\u0018\u0001 \u0001(\u000b2\u000e.PageContextId\u0012\f\n\u0004data\u0018\u0002 \u0001(\f\"|\n\u0014CreateObjectResponse\u0012 \n\tobject_id\u0018\u0001 \u0001(\u000b2\u000b.JsObjectIdH\0\u00128\n\u0016page_context_not_found\u0018\u0002 \u0001(\u000b2\u0016.google.protobuf.EmptyH\0B\b\n\u0006result\"|\n\u0015CreatePromiseResponse\u0012\u001f\n\u0002id\u0018\u0001 \u0001(\u000b2\u0011.OwnedJsPromiseIdH\0\u00128\n\u0016page_context_not_found\u0018\u0002 \u0001(\u000b2\u0016.google.protobuf.EmptyH\0B\b\n\u0006result2\u00da\u0002\n\u000bPageContext\u0012A\n\u000bCreateArray\u0012\u0017.rpc.CreateArrayRequest\u001a\u0019.rpc.CreateObjectResponse\u0012=\n\tCreateSet\u0012\u0015.rpc.CreateSetRequest\u001a\u0019.rpc.CreateObjectResponse\u0012=\n\tCreateMap\u0012\u0015.rpc.CreateMapRequest\u001a\u0019.rpc.CreateObjectResponse\u0012M\n\u0011CreateArrayBuffer\u0012\u001d.rpc.CreateArrayBufferRequest\u001a\u0019.rpc.CreateObjectResponse\u0012;\n\rCreatePromise\u0012\u000e.PageContextId\u001a\u001a.rpc.CreatePromiseResponseBu\n(com.teamdev.jxbrowser.frame.internal.rpcB\u0010PageContextProtoP\u0001\u00aa\u0002 DotNetBrowser.Frame.Internal.Rpc\u0092\u00e4\u001a\u0010PageContextProtob\u0006proto3"
    };
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData, new 
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
          com.teamdev.jxbrowser.js.internal.rpc.JsValueProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
        });
    internal_static_rpc_CreateArrayRequest_descriptor =
      getDescriptor().getMessageType(0);
    internal_static_rpc_CreateArrayRequest_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_CreateArrayRequest_descriptor,
        new String[] { "PageContextId", "Items", });
    internal_static_rpc_CreateSetRequest_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_rpc_CreateSetRequest_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_CreateSetRequest_descriptor,
        new String[] { "PageContextId", "Items", });
    internal_static_rpc_CreateMapRequest_descriptor =
      getDescriptor().getMessageType(2);
    internal_static_rpc_CreateMapRequest_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_CreateMapRequest_descriptor,
        new String[] { "PageContextId", "Entries", });
    internal_static_rpc_CreateArrayBufferRequest_descriptor =
      getDescriptor().getMessageType(3);
    internal_static_rpc_CreateArrayBufferRequest_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_CreateArrayBufferRequest_descriptor,
        new String[] { "PageContextId", "Data", });
    internal_static_rpc_CreateObjectResponse_descriptor =
      getDescriptor().getMessageType(4);
    internal_static_rpc_CreateObjectResponse_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_CreateObjectResponse_descriptor,
        new String[] { "ObjectId", "PageContextNotFound", "Result", });
    internal_static_rpc_CreatePromiseResponse_descriptor =
      getDescriptor().getMessageType(5);
    internal_static_rpc_CreatePromiseResponse_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_CreatePromiseResponse_descriptor,
        new String[] { "Id", "PageContextNotFound", "Result", });
    descriptor.resolveAllFeaturesImmutable();
    com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.js.internal.rpc.JsValueProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalUpdateFileDescriptor(descriptor, registry);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
