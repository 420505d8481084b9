package com.teamdev.jxbrowser.frame.internal.rpc;

public final class FramesProto extends com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile {
  private FramesProto() {}
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_CreateFrame_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_CreateFrame_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_CreateFrame_Request_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_CreateFrame_Request_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_CreateFrame_Response_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_CreateFrame_Response_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_FrameCreated_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_FrameCreated_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_DeleteFrame_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_DeleteFrame_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_DeleteFrame_Request_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_DeleteFrame_Request_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_DeleteFrame_Response_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_DeleteFrame_Response_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_FrameDeleted_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_rpc_FrameDeleted_fieldAccessorTable;

  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      4, 36, 0, "", "FramesProto");
    String[] descriptorData = {
      "\n\u0016rpc/frame/frames.proto\u0012\u0003rpc\u001a\u0011rpc/options.proto\u001a\u0015rpc/identifiers.proto\"\u00dc\u0001\n\u000bCreateFrame\u0012\u001a\n\u0006target\u0018\u0001 \u0001(\u000b2\n.BrowserId\u0012\u0013\n\tsubscribe\u0018\u0002 \u0001(\bH\0\u0012+\n\u0007request\u0018\u0003 \u0001(\u000b2\u0018.rpc.CreateFrame.RequestH\0\u0012-\n\bresponse\u0018\u0004 \u0001(\u000b2\u0019.rpc.CreateFrame.ResponseH\0\u001a+\n\u0007Request\u0012 \n\u0005event\u0018\u0001 \u0001(\u000b2\u0011.rpc.FrameCreated\u001a\n\n\bResponseB\u0007\n\u0005stage\"\u00ed\u0001\n\fFrameCreated\u0012\u001e\n\nbrowser_id\u0018\u0001 \u0001(\u000b2\n.BrowserId\u0012\u001a\n\bframe_id\u0018\u0002 \u0001(\u000b2\b.FrameId\u0012+\n\u0011render_process_id\u0018\u0003 \u0001(\u000b2\u0010.RenderProcessId\u0012\u0015\n\ris_main_frame\u0018\u0004 \u0001(\b\u0012'\n\u000fpage_context_id\u0018\u0005 \u0001(\u000b2\u000e.PageContextId:4\u00f2\u00e2\u001a0com.teamdev.jxbrowser.browser.event.FrameCreated\"\u00dc\u0001\n\u000bDeleteFrame\u0012\u001a\n\u0006target\u0018\u0001 \u0001(\u000b2\n.BrowserId\u0012\u0013\n\tsubscribe\u0018\u0002 \u0001(\bH\0\u0012+\n\u0007request\u0018\u0003 \u0001(\u000b2\u0018.rpc.DeleteFrame.RequestH\0\u0012-\n\bresponse\u0018\u0004 \u0001(\u000b2\u0019.rpc.DeleteFrame.ResponseH\0\u001a+\n\u0007Request\u0012 \n\u0005event\u0018\u0001 \u0001(\u000b2\u0011.rpc.FrameDeleted\u001a\n\n\bResponseB\u0007\n\u0005stage\"\u00ad\u0001\n\fFrameDeleted\u0012\u001e\n\nbrowser_id\u0018\u0001 \u0001(\u000b2\n.BrowserId\u0012\u001a\n\bframe_id\u0018\u0002 \u0001(\u000b2\b.FrameId\u0012+\n\u0011render_process_id\u0018\u0003 \u0001(\u000b2\u0010.RenderProcessId:4\u00f2\u00e2\u001a0com.teamdev.jxbrowser.browser.event.FrameDeleted2z\n\u0006Frames\u00127\n\rOnCreateFrame\u0012\u0010.rpc.CreateFrame\u001a\u0010.rpc.CreateFrame(\u00010\u0001\u00127\n\rOnDeleteFrame\u0012\u0010.rpc.DeleteFrame\u001a\u0010.rpc.DeleteFrame(\u00010\u0001Bk\n(com.teamdev.jxbrowser.frame.internal.rpcB\u000bFramesProtoP\u0001\u00aa\u0002 DotNetBrowser.Frame.Internal.Rpc\u0092\u00e4\u001a\u000bFramesProtob\u0006proto3"
    };
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData, new 
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
        });
    internal_static_rpc_CreateFrame_descriptor =
      getDescriptor().getMessageType(0);
    internal_static_rpc_CreateFrame_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_CreateFrame_descriptor,
        new String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
    internal_static_rpc_CreateFrame_Request_descriptor =
      internal_static_rpc_CreateFrame_descriptor.getNestedType(0);
    internal_static_rpc_CreateFrame_Request_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_CreateFrame_Request_descriptor,
        new String[] { "Event", });
    internal_static_rpc_CreateFrame_Response_descriptor =
      internal_static_rpc_CreateFrame_descriptor.getNestedType(1);
    internal_static_rpc_CreateFrame_Response_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_CreateFrame_Response_descriptor,
        new String[] {  });
    internal_static_rpc_FrameCreated_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_rpc_FrameCreated_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_FrameCreated_descriptor,
        new String[] { "BrowserId", "FrameId", "RenderProcessId", "IsMainFrame", "PageContextId", });
    internal_static_rpc_DeleteFrame_descriptor =
      getDescriptor().getMessageType(2);
    internal_static_rpc_DeleteFrame_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_DeleteFrame_descriptor,
        new String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
    internal_static_rpc_DeleteFrame_Request_descriptor =
      internal_static_rpc_DeleteFrame_descriptor.getNestedType(0);
    internal_static_rpc_DeleteFrame_Request_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_DeleteFrame_Request_descriptor,
        new String[] { "Event", });
    internal_static_rpc_DeleteFrame_Response_descriptor =
      internal_static_rpc_DeleteFrame_descriptor.getNestedType(1);
    internal_static_rpc_DeleteFrame_Response_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_DeleteFrame_Response_descriptor,
        new String[] {  });
    internal_static_rpc_FrameDeleted_descriptor =
      getDescriptor().getMessageType(3);
    internal_static_rpc_FrameDeleted_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_FrameDeleted_descriptor,
        new String[] { "BrowserId", "FrameId", "RenderProcessId", });
    descriptor.resolveAllFeaturesImmutable();
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalUpdateFileDescriptor(descriptor, registry);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
