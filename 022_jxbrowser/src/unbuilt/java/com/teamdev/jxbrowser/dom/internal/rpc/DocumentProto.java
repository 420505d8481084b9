/*
 * Builds the protobuf file descriptor once, while the class initializes, and exposes a descriptor
 * and a reflection accessor table for each of five request message types in this package. The
 * static initializer parses the serialized descriptor against five dependency descriptors and
 * captures the result through an assigner callback. It then looks up message types by position and
 * pairs each with the field names its accessors use. Last, it re-resolves the file's options with
 * a registry holding the C# file option extension. Other classes, including the stub that reads
 * the first service from this descriptor, reach it through getDescriptor.
 */
package com.teamdev.jxbrowser.dom.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3;
import com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto;
import com.teamdev.jxbrowser.dom.event.internal.rpc.EventProto;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.protobuf.option.CSharpOptionsProto;

public final class DocumentProto {

  /**
   * Descriptor for the message type at position 0; the accessor table beside it maps that type to
   * the camel-case field names that reflection uses.
   */
  static final Descriptors.Descriptor internal_static_teamdev_browsercore_dom_CreateEventRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_dom_CreateEventRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_teamdev_browsercore_dom_CreateMouseEventRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_dom_CreateMouseEventRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_teamdev_browsercore_dom_CreateKeyEventRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_dom_CreateKeyEventRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_teamdev_browsercore_dom_CreateTextNodeRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_dom_CreateTextNodeRequest_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_teamdev_browsercore_dom_CreateElementRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_dom_CreateElementRequest_fieldAccessorTable;
  /**
   * Set exactly once, by the assigner callback inside internalBuildGeneratedFileFrom. Every
   * message-type lookup below reads it through getDescriptor, so those lookups must stay after the
   * build call or they would read null.
   */
  private static Descriptors.FileDescriptor descriptor;

