/*
 * Holds the protobuf file descriptor for the document RPC schema and builds it once, in the static
 * initializer, from a serialized descriptor string and the descriptors of five other schema files
 * it depends on. After building, the initializer takes each of the six message descriptors by its
 * position and pairs it with a field accessor table naming that message's fields. The descriptor's
 * options are then re-read with a registry holding one custom option extension. All fields are set
 * during class initialization, so any reader of them triggers this whole sequence first.
 */
package com.teamdev.jxbrowser.dom.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;

/**
 * Only static members; the descriptor and per-message tables are shared process-wide once the
 * class has initialized.
 */
public final class DocumentProto
{
	/**
	 * Private so the class cannot be instantiated.
	 */
	private DocumentProto()
	{
	}

	/**
	 * The body is empty because this schema declares no extensions of its own, so callers can
	 * register uniformly and nothing is added.
	 */
	public static void registerAllExtensions(ExtensionRegistryLite registry)
	{
	}

	/**
	 * The cast selects the lite overload; without it, overload resolution would pick this same
	 * method and recurse until the stack overflows.
	 */
	public static void registerAllExtensions(ExtensionRegistry registry)
	{
		registerAllExtensions((ExtensionRegistryLite)registry);
	}

	/**
	 * Returns the descriptor assigned in the static initializer, which has already run by the time
	 * any static method is called.
	 */
	public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor getDescriptor()
	{
		return descriptor;
	}

	/**
	 * Descriptor of the message at index 0; each descriptor field here is paired with the accessor
	 * table declared just after it.
	 */
	static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
		internal_static_rpc_dom_CreateEventRequest_descriptor;
	/**
	 * Maps each field name of the message to reflective getters and setters, built from the
	 * descriptor and the name list in the initializer.
	 */
	static final 
		com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
		internal_static_rpc_dom_CreateEventRequest_fieldAccessorTable;
	static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
		internal_static_rpc_dom_CreateMouseEventRequest_descriptor;
	static final 
		com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
		internal_static_rpc_dom_CreateMouseEventRequest_fieldAccessorTable;
	static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
		internal_static_rpc_dom_CreateWheelEventRequest_descriptor;
	static final 
		com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
		internal_static_rpc_dom_CreateWheelEventRequest_fieldAccessorTable;
	static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
		internal_static_rpc_dom_CreateKeyEventRequest_descriptor;
	static final 
		com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
		internal_static_rpc_dom_CreateKeyEventRequest_fieldAccessorTable;
	static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
		internal_static_rpc_dom_CreateTextNodeRequest_descriptor;
	static final 
		com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
		internal_static_rpc_dom_CreateTextNodeRequest_fieldAccessorTable;
	static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
		internal_static_rpc_dom_CreateElementRequest_descriptor;
	static final 
		com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
		internal_static_rpc_dom_CreateElementRequest_fieldAccessorTable;

