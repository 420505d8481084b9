/*
 * Builds the protobuf descriptors for the web dialog messages once per class load. These are a
 * closed event, a bounds update event and two update messages, each of the latter with a nested
 * request and response type. The static block checks runtime compatibility, rebuilds the file
 * descriptor from its serialized bytes and the four files it imports, then derives a descriptor
 * and field accessor table for every top-level and nested message. Nested descriptors are read
 * from their parent's descriptor, so each parent must be assigned before its children. Last, the
 * file's options are re-read with two option extensions registered, and readers reach the results
 * through getDescriptor() or the package-private fields.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

/**
 * Protobuf file {@code rpc/browser/web_dialog.proto}
 */
public  final class WebDialogProto extends GeneratedFile {
  /**
   * Private so the class serves only as a holder of static descriptor state.
   */
  private WebDialogProto() {}
  /**
   * Nothing is registered: the body is empty, so the registry is left as it was.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    // Without the cast, overload resolution would choose this method again and recurse without
    // end.
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  @SuppressWarnings({"unchecked", "unused"})
  static final Descriptors.Descriptor
    internal_static_rpc_DialogClosed_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable internal_static_rpc_DialogClosed_fieldAccessorTable;
  @SuppressWarnings({"unchecked", "unused"})
  static final Descriptors.Descriptor
    internal_static_rpc_DialogBoundsUpdated_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable internal_static_rpc_DialogBoundsUpdated_fieldAccessorTable;
  @SuppressWarnings({"unchecked", "unused"})
  static final Descriptors.Descriptor
    internal_static_rpc_UpdateDialogSurface_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable internal_static_rpc_UpdateDialogSurface_fieldAccessorTable;
  /**
   * The nested request and response descriptors below are assigned from the UpdateDialogSurface
   * descriptor rather than from the file.
   */
  @SuppressWarnings({"unchecked", "unused"})
  static final Descriptors.Descriptor
    internal_static_rpc_UpdateDialogSurface_Request_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable internal_static_rpc_UpdateDialogSurface_Request_fieldAccessorTable;
  @SuppressWarnings({"unchecked", "unused"})
  static final Descriptors.Descriptor
    internal_static_rpc_UpdateDialogSurface_Response_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable internal_static_rpc_UpdateDialogSurface_Response_fieldAccessorTable;
  @SuppressWarnings({"unchecked", "unused"})
  static final Descriptors.Descriptor
    internal_static_rpc_UpdateDialogLayer_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable internal_static_rpc_UpdateDialogLayer_fieldAccessorTable;
  @SuppressWarnings({"unchecked", "unused"})
  static final Descriptors.Descriptor
    internal_static_rpc_UpdateDialogLayer_Request_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable internal_static_rpc_UpdateDialogLayer_Request_fieldAccessorTable;
  @SuppressWarnings({"unchecked", "unused"})
  static final Descriptors.Descriptor
    internal_static_rpc_UpdateDialogLayer_Response_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable internal_static_rpc_UpdateDialogLayer_Response_fieldAccessorTable;