  static {
    // Serialized file descriptor, kept as concatenated literals. Its content must agree with the
    // message positions 0 to 4 and the field-name arrays below, so changing one side alone breaks
    // the lookups or the accessor tables.
    String[] descriptorData = {
      "\n&teamdev/browsercore/dom/document.prot"
      + "o\022\027teamdev.browsercore.dom\032\"teamdev/proto"
      + "/csharp_options.proto\032\036google/protobuf/w"
      + "rappers.proto\032\'teamdev/browsercore/dom/n"
      + "ode_info.proto\032#teamdev/browsercore/dom/"
      + "event.proto\032%teamdev/browsercore/identif"
      + "iers.proto\"\270\001\n\022CreateEventRequest\022.\n\010fra"
      + "me_id\030\001 \001(\0132\034.teamdev.browsercore.FrameI"
      + "d\0226\n\nevent_type\030\002 \001(\0132\".teamdev.browserc"
      + "ore.dom.EventType\022:\n\014event_params\030\003 \001(\0132"
      + "$.teamdev.browsercore.dom.EventParams\"\310\001"
      + "\n\027CreateMouseEventRequest\022.\n\010frame_id\030\001 \001"
      + "(\0132\034.teamdev.browsercore.FrameId\0226\n\nevent"
      + "_type\030\002 \001(\0132\".teamdev.browsercore.dom.Ev"
      + "entType\022E\n\022mouse_event_params\030\003 \001(\0132).te"
      + "amdev.browsercore.dom.MouseEventParams\"\311"
      + "\001\n\025CreateKeyEventRequest\022.\n\010frame_id\030\001 \001"
      + "(\0132\034.teamdev.browsercore.FrameId\022=\n\016key_"
      + "event_type\030\002 \001(\0162%.teamdev.browsercore.d"
      + "om.KeyEventType\022A\n\020key_event_params\030\003 \001(\013"
      + "2\'.teamdev.browsercore.dom.KeyEventParams"
      + "\"U\n\025CreateTextNodeRequest\022.\n\010frame_id\030\001 \001"
      + "(\0132\034.teamdev.browsercore.FrameId\022\014\n\004text"
      + "\030\002 \001(\t\"X\n\024CreateElementRequest\022.\n\010frame_i"
      + "d\030\001 \001(\0132\034.teamdev.browsercore.FrameId\022\020\n\b"
      + "tag_name\030\002 \001(\t2\232\005\n\010Document\022[\n\016CreateDom"
      + "Event\022+.teamdev.browsercore.dom.CreateEve"
      + "ntRequest\032\034.teamdev.browsercore.EventId\022"
      + "e\n\023CreateDomMouseEvent\0220.teamdev.browser"
      + "core.dom.CreateMouseEventRequest\032\034.teamd"
      + "ev.browsercore.EventId\022a\n\021CreateDomKeyEv"
      + "ent\022..teamdev.browsercore.dom.CreateKeyE"
      + "ventRequest\032\034.teamdev.browsercore.EventI"
      + "d\022U\n\022GetDocumentElement\022\034.teamdev.browse"
      + "rcore.FrameId\032!.teamdev.browsercore.dom."
      + "NodeInfo\022H\n\nGetBaseUri\022\034.teamdev.browser"
      + "core.FrameId\032\034.google.protobuf.StringVal"
      + "ue\022c\n\016CreateTextNode\022..teamdev.browserco"
      + "re.dom.CreateTextNodeRequest\032!.teamdev.b"
      + "rowsercore.dom.NodeInfo\022a\n\rCreateElement"
      + "\022-.teamdev.browsercore.dom.CreateElementR"
      + "equest\032!.teamdev.browsercore.dom.NodeInfo"
      + "Bm\n&com.teamdev.jxbrowser.dom.internal.r"
      + "pcB\rDocumentProtoP\001\252\002\036DotNetBrowser.Dom."
      + "Internal.Rpc\312\317$\017\n\rDocumentProtob\006proto3"
    };
    // The assigner only stores the built root. Returning null means the build step does no early
    // re-parse of options with extensions. The C# option extension is applied later through
    // internalUpdateFileDescriptor.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // Each dependency must already be a built descriptor; calling its getDescriptor forces that
    // class to initialize before this file is built on top of it.
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
      new Descriptors.FileDescriptor[] {
        CSharpOptionsProto.getDescriptor(),
        WrappersProto.getDescriptor(),
        NodeInfoProto.getDescriptor(),
        EventProto.getDescriptor(),
        IdentifiersProto.getDescriptor(),
      }, assigner);
    // Position 0 is the first message type in declaration order. Positions 0 to 4 used here must
    // follow the order of messages inside descriptorData.
    internal_static_teamdev_browsercore_dom_CreateEventRequest_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The camel-case names are indexed like the fields of the message, and reflection derives
    // accessor method names from them. The three entries must therefore list the fields in
    // declaration order; a missing or misspelled name breaks reflective access to that field.
    internal_static_teamdev_browsercore_dom_CreateEventRequest_fieldAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(
          internal_static_teamdev_browsercore_dom_CreateEventRequest_descriptor,
          new String[] {
            "FrameId",
            "EventType",
            "EventParams",
          });
    // Position 1, with the same FrameId and EventType pair as position 0 but a mouse-specific
    // parameter field third.
    internal_static_teamdev_browsercore_dom_CreateMouseEventRequest_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_teamdev_browsercore_dom_CreateMouseEventRequest_fieldAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(
          internal_static_teamdev_browsercore_dom_CreateMouseEventRequest_descriptor,
          new String[] {
            "FrameId",
            "EventType",
            "MouseEventParams",
          });
    // Position 2 uses KeyEventType in place of EventType, so the second accessor name differs from
    // positions 0 and 1.
    internal_static_teamdev_browsercore_dom_CreateKeyEventRequest_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_teamdev_browsercore_dom_CreateKeyEventRequest_fieldAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(
          internal_static_teamdev_browsercore_dom_CreateKeyEventRequest_descriptor,
          new String[] {
            "FrameId",
            "KeyEventType",
            "KeyEventParams",
          });
    // Position 3 has only two fields, so its name array has two entries; an extra name would not
    // match any field of the message.
    internal_static_teamdev_browsercore_dom_CreateTextNodeRequest_descriptor =
      getDescriptor().getMessageTypes().get(3);
    internal_static_teamdev_browsercore_dom_CreateTextNodeRequest_fieldAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(
          internal_static_teamdev_browsercore_dom_CreateTextNodeRequest_descriptor,
          new String[] {
            "FrameId",
            "Text",
          });
    // Position 4 is the last message type read here; a sixth message would need its own
    // descriptor, accessor table and static fields.
    internal_static_teamdev_browsercore_dom_CreateElementRequest_descriptor =
      getDescriptor().getMessageTypes().get(4);
    internal_static_teamdev_browsercore_dom_CreateElementRequest_fieldAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(
          internal_static_teamdev_browsercore_dom_CreateElementRequest_descriptor,
          new String[] {
            "FrameId",
            "TagName",
          });
    // The accessor tables exist by this point. The file's options are then re-parsed with a
    // registry that knows the C# file option, so that option can be read as a typed extension and
    // not as unknown data.
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(CSharpOptionsProto.csharpFileOptions);
    Descriptors.FileDescriptor.internalUpdateFileDescriptor(descriptor, registry);
    // These calls discard their results; they only make sure each dependency class has finished
    // static initialization.
    CSharpOptionsProto.getDescriptor();
    WrappersProto.getDescriptor();
    NodeInfoProto.getDescriptor();
    EventProto.getDescriptor();
    IdentifiersProto.getDescriptor();
  }

  /**
   * Private constructor: the class only holds static descriptor state and is never instantiated.
   */
  private DocumentProto() {}

  /**
   * Nothing is registered: the body is empty, and the ExtensionRegistry overload ends up here as
   * well.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  /**
   * The cast selects the Lite overload explicitly. Without it, overload resolution would pick this
   * same method and recurse until the stack overflows.
   */
  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  /**
   * Returns the root stored by the assigner. The static initializer completes before any outside
   * caller can run this, so callers see the built descriptor.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
