/*
 * Builds the protobuf file descriptor for the credit card RPC schema once, when the class loads,
 * and exposes per-message descriptors and reflection accessor tables that message classes in this
 * package read. The static block parses the serialized descriptor against four dependency
 * descriptors. It then selects message types by index and pairs each with a FieldAccessorTable of
 * property names. Finally it reparses the descriptor with a registry holding two custom options.
 * Callers reach the result through getDescriptor, and the private constructor means no instance
 * exists.
 */
package com.teamdev.jxbrowser.card.internal.rpc;

public final class CreditCardsProto {
  /**
   * Only static members are used, so construction is blocked.
   */
  private CreditCardsProto() {}
  /**
   * Adds nothing to the registry; the full-registry overload below only narrows its argument and
   * delegates here, so both overloads behave the same.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Package-private so sibling message classes can read the descriptor and accessor table of each
   * message type; every such field is assigned exactly once in the static block.
   */
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_CreditCard_descriptor;
  static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_rpc_CreditCard_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_CreditCardList_descriptor;
  static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_rpc_CreditCardList_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_RemoveCreditCardRequest_descriptor;
  static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_rpc_RemoveCreditCardRequest_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_SaveCreditCard_descriptor;
  static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_rpc_SaveCreditCard_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_SaveCreditCard_Request_descriptor;
  static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_rpc_SaveCreditCard_Request_fieldAccessorTable;
  static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    internal_static_rpc_SaveCreditCard_Response_descriptor;
  static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_rpc_SaveCreditCard_Response_fieldAccessorTable;

