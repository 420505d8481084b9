/*
 * Holds the protobuf file descriptor for the capture RPC messages, plus one descriptor and one
 * field accessor table per message, which the message classes use for reflection. The first static
 * block checks the protobuf runtime version. The second static block then parses the embedded
 * serialized descriptor against five dependency descriptors. It looks up each message type by its
 * index and pairs it with the camel-case field names its accessor table needs. Everything is built
 * during class initialization, so the getter and fields are ready once the class has loaded.
 */
package com.teamdev.jxbrowser.capture.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

/**
 * Static holder that is never instantiated; all state lives in static final fields assigned
 * exactly once in the static blocks below.
 */
public final class CapturesProto extends GeneratedFile {
  private CapturesProto() {}

  /**
   * The body is empty, so this overload adds nothing to the registry it is given.
   */
  @SuppressWarnings({"ProtocolBufferOrdinal"})
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Exists so callers holding a full ExtensionRegistry can use the same entry point.
   */
  @SuppressWarnings({"ProtocolBufferOrdinal"})
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast selects the lite overload rather than recursing into this one, so both overloads
    // behave the same.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  static {
    // Runs before the descriptor block because static initializers execute in textual order. A
    // protobuf runtime that does not match this version fails at class load rather than later
    // during parsing.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "CapturesProto");
  }
  /**
   * Returns the descriptor assigned in the second static block; dependency classes call this to
   * build their own descriptors on top of it.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  /**
   * Each message has a descriptor and accessor table pair, assigned in the same order as the
   * message indexes used below.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_CaptureSource_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_CaptureSource_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_CaptureSourceList_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_CaptureSourceList_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_SelectedCaptureSource_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_SelectedCaptureSource_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_CaptureSourcesList_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_CaptureSourcesList_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_StartCaptureSession_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_StartCaptureSession_fieldAccessorTable;
  /**
   * Request and Response are nested inside StartCaptureSession, so their descriptors come from
   * that parent rather than from the file.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_StartCaptureSession_Request_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_StartCaptureSession_Request_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_StartCaptureSession_Response_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_StartCaptureSession_Response_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_CaptureSessionStarted_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_CaptureSessionStarted_fieldAccessorTable;
  static {
    // Serialized descriptor bytes, split into concatenated literals with one byte per char. The
    // message order and the field lists inside it must stay in step with the getMessageType
    // indexes and name arrays below, or lookups return the wrong type or fail.
    String[] descriptorData = {
      "\n!rpc/capture/content_capture.proto\022\003rpc" +
      "\032\033google/protobuf/empty.proto\032\021rpc/optio" +
      "ns.proto\032\025rpc/identifiers.proto\032%rpc/cap" +
      "ture/capture_source_type.proto\032\023rpc/ui/b" +
      "itmap.proto\"\250\001\n\rCaptureSource\022\n\n\002id\030\001 \001(" +
      "\005\022\014\n\004name\030\002 \001(\t\022\036\n\tthumbnail\030\003 \001(\0132\013.rpc" +
      ".Bitmap\022,\n\004type\030\004 \001(\0162\036.rpc.capture.Capt" +
      "ureSourceType:/\362\342\032+com.teamdev.jxbrowser" +
      ".capture.CaptureSource\"5\n\021CaptureSourceL" +
      "ist\022 \n\004item\030\001 \003(\0132\022.rpc.CaptureSource\"\231\001" +
      "\n\025SelectedCaptureSource\022\025\n\rcapture_audio" +
      "\030\001 \001(\010\022$\n\006source\030\002 \001(\0132\022.rpc.CaptureSour" +
      "ceH\000\022 \n\nbrowser_id\030\003 \001(\0132\n.BrowserIdH\000\022\031" +
      "\n\021hide_notification\030\004 \001(\010B\006\n\004kind\"\306\001\n\022Ca" +
      "ptureSourcesList\022+\n\013app_windows\030\004 \001(\0132\026." +
      "rpc.CaptureSourceList\022\'\n\007screens\030\005 \001(\0132\026" +
      ".rpc.CaptureSourceList\022(\n\010browsers\030\006 \001(\013" +
      "2\026.rpc.CaptureSourceList:0\362\342\032,com.teamde" +
      "v.jxbrowser.capture.CaptureSources\"\275\004\n\023S" +
      "tartCaptureSession\022\032\n\006target\030\001 \001(\0132\n.Bro" +
      "wserId\022\023\n\tsubscribe\030\002 \001(\010H\000\0223\n\007request\030\003" +
      " \001(\0132 .rpc.StartCaptureSession.RequestH\000" +
      "\0225\n\010response\030\004 \001(\0132!.rpc.StartCaptureSess" +
      "ion.ResponseH\000\032\314\001\n\007Request\022\027\n\017audio_reque" +
      "sted\030\001 \001(\010\022\032\n\010frame_id\030\002 \001(\0132\010.FrameId\022\013\n" +
      "\003url\030\003 \001(\t\0220\n\017capture_sources\030\004 \001(\0132\027.rpc" +
      ".CaptureSourcesList:M\362\342\032Icom.teamdev.jxbr" +
      "owser.browser.callback.StartCaptureSessio" +
      "nCallback.Params\032\260\001\n\010Response\022;\n\031show_sel" +
      "ect_source_dialog\030\001 \001(\0132\026.google.protobu" +
      "f.EmptyH\000\0223\n\rselect_source\030\002 \001(\0132\032.rpc.S" +
      "electedCaptureSourceH\000\022(\n\006cancel\030\003 \001(\0132\026" +
      ".google.protobuf.EmptyH\000B\010\n\006actionB\007\n\005sta" +
      "ge\"\352\001\n\025CaptureSessionStarted\022%\n\ncapture_" +
      "id\030\001 \001(\0132\021.CaptureSessionId\022\036\n\nbrowser_i" +
      "d\030\002 \001(\0132\n.BrowserId\022\035\n\007browser\030\003 \001(\0132\n.B" +
      "rowserIdH\000\022$\n\006source\030\004 \001(\0132\022.rpc.Capture" +
      "SourceH\000:=\362\342\0329com.teamdev.jxbrowser.brow" +
      "ser.event.CaptureSessionStartedB\006\n\004kindB" +
      "s\n*com.teamdev.jxbrowser.capture.interna" +
      "l.rpcB\rCapturesProtoP\001\252\002\"DotNetBrowser.C" +
      "apture.Internal.Rpc\222\344\032\rCapturesProtob\006pro" +
      "to3"
    };
    // Each imported file's descriptor must be supplied so that field types defined there resolve.
    // Calling getDescriptor on each one also forces that class to initialize first.
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          EmptyProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
          com.teamdev.jxbrowser.capture.internal.rpc.CaptureSourceTypeProto.getDescriptor(),
          com.teamdev.jxbrowser.ui.internal.rpc.BitmapProto.getDescriptor(),
        });
    // Top-level message indexes run from 0 to 5 in the order the messages are declared in
    // descriptorData.
    internal_static_rpc_CaptureSource_descriptor =
      getDescriptor().getMessageType(0);
    // The accessor table lists fields in declaration order, followed by any oneof names. It uses
    // these names to find the generated getters and setters on the message class.
    internal_static_rpc_CaptureSource_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_CaptureSource_descriptor,
        new String[] { "Id", "Name", "Thumbnail", "Type", });
    internal_static_rpc_CaptureSourceList_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_rpc_CaptureSourceList_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_CaptureSourceList_descriptor,
        new String[] { "Item", });
    // Five names are listed here, so the accessor expects five matching field or oneof entries in
    // this message's descriptor.
    internal_static_rpc_SelectedCaptureSource_descriptor =
      getDescriptor().getMessageType(2);
    internal_static_rpc_SelectedCaptureSource_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_SelectedCaptureSource_descriptor,
        new String[] { "CaptureAudio", "Source", "BrowserId", "HideNotification", "Kind", });
    internal_static_rpc_CaptureSourcesList_descriptor =
      getDescriptor().getMessageType(3);
    internal_static_rpc_CaptureSourcesList_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_CaptureSourcesList_descriptor,
        new String[] { "AppWindows", "Screens", "Browsers", });
    internal_static_rpc_StartCaptureSession_descriptor =
      getDescriptor().getMessageType(4);
    internal_static_rpc_StartCaptureSession_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_StartCaptureSession_descriptor,
        new String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
    // Index 0 under the parent, not under the file; passing it to getMessageType would return
    // CaptureSource instead.
    internal_static_rpc_StartCaptureSession_Request_descriptor =
      internal_static_rpc_StartCaptureSession_descriptor.getNestedType(0);
    internal_static_rpc_StartCaptureSession_Request_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_StartCaptureSession_Request_descriptor,
        new String[] { "AudioRequested", "FrameId", "Url", "CaptureSources", });
    // Nested index 1 under StartCaptureSession; the accessor names end with Action, the same role
    // Stage plays for the parent.
    internal_static_rpc_StartCaptureSession_Response_descriptor =
      internal_static_rpc_StartCaptureSession_descriptor.getNestedType(1);
    internal_static_rpc_StartCaptureSession_Response_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_StartCaptureSession_Response_descriptor,
        new String[] { "ShowSelectSourceDialog", "SelectSource", "Cancel", "Action", });
    internal_static_rpc_CaptureSessionStarted_descriptor =
      getDescriptor().getMessageType(5);
    internal_static_rpc_CaptureSessionStarted_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_CaptureSessionStarted_descriptor,
        new String[] { "CaptureId", "BrowserId", "Browser", "Source", "Kind", });
    // Fixes the resolved features of every descriptor in the file so that later concurrent reads
    // see a stable, unchanging result.
    descriptor.resolveAllFeaturesImmutable();
    // The results of these calls are discarded; the calls only ensure that each dependency class
    // has finished its own static initialization before its extensions are used.
    EmptyProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    com.teamdev.jxbrowser.capture.internal.rpc.CaptureSourceTypeProto.getDescriptor();
    com.teamdev.jxbrowser.ui.internal.rpc.BitmapProto.getDescriptor();
    // The registry holds the two custom option extensions from OptionsProto. Re-reading the
    // options with it turns those options into typed extension values rather than unknown fields.
    ExtensionRegistry registry =
        ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
}
