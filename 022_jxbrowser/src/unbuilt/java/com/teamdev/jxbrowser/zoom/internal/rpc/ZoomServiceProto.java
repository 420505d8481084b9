/*
 * Builds the protobuf file descriptor for the zoom service definitions once, at class load, and
 * exposes it through getDescriptor. The static initializer parses the embedded serialized
 * descriptor against the descriptors of the files it depends on and stores the result through an
 * assigner callback. It then derives the ZoomLevelChanged message descriptor and its reflective
 * accessor table. Last, it re-reads custom options with an extension registry. All state is
 * written during class initialization and only read afterwards.
 */
package com.teamdev.jxbrowser.zoom.internal.rpc;

public final class ZoomServiceProto {
  /**
   * Private so the class is never instantiated; it only holds static descriptor state.
   */
  private ZoomServiceProto() {}
  /**
   * The body is empty, so nothing is added to the given registry.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Casts to the lite type so the call resolves to the overload above instead of recursing into
   * this one.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Filled in the static block from the first message type of the parsed file.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_teamdev_browsercore_zoom_ZoomLevelChanged_descriptor;
  /**
   * Lets message code reach fields by reflection, using the names passed when the table is built
   * below.
   */
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_teamdev_browsercore_zoom_ZoomLevelChanged_fieldAccessorTable;

  /**
   * Returns the value the assigner stored, so it is set once class initialization has finished.
   */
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
    // Serialized descriptor bytes, split across literals; the library joins the pieces before
    // parsing.
    java.lang.String[] descriptorData = {
      "\n+teamdev/browsercore/zoom/zoom_service." +
      "proto\022\030teamdev.browsercore.zoom\032\033google/" +
      "protobuf/empty.proto\032\"teamdev/proto/csha" +
      "rp_options.proto\032\033teamdev/proto/options." +
      "proto\032#teamdev/browsercore/zoom/zoom.pro" +
      "to\032,teamdev/browsercore/event_subscripti" +
      "on.proto\032%teamdev/browsercore/net/networ" +
      "k.proto\032%teamdev/browsercore/identifiers" +
      ".proto\032)teamdev/browsercore/zoom/zoom_le" +
      "vel.proto\"\343\001\n\020ZoomLevelChanged\0220\n\tengin" +
      "e_id\030\001 \001(\0132\035.teamdev.browsercore.EngineI" +
      "d\022+\n\004host\030\002 \001(\0132\035.teamdev.browsercore.ne" +
      "t.Host\0227\n\nzoom_level\030\003 \001(\0162#.teamdev.bro" +
      "wsercore.zoom.ZoomLevel:7\332\213$3\0221com.team" +
      "dev.jxbrowser.zoom.event.ZoomLevelChange" +
      "d2\257\002\n\013ZoomService\022W\n\023SetDefaultZoomLevel" +
      "\022(.teamdev.browsercore.zoom.ZoomLevelVal" +
      "ue\032\026.google.protobuf.Empty\022W\n\023GetDefault" +
      "ZoomLevel\022\026.google.protobuf.Empty\032(.team" +
      "dev.browsercore.zoom.ZoomLevelValue\022n\n\024W" +
      "henZoomLevelChanged\022&.teamdev.browsercor" +
      "e.EventSubscription\032*.teamdev.browsercor" +
      "e.zoom.ZoomLevelChanged(\0010\001Bu\n\'com.teamd" +
      "ev.jxbrowser.zoom.internal.rpcB\020ZoomServ" +
      "iceProtoP\001\252\002\037DotNetBrowser.Zoom.Internal" +
      ".Rpc\312\317$\022\n\020ZoomServiceProtob\006proto3"
    };
    // Stores the built root descriptor; returning null asks for no second parse here, since
    // options are handled by the update call below.
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new  com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          public  com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry assignDescriptors(
              com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // Calling getDescriptor on each dependency forces those classes to initialize first, so types
    // this file refers to can be resolved.
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
          com.teamdev.protobuf.option.CSharpOptionsProto.getDescriptor(),
          com.teamdev.jxbrowser.deps.io.spine.option.OptionsProto.getDescriptor(),
          ZoomProto.getDescriptor(),
          com.teamdev.jxbrowser.event.internal.rpc.EventSubscriptionProto.getDescriptor(),
          com.teamdev.jxbrowser.net.internal.rpc.NetworkProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
          com.teamdev.jxbrowser.zoom.ZoomLevelProto.getDescriptor(),
        }, assigner);
    // Index 0 ties this field to the first message in the file; adding a message ahead of it would
    // shift the index.
    internal_static_teamdev_browsercore_zoom_ZoomLevelChanged_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The names are field names in camel case, from which accessors such as getEngineId are looked
    // up.
    internal_static_teamdev_browsercore_zoom_ZoomLevelChanged_fieldAccessorTable = new
        com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_teamdev_browsercore_zoom_ZoomLevelChanged_descriptor,
        new java.lang.String[] { "EngineId", "Host", "ZoomLevel", });
    // Registers the two option extensions so option values in the descriptor parse as typed
    // extensions rather than unknown fields.
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(com.teamdev.protobuf.option.CSharpOptionsProto.csharpFileOptions);
    registry.add(com.teamdev.jxbrowser.deps.io.spine.option.OptionsProto.is);
    // Re-reads the options of the already-built descriptor using the registry above.
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
    // Touches each dependency again; only initialization is needed, so the results are discarded.
    com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
    com.teamdev.protobuf.option.CSharpOptionsProto.getDescriptor();
    com.teamdev.jxbrowser.deps.io.spine.option.OptionsProto.getDescriptor();
    ZoomProto.getDescriptor();
    com.teamdev.jxbrowser.event.internal.rpc.EventSubscriptionProto.getDescriptor();
    com.teamdev.jxbrowser.net.internal.rpc.NetworkProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    com.teamdev.jxbrowser.zoom.ZoomLevelProto.getDescriptor();
  }


}