  /**
   * Class initialization runs the static block before an outside caller gets here, so the returned
   * descriptor is already built and option-updated.
   */
  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static  com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The literals concatenate into one serialized descriptor, each char carrying one byte;
    // splitting into pieces only keeps the source lines short, so edits must keep the bytes
    // intact.
    java.lang.String[] descriptorData = {
      "\n\033rpc/card/credit_cards.proto\022\003rpc\032\"rpc/c"
      + "ard/credit_card_network.proto\032\021rpc/optio"
      + "ns.proto\032\025rpc/identifiers.proto\032\033google/"
      + "protobuf/empty.proto\"\305\001\n\nCreditCard\022\014\n\004"
      + "guid\030\001 \001(\t\022\016\n\006number\030\002 \001(\t\022\022\n\ncardholde"
      + "r\030\003 \001(\t\022\030\n\020expiration_month\030\005 \001(\005\022\027\n\017ex"
      + "piration_year\030\006 \001(\005\022\'\n\007network\030\010 \001(\0162\026."
      + "rpc.CreditCardNetwork:)\362\342\032%com.teamdev.j"
      + "xbrowser.card.CreditCard\"1\n\016CreditCardLi"
      + "st\022\037\n\006record\030\001 \003(\0132\017.rpc.CreditCard\"G\n\027"
      + "RemoveCreditCardRequest\022\036\n\nprofile_id\030\001 "
      + "\001(\0132\n.ProfileId\022\014\n\004guid\030\002 \001(\t\"\220\003\n\016SaveC"
      + "reditCard\022\032\n\006target\030\001 \001(\0132\n.BrowserId\022\023\n"
      + "\tsubscribe\030\002 \001(\010H\000\022.\n\007request\030\003 \001(\0132\033.r"
      + "pc.SaveCreditCard.RequestH\000\0220\n\010response"
      + "\030\004 \001(\0132\034.rpc.SaveCreditCard.ResponseH\000\032y"
      + "\n\007Request\022$\n\013credit_card\030\001 \001(\0132\017.rpc.Cr"
      + "editCard:H\362\342\032Dcom.teamdev.jxbrowser.brow"
      + "ser.callback.SaveCreditCardCallback.Para"
      + "ms\032g\n\010Response\022&\n\004save\030\001 \001(\0132\026.google.p"
      + "rotobuf.EmptyH\000\022)\n\007decline\030\002 \001(\0132\026.googl"
      + "e.protobuf.EmptyH\000B\010\n\006actionB\007\n\005stage2\272\001"
      + "\n\013CreditCards\0224\n\021GetAllCreditCards\022\n.Pro"
      + "fileId\032\023.rpc.CreditCardList\022H\n\020RemoveCre"
      + "ditCard\022\034.rpc.RemoveCreditCardRequest\032\026."
      + "google.protobuf.Empty\022+\n\005Clear\022\n.Profile"
      + "Id\032\026.google.protobuf.EmptyBs\n\'com.teamde"
      + "v.jxbrowser.card.internal.rpcB\020CreditCar"
      + "dsProtoP\001\252\002\037DotNetBrowser.Card.Internal."
      + "Rpc\222\344\032\020CreditCardsProtob\006proto3"
    };
    // The dependency descriptors must be passed so that type references into other schema files
    // resolve during the build; calling their getDescriptor also initializes those classes first.
    descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.card.CreditCardNetworkProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
          com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
        });
    // Message types are picked by position in the parsed schema, so indices 0 to 3 must follow the
    // order in which messages appear there; reordering the schema without changing these indices
    // binds a name to the wrong descriptor.
    internal_static_rpc_CreditCard_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Names are camel-case properties in field order, which FieldAccessorTable uses to find
    // accessor methods reflectively; for example "ExpirationMonth" resolves to getExpirationMonth
    // and setExpirationMonth on the message and its builder.
    internal_static_rpc_CreditCard_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_rpc_CreditCard_descriptor,
        new java.lang.String[] { "Guid", "Number", "Cardholder", "ExpirationMonth", "ExpirationYear", "Network", });
    internal_static_rpc_CreditCardList_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // A single name covers the list field; reflection resolves its repeated accessors such as
    // getRecordCount and getRecordList from it.
    internal_static_rpc_CreditCardList_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_rpc_CreditCardList_descriptor,
        new java.lang.String[] { "Record", });
    internal_static_rpc_RemoveCreditCardRequest_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_rpc_RemoveCreditCardRequest_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_rpc_RemoveCreditCardRequest_descriptor,
        new java.lang.String[] { "ProfileId", "Guid", });
    internal_static_rpc_SaveCreditCard_descriptor =
      getDescriptor().getMessageTypes().get(3);
    // Names after the ordinary field names are oneof names, so "Stage" gives the table a
    // getStageCase accessor instead of a field getter.
    internal_static_rpc_SaveCreditCard_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_rpc_SaveCreditCard_descriptor,
        new java.lang.String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
    // Request and Response are nested inside SaveCreditCard, so they come from that descriptor's
    // nested types rather than from the file's top-level message list.
    internal_static_rpc_SaveCreditCard_Request_descriptor =
      internal_static_rpc_SaveCreditCard_descriptor.getNestedTypes().get(0);
    internal_static_rpc_SaveCreditCard_Request_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_rpc_SaveCreditCard_Request_descriptor,
        new java.lang.String[] { "CreditCard", });
    internal_static_rpc_SaveCreditCard_Response_descriptor =
      internal_static_rpc_SaveCreditCard_descriptor.getNestedTypes().get(1);
    // As with "Stage", "Action" is a oneof name appended after the field names, giving reflective
    // access to getActionCase.
    internal_static_rpc_SaveCreditCard_Response_fieldAccessorTable = new
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_rpc_SaveCreditCard_Response_descriptor,
        new java.lang.String[] { "Save", "Decline", "Action", });
    // The first build leaves the custom option values as unknown fields, because the extensions
    // were not known then; this registry lets internalUpdateFileDescriptor reparse them as typed
    // extensions.
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    // Both extensions come from OptionsProto and must be registered before the update call, or
    // their option values stay unreadable through the descriptor.
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
    com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
    // These calls discard their results and only ensure each dependency class is initialized.
    com.teamdev.jxbrowser.card.CreditCardNetworkProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
