/*
 * Builds the runtime protobuf descriptors for seven DOM event-target message types: five top-level
 * messages, plus two types nested in ProcessEvent. A static initializer first parses a serialized
 * descriptor together with the descriptors of eight dependency files. It then fetches each message
 * type by its position and pairs it with a field accessor table that names its fields. Last, it
 * re-reads the file's options against an extension registry so a custom C# file option resolves as
 * a known extension. All of this runs once during class initialization, and getDescriptor is the
 * only public way to reach the result.
 */
package com.teamdev.jxbrowser.dom.event.internal.rpc;

@SuppressWarnings("all")
public final class EventTargetProto {

  /**
   * Kept private so the class serves only as a holder of static members and is never instantiated.
   */
  private EventTargetProto() {}

  /**
   * The body is empty, so passing any registry leaves it unchanged; it exists so callers can
   * register every generated file the same way.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Widens the full registry to its lite supertype and delegates, so both overloads do the same
   * work.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    // The explicit cast picks the lite overload; without it the call would resolve to this method
    // again and recurse without end.
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Each message type gets a descriptor and accessor-table pair, assigned exactly once in the
   * static block below. They are package-private, so only code in this package can read them.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_teamdev_browsercore_dom_EventTargetInfo_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_teamdev_browsercore_dom_EventTargetInfo_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_teamdev_browsercore_dom_AddEventListenerRequest_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_teamdev_browsercore_dom_AddEventListenerRequest_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_teamdev_browsercore_dom_RemoveEventListenerRequest_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_teamdev_browsercore_dom_RemoveEventListenerRequest_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_teamdev_browsercore_dom_DispatchEventRequest_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_teamdev_browsercore_dom_DispatchEventRequest_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_teamdev_browsercore_dom_ProcessEvent_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_teamdev_browsercore_dom_ProcessEvent_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_teamdev_browsercore_dom_ProcessEvent_Request_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_teamdev_browsercore_dom_ProcessEvent_Request_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_teamdev_browsercore_dom_ProcessEvent_Response_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_teamdev_browsercore_dom_ProcessEvent_Response_fieldAccessorTable;

  /**
   * The static initializer has always finished before an outside caller gets here, so the returned
   * descriptor is already built and non-null.
   */
  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Not final because the assigner callback sets it from inside the build call rather than at
   * declaration.
   */
  private static  com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized descriptor is split into concatenated literals only to keep each line short.
    // The build call parses the joined bytes, so the content must stay exactly as given.
    java.lang.String[] descriptorData = {
      "\n*teamdev/browsercore/dom/event_target.p" +
      "roto\022\027teamdev.browsercore.dom\032\"teamdev/p" +
      "roto/csharp_options.proto\032\033teamdev/proto" +
      "/options.proto\032\033google/protobuf/empty.pr" +
      "oto\032\036google/protobuf/wrappers.proto\032\'tea" +
      "mdev/browsercore/dom/node_info.proto\032#te" +
      "amdev/browsercore/dom/event.proto\032)teamd" +
      "ev/browsercore/dom/event_phase.proto\032%te" +
      "amdev/browsercore/identifiers.proto\"o\n\017E" +
      "ventTargetInfo\022.\n\010frame_id\030\001 \001(\0132\034.teamd" +
      "ev.browsercore.FrameId\022,\n\007node_id\030\002 \001(\013" +
      "2\033.teamdev.browsercore.NodeId\"\253\001\n\027AddEve" +
      "ntListenerRequest\022C\n\021event_target_info\030\001" +
      " \001(\0132(.teamdev.browsercore.dom.EventTarg" +
      "etInfo\0226\n\nevent_type\030\002 \001(\0132\".teamdev.bro" +
      "wsercore.dom.EventType\022\023\n\013use_capture\030\003 " +
      "\001(\b\"\357\001\n\032RemoveEventListenerRequest\022C\n\021ev" +
      "ent_target_info\030\001 \001(\0132(.teamdev.browserc" +
      "ore.dom.EventTargetInfo\0226\n\nevent_type\030\002 " +
      "\001(\0132\".teamdev.browsercore.dom.EventType\022" +
      "\023\n\013use_capture\030\003 \001(\b\022?\n\021event_listener_i" +
      "d\030\004 \001(\0132$.teamdev.browsercore.EventListen" +
      "erId\"\213\001\n\024DispatchEventRequest\022C\n\021event_t" +
      "arget_info\030\001 \001(\0132(.teamdev.browsercore.do" +
      "m.EventTargetInfo\022.\n\010event_id\030\002 \001(\0132\034.te" +
      "amdev.browsercore.EventId\"\240\006\n\014ProcessEve" +
      "nt\0228\n\006target\030\001 \001(\0132(.teamdev.browsercore" +
      ".dom.EventTargetInfo\022\023\n\tsubscribe\030\002 \001(\bH" +
      "\000\022@\n\007request\030\003 \001(\0132-.teamdev.browsercore" +
      ".dom.ProcessEvent.RequestH\000\022B\n\010response\030" +
      "\004 \001(\0132..teamdev.browsercore.dom.ProcessE" +
      "vent.ResponseH\000\032\245\004\n\007Request\022.\n\010event_id\030" +
      "\001 \001(\0132\034.teamdev.browsercore.EventId\0226\n\nev" +
      "ent_type\030\002 \001(\0132\".teamdev.browsercore.dom" +
      ".EventType\0221\n\006target\030\003 \001(\0132!.teamdev.bro" +
      "wsercore.dom.NodeInfo\0229\n\016current_target\030" +
      "\004 \001(\0132!.teamdev.browsercore.dom.NodeInfo" +
      "\0228\n\013event_phase\030\005 \001(\0162#.teamdev.browserc" +
      "ore.dom.EventPhase\0225\n\005event\030\006 \001(\0132$.team" +
      "dev.browsercore.dom.EventParamsH\000\022K\n\021ui_e" +
      "vent_modifier\030\007 \001(\0132..teamdev.browsercor" +
      "e.dom.UiEventModifierParamsH\000\022<\n\tkey_eve" +
      "nt\030\010 \001(\0132\'.teamdev.browsercore.dom.KeyEve" +
      "ntParamsH\000\022@\n\013mouse_event\030\t \001(\0132).teamde" +
      "v.browsercore.dom.MouseEventParamsH\000B\006\n\004" +
      "kind\032\n\n\010ResponseB\007\n\005stage2\235\003\n\013EventTarget" +
      "\022j\n\020AddEventListener\0220.teamdev.browserco" +
      "re.dom.AddEventListenerRequest\032$.teamdev" +
      ".browsercore.EventListenerId\022b\n\023RemoveEv" +
      "entListener\0223.teamdev.browsercore.dom.Re" +
      "moveEventListenerRequest\032\026.google.protob" +
      "uf.Empty\022Z\n\rDispatchEvent\022-.teamdev.brow" +
      "sercore.dom.DispatchEventRequest\032\032.googl" +
      "e.protobuf.BoolValue\022b\n\016OnProcessEvent\022%" +
      ".teamdev.browsercore.dom.ProcessEvent\032%." +
      "teamdev.browsercore.dom.ProcessEvent(\0010\001" +
      "B\177\n,com.teamdev.jxbrowser.dom.event.inter" +
      "nal.rpcB\020EventTargetProtoP\001\252\002$DotNetBrow" +
      "ser.Dom.Event.Internal.Rpc\312\317$\022\n\020EventTar" +
      "getProtob\006proto3"
    };
    // The build call invokes this callback once with the finished root, which is stored in the
    // static field. Returning null means no extension registry is applied at that point; options
    // are re-parsed further down instead.
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry assignDescriptors(
              com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // Each dependency's getDescriptor call runs before the build and initializes that class first,
    // so the imported types already exist when this file's references to them are resolved.
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
          com.teamdev.protobuf.option.CSharpOptionsProto.getDescriptor(),
          com.teamdev.jxbrowser.deps.io.spine.option.OptionsProto.getDescriptor(),
          com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
          com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto.getDescriptor(),
          com.teamdev.jxbrowser.dom.internal.rpc.NodeInfoProto.getDescriptor(),
          com.teamdev.jxbrowser.dom.event.internal.rpc.EventProto.getDescriptor(),
          com.teamdev.jxbrowser.dom.event.EventPhaseProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
        }, assigner);
    // The index is the message's position in the serialized file's message list, so indices 0 to 4
    // must follow that order. Reordering the messages would pair a descriptor with the wrong
    // accessor names.
    internal_static_teamdev_browsercore_dom_EventTargetInfo_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The names are CamelCase forms that protobuf turns into reflective method lookups when
    // accessors are first needed. For example, "FrameId" leads to getFrameId and setFrameId on the
    // matching message and builder classes.
    internal_static_teamdev_browsercore_dom_EventTargetInfo_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_teamdev_browsercore_dom_EventTargetInfo_descriptor,
        new java.lang.String[] { "FrameId", "NodeId", });
    internal_static_teamdev_browsercore_dom_AddEventListenerRequest_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // Holds three names, one more than EventTargetInfo, in the same descriptor order the accessor
    // lookup expects.
    internal_static_teamdev_browsercore_dom_AddEventListenerRequest_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_teamdev_browsercore_dom_AddEventListenerRequest_descriptor,
        new java.lang.String[] { "EventTargetInfo", "EventType", "UseCapture", });
    internal_static_teamdev_browsercore_dom_RemoveEventListenerRequest_descriptor =
      getDescriptor().getMessageTypes().get(2);
    // Uses the same three names as the add request plus EventListenerId, so its array has four
    // entries where that one has three.
    internal_static_teamdev_browsercore_dom_RemoveEventListenerRequest_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_teamdev_browsercore_dom_RemoveEventListenerRequest_descriptor,
        new java.lang.String[] { "EventTargetInfo", "EventType", "UseCapture", "EventListenerId", });
    internal_static_teamdev_browsercore_dom_DispatchEventRequest_descriptor =
      getDescriptor().getMessageTypes().get(3);
    // Holds two names; a mismatch between this count and the descriptor's members surfaces when
    // the accessors are first initialized.
    internal_static_teamdev_browsercore_dom_DispatchEventRequest_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_teamdev_browsercore_dom_DispatchEventRequest_descriptor,
        new java.lang.String[] { "EventTargetInfo", "EventId", });
    internal_static_teamdev_browsercore_dom_ProcessEvent_descriptor =
      getDescriptor().getMessageTypes().get(4);
    // The table constructor assigns names to fields first and to oneofs after them, both in
    // descriptor order. The array must therefore match that combined count and order exactly.
    internal_static_teamdev_browsercore_dom_ProcessEvent_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_teamdev_browsercore_dom_ProcessEvent_descriptor,
        new java.lang.String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
    // Nested types are looked up on the parent descriptor rather than the file, so index 0 and
    // index 1 below count only the types nested in ProcessEvent.
    internal_static_teamdev_browsercore_dom_ProcessEvent_Request_descriptor =
      internal_static_teamdev_browsercore_dom_ProcessEvent_descriptor.getNestedTypes().get(0);
    // Holds ten names, the longest list in this file, all under the same field-then-oneof ordering
    // rule as above.
    internal_static_teamdev_browsercore_dom_ProcessEvent_Request_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_teamdev_browsercore_dom_ProcessEvent_Request_descriptor,
        new java.lang.String[] { "EventId", "EventType", "Target", "CurrentTarget", "EventPhase", "Event", "UiEventModifier", "KeyEvent", "MouseEvent", "Kind", });
    internal_static_teamdev_browsercore_dom_ProcessEvent_Response_descriptor =
      internal_static_teamdev_browsercore_dom_ProcessEvent_descriptor.getNestedTypes().get(1);
    // The empty array is valid only while this nested type has no fields and no oneofs, since each
    // of those would need a name here.
    internal_static_teamdev_browsercore_dom_ProcessEvent_Response_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_teamdev_browsercore_dom_ProcessEvent_Response_descriptor,
        new java.lang.String[] { });
    // A fresh registry is used so that only the listed extension is known during the re-parse.
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry extensionRegistry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    // Registers the C# file option so its value on this file is read as a typed extension rather
    // than kept as an unknown field.
    extensionRegistry.add(com.teamdev.protobuf.option.CSharpOptionsProto.csharpFileOptions);
    // Re-parses the options already attached to the built descriptor using the registry. This must
    // come after the build, because the descriptor does not exist until the assigner has run.
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalUpdateFileDescriptor(descriptor, extensionRegistry);
    // The eight calls from here to the end touch each dependency class again and discard the
    // results, which leaves every dependency's static initialization complete before this
    // initializer returns.
    com.teamdev.protobuf.option.CSharpOptionsProto.getDescriptor();
    com.teamdev.jxbrowser.deps.io.spine.option.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto.getDescriptor();
    com.teamdev.jxbrowser.dom.internal.rpc.NodeInfoProto.getDescriptor();
    com.teamdev.jxbrowser.dom.event.internal.rpc.EventProto.getDescriptor();
    com.teamdev.jxbrowser.dom.event.EventPhaseProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
  }
}
