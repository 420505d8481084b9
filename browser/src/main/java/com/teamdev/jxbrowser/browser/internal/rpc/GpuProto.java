package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;
import com.teamdev.jxbrowser.ui.internal.rpc.GeometryProto;

public final class GpuProto extends GeneratedFile {
  static final Descriptors.Descriptor internal_static_rpc_Paint_descriptor;

  static final GeneratedMessage.FieldAccessorTable internal_static_rpc_Paint_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_rpc_Paint_Request_descriptor;

  static final GeneratedMessage.FieldAccessorTable internal_static_rpc_Paint_Request_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_rpc_Paint_Response_descriptor;

  static final GeneratedMessage.FieldAccessorTable internal_static_rpc_Paint_Response_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_rpc_PaintDialog_descriptor;

  static final GeneratedMessage.FieldAccessorTable internal_static_rpc_PaintDialog_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_rpc_PaintDialog_Request_descriptor;

  static final GeneratedMessage.FieldAccessorTable internal_static_rpc_PaintDialog_Request_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_rpc_PaintDialog_Response_descriptor;

  static final GeneratedMessage.FieldAccessorTable internal_static_rpc_PaintDialog_Response_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_rpc_PaintRequest_descriptor;

  static final GeneratedMessage.FieldAccessorTable internal_static_rpc_PaintRequest_fieldAccessorTable;

  private static final Descriptors.FileDescriptor descriptor;

  static {
    RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 36, 0, "", "GpuProto");
    String[] descriptorData = {
      "\n\u0011rpc/gpu/gpu.proto\u0012\u0003rpc\u001a\u0015rpc/identifiers.proto\u001a\u0011rpc/options.proto\u001a\u0015rpc/ui/geometry.proto\u001a\u001bgoogle/protobuf/empty.proto\"\u00D2\u0001\n\u0005Paint\u0012\u001A\n\u0006target\u0018\u0001 \u0001(\u000B2\n.BrowserId\u0012\u0013\n\tsubscribe\u0018\u0002 \u0001(\bH\u0000\u0012%\n\u0007request\u0018\u0003 \u0001(\u000B2\u0012.rpc.Paint.RequestH\u0000\u0012'\n\bresponse\u0018\u0004 \u0001(\u000B2\u0013.rpc.Paint.ResponseH\u0000\u001A3\n\u0007Request\u0012(\n\rpaint_request\u0018\u0001 \u0001(\u000B2\u0011.rpc.PaintRequest\u001A\n\n\bResponseB\u0007\n\u0005stage\"\u00E6\u0001\n\u000BPaintDialog\u0012\u001C\n\u0006target\u0018\u0001 \u0001(\u000B2\f.WebDialogId\u0012\u0013\n\tsubscribe\u0018\u0002 \u0001(\bH\u0000\u0012+\n\u0007request\u0018\u0003 \u0001(\u000B2\u0018.rpc.PaintDialog.RequestH\u0000\u0012-\n\bresponse\u0018\u0004 \u0001(\u000B2\u0019.rpc.PaintDialog.ResponseH\u0000\u001A3\n\u0007Request\u0012(\n\rpaint_request\u0018\u0001 \u0001(\u000B2\u0011.rpc.PaintRequest\u001A\n\n\bResponseB\u0007\n\u0005stage\"\u007F\n\fPaintRequest\u0012\u001C\n\tview_size\u0018\u0001 \u0001(\u000B2\t.rpc.Size\u0012\u001D\n\ndirty_rect\u0018\u0002 \u0001(\u000B2\t.rpc.Rect\u0012\u0014\n\fscale_factor\u0018\u0003 \u0001(\u0002\u0012\u001C\n\tmemory_id\u0018\u0004 \u0001(\u000B2\t.MemoryId2\u009C\u0001\n\u0003Gpu\u00125\n\u000FResendLastFrame\u0012\n.BrowserId\u001A\u0016.google.protobuf.Empty\u0012%\n\u0007OnPaint\u0012\n.rpc.Paint\u001A\n.rpc.Paint(\u00010\u0001\u00127\n\rOnPaintDialog\u0012\u0010.rpc.PaintDialog\u001A\u0010.rpc.PaintDialog(\u00010\u0001Bi\n*com.teamdev.jxbrowser.browser.internal.rpcB\bGpuProtoP\u0001\u00AA\u0002\"DotNetBrowser.Browser.Internal.Rpc\u0092\u00E4\u001A\bGpuProtob\u0006proto3"
    };
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] {
      IdentifiersProto.getDescriptor(),
      OptionsProto.getDescriptor(),
      GeometryProto.getDescriptor(),
      EmptyProto.getDescriptor(),
    });
    internal_static_rpc_Paint_descriptor = getDescriptor().getMessageType(0);
    internal_static_rpc_Paint_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_rpc_Paint_descriptor, new String[] {
      "Target", "Subscribe", "Request", "Response", "Stage",
    });
    internal_static_rpc_Paint_Request_descriptor = internal_static_rpc_Paint_descriptor.getNestedType(0);
    internal_static_rpc_Paint_Request_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_rpc_Paint_Request_descriptor, new String[] {
      "PaintRequest",
    });
    internal_static_rpc_Paint_Response_descriptor = internal_static_rpc_Paint_descriptor.getNestedType(1);
    internal_static_rpc_Paint_Response_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_rpc_Paint_Response_descriptor, new String[] {
    });
    internal_static_rpc_PaintDialog_descriptor = getDescriptor().getMessageType(1);
    internal_static_rpc_PaintDialog_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_rpc_PaintDialog_descriptor, new String[] {
      "Target", "Subscribe", "Request", "Response", "Stage",
    });
    internal_static_rpc_PaintDialog_Request_descriptor = internal_static_rpc_PaintDialog_descriptor.getNestedType(0);
    internal_static_rpc_PaintDialog_Request_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_rpc_PaintDialog_Request_descriptor, new String[] {
      "PaintRequest",
    });
    internal_static_rpc_PaintDialog_Response_descriptor = internal_static_rpc_PaintDialog_descriptor.getNestedType(1);
    internal_static_rpc_PaintDialog_Response_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_rpc_PaintDialog_Response_descriptor, new String[] {
    });
    internal_static_rpc_PaintRequest_descriptor = getDescriptor().getMessageType(2);
    internal_static_rpc_PaintRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_rpc_PaintRequest_descriptor, new String[] {
      "ViewSize", "DirtyRect", "ScaleFactor", "MemoryId",
    });
    descriptor.resolveAllFeaturesImmutable();
    IdentifiersProto.getDescriptor();
    OptionsProto.getDescriptor();
    GeometryProto.getDescriptor();
    EmptyProto.getDescriptor();
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpOuterClassname);
    Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
  }

  private GpuProto() {
  }

  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
