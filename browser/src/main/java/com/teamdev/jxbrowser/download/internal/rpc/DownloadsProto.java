/*
 * Builds the protobuf file descriptor for the download RPC schema once, when the class loads, and
 * exposes descriptors and field accessor tables for nine top-level messages and two nested ones.
 * The message classes in this package read these through reflection-based access. One static block
 * checks the protobuf runtime version. The other decodes the serialized schema against the
 * descriptors of the files it imports, looks up each message by position, and pairs it with an
 * accessor table. It then freezes resolved features and re-reads options with a registry of two
 * custom options. All static fields are usable only after that block has finished.
 */
package com.teamdev.jxbrowser.download.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto;
import com.teamdev.jxbrowser.download.event.internal.rpc.DownloadInterruptReasonProto;
import com.teamdev.jxbrowser.event.internal.rpc.EventSubscriptionProto;
import com.teamdev.jxbrowser.internal.rpc.FileProto;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;
import com.teamdev.jxbrowser.net.internal.rpc.NetworkProto;
import com.teamdev.jxbrowser.ui.internal.rpc.ProgressProto;

/**
 * Holder for shared schema state only: the class is final and its constructor is private, so it is
 * never instantiated or subclassed.
 */
public final class DownloadsProto extends
    GeneratedFile {
  private DownloadsProto() {
  }

  static {
    // Class initialization fails here if the linked protobuf runtime does not accept the stated
    // major, minor and patch numbers. The last argument names this class in the resulting error.
    RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 36,
        /* patch= */ 0,
        /* suffix= */ "",
        "DownloadsProto");
  }
  /**
   * The schema declares no extensions of its own, so this overload registers nothing. It exists so
   * callers can register every schema file the same way.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * The cast selects the lite overload instead of this one, which would otherwise call itself
   * forever because ExtensionRegistry is a subtype of ExtensionRegistryLite.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Each descriptor and accessor table below is final and assigned exactly once in the static
   * block. DownloadRequest is the message at index 0.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_DownloadRequest_descriptor;
  /**
   * Binds the message's fields to accessors in the message class by the camel-case names given in
   * the static block. Those names must follow the field order in the descriptor.
   */
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_DownloadRequest_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_StartDownload_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_StartDownload_fieldAccessorTable;
  /**
   * The nested Request and Response types come from StartDownload's own nested list, not from the
   * file's top-level message list.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_StartDownload_Request_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_StartDownload_Request_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_StartDownload_Response_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_StartDownload_Response_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_DownloadTarget_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_DownloadTarget_fieldAccessorTable;
  /**
   * DownloadStateValue carries a single Value field.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_DownloadStateValue_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_DownloadStateValue_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_DownloadFinished_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_DownloadFinished_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_DownloadPaused_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_DownloadPaused_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_DownloadInterrupted_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_DownloadInterrupted_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_DownloadCanceled_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_DownloadCanceled_fieldAccessorTable;
  /**
   * DownloadUpdated has the largest table, six names, and is the last top-level message, at index
   * 8.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_DownloadUpdated_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_DownloadUpdated_fieldAccessorTable;

  /**
   * Returns the shared file descriptor, which is non-null once static initialization has finished.
   * Other schema files that import this one obtain it this way.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Built once from descriptorData and then updated in place with option extensions at the end of
   * the static block.
   */
  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    // Each char in these literals holds one byte of a schema description in protobuf binary form.
    // The concatenation is a single compile-time constant, so the array has exactly one element.
    String[] descriptorData = {
      "\n\034rpc/download/downloads.proto\022\003rpc\032\033goog" +
      "le/protobuf/empty.proto\032\036google/protobuf" +
      "/wrappers.proto\032\021rpc/options.proto\032\034rpc/e" +
      "vent_subscription.proto\032\030rpc/io/file_sys" +
      "tem.proto\032\025rpc/net/network.proto\032\025rpc/id" +
      "entifiers.proto\032!rpc/download/download_st" +
      "ate.proto\032,rpc/download/download_interru" +
      "pt_reason.proto\032\025rpc/ui/progress.proto\"S" +
      "\n\017DownloadRequest\022\036\n\nprofile_id\030\001 \001(\0132\n" +
      ".ProfileId\022 \n\013download_id\030\002 \001(\0132\013.Downlo" +
      "adId\"\225\004\n\rStartDownload\022\032\n\006target\030\001 \001(\0132" +
      "\n.BrowserId\022\023\n\tsubscribe\030\003 \001(\010H\000\022-\n\007requ" +
      "est\030\004 \001(\0132\032.rpc.StartDownload.RequestH\000\022" +
      "/\n\010response\030\005 \001(\0132\033.rpc.StartDownload.Re" +
      "sponseH\000\032\336\001\n\007Request\022\032\n\010frame_id\030\002 \001(\0132" +
      "\010.FrameId\022 \n\013download_id\030\003 \001(\0132\013.Downloa" +
      "dId\022,\n\017download_target\030\004 \001(\0132\023.rpc.Downl" +
      "oadTarget\022\036\n\nprofile_id\030\005 \001(\0132\n.ProfileI" +
      "d:G\362\342\032Ccom.teamdev.jxbrowser.browser.cal" +
      "lback.StartDownloadCallback.Params\032\210\001\n\010R" +
      "esponse\022 \n\007save_to\030\001 \001(\0132\r.rpc.FilePathH" +
      "\000\022(\n\006cancel\030\002 \001(\0132\026.google.protobuf.Empt" +
      "yH\000\022(\n\006prompt\030\003 \001(\0132\026.google.protobuf.Em" +
      "ptyH\000B\006\n\004kindB\007\n\005stage\"\242\001\n\016DownloadTarge" +
      "t\022\013\n\003url\030\001 \001(\t\022$\n\tmime_type\030\002 \001(\0132\021.rpc" +
      ".net.MimeType\022*\n\023suggested_file_name\030\003 \001" +
      "(\0132\r.rpc.FileName:1\362\342\032-com.teamdev.jxbrow" +
      "ser.download.DownloadTarget\"@\n\022DownloadS" +
      "tateValue\022*\n\005value\030\001 \001(\0162\033.rpc.download" +
      ".DownloadState\"\217\001\n\020DownloadFinished\022 \n\013d" +
      "ownload_id\030\001 \001(\0132\013.DownloadId\022\036\n\nprofile" +
      "_id\030\002 \001(\0132\n.ProfileId:9\362\342\0325com.teamdev.j" +
      "xbrowser.download.event.DownloadFinished" +
      "\"\213\001\n\016DownloadPaused\022 \n\013download_id\030\001 \001(\013" +
      "2\013.DownloadId\022\036\n\nprofile_id\030\002 \001(\0132\n.Pro" +
      "fileId:7\362\342\0323com.teamdev.jxbrowser.downlo" +
      "ad.event.DownloadPaused\"\326\001\n\023DownloadInte" +
      "rrupted\022 \n\013download_id\030\001 \001(\0132\013.DownloadI" +
      "d\022?\n\020interrupt_reason\030\002 \001(\0162%.rpc.downlo" +
      "ad.DownloadInterruptReason\022\036\n\nprofile_id" +
      "\030\003 \001(\0132\n.ProfileId:<\362\342\0328com.teamdev.jxbr" +
      "owser.download.event.DownloadInterrupted" +
      "\"\217\001\n\020DownloadCanceled\022 \n\013download_id\030\001 \001" +
      "(\0132\013.DownloadId\022\036\n\nprofile_id\030\002 \001(\0132\n.P" +
      "rofileId:9\362\342\0325com.teamdev.jxbrowser.downl" +
      "oad.event.DownloadCanceled\"\362\001\n\017DownloadU" +
      "pdated\022 \n\013download_id\030\001 \001(\0132\013.DownloadId" +
      "\022\025\n\rcurrent_speed\030\002 \001(\003\022\023\n\013total_bytes\030\003" +
      " \001(\003\022\026\n\016received_bytes\030\004 \001(\003\022\037\n\010progress" +
      "\030\005 \001(\0132\r.rpc.Progress\022\036\n\nprofile_id\030\006 \001(" +
      "\0132\n.ProfileId:8\362\342\0324com.teamdev.jxbrowser" +
      ".download.event.DownloadUpdated2\242\005\n\tDown" +
      "loads\0225\n\005Pause\022\024.rpc.DownloadRequest\032\026.g" +
      "oogle.protobuf.Empty\0226\n\006Resume\022\024.rpc.Dow" +
      "nloadRequest\032\026.google.protobuf.Empty\0226\n\006C" +
      "ancel\022\024.rpc.DownloadRequest\032\026.google.prot" +
      "obuf.Empty\0229\n\010GetState\022\024.rpc.DownloadRequ" +
      "est\032\027.rpc.DownloadStateValue\022<\n\010IsPaused" +
      "\022\024.rpc.DownloadRequest\032\032.google.protobuf." +
      "BoolValue\022I\n\024WhenDownloadFinished\022\026.rpc." +
      "EventSubscription\032\025.rpc.DownloadFinished" +
      "(\0010\001\022I\n\024WhenDownloadCanceled\022\026.rpc.Event" +
      "Subscription\032\025.rpc.DownloadCanceled(\0010\001\022E" +
      "\n\022WhenDownloadPaused\022\026.rpc.EventSubscrip" +
      "tion\032\023.rpc.DownloadPaused(\0010\001\022O\n\027WhenDow" +
      "nloadInterrupted\022\026.rpc.EventSubscription" +
      "\032\030.rpc.DownloadInterrupted(\0010\001\022G\n\023WhenDo" +
      "wnloadUpdated\022\026.rpc.EventSubscription\032\024." +
      "rpc.DownloadUpdated(\0010\001Bz\n+com.teamdev.jx" +
      "browser.download.internal.rpcB\016Downloads" +
      "ProtoP\001\200\001\000\252\002#DotNetBrowser.Download.Inte" +
      "rnal.Rpc\222\344\032\016DownloadsProtob\006proto3"
    };
    // Parses the bytes and links every cross-file type reference against this array of imported
    // file descriptors. A reference whose file is missing from the array makes the build fail
    // during class initialization.
    descriptor =
      Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          EmptyProto.getDescriptor(),
          WrappersProto.getDescriptor(),
          OptionsProto.getDescriptor(),
          EventSubscriptionProto.getDescriptor(),
          FileProto.getDescriptor(),
          NetworkProto.getDescriptor(),
          IdentifiersProto.getDescriptor(),
          DownloadStateProto.getDescriptor(),
          DownloadInterruptReasonProto.getDescriptor(),
          ProgressProto.getDescriptor(),
        });
    // Indexes follow the order in which the messages are declared in descriptorData, from 0 to 8.
    // Changing that order without changing these lookups would pair the wrong message with each
    // table.
    internal_static_rpc_DownloadRequest_descriptor =
      getDescriptor().getMessageType(0);
    internal_static_rpc_DownloadRequest_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_DownloadRequest_descriptor,
        new String[] { "ProfileId", "DownloadId", });
    // The table's names list fields first and then oneofs. The four field names are followed by
    // Stage, the name of a oneof.
    internal_static_rpc_StartDownload_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_rpc_StartDownload_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_StartDownload_descriptor,
        new String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
    // Nested index 0 is Request and index 1 is Response, in their declaration order inside
    // StartDownload.
    internal_static_rpc_StartDownload_Request_descriptor =
      internal_static_rpc_StartDownload_descriptor.getNestedType(0);
    internal_static_rpc_StartDownload_Request_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_StartDownload_Request_descriptor,
        new String[] { "FrameId", "DownloadId", "DownloadTarget", "ProfileId", });
    internal_static_rpc_StartDownload_Response_descriptor =
      internal_static_rpc_StartDownload_descriptor.getNestedType(1);
    // Response has three field names followed by Kind, the name of its oneof.
    internal_static_rpc_StartDownload_Response_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_StartDownload_Response_descriptor,
        new String[] { "SaveTo", "Cancel", "Prompt", "Kind", });
    // DownloadTarget, index 2, lists its three fields: Url, MimeType and SuggestedFileName.
    internal_static_rpc_DownloadTarget_descriptor =
      getDescriptor().getMessageType(2);
    internal_static_rpc_DownloadTarget_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_DownloadTarget_descriptor,
        new String[] { "Url", "MimeType", "SuggestedFileName", });
    // DownloadStateValue sits at index 3, between DownloadTarget and the event messages.
    internal_static_rpc_DownloadStateValue_descriptor =
      getDescriptor().getMessageType(3);
    internal_static_rpc_DownloadStateValue_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_DownloadStateValue_descriptor,
        new String[] { "Value", });
    // Indexes 4 to 7 are the event messages: Finished, Paused, Interrupted and Canceled. All of
    // them carry DownloadId and ProfileId.
    internal_static_rpc_DownloadFinished_descriptor =
      getDescriptor().getMessageType(4);
    internal_static_rpc_DownloadFinished_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_DownloadFinished_descriptor,
        new String[] { "DownloadId", "ProfileId", });
    internal_static_rpc_DownloadPaused_descriptor =
      getDescriptor().getMessageType(5);
    internal_static_rpc_DownloadPaused_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_DownloadPaused_descriptor,
        new String[] { "DownloadId", "ProfileId", });
    // DownloadInterrupted adds InterruptReason between its two identifiers, so its table has three
    // names.
    internal_static_rpc_DownloadInterrupted_descriptor =
      getDescriptor().getMessageType(6);
    internal_static_rpc_DownloadInterrupted_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_DownloadInterrupted_descriptor,
        new String[] { "DownloadId", "InterruptReason", "ProfileId", });
    internal_static_rpc_DownloadCanceled_descriptor =
      getDescriptor().getMessageType(7);
    internal_static_rpc_DownloadCanceled_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_DownloadCanceled_descriptor,
        new String[] { "DownloadId", "ProfileId", });
    internal_static_rpc_DownloadUpdated_descriptor =
      getDescriptor().getMessageType(8);
    // The names must stay in field order; CurrentSpeed, TotalBytes and ReceivedBytes sit between
    // DownloadId and Progress.
    internal_static_rpc_DownloadUpdated_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_DownloadUpdated_descriptor,
        new String[] { "DownloadId", "CurrentSpeed", "TotalBytes", "ReceivedBytes", "Progress", "ProfileId", });
    // Resolves the features of every element in the file and makes them immutable, so later
    // readers on any thread see a fixed result.
    descriptor.resolveAllFeaturesImmutable();
    // These calls ensure every imported schema class has finished its static initialization. Their
    // return values are discarded.
    EmptyProto.getDescriptor();
    WrappersProto.getDescriptor();
    OptionsProto.getDescriptor();
    EventSubscriptionProto.getDescriptor();
    FileProto.getDescriptor();
    NetworkProto.getDescriptor();
    IdentifiersProto.getDescriptor();
    DownloadStateProto.getDescriptor();
    DownloadInterruptReasonProto.getDescriptor();
    ProgressProto.getDescriptor();
    // Holds the two custom options declared in OptionsProto, so the option bytes in descriptorData
    // can be read as known fields.
    ExtensionRegistry registry =
        ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.javaType);
    // Re-parses the options of every element with the registry. Values of javaType and
    // csharpOuterClassname then become readable extension values rather than unknown fields.
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
