/*
 * Builds the protobuf file descriptor for 32 message types once, during class initialization, and
 * exposes it with a Descriptor and a reflective FieldAccessorTable for each type. The two static
 * blocks run in source order. The first checks the protobuf runtime under the deps package against
 * the version numbers it passes. The second parses the embedded descriptor data with
 * OptionsProto's descriptor as its dependency, takes each message type by index, and then re-reads
 * the file's options with a registry that holds two extensions from OptionsProto. Outside code
 * reaches the file through getDescriptor; the per-type fields are package-private.
 */
package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

/**
 * Holds only static state, all of it set during class initialization. The first use of any static
 * member, such as getDescriptor, runs both static blocks before returning. If either block throws,
 * the failure surfaces as ExceptionInInitializerError, and any later use of the class fails with
 * NoClassDefFoundError.
 */
public final class IdentifiersProto {
  /**
   * Every member is static, so the private constructor only keeps instances from being made.
   */
  private IdentifiersProto() {}
  static {
    // Runs before the descriptor is built because it is the first static block. If the runtime
    // rejects the major, minor and patch numbers given here, it throws, and initialization stops
    // before the descriptor data is parsed. The last argument passes this class's name so the
    // error can point to it.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 29,
      /* patch= */ 3,
      /* suffix= */ "",
      IdentifiersProto.class.getName());
  }
  /**
   * The body is empty, so the registry comes back unchanged; no extension is added from here.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Accepts the full registry type and forwards it to the Lite overload, so this overload also
   * leaves the registry unchanged.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    // The cast is needed for overload resolution. ExtensionRegistry is a subtype of
    // ExtensionRegistryLite, so without the cast this call would pick this same method again and
    // recurse until the stack overflows.
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }

  /**
   * Each message type gets a pair of fields like this one and the next: its Descriptor, taken from
   * the file descriptor by index, and its FieldAccessorTable. Both are static final, so Java's
   * definite-assignment rule forces every pair to be set exactly once in the second static block.
   * Package-private access lets code in this package read them without a getter.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_EngineId_descriptor;
  /**
   * Built from the descriptor above plus camel-case field names. The protobuf runtime uses those
   * names to find the getter and setter methods on the matching message and builder classes by
   * reflection when the table is bound to them, so renaming such a method breaks that lookup.
   */
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_EngineId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_BrowserId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_BrowserId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_FrameId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_FrameId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_ProfileId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_ProfileId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_FrameIdList_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_FrameIdList_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_JsObjectId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_JsObjectId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_OwnedJsPromiseId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_OwnedJsPromiseId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_JsSymbolId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_JsSymbolId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_JsObjectProxyId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_JsObjectProxyId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_RenderProcessId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_RenderProcessId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_ConnectionId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_ConnectionId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_PageContextId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_PageContextId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_NodeId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_NodeId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_EventId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_EventId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_EventListenerId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_EventListenerId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_DownloadId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_DownloadId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_FindRequestId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_FindRequestId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_MediaDeviceId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_MediaDeviceId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_MediaReceiverId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_MediaReceiverId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_CastSessionId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_CastSessionId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_UrlRequestId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UrlRequestId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_UrlRequestJobId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UrlRequestJobId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_ProcessId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_ProcessId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_XPathResultId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_XPathResultId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_DisplayId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_DisplayId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_WebDialogId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_WebDialogId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_MemoryId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_MemoryId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_PrintJobId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_PrintJobId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_CaptureSessionId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_CaptureSessionId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_ExtensionId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_ExtensionId_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_ExtensionActionId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_ExtensionActionId_fieldAccessorTable;
  /**
   * Last pair: the initializer reads index 31 for it, so the parsed file must contain at least 32
   * message types. Otherwise getMessageTypes().get throws IndexOutOfBoundsException during
   * initialization.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_TrayId_descriptor;
  static final 
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_TrayId_fieldAccessorTable;

  /**
   * Returns the descriptor assigned in the second static block. Class initialization finishes
   * before an outside call can get here, so such a caller sees the built and option-updated
   * descriptor. Inside the static block, the same call is made only after the field has been
   * assigned.
   */
  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Assigned once, at the start of the second static block, and only read after that. Until that
   * assignment it is null, so nothing in the block may call getDescriptor earlier.
   */
  private static  com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor for the whole file, held as a string in which each char carries one
    // byte. The builder joins the array's elements and turns them back into bytes before parsing.
    // The bytes carry length prefixes, so altering a single escape shifts everything after it and
    // makes parsing fail or yield a different file. The literal must therefore stay exactly as it
    // is.
    String[] descriptorData = {
      "\n\025rpc/identifiers.proto\032\021rpc/options.proto" +
      "\"\030\n\010EngineId\022\014\n\004uuid\030\001 \001(\t\"\031\n\tBrowserId\022" +
      "\014\n\004uuid\030\001 \001(\t\"\027\n\007FrameId\022\014\n\004uuid\030\001 \001(\t\"" +
      "\031\n\tProfileId\022\014\n\004uuid\030\001 \001(\t\")\n\013FrameIdLis" +
      "t\022\032\n\010frame_id\030\001 \003(\0132\010.FrameId\"D\n\nJsObjec" +
      "tId\022\'\n\017page_context_id\030\001 \001(\0132\016.PageConte" +
      "xtId\022\r\n\005value\030\002 \001(\005\"U\n\020OwnedJsPromiseId\022" +
      "\037\n\npromise_id\030\001 \001(\0132\013.JsObjectId\022 \n\013reso" +
      "lver_id\030\002 \001(\0132\013.JsObjectId\"D\n\nJsSymbolId" +
      "\022\'\n\017page_context_id\030\001 \001(\0132\016.PageContextI" +
      "d\022\r\n\005value\030\002 \001(\005\"I\n\017JsObjectProxyId\022\'\n\017p" +
      "age_context_id\030\001 \001(\0132\016.PageContextId\022\r\n\005" +
      "value\030\002 \001(\005\" \n\017RenderProcessId\022\r\n\005value\030" +
      "\001 \001(\005\"\034\n\014ConnectionId\022\014\n\004uuid\030\001 \001(\t\"\035\n\rP" +
      "ageContextId\022\014\n\004uuid\030\001 \001(\t\"@\n\006NodeId\022\'\n\017" +
      "page_context_id\030\001 \001(\0132\016.PageContextId\022\r\n" +
      "\005value\030\002 \001(\005\"A\n\007EventId\022\'\n\017page_context_" +
      "id\030\001 \001(\0132\016.PageContextId\022\r\n\005value\030\002 \001(\005\"" +
      "I\n\017EventListenerId\022\'\n\017page_context_id\030\001 " +
      "\001(\0132\016.PageContextId\022\r\n\005value\030\002 \001(\005\"\032\n\nDo" +
      "wnloadId\022\014\n\004uuid\030\001 \001(\t\"\036\n\rFindRequestId\022" +
      "\r\n\005value\030\001 \001(\005\"\036\n\rMediaDeviceId\022\r\n\005value" +
      "\030\001 \001(\t\"\037\n\017MediaReceiverId\022\014\n\004uuid\030\001 \001(\t\"" +
      "\035\n\rCastSessionId\022\014\n\004uuid\030\001 \001(\t\"J\n\014UrlReq" +
      "uestId\022\r\n\005value\030\001 \001(\004:+\362\342\032\'com.teamdev.j" +
      "xbrowser.net.UrlRequest.Id\"O\n\017UrlRequest" +
      "JobId\022\014\n\004uuid\030\001 \001(\t:.\362\342\032*com.teamdev.jxb" +
      "rowser.net.UrlRequestJob.Id\"\032\n\tProcessId" +
      "\022\r\n\005value\030\001 \001(\005\"G\n\rXPathResultId\022\'\n\017page" +
      "_context_id\030\001 \001(\0132\016.PageContextId\022\r\n\005val" +
      "ue\030\002 \001(\005\"\032\n\tDisplayId\022\r\n\005value\030\001 \001(\t\"\033\n\013" +
      "WebDialogId\022\014\n\004uuid\030\001 \001(\t\"\031\n\010MemoryId\022\r\n" +
      "\005value\030\001 \001(\003\"\032\n\nPrintJobId\022\014\n\004uuid\030\001 \001(\t" +
      "\"F\n\020CaptureSessionId\022\036\n\nbrowser_id\030\001 \001(\013" +
      "2\n.BrowserId\022\022\n\nsession_id\030\002 \001(\t\"<\n\013Exten" +
      "sionId\022\036\n\nprofile_id\030\001 \001(\0132\n.ProfileId\022\r" +
      "\n\005value\030\002 \001(\t\"W\n\021ExtensionActionId\022\"\n\014ex" +
      "tension_id\030\001 \001(\0132\014.ExtensionId\022\036\n\nbrowse" +
      "r_id\030\002 \001(\0132\n.BrowserId\"\026\n\006TrayId\022\014\n\004uuid" +
      "\030\001 \001(\tBi\n\"com.teamdev.jxbrowser.internal" +
      ".rpcB\020IdentifiersProtoP\001\252\002\032DotNetBrowser" +
      ".Internal.Rpc\222\344\032\020IdentifiersProtoP\000b\006prot" +
      "o3"
    };
    // Parses the data and links it to the listed dependencies. Building the dependency array calls
    // OptionsProto.getDescriptor(), which also initializes that class before this file is built.
    // If the parsed descriptor fails validation, the builder throws and class initialization stops
    // here.
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(
        descriptorData,
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
        });
    // Message types come back in the order the data declares them, so index 0 must stay aligned
    // with EngineId. Each later pair takes the next index; for example, get(20) is UrlRequestId,
    // the 21st type. Inserting a type anywhere but at the end of the data would shift every later
    // index and pair each field with the wrong descriptor.
    internal_static_EngineId_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Each name is matched to the field at the same position in the descriptor. The single "Uuid"
    // entry makes the runtime look for methods such as getUuid on the message and setUuid on its
    // builder.
    internal_static_EngineId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_EngineId_descriptor,
        new String[] { "Uuid", });
    internal_static_BrowserId_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_BrowserId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_BrowserId_descriptor,
        new String[] { "Uuid", });
    internal_static_FrameId_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_FrameId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_FrameId_descriptor,
        new String[] { "Uuid", });
    internal_static_ProfileId_descriptor =
      getDescriptor().getMessageTypes().get(3);
    internal_static_ProfileId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_ProfileId_descriptor,
        new String[] { "Uuid", });
    // One name again. Which methods the runtime derives from it, for example single-value or
    // list-style accessors, depends on how the descriptor declares the field, not on this array.
    internal_static_FrameIdList_descriptor =
      getDescriptor().getMessageTypes().get(4);
    internal_static_FrameIdList_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_FrameIdList_descriptor,
        new String[] { "FrameId", });
    internal_static_JsObjectId_descriptor =
      getDescriptor().getMessageTypes().get(5);
    // Two names, matched by position: "PageContextId" goes with the first field and "Value" with
    // the second, giving getPageContextId and getValue. Swapping them would attach each field to
    // the other field's methods. Several later types repeat this same pair of names.
    internal_static_JsObjectId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_JsObjectId_descriptor,
        new String[] { "PageContextId", "Value", });
    internal_static_OwnedJsPromiseId_descriptor =
      getDescriptor().getMessageTypes().get(6);
    // The two names map to the type's two fields in order, promise first, then resolver. The types
    // of nested message fields come from the descriptor, so no other type's Descriptor is passed
    // here.
    internal_static_OwnedJsPromiseId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_OwnedJsPromiseId_descriptor,
        new String[] { "PromiseId", "ResolverId", });
    internal_static_JsSymbolId_descriptor =
      getDescriptor().getMessageTypes().get(7);
    internal_static_JsSymbolId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_JsSymbolId_descriptor,
        new String[] { "PageContextId", "Value", });
    internal_static_JsObjectProxyId_descriptor =
      getDescriptor().getMessageTypes().get(8);
    internal_static_JsObjectProxyId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_JsObjectProxyId_descriptor,
        new String[] { "PageContextId", "Value", });
    internal_static_RenderProcessId_descriptor =
      getDescriptor().getMessageTypes().get(9);
    internal_static_RenderProcessId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_RenderProcessId_descriptor,
        new String[] { "Value", });
    internal_static_ConnectionId_descriptor =
      getDescriptor().getMessageTypes().get(10);
    internal_static_ConnectionId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_ConnectionId_descriptor,
        new String[] { "Uuid", });
    internal_static_PageContextId_descriptor =
      getDescriptor().getMessageTypes().get(11);
    internal_static_PageContextId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_PageContextId_descriptor,
        new String[] { "Uuid", });
    internal_static_NodeId_descriptor =
      getDescriptor().getMessageTypes().get(12);
    internal_static_NodeId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_NodeId_descriptor,
        new String[] { "PageContextId", "Value", });
    internal_static_EventId_descriptor =
      getDescriptor().getMessageTypes().get(13);
    internal_static_EventId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_EventId_descriptor,
        new String[] { "PageContextId", "Value", });
    internal_static_EventListenerId_descriptor =
      getDescriptor().getMessageTypes().get(14);
    internal_static_EventListenerId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_EventListenerId_descriptor,
        new String[] { "PageContextId", "Value", });
    internal_static_DownloadId_descriptor =
      getDescriptor().getMessageTypes().get(15);
    internal_static_DownloadId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_DownloadId_descriptor,
        new String[] { "Uuid", });
    internal_static_FindRequestId_descriptor =
      getDescriptor().getMessageTypes().get(16);
    internal_static_FindRequestId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_FindRequestId_descriptor,
        new String[] { "Value", });
    internal_static_MediaDeviceId_descriptor =
      getDescriptor().getMessageTypes().get(17);
    internal_static_MediaDeviceId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_MediaDeviceId_descriptor,
        new String[] { "Value", });
    internal_static_MediaReceiverId_descriptor =
      getDescriptor().getMessageTypes().get(18);
    internal_static_MediaReceiverId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_MediaReceiverId_descriptor,
        new String[] { "Uuid", });
    internal_static_CastSessionId_descriptor =
      getDescriptor().getMessageTypes().get(19);
    internal_static_CastSessionId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_CastSessionId_descriptor,
        new String[] { "Uuid", });
    internal_static_UrlRequestId_descriptor =
      getDescriptor().getMessageTypes().get(20);
    internal_static_UrlRequestId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_UrlRequestId_descriptor,
        new String[] { "Value", });
    internal_static_UrlRequestJobId_descriptor =
      getDescriptor().getMessageTypes().get(21);
    internal_static_UrlRequestJobId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_UrlRequestJobId_descriptor,
        new String[] { "Uuid", });
    internal_static_ProcessId_descriptor =
      getDescriptor().getMessageTypes().get(22);
    internal_static_ProcessId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_ProcessId_descriptor,
        new String[] { "Value", });
    internal_static_XPathResultId_descriptor =
      getDescriptor().getMessageTypes().get(23);
    internal_static_XPathResultId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_XPathResultId_descriptor,
        new String[] { "PageContextId", "Value", });
    internal_static_DisplayId_descriptor =
      getDescriptor().getMessageTypes().get(24);
    internal_static_DisplayId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_DisplayId_descriptor,
        new String[] { "Value", });
    internal_static_WebDialogId_descriptor =
      getDescriptor().getMessageTypes().get(25);
    internal_static_WebDialogId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_WebDialogId_descriptor,
        new String[] { "Uuid", });
    internal_static_MemoryId_descriptor =
      getDescriptor().getMessageTypes().get(26);
    internal_static_MemoryId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_MemoryId_descriptor,
        new String[] { "Value", });
    internal_static_PrintJobId_descriptor =
      getDescriptor().getMessageTypes().get(27);
    internal_static_PrintJobId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_PrintJobId_descriptor,
        new String[] { "Uuid", });
    internal_static_CaptureSessionId_descriptor =
      getDescriptor().getMessageTypes().get(28);
    internal_static_CaptureSessionId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_CaptureSessionId_descriptor,
        new String[] { "BrowserId", "SessionId", });
    internal_static_ExtensionId_descriptor =
      getDescriptor().getMessageTypes().get(29);
    internal_static_ExtensionId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_ExtensionId_descriptor,
        new String[] { "ProfileId", "Value", });
    internal_static_ExtensionActionId_descriptor =
      getDescriptor().getMessageTypes().get(30);
    // These names happen to match other message types, but they are still field names of this
    // type. They are resolved against its own fields, not against the pairs above.
    internal_static_ExtensionActionId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_ExtensionActionId_descriptor,
        new String[] { "ExtensionId", "BrowserId", });
    internal_static_TrayId_descriptor =
      getDescriptor().getMessageTypes().get(31);
    internal_static_TrayId_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_TrayId_descriptor,
        new String[] { "Uuid", });
    // Runs only after every per-type pair has been set. It resolves the feature settings of the
    // file and all descriptors nested in it in one pass, before the options are updated below.
    descriptor.resolveAllFeaturesImmutable();
    // Makes sure OptionsProto is initialized, so the extension fields added below exist; the
    // returned descriptor is not used.
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    // A fresh registry that holds only the two extensions added below, so only those custom
    // options become typed when the options are re-read.
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    // Each added extension lets matching option values in this file, which are otherwise kept as
    // unknown fields, be read through csharpOuterClassname or javaType.
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
    // Re-parses the options of the file and its descriptors with this registry so the two
    // extensions can be read from them. It must come last because it works on the fully built
    // descriptor that getDescriptor then hands out.
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
}
