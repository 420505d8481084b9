package com.teamdev.jxbrowser.os.internal.rpc;

public final class OnScreenKeyboardProto {
  private OnScreenKeyboardProto() {}

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }

  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      internal_static_rpc_os_NotifyOnScreenKeyboardShownRequest_descriptor;
  static final 
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internal_static_rpc_os_NotifyOnScreenKeyboardShownRequest_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      internal_static_rpc_os_NotifyOnScreenKeyboardHiddenRequest_descriptor;
  static final 
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internal_static_rpc_os_NotifyOnScreenKeyboardHiddenRequest_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      internal_static_rpc_os_ShowOnScreenKeyboard_descriptor;
  static final 
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internal_static_rpc_os_ShowOnScreenKeyboard_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      internal_static_rpc_os_ShowOnScreenKeyboard_Request_descriptor;
  static final 
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internal_static_rpc_os_ShowOnScreenKeyboard_Request_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      internal_static_rpc_os_ShowOnScreenKeyboard_Response_descriptor;
  static final 
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internal_static_rpc_os_ShowOnScreenKeyboard_Response_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      internal_static_rpc_os_HideOnScreenKeyboard_descriptor;
  static final 
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internal_static_rpc_os_HideOnScreenKeyboard_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      internal_static_rpc_os_HideOnScreenKeyboard_Request_descriptor;
  static final 
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internal_static_rpc_os_HideOnScreenKeyboard_Request_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      internal_static_rpc_os_HideOnScreenKeyboard_Response_descriptor;
  static final 
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internal_static_rpc_os_HideOnScreenKeyboard_Response_fieldAccessorTable;

  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static 
      com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
          descriptor;
  static {
    String[] descriptorData = {
      "\n\u001frpc/os/on_screen_keyboard.proto\u0012\u0006rpc.os\u001a\u0015rpc/identifiers.proto\u001a\u0011rpc/options.proto\u001a\u0015rpc/ui/geometry.proto\u001a rpc/browser/browser_widget.proto\u001a\u001bgoogle/protobuf/empty.proto\"p\n\"NotifyOnScreenKeyboardShownRequest\u0012(\n\rwindow_handle\u0018\u0001 \u0001(\u000b2\u0011.rpc.WindowHandle\u0012 \n\roccluded_rect\u0018\u0002 \u0001(\u000b2\t.rpc.Rect\"O\n#NotifyOnScreenKeyboardHiddenRequest\u0012(\n\rwindow_handle\u0018\u0001 \u0001(\u000b2\u0011.rpc.WindowHandle\"\u00c7\u0003\n\u0014ShowOnScreenKeyboard\u0012\u0019\n\u0006target\u0018\u0001 \u0001(\u000b2\t.EngineId\u0012\u0013\n\tsubscribe\u0018\u0002 \u0001(\bH\0\u00127\n\u0007request\u0018\u0003 \u0001(\u000b2$.rpc.os.ShowOnScreenKeyboard.RequestH\0\u00129\n\bresponse\u0018\u0004 \u0001(\u000b2%.rpc.os.ShowOnScreenKeyboard.ResponseH\0\u001a\u0087\u0001\n\u0007Request\u0012(\n\rwindow_handle\u0018\u0001 \u0001(\u000b2\u0011.rpc.WindowHandle:R\u00f2\u00e2\u001aNcom.teamdev.jxbrowser.os.callback.internal.ShowOnScreenKeyboardCallback.Params\u001ax\n\bResponse\u0012\u0016\n\u000ekeyboard_shown\u0018\u0001 \u0001(\b:T\u00f2\u00e2\u001aPcom.teamdev.jxbrowser.os.callback.internal.ShowOnScreenKeyboardCallback.ResponseB\u0007\n\u0005stage\"\u00d9\u0002\n\u0014HideOnScreenKeyboard\u0012\u0019\n\u0006target\u0018\u0001 \u0001(\u000b2\t.EngineId\u0012\u0013\n\tsubscribe\u0018\u0002 \u0001(\bH\0\u00127\n\u0007request\u0018\u0003 \u0001(\u000b2$.rpc.os.HideOnScreenKeyboard.RequestH\0\u00129\n\bresponse\u0018\u0004 \u0001(\u000b2%.rpc.os.HideOnScreenKeyboard.ResponseH\0\u001a\u0087\u0001\n\u0007Request\u0012(\n\rwindow_handle\u0018\u0001 \u0001(\u000b2\u0011.rpc.WindowHandle:R\u00f2\u00e2\u001aNcom.teamdev.jxbrowser.os.callback.internal.HideOnScreenKeyboardCallback.Params\u001a\n\n\bResponseB\u0007\n\u0005stage2\u008e\u0003\n\u0010OnScreenKeyboard\u0012a\n\u001bNotifyOnScreenKeyboardShown\u0012*.rpc.os.NotifyOnScreenKeyboardShownRequest\u001a\u0016.google.protobuf.Empty\u0012c\n\u001cNotifyOnScreenKeyboardHidden\u0012+.rpc.os.NotifyOnScreenKeyboardHiddenRequest\u001a\u0016.google.protobuf.Empty\u0012X\n\u0016OnShowOnScreenKeyboard\u0012\u001c.rpc.os.ShowOnScreenKeyboard\u001a\u001c.rpc.os.ShowOnScreenKeyboard(\u00010\u0001\u0012X\n\u0016OnHideOnScreenKeyboard\u0012\u001c.rpc.os.HideOnScreenKeyboard\u001a\u001c.rpc.os.HideOnScreenKeyboard(\u00010\u0001By\n%com.teamdev.jxbrowser.os.internal.rpcB\u0015OnScreenKeyboardProtoP\u0001\u00aa\u0002\u001dDotNetBrowser.Os.Internal.Rpc\u0092\u00e4\u001a\u0015OnScreenKeyboardProtob\u0006proto3"
    };
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
          com.teamdev.jxbrowser.ui.internal.rpc.GeometryProto.getDescriptor(),
          com.teamdev.jxbrowser.browser.internal.rpc.BrowserWidgetProto.getDescriptor(),
          com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
        });
    internal_static_rpc_os_NotifyOnScreenKeyboardShownRequest_descriptor =
      getDescriptor().getMessageTypes().get(0);
    internal_static_rpc_os_NotifyOnScreenKeyboardShownRequest_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_rpc_os_NotifyOnScreenKeyboardShownRequest_descriptor,
        new String[] { "WindowHandle", "OccludedRect", });
    internal_static_rpc_os_NotifyOnScreenKeyboardHiddenRequest_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_rpc_os_NotifyOnScreenKeyboardHiddenRequest_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_rpc_os_NotifyOnScreenKeyboardHiddenRequest_descriptor,
        new String[] { "WindowHandle", });
    internal_static_rpc_os_ShowOnScreenKeyboard_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_rpc_os_ShowOnScreenKeyboard_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_rpc_os_ShowOnScreenKeyboard_descriptor,
        new String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
    internal_static_rpc_os_ShowOnScreenKeyboard_Request_descriptor =
      internal_static_rpc_os_ShowOnScreenKeyboard_descriptor.getNestedTypes().get(0);
    internal_static_rpc_os_ShowOnScreenKeyboard_Request_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_rpc_os_ShowOnScreenKeyboard_Request_descriptor,
        new String[] { "WindowHandle", });
    internal_static_rpc_os_ShowOnScreenKeyboard_Response_descriptor =
      internal_static_rpc_os_ShowOnScreenKeyboard_descriptor.getNestedTypes().get(1);
    internal_static_rpc_os_ShowOnScreenKeyboard_Response_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_rpc_os_ShowOnScreenKeyboard_Response_descriptor,
        new String[] { "KeyboardShown", });
    internal_static_rpc_os_HideOnScreenKeyboard_descriptor =
      getDescriptor().getMessageTypes().get(3);
    internal_static_rpc_os_HideOnScreenKeyboard_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_rpc_os_HideOnScreenKeyboard_descriptor,
        new String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
    internal_static_rpc_os_HideOnScreenKeyboard_Request_descriptor =
      internal_static_rpc_os_HideOnScreenKeyboard_descriptor.getNestedTypes().get(0);
    internal_static_rpc_os_HideOnScreenKeyboard_Request_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_rpc_os_HideOnScreenKeyboard_Request_descriptor,
        new String[] { "WindowHandle", });
    internal_static_rpc_os_HideOnScreenKeyboard_Response_descriptor =
      internal_static_rpc_os_HideOnScreenKeyboard_descriptor.getNestedTypes().get(1);
    internal_static_rpc_os_HideOnScreenKeyboard_Response_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_rpc_os_HideOnScreenKeyboard_Response_descriptor,
        new String[] { });
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.ui.internal.rpc.GeometryProto.getDescriptor();
    com.teamdev.jxbrowser.browser.internal.rpc.BrowserWidgetProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
  }
}
