/*
 * Builds, at class initialization, the runtime descriptor for the zoom messages and exposes each
 * message's descriptor and reflective field accessor table to the message classes in this package.
 * The static block parses embedded serialized descriptor data against five dependency descriptors,
 * receives the result through an assigner callback, picks the message types by position and then
 * registers an option extension. ZoomLevelValue reads its descriptor and accessor table from here,
 * so the indices used below must follow the order of messages in the serialized data.
 */
package com.teamdev.jxbrowser.zoom.internal.rpc;

public final class ZoomProto {
  private ZoomProto() {}
  /**
   * Empty: no extensions of its own are registered into a lite registry.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    // The full registry is handled as a lite one, so this overload also adds nothing.
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * The descriptor and accessor-table fields are assigned once, in the static block, in the order
   * BrowserZoomLevel, SetZoomEnabledRequest, ZoomLevelValue.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_teamdev_browsercore_zoom_BrowserZoomLevel_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_teamdev_browsercore_zoom_BrowserZoomLevel_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_teamdev_browsercore_zoom_SetZoomEnabledRequest_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_teamdev_browsercore_zoom_SetZoomEnabledRequest_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_teamdev_browsercore_zoom_ZoomLevelValue_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_teamdev_browsercore_zoom_ZoomLevelValue_fieldAccessorTable;

  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Not final because it is assigned inside the assigner callback rather than directly in the
   * initializer.
   */
  private static  com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Protobuf binary encoding of the file's definitions, split into concatenated pieces; the
    // message indices and field names used below depend on its content.
    java.lang.String[] descriptorData = {
      "\n#teamdev/browsercore/zoom/zoom.proto\022\030t" +
      "eamdev.browsercore.zoom\032\"teamdev/proto/c" +
      "sharp_options.proto\032\033google/protobuf/emp" +
      "ty.proto\032\036google/protobuf/wrappers.proto" +
      "\032%teamdev/browsercore/identifiers.proto\032" +
      ")teamdev/browsercore/zoom/zoom_level.prot" +
      "o\"\177\n\020BrowserZoomLevel\0222\n\nbrowser_id\030\001 \001" +
      "(\0132\036.teamdev.browsercore.BrowserId\0227\n\nzo" +
      "om_level\030\002 \001(\0162#.teamdev.browsercore.zoo" +
      "m.ZoomLevel\"a\n\025SetZoomEnabledRequest\0222\n\n" +
      "browser_id\030\001 \001(\0132\036.teamdev.browsercore.B" +
      "rowserId\022\024\n\014zoom_enabled\030\002 \001(\010\"I\n\016ZoomLe" +
      "velValue\0227\n\nzoom_level\030\001 \001(\0162#.teamdev.b" +
      "rowsercore.zoom.ZoomLevel2\213\004\n\004Zoom\022<\n\002I" +
      "n\022\036.teamdev.browsercore.BrowserId\032\026.goog" +
      "le.protobuf.Empty\022=\n\003Out\022\036.teamdev.brows" +
      "ercore.BrowserId\032\026.google.protobuf.Empty\022" +
      "?\n\005Reset\022\036.teamdev.browsercore.BrowserId" +
      "\032\026.google.protobuf.Empty\022N\n\010SetLevel\022*.te" +
      "amdev.browsercore.zoom.BrowserZoomLevel\032" +
      "\026.google.protobuf.Empty\022T\n\010GetLevel\022\036.tea" +
      "mdev.browsercore.BrowserId\032(.teamdev.bro" +
      "wsercore.zoom.ZoomLevelValue\022U\n\nSetEnabl" +
      "ed\022/.teamdev.browsercore.zoom.SetZoomEna" +
      "bledRequest\032\026.google.protobuf.Empty\022H\n\nGe" +
      "tEnabled\022\036.teamdev.browsercore.BrowserId" +
      "\032\032.google.protobuf.BoolValueBg\n\'com.team" +
      "dev.jxbrowser.zoom.internal.rpcB\tZoomPro" +
      "toP\001\252\002\037DotNetBrowser.Internal.Rpc.Zoom\312\317" +
      "$\013\n\tZoomProtob\006proto3"
    };
    // Receives the built root descriptor and stores it; returning null means no extension registry
    // is used while building.
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          public com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry assignDescriptors(
              com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // The dependency descriptors are passed in their declared order; calling their getDescriptor
    // methods here initializes those classes first.
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
          com.teamdev.protobuf.option.CSharpOptionsProto.getDescriptor(),
          com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
          com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
          com.teamdev.jxbrowser.zoom.ZoomLevelProto.getDescriptor(),
        }, assigner);
    // Message type 0, with accessor names "BrowserId" and "ZoomLevel" matched to accessor method
    // names by reflection.
    internal_static_teamdev_browsercore_zoom_BrowserZoomLevel_descriptor =
      getDescriptor().getMessageTypes().get(0);
    internal_static_teamdev_browsercore_zoom_BrowserZoomLevel_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_teamdev_browsercore_zoom_BrowserZoomLevel_descriptor,
        new java.lang.String[] { "BrowserId", "ZoomLevel", });
    // Message type 1, with fields "BrowserId" and "ZoomEnabled".
    internal_static_teamdev_browsercore_zoom_SetZoomEnabledRequest_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_teamdev_browsercore_zoom_SetZoomEnabledRequest_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_teamdev_browsercore_zoom_SetZoomEnabledRequest_descriptor,
        new java.lang.String[] { "BrowserId", "ZoomEnabled", });
    // Message type 2, read by ZoomLevelValue.getDescriptor and its accessor table.
    internal_static_teamdev_browsercore_zoom_ZoomLevelValue_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_teamdev_browsercore_zoom_ZoomLevelValue_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_teamdev_browsercore_zoom_ZoomLevelValue_descriptor,
        new java.lang.String[] { "ZoomLevel", });
    // Registering the C# file-option extension lets internalUpdateFileDescriptor reparse the file
    // options so that option is available as a typed extension.
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(com.teamdev.protobuf.option.CSharpOptionsProto.csharpFileOptions);
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
    // The results are discarded; the calls only make sure the dependency classes are initialized.
    com.teamdev.protobuf.option.CSharpOptionsProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    com.teamdev.jxbrowser.zoom.ZoomLevelProto.getDescriptor();
  }

}