	/**
	 * Assigned once in the static initializer and read through getDescriptor.
	 */
	private static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors
		.FileDescriptor descriptor;
	static
	{
		// The serialized schema kept as one string literal; the protobuf library reads its
		// characters back as bytes, so the escapes must stay exactly as they are.
		String[] descriptorData = {
			"\n\026rpc/dom/document.proto\022\007rpc.dom\032\021rpc/op"
				+ "tions.proto\032\036google/protobuf/wrappers.p"
				+ "roto\032\027rpc/dom/node_info.proto\032\023rpc/dom/e"
				+ "vent.proto\032\025rpc/identifiers.proto\"\204\001\n\022Cr"
				+ "eateEventRequest\022\032\n\010frame_id\030\001 \001(\0132\010.Fra"
				+ "meId\022&\n\nevent_type\030\002 \001(\0132\022.rpc.dom.Event"
				+ "Type\022*\n\014event_params\030\003 \001(\0132\024.rpc.dom.Even"
				+ "tParams\"\224\001\n\027CreateMouseEventRequest\022\032\n\010f"
				+ "rame_id\030\001 \001(\0132\010.FrameId\022&\n\nevent_type\030\002 "
				+ "\001(\0132\022.rpc.dom.EventType\0225\n\022mouse_event_p"
				+ "arams\030\003 \001(\0132\031.rpc.dom.MouseEventParams\"\224"
				+ "\001\n\027CreateWheelEventRequest\022\032\n\010frame_id\030\001"
				+ " \001(\0132\010.FrameId\022&\n\nevent_type\030\002 \001(\0132\022.rpc"
				+ ".dom.EventType\0225\n\022wheel_event_params\030\003 \001"
				+ "(\0132\031.rpc.dom.WheelEventParams\"\225\001\n\025Create"
				+ "KeyEventRequest\022\032\n\010frame_id\030\001 \001(\0132\010.Fram"
				+ "eId\022-\n\016key_event_type\030\002 \001(\0162\025.rpc.dom.Ke"
				+ "yEventType\0221\n\020key_event_params\030\003 \001(\0132\027.r"
				+ "pc.dom.KeyEventParams\"A\n\025CreateTextNodeR"
				+ "equest\022\032\n\010frame_id\030\001 \001(\0132\010.FrameId\022\014\n\004tex"
				+ "t\030\002 \001(\t\"D\n\024CreateElementRequest\022\032\n\010frame_"
				+ "id\030\001 \001(\0132\010.FrameId\022\020\n\010tag_name\030\002 \001(\t2\253\004\n\010"
				+ "Document\0227\n\016CreateDomEvent\022\033.rpc.dom.Cre"
				+ "ateEventRequest\032\010.EventId\022A\n\023CreateDomMo"
				+ "useEvent\022 .rpc.dom.CreateMouseEventReque"
				+ "st\032\010.EventId\022A\n\023CreateDomWheelEvent\022 .rpc"
				+ ".dom.CreateWheelEventRequest\032\010.EventId\022="
				+ "\n\021CreateDomKeyEvent\022\036.rpc.dom.CreateKeyE"
				+ "ventRequest\032\010.EventId\0221\n\022GetDocumentElem"
				+ "ent\022\010.FrameId\032\021.rpc.dom.NodeInfo\0224\n\nGetBa"
				+ "seUri\022\010.FrameId\032\034.google.protobuf.String"
				+ "Value\022C\n\016CreateTextNode\022\036.rpc.dom.Create"
				+ "TextNodeRequest\032\021.rpc.dom.NodeInfo\022A\n\rCr"
				+ "eateElement\022\035.rpc.dom.CreateElementReque"
				+ "st\032\021.rpc.dom.NodeInfo\0220\n\021GetFocusedEleme"
				+ "nt\022\010.FrameId\032\021.rpc.dom.NodeInfoBk\n&com.t"
				+ "eamdev.jxbrowser.dom.internal.rpcB\rDocum"
				+ "entProtoP\001\252\002\036DotNetBrowser.Dom.Internal."
				+ "Rpc\222\344\032\rDocumentProtob\006proto3"
		};
		// Parses the serialized schema and resolves its references to types declared in the five
		// dependency files passed in the array.
		descriptor =
			com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData,
				new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
					com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(), com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto.getDescriptor(), com.teamdev.jxbrowser.dom.internal.rpc.NodeInfoProto.getDescriptor(), com.teamdev.jxbrowser.dom.event.internal.rpc.EventProto.getDescriptor(), com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
				});
		// Indexes follow the order in which the messages are declared in the serialized schema;
		// changing either without the other would pair a table with the wrong message.
		internal_static_rpc_dom_CreateEventRequest_descriptor =
			getDescriptor().getMessageTypes().get(0);
		// One name per field, in field-number order; for example, a request with three fields gets
		// three names, each turned into accessor lookups such as getFrameId.
		internal_static_rpc_dom_CreateEventRequest_fieldAccessorTable = new com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
			internal_static_rpc_dom_CreateEventRequest_descriptor,
			new String[] { "FrameId", "EventType", "EventParams", });
		// Index 1, with the same three-field layout as index 0 but a mouse-specific parameters
		// field.
		internal_static_rpc_dom_CreateMouseEventRequest_descriptor =
			getDescriptor().getMessageTypes().get(1);
		internal_static_rpc_dom_CreateMouseEventRequest_fieldAccessorTable = new com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
			internal_static_rpc_dom_CreateMouseEventRequest_descriptor,
			new String[] { "FrameId", "EventType", "MouseEventParams", });
		// Index 2, again three fields, with wheel-specific parameters last.
		internal_static_rpc_dom_CreateWheelEventRequest_descriptor =
			getDescriptor().getMessageTypes().get(2);
		internal_static_rpc_dom_CreateWheelEventRequest_fieldAccessorTable = new com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
			internal_static_rpc_dom_CreateWheelEventRequest_descriptor,
			new String[] { "FrameId", "EventType", "WheelEventParams", });
		// Index 3, where the second field is a key event type instead of the shared event type.
		internal_static_rpc_dom_CreateKeyEventRequest_descriptor =
			getDescriptor().getMessageTypes().get(3);
		internal_static_rpc_dom_CreateKeyEventRequest_fieldAccessorTable = new com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
			internal_static_rpc_dom_CreateKeyEventRequest_descriptor,
			new String[] { "FrameId", "KeyEventType", "KeyEventParams", });
		// Index 4 has only two fields, so its name list has two entries.
		internal_static_rpc_dom_CreateTextNodeRequest_descriptor =
			getDescriptor().getMessageTypes().get(4);
		internal_static_rpc_dom_CreateTextNodeRequest_fieldAccessorTable = new com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
			internal_static_rpc_dom_CreateTextNodeRequest_descriptor,
			new String[] { "FrameId", "Text", });
		// Index 5, also two fields: the frame id and a tag name.
		internal_static_rpc_dom_CreateElementRequest_descriptor =
			getDescriptor().getMessageTypes().get(5);
		internal_static_rpc_dom_CreateElementRequest_fieldAccessorTable = new com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
			internal_static_rpc_dom_CreateElementRequest_descriptor,
			new String[] { "FrameId", "TagName", });
		// The registry holds the one custom option extension so that option can be recognized when
		// the descriptor's options are re-read below.
		com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
			com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
		registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
		// Re-parses the options already held by the descriptor against the registry, so the custom
		// option is read as a known extension instead of as an unknown field.
		com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
			.internalUpdateFileDescriptor(descriptor, registry);
		// Each call forces a dependency's class initialization; the returned descriptors are
		// discarded.
		com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
		com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto.getDescriptor();
		com.teamdev.jxbrowser.dom.internal.rpc.NodeInfoProto.getDescriptor();
		com.teamdev.jxbrowser.dom.event.internal.rpc.EventProto.getDescriptor();
		// Last dependency touched; after this statement every field of the class has been
		// assigned.
		com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
	}
}
