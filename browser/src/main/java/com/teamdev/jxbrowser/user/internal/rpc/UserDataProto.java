/*
 * Builds the protobuf file descriptor for user data profile messages and keeps one descriptor and
 * one field accessor table per message type, which message classes in this package use for
 * reflective field access. A first static block checks the protobuf runtime version, and a second
 * parses the serialized descriptor data against four dependency descriptors, looks up each message
 * type by position, builds its accessor table from camel-case field names, then resolves features
 * and re-reads options through an extension registry. All state is static final and set exactly
 * once during class initialization, so the order of the assignments in the static blocks matters.
 */
package com.teamdev.jxbrowser.user.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class UserDataProto extends GeneratedFile {
  private UserDataProto() {}
  static {
    // Runs before the descriptor block below, so a protobuf runtime incompatible with version
    // 4.36.0 is rejected before any parsing; the failure then shows up as a class initialization
    // error on first use of this class.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "UserDataProto");
  }
  /**
   * Left empty because this descriptor declares no extensions of its own; callers can still invoke
   * it uniformly for every descriptor class.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    // The cast selects the lite overload above; without it, the call would resolve to this same
    // method and recurse until the stack overflows.
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Each descriptor field is paired with the accessor table that follows it; both are
   * package-private so message classes in this package can read them, and both are assigned only
   * in the static block below.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_UserDataProfile_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_UserDataProfile_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_AddUserDataProfile_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_AddUserDataProfile_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_Address_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_Address_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_UserDataProfileList_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_UserDataProfileList_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_RemoveUserDataProfileRequest_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_RemoveUserDataProfileRequest_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_SaveUserDataProfile_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_SaveUserDataProfile_fieldAccessorTable;
  /**
   * Request and Response descriptors are nested types, so they are taken from their parent message
   * descriptor rather than from the file's top-level message list.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_SaveUserDataProfile_Request_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_SaveUserDataProfile_Request_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_SaveUserDataProfile_Response_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_SaveUserDataProfile_Response_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_UpdateUserDataProfile_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_UpdateUserDataProfile_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_UpdateUserDataProfile_Request_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_UpdateUserDataProfile_Request_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_UpdateUserDataProfile_Response_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_UpdateUserDataProfile_Response_fieldAccessorTable;

  /**
   * Returns the file descriptor built during class initialization; other descriptor classes that
   * depend on this one call it while building their own descriptors.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    // Holds a serialized FileDescriptorProto split across string literals, where each character
    // carries one byte; the encoding is length-prefixed, so editing the text by hand would corrupt
    // it.
    String[] descriptorData = {
      "\n!rpc/user/user_data_profiles.proto\022\003rpc\032\021" +
      "rpc/options.proto\032\025rpc/identifiers.proto\032" +
      "\033google/protobuf/empty.proto\032\036google/pro" +
      "tobuf/wrappers.proto\"\267\001\n\017UserDataProfile\022" +
      "\014\n\004guid\030\001 \001(\t\022\021\n\tfull_name\030\002 \001(\t\022\r\n\005emai" +
      "l\030\003 \001(\t\022\017\n\007company\030\004 \001(\t\022\024\n\014phone_number" +
      "\030\005 \001(\t\022\035\n\007address\030\006 \001(\0132\014.rpc.Address:.\362\342" +
      "\032*com.teamdev.jxbrowser.user.UserDataProf" +
      "ile\"e\n\022AddUserDataProfile\022\036\n\nprofile_id\030" +
      "\001 \001(\0132\n.ProfileId\022/\n\021user_data_profile\030\002" +
      " \001(\0132\024.rpc.UserDataProfile\"\252\001\n\007Address\022" +
      "\026\n\016street_address\030\001 \001(\t\022\014\n\004city\030\002 \001(\t\022\032" +
      "\n\022dependent_locality\030\003 \001(\t\022\r\n\005state\030\004 \001(" +
      "\t\022\020\n\010zip_code\030\005 \001(\t\022\024\n\014country_code\030\006 \001(" +
      "\t:&\362\342\032\"com.teamdev.jxbrowser.user.Address" +
      "\";\n\023UserDataProfileList\022$\n\006record\030\001 \003(\0132" +
      "\024.rpc.UserDataProfile\"L\n\034RemoveUserDataP" +
      "rofileRequest\022\036\n\nprofile_id\030\001 \001(\0132\n.Prof" +
      "ileId\022\014\n\004guid\030\002 \001(\t\"\333\003\n\023SaveUserDataProf" +
      "ile\022\032\n\006target\030\001 \001(\0132\n.BrowserId\022\023\n\tsubsc" +
      "ribe\030\002 \001(\010H\000\0223\n\007request\030\003 \001(\0132 .rpc.Save" +
      "UserDataProfile.RequestH\000\0225\n\010response\030\004 " +
      "\001(\0132!.rpc.SaveUserDataProfile.ResponseH\000" +
      "\032\211\001\n\007Request\022/\n\021user_data_profile\030\001 \001(\0132" +
      "\024.rpc.UserDataProfile:M\362\342\032Icom.teamdev.j" +
      "xbrowser.browser.callback.SaveUserDataPro" +
      "fileCallback.Params\032\221\001\n\010Response\022&\n\004save\030" +
      "\001 \001(\0132\026.google.protobuf.EmptyH\000\022)\n\007decli" +
      "ne\030\002 \001(\0132\026.google.protobuf.EmptyH\000\022(\n\006pro" +
      "mpt\030\003 \001(\0132\026.google.protobuf.EmptyH\000B\010\n\006ac" +
      "tionB\007\n\005stage\"\237\004\n\025UpdateUserDataProfile\022\032" +
      "\n\006target\030\001 \001(\0132\n.BrowserId\022\023\n\tsubscribe\030" +
      "\002 \001(\010H\000\0225\n\007request\030\003 \001(\0132\".rpc.UpdateUse" +
      "rDataProfile.RequestH\000\0227\n\010response\030\004 \001(\013" +
      "2#.rpc.UpdateUserDataProfile.ResponseH\000\032" +
      "\305\001\n\007Request\022/\n\021user_data_profile\030\001 \001(\0132\024" +
      ".rpc.UserDataProfile\0228\n\032original_user_da" +
      "ta_profile\030\002 \001(\0132\024.rpc.UserDataProfile:O" +
      "\362\342\032Kcom.teamdev.jxbrowser.browser.callbac" +
      "k.UpdateUserDataProfileCallback.Params\032\223\001" +
      "\n\010Response\022(\n\006update\030\001 \001(\0132\026.google.prot" +
      "obuf.EmptyH\000\022)\n\007decline\030\002 \001(\0132\026.google.p" +
      "rotobuf.EmptyH\000\022(\n\006prompt\030\003 \001(\0132\026.google" +
      ".protobuf.EmptyH\000B\010\n\006actionB\007\n\005stage2\210\002\n" +
      "\020UserDataProfiles\022C\n\nAddProfile\022\027.rpc.Ad" +
      "dUserDataProfile\032\034.google.protobuf.Strin" +
      "gValue\0226\n\016GetAllProfiles\022\n.ProfileId\032\030.rp" +
      "c.UserDataProfileList\022J\n\rRemoveProfile\022!." +
      "rpc.RemoveUserDataProfileRequest\032\026.googl" +
      "e.protobuf.Empty\022+\n\005Clear\022\n.ProfileId\032\026.g" +
      "oogle.protobuf.EmptyBm\n\'com.teamdev.jxbr" +
      "owser.user.internal.rpcB\rUserDataProtoP\001" +
      "\252\002\037DotNetBrowser.User.Internal.Rpc\222\344\032\rUser" +
      "DataProtob\006proto3"
    };
    // Joins the string pieces, parses them and links the result against the dependency
    // descriptors; calling each dependency's getDescriptor here also makes sure those classes are
    // initialized first.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
          com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
          com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto.getDescriptor(),
        });
    // Message types are indexed in declaration order within the file, so each index below must
    // match the position of that message in the serialized data; a mismatch would pair an accessor
    // table with the wrong message.
    internal_static_rpc_UserDataProfile_descriptor =
      getDescriptor().getMessageType(0);
    // FieldAccessorTable locates accessor methods on the message class from these camel-case
    // names; for example, "PhoneNumber" leads to getPhoneNumber and setPhoneNumber, so the names
    // must follow the field order.
    internal_static_rpc_UserDataProfile_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_UserDataProfile_descriptor,
        new String[] { "Guid", "FullName", "Email", "Company", "PhoneNumber", "Address", });
    internal_static_rpc_AddUserDataProfile_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_rpc_AddUserDataProfile_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_AddUserDataProfile_descriptor,
        new String[] { "ProfileId", "UserDataProfile", });
    internal_static_rpc_Address_descriptor =
      getDescriptor().getMessageType(2);
    internal_static_rpc_Address_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_Address_descriptor,
        new String[] { "StreetAddress", "City", "DependentLocality", "State", "ZipCode", "CountryCode", });
    internal_static_rpc_UserDataProfileList_descriptor =
      getDescriptor().getMessageType(3);
    internal_static_rpc_UserDataProfileList_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_UserDataProfileList_descriptor,
        new String[] { "Record", });
    internal_static_rpc_RemoveUserDataProfileRequest_descriptor =
      getDescriptor().getMessageType(4);
    internal_static_rpc_RemoveUserDataProfileRequest_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_RemoveUserDataProfileRequest_descriptor,
        new String[] { "ProfileId", "Guid", });
    internal_static_rpc_SaveUserDataProfile_descriptor =
      getDescriptor().getMessageType(5);
    // Five names are listed for this message; FieldAccessorTable reads names past the message's
    // field count as oneof names, which is how the trailing Stage entry is used.
    internal_static_rpc_SaveUserDataProfile_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_SaveUserDataProfile_descriptor,
        new String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
    // Nested index 0 is the first message declared inside SaveUserDataProfile; the Update message
    // uses the same layout below.
    internal_static_rpc_SaveUserDataProfile_Request_descriptor =
      internal_static_rpc_SaveUserDataProfile_descriptor.getNestedType(0);
    internal_static_rpc_SaveUserDataProfile_Request_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_SaveUserDataProfile_Request_descriptor,
        new String[] { "UserDataProfile", });
    internal_static_rpc_SaveUserDataProfile_Response_descriptor =
      internal_static_rpc_SaveUserDataProfile_descriptor.getNestedType(1);
    // As with Stage above, Action is the trailing oneof name after the three field names Save,
    // Decline and Prompt.
    internal_static_rpc_SaveUserDataProfile_Response_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_SaveUserDataProfile_Response_descriptor,
        new String[] { "Save", "Decline", "Prompt", "Action", });
    // Nested types are not counted in the file's top-level list, so UpdateUserDataProfile comes at
    // index 6 right after SaveUserDataProfile at 5.
    internal_static_rpc_UpdateUserDataProfile_descriptor =
      getDescriptor().getMessageType(6);
    internal_static_rpc_UpdateUserDataProfile_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_UpdateUserDataProfile_descriptor,
        new String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
    internal_static_rpc_UpdateUserDataProfile_Request_descriptor =
      internal_static_rpc_UpdateUserDataProfile_descriptor.getNestedType(0);
    // Lists two names because this request carries both the updated profile and the original one.
    internal_static_rpc_UpdateUserDataProfile_Request_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_UpdateUserDataProfile_Request_descriptor,
        new String[] { "UserDataProfile", "OriginalUserDataProfile", });
    internal_static_rpc_UpdateUserDataProfile_Response_descriptor =
      internal_static_rpc_UpdateUserDataProfile_descriptor.getNestedType(1);
    internal_static_rpc_UpdateUserDataProfile_Response_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_UpdateUserDataProfile_Response_descriptor,
        new String[] { "Update", "Decline", "Prompt", "Action", });
    // Finishes resolving feature settings across all descriptors in the file before the options
    // are re-read below.
    descriptor.resolveAllFeaturesImmutable();
    // These calls discard their results; they only make sure each dependency class has finished
    // its own static initialization before the options are updated.
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
    com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto.getDescriptor();
    // Custom options in the serialized data stay unknown fields during the first parse, because no
    // extensions were registered then; this registry supplies the two option extensions from
    // OptionsProto so they can be recognized.
    com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
    // Re-parses the descriptor's options using the registry, so csharpOuterClassname and javaType
    // values become readable as typed extensions instead of staying unknown fields.
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
}
