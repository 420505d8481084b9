/*
 * Builds the protobuf file descriptor for the download messages once, when the class is first
 * initialized. It then exposes that descriptor, plus a descriptor and a reflective field accessor
 * table for each message type: StartDownload with its nested Request and Response, DownloadTarget,
 * DownloadStateValue, DownloadFinished, DownloadPaused, DownloadInterrupted, DownloadCanceled and
 * DownloadUpdated. The static initializer parses the serialized descriptor against its
 * dependencies' descriptors and captures the result through a callback. It then looks up each
 * message by position and pairs it with the camel-case names of its fields. A last pass re-reads
 * the descriptor's options using a registry of two custom option extensions. All state lives in
 * static fields written only during that initializer, and the position-based lookups need the
 * descriptor field to be set first.
 */
package com.teamdev.jxbrowser.download.internal.rpc;

public final class DownloadsProto {

  /**
   * Has an empty body, so passing any registry here adds nothing to it; the overload below only
   * forwards here, so it adds nothing either.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    // ExtensionRegistry extends ExtensionRegistryLite, so the cast only selects the other
    // overload; without it the call would resolve to this same method and recurse until the stack
    // overflows.
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }

  /**
   * Each descriptor field names one message type and is paired with the accessor table declared
   * after it. All of them are static final, assigned exactly once in the static initializer, and
   * package-private, so code in this package can reach them without going through getDescriptor().
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor internal_static_teamdev_browsercore_download_StartDownload_descriptor;
  /**
   * A FieldAccessorTable maps each field of its paired message to the message class's accessor
   * methods, so the library's reflective operations such as getField and setField can read and
   * write that message.
   */
  static final
  com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_download_StartDownload_fieldAccessorTable;
  /**
   * StartDownloadCallback.Params casts its receiver to StartDownload.Request and reads
   * getDownloadId to look up the Download, throwing IllegalStateException when no download has
   * that id; this descriptor describes that request type.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor internal_static_teamdev_browsercore_download_StartDownload_Request_descriptor;
  static final
  com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_download_StartDownload_Request_fieldAccessorTable;
  /**
   * StartDownloadCallback.Action sends Response messages built with either setSaveTo, holding the
   * absolute destination path, or setCancel, holding an empty message.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor internal_static_teamdev_browsercore_download_StartDownload_Response_descriptor;
  static final
  com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_download_StartDownload_Response_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor internal_static_teamdev_browsercore_download_DownloadTarget_descriptor;
  static final
  com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_download_DownloadTarget_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor internal_static_teamdev_browsercore_download_DownloadStateValue_descriptor;
  static final
  com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_download_DownloadStateValue_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor internal_static_teamdev_browsercore_download_DownloadFinished_descriptor;
  static final
  com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_download_DownloadFinished_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor internal_static_teamdev_browsercore_download_DownloadPaused_descriptor;
  static final
  com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_download_DownloadPaused_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor internal_static_teamdev_browsercore_download_DownloadInterrupted_descriptor;
  static final
  com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_download_DownloadInterrupted_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor internal_static_teamdev_browsercore_download_DownloadCanceled_descriptor;
  static final
  com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_download_DownloadCanceled_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor internal_static_teamdev_browsercore_download_DownloadUpdated_descriptor;
  static final
  com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_download_DownloadUpdated_fieldAccessorTable;

  /**
   * Calling this triggers class initialization first, and that initialization sets the field
   * through the assigner in the static block.
   */
  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
  getDescriptor() {
    return descriptor;
  }

  /**
   * Not final because it is assigned inside the anonymous assigner below, and Java does not let an
   * inner class method assign a final static field.
   */
  private static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;