  /**
   * Class initialization runs before the first call returns, so the descriptor handed out is
   * already fully built.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    // Fails class initialization with an exception when the protobuf runtime present does not
    // match the version numbers given here.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "WebDialogProto");
    // Serialized file descriptor; the message order and field names the code below relies on are
    // fixed by these bytes, so the two must change together.
    String[] descriptorData = {
      "\n\034rpc/browser/web_dialog.proto\022\003rpc\032\021rpc/" +
      "options.proto\032\025rpc/ui/geometry.proto\032\034rp" +
      "c/event_subscription.proto\032\025rpc/identifi" +
      "ers.proto\"r\n\014DialogClosed\022#\n\rweb_dialog_" +
      "id\030\001 \001(\0132\014.WebDialogId:=\362\342\0329com.teamdev." +
      "jxbrowser.browser.event.internal.DialogCl" +
      "osed\"\261\001\n\023DialogBoundsUpdated\022#\n\rweb_dial" +
      "og_id\030\001 \001(\0132\014.WebDialogId\022\031\n\006bounds\030\002 \001(" +
      "\0132\t.rpc.Rect\022\024\n\014scale_factor\030\003 \001(\002:D\362\342\032@c" +
      "om.teamdev.jxbrowser.browser.event.intern" +
      "al.DialogBoundsUpdated\"\376\001\n\023UpdateDialogS" +
      "urface\022\034\n\006target\030\001 \001(\0132\014.WebDialogId\022\023\n\t" +
      "subscribe\030\002 \001(\010H\000\0223\n\007request\030\003 \001(\0132 .rpc" +
      ".UpdateDialogSurface.RequestH\000\0225\n\010respons" +
      "e\030\004 \001(\0132!.rpc.UpdateDialogSurface.Respons" +
      "eH\000\0323\n\007Request\022\022\n\nsurface_id\030\001 \001(\003\022\024\n\014sc" +
      "ale_factor\030\002 \001(\002\032\n\n\010ResponseB\007\n\005stage\"\370\001\n" +
      "\021UpdateDialogLayer\022\034\n\006target\030\001 \001(\0132\014.Web" +
      "DialogId\022\023\n\tsubscribe\030\002 \001(\010H\000\0221\n\007request" +
      "\030\003 \001(\0132\036.rpc.UpdateDialogLayer.RequestH\000" +
      "\0223\n\010response\030\004 \001(\0132\037.rpc.UpdateDialogLaye" +
      "r.ResponseH\000\0323\n\007Request\022\022\n\ncontext_id\030\001 " +
      "\001(\r\022\024\n\014scale_factor\030\002 \001(\002\032\n\n\010ResponseB\007\n\005" +
      "stage2\273\002\n\tWebDialog\022A\n\020WhenDialogClosed\022" +
      "\026.rpc.EventSubscription\032\021.rpc.DialogClose" +
      "d(\0010\001\022O\n\027WhenDialogBoundsUpdated\022\026.rpc.Ev" +
      "entSubscription\032\030.rpc.DialogBoundsUpdate" +
      "d(\0010\001\022O\n\025OnUpdateDialogSurface\022\030.rpc.Upda" +
      "teDialogSurface\032\030.rpc.UpdateDialogSurfac" +
      "e(\0010\001\022I\n\023OnUpdateDialogLayer\022\026.rpc.Update" +
      "DialogLayer\032\026.rpc.UpdateDialogLayer(\0010\001Bu" +
      "\n*com.teamdev.jxbrowser.browser.internal" +
      ".rpcB\016WebDialogProtoP\001\252\002\"DotNetBrowser.B" +
      "rowser.Internal.Rpc\222\344\032\016WebDialogProtob\006pr" +
      "oto3"
    };
    // Each getDescriptor() call here initializes the imported file's class first; the array must
    // cover every file the serialized data imports, or the build cannot resolve those types.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
          com.teamdev.jxbrowser.ui.internal.rpc.GeometryProto.getDescriptor(),
          com.teamdev.jxbrowser.event.internal.rpc.EventSubscriptionProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
        });
    // Top-level messages are taken by positions 0 through 3, matching their order in the
    // serialized data.
    internal_static_rpc_DialogClosed_descriptor =
      getDescriptor().getMessageType(0);
    // The single name matches the message's one field; names are camel-case and in declaration
    // order so reflection can find the accessor methods.
    internal_static_rpc_DialogClosed_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_DialogClosed_descriptor,
        new String[] { "WebDialogId", });
    internal_static_rpc_DialogBoundsUpdated_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_rpc_DialogBoundsUpdated_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_DialogBoundsUpdated_descriptor,
        new String[] { "WebDialogId", "Bounds", "ScaleFactor", });
    internal_static_rpc_UpdateDialogSurface_descriptor =
      getDescriptor().getMessageType(2);
    // The table's name list holds the fields and, after them, any oneof groups; its count and
    // order must match the descriptor or the accessor lookup fails.
    internal_static_rpc_UpdateDialogSurface_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_UpdateDialogSurface_descriptor,
        new String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
    // getNestedType(0) and getNestedType(1) index the types declared inside UpdateDialogSurface,
    // so this needs its parent descriptor assigned above.
    internal_static_rpc_UpdateDialogSurface_Request_descriptor =
      internal_static_rpc_UpdateDialogSurface_descriptor.getNestedType(0);
    internal_static_rpc_UpdateDialogSurface_Request_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_UpdateDialogSurface_Request_descriptor,
        new String[] { "SurfaceId", "ScaleFactor", });
    internal_static_rpc_UpdateDialogSurface_Response_descriptor =
      internal_static_rpc_UpdateDialogSurface_descriptor.getNestedType(1);
    // An empty name list gives a table with no field accessors, matching a message that declares
    // no fields.
    internal_static_rpc_UpdateDialogSurface_Response_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_UpdateDialogSurface_Response_descriptor,
        new String[] {  });
    // Built the same way as the surface message at position 2, with the same name layout, from
    // position 3.
    internal_static_rpc_UpdateDialogLayer_descriptor =
      getDescriptor().getMessageType(3);
    internal_static_rpc_UpdateDialogLayer_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_UpdateDialogLayer_descriptor,
        new String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
    // Read from the UpdateDialogLayer descriptor just assigned, so these steps cannot move above
    // it.
    internal_static_rpc_UpdateDialogLayer_Request_descriptor =
      internal_static_rpc_UpdateDialogLayer_descriptor.getNestedType(0);
    internal_static_rpc_UpdateDialogLayer_Request_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_UpdateDialogLayer_Request_descriptor,
        new String[] { "ContextId", "ScaleFactor", });
    internal_static_rpc_UpdateDialogLayer_Response_descriptor =
      internal_static_rpc_UpdateDialogLayer_descriptor.getNestedType(1);
    internal_static_rpc_UpdateDialogLayer_Response_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_UpdateDialogLayer_Response_descriptor,
        new String[] {  });
    // Resolves features across all elements so they are fixed before the descriptor is shared.
    descriptor.resolveAllFeaturesImmutable();
    // These calls discard their results; they only ensure each imported class has initialized
    // before the registry below is applied.
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.ui.internal.rpc.GeometryProto.getDescriptor();
    com.teamdev.jxbrowser.event.internal.rpc.EventSubscriptionProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    // With both custom options registered, the update parses them as typed extensions on the
    // options instead of keeping them as unknown fields.
    ExtensionRegistry registry =
        ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
}