  static {
    // The serialized form of the file descriptor, split across literals that the compiler joins
    // into one constant. Each char stands for one byte of the encoded descriptor, so editing any
    // piece by hand would corrupt the parse below.
    String[] descriptorData = {
        "\n,teamdev/browsercore/download/download" +
        "s.proto\022\034teamdev.browsercore.download\032\033" +
        "google/protobuf/empty.proto\032\036google/pro" +
        "tobuf/wrappers.proto\032\"teamdev/proto/csha" +
        "rp_options.proto\032\033teamdev/proto/options" +
        ".proto\032,teamdev/browsercore/event_subscr" +
        "iption.proto\032(teamdev/browsercore/io/fil" +
        "e_system.proto\032%teamdev/browsercore/net/" +
        "network.proto\032%teamdev/browsercore/ident" +
        "ifiers.proto\0321teamdev/browsercore/downlo" +
        "ad/download_state.proto\032<teamdev/browser" +
        "core/download/download_interrupt_reason." +
        "proto\032%teamdev/browsercore/ui/progress.p" +
        "roto\"\352\004\n\rStartDownload\022-\n\006target\030\001 \001(\0132" +
        "\035.teamdev.browsercore.EngineId\022\023\n\tsubscr" +
        "ibe\030\003 \001(\010H\000\022F\n\007request\030\004 \001(\01323.teamdev.b" +
        "rowsercore.download.StartDownload.Reques" +
        "tH\000\022H\n\010response\030\005 \001(\01324.teamdev.browserc" +
        "ore.download.StartDownload.ResponseH\000\032\206\002" +
        "\n\007Request\0222\n\nbrowser_id\030\002 \001(\0132\036.teamdev." +
        "browsercore.BrowserId\0224\n\013download_id\030\003 \001" +
        "(\0132\037.teamdev.browsercore.DownloadId\022E\n\017d" +
        "ownload_target\030\004 \001(\0132,.teamdev.browserco" +
        "re.download.DownloadTarget:J\332\213$F\022Dcom.te" +
        "amdev.jxbrowser.download.callback.StartD" +
        "ownloadCallback.Params\032q\n\010Response\0223\n\007sa" +
        "ve_to\030\001 \001(\0132 .teamdev.browsercore.io.Fil" +
        "ePathH\000\022(\n\006cancel\030\002 \001(\0132\026.google.protobuf" +
        ".EmptyH\000B\006\n\004kindB\007\n\005stage\"\307\001\n\016DownloadTar" +
        "get\022\013\n\003url\030\001 \001(\t\0224\n\tmime_type\030\002 \001(\0132!.te" +
        "amdev.browsercore.net.MimeType\022=\n\023sugges" +
        "ted_file_name\030\003 \001(\0132 .teamdev.browsercor" +
        "e.io.FileName:3\332\213$/\022-com.teamdev.jxbrows" +
        "er.download.DownloadTarget\"P\n\022DownloadSt" +
        "ateValue\022:\n\005value\030\001 \001(\0162+.teamdev.browse" +
        "rcore.download.DownloadState\"\205\001\n\020Downloa" +
        "dFinished\0224\n\013download_id\030\001 \001(\0132\037.teamdev" +
        ".browsercore.DownloadId:;\332\213$7\0225com.teamd" +
        "ev.jxbrowser.download.event.DownloadFini" +
        "shed\"\201\001\n\016DownloadPaused\0224\n\013download_id\030\001" +
        " \001(\0132\037.teamdev.browsercore.DownloadId:9\332" +
        "\213$5\0223com.teamdev.jxbrowser.download.even" +
        "t.DownloadPaused\"\334\001\n\023DownloadInterrupted" +
        "\0224\n\013download_id\030\001 \001(\0132\037.teamdev.browserc" +
        "ore.DownloadId\022O\n\020interrupt_reason\030\002 \001(\016" +
        "25.teamdev.browsercore.download.Download" +
        "InterruptReason:>\332\213$:\0228com.teamdev.jxbr" +
        "owser.download.event.DownloadInterrupted" +
        "\"\205\001\n\020DownloadCanceled\0224\n\013download_id\030\001 \001" +
        "(\0132\037.teamdev.browsercore.DownloadId:;\332\213$" +
        "7\0225com.teamdev.jxbrowser.download.event." +
        "DownloadCanceled\"\373\001\n\017DownloadUpdated\0224\n" +
        "\013download_id\030\001 \001(\0132\037.teamdev.browsercore" +
        ".DownloadId\022\025\n\rcurrent_speed\030\002 \001(\003\022\023\n\013to" +
        "tal_bytes\030\003 \001(\003\022\026\n\016received_bytes\030\004 \001(\003\022" +
        "2\n\010progress\030\005 \001(\0132 .teamdev.browsercore." +
        "ui.Progress::\332\213$6\0224com.teamdev.jxbrowser" +
        ".download.event.DownloadUpdated2\260\010\n\tDown" +
        "loads\022o\n\017OnStartDownload\022+.teamdev.brows" +
        "ercore.download.StartDownload\032+.teamdev." +
        "browsercore.download.StartDownload(\0010\001\022@\n" +
        "\005Pause\022\037.teamdev.browsercore.DownloadId\032" +
        "\026.google.protobuf.Empty\022A\n\006Resume\022\037.teamd" +
        "ev.browsercore.DownloadId\032\026.google.proto" +
        "buf.Empty\022A\n\006Cancel\022\037.teamdev.browsercor" +
        "e.DownloadId\032\026.google.protobuf.Empty\022]\n\010" +
        "GetState\022\037.teamdev.browsercore.DownloadI" +
        "d\0320.teamdev.browsercore.download.Downloa" +
        "dStateValue\022G\n\010IsPaused\022\037.teamdev.browse" +
        "rcore.DownloadId\032\032.google.protobuf.BoolV" +
        "alue\022r\n\024WhenDownloadFinished\022&.teamdev.b" +
        "rowsercore.EventSubscription\032..teamdev.b" +
        "rowsercore.download.DownloadFinished(\0010\001\022" +
        "r\n\024WhenDownloadCanceled\022&.teamdev.browse" +
        "rcore.EventSubscription\032..teamdev.browse" +
        "rcore.download.DownloadCanceled(\0010\001\022n\n\022W" +
        "henDownloadPaused\022&.teamdev.browsercore." +
        "EventSubscription\032,.teamdev.browsercore." +
        "download.DownloadPaused(\0010\001\022x\n\027WhenDownl" +
        "oadInterrupted\022&.teamdev.browsercore.Eve" +
        "ntSubscription\0321.teamdev.browsercore.dow" +
        "nload.DownloadInterrupted(\0010\001\022p\n\023WhenDow" +
        "nloadUpdated\022&.teamdev.browsercore.Event" +
        "Subscription\032-.teamdev.browsercore.downl" +
        "oad.DownloadUpdated(\0010\001B|\n+com.teamdev.j" +
        "xbrowser.download.internal.rpcB\016Download" +
        "sProtoP\001\200\001\000\252\002#DotNetBrowser.Download.In" +
        "ternal.Rpc\312\317$\020\n\016DownloadsProtob\006proto3"
    };
    // Receives the freshly built root descriptor and stores it in the static field. Returning null
    // tells the library there is no registry to re-parse with at this point; the options are
    // handled by the explicit update after the lookups.
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry assignDescriptors(
              com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // Parses descriptorData, links it against these dependency descriptors, then calls the
    // assigner. Each getDescriptor() call in the array forces that dependency's class to
    // initialize first, so every dependency is built before this file is linked. A dependency that
    // does not match would make the build throw, and class initialization would fail.
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
          com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto.getDescriptor(),
          com.teamdev.protobuf.option.CSharpOptionsProto.getDescriptor(),
          com.teamdev.jxbrowser.deps.io.spine.option.OptionsProto.getDescriptor(),
          com.teamdev.jxbrowser.event.internal.rpc.EventSubscriptionProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.FileProto.getDescriptor(),
          com.teamdev.jxbrowser.net.internal.rpc.NetworkProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
          com.teamdev.jxbrowser.download.DownloadStateProto.getDescriptor(),
          com.teamdev.jxbrowser.download.event.DownloadInterruptReasonProto.getDescriptor(),
          com.teamdev.jxbrowser.ui.internal.rpc.ProgressProto.getDescriptor(),
        }, assigner);
    // Top-level messages are fetched by their position in the descriptor: 0 is StartDownload, 1
    // DownloadTarget, and so on up to 7 for DownloadUpdated. Reordering messages in the descriptor
    // without changing these indexes would pair each name with the wrong type.
    internal_static_teamdev_browsercore_download_StartDownload_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The names are matched to fields by position: the first ones follow the descriptor's field
    // order, and any oneof names come after them. For Target, the table resolves getTarget,
    // setTarget and related methods on the message class by reflection, so every name must match a
    // real accessor.
    internal_static_teamdev_browsercore_download_StartDownload_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_teamdev_browsercore_download_StartDownload_descriptor,
        new String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
    // Nested types are positional too: within StartDownload, index 0 is Request and index 1 is
    // Response.
    internal_static_teamdev_browsercore_download_StartDownload_Request_descriptor =
      internal_static_teamdev_browsercore_download_StartDownload_descriptor.getNestedTypes().get(0);
    internal_static_teamdev_browsercore_download_StartDownload_Request_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_teamdev_browsercore_download_StartDownload_Request_descriptor,
        new String[] { "BrowserId", "DownloadId", "DownloadTarget", });
    internal_static_teamdev_browsercore_download_StartDownload_Response_descriptor =
      internal_static_teamdev_browsercore_download_StartDownload_descriptor.getNestedTypes().get(1);
    // Worked case: StartDownloadCallback.Action.download sets SaveTo to the absolute form of the
    // path, and cancel sets Cancel to an empty message. Each Response it sends therefore carries
    // one of the first two names in this table.
    internal_static_teamdev_browsercore_download_StartDownload_Response_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_teamdev_browsercore_download_StartDownload_Response_descriptor,
        new String[] { "SaveTo", "Cancel", "Kind", });
    // Back at the top level, DownloadTarget takes index 1 right after StartDownload, because the
    // nested Request and Response are not counted in getMessageTypes().
    internal_static_teamdev_browsercore_download_DownloadTarget_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_teamdev_browsercore_download_DownloadTarget_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_teamdev_browsercore_download_DownloadTarget_descriptor,
        new String[] { "Url", "MimeType", "SuggestedFileName", });
    // Index 2 holds a single Value field, so its table lists only that name.
    internal_static_teamdev_browsercore_download_DownloadStateValue_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_teamdev_browsercore_download_DownloadStateValue_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_teamdev_browsercore_download_DownloadStateValue_descriptor,
        new String[] { "Value", });
    // The finished, paused and canceled messages each carry only a DownloadId, so each of their
    // tables holds one name.
    internal_static_teamdev_browsercore_download_DownloadFinished_descriptor =
      getDescriptor().getMessageTypes().get(3);
    internal_static_teamdev_browsercore_download_DownloadFinished_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_teamdev_browsercore_download_DownloadFinished_descriptor,
        new String[] { "DownloadId", });
    internal_static_teamdev_browsercore_download_DownloadPaused_descriptor =
      getDescriptor().getMessageTypes().get(4);
    internal_static_teamdev_browsercore_download_DownloadPaused_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_teamdev_browsercore_download_DownloadPaused_descriptor,
        new String[] { "DownloadId", });
    internal_static_teamdev_browsercore_download_DownloadInterrupted_descriptor =
      getDescriptor().getMessageTypes().get(5);
    // Two names here, DownloadId then InterruptReason, in the same positional order the descriptor
    // gives the fields.
    internal_static_teamdev_browsercore_download_DownloadInterrupted_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_teamdev_browsercore_download_DownloadInterrupted_descriptor,
        new String[] { "DownloadId", "InterruptReason", });
    internal_static_teamdev_browsercore_download_DownloadCanceled_descriptor =
      getDescriptor().getMessageTypes().get(6);
    internal_static_teamdev_browsercore_download_DownloadCanceled_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_teamdev_browsercore_download_DownloadCanceled_descriptor,
        new String[] { "DownloadId", });
    internal_static_teamdev_browsercore_download_DownloadUpdated_descriptor =
      getDescriptor().getMessageTypes().get(7);
    // Five names in field order: DownloadId, then CurrentSpeed, TotalBytes, ReceivedBytes and
    // Progress. Inserting a name out of order would shift every later field onto the wrong
    // accessor.
    internal_static_teamdev_browsercore_download_DownloadUpdated_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_teamdev_browsercore_download_DownloadUpdated_descriptor,
        new String[] { "DownloadId", "CurrentSpeed", "TotalBytes", "ReceivedBytes", "Progress", });
    // Custom options in the descriptor stay unparsed after the first build. This registry lists
    // the two option extensions, and internalUpdateFileDescriptor re-reads the options with it, so
    // those values can be read as extensions instead of remaining unknown fields.
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry
        .newInstance();
    registry.add(com.teamdev.protobuf.option.CSharpOptionsProto.csharpFileOptions);
    registry.add(com.teamdev.jxbrowser.deps.io.spine.option.OptionsProto.is);
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
    // Each of these classes was already initialized while the dependency array was built, so these
    // calls return descriptors that already exist, and their results are discarded.
    com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto.getDescriptor();
    com.teamdev.protobuf.option.CSharpOptionsProto.getDescriptor();
    com.teamdev.jxbrowser.deps.io.spine.option.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.event.internal.rpc.EventSubscriptionProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.FileProto.getDescriptor();
    com.teamdev.jxbrowser.net.internal.rpc.NetworkProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    com.teamdev.jxbrowser.download.DownloadStateProto.getDescriptor();
    com.teamdev.jxbrowser.download.event.DownloadInterruptReasonProto.getDescriptor();
    com.teamdev.jxbrowser.ui.internal.rpc.ProgressProto.getDescriptor();
  }

  /**
   * Private so that this holder of static members is never instantiated.
   */
  private DownloadsProto() {}
}
