/*
 * Builds the protobuf file descriptor for the cookie-store request and result messages. These are
 * GetCookiesForUrlRequest, DeleteCookieRequest, SetCookieRequest, SetCookieResult and
 * SetCookieError. It depends on six other descriptors, including CookieProto from this package.
 * Initializing it therefore also initializes CookieProto and, through it, TimeProto and
 * SameSiteProto. After linking, each message gets its descriptor by position and an accessor
 * table. Then the file's options are re-read with a registry holding only csharpOuterClassname.
 */
package com.teamdev.jxbrowser.cookie.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;
import com.teamdev.jxbrowser.profile.internal.rpc.ProfileProto;

public final class CookieStoreProto extends GeneratedFile {
  private CookieStoreProto() {}
  static {
    // The version check runs first because it sits above the descriptor block. A runtime not
    // compatible with protobuf 4.36.0 throws here, during class initialization.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "CookieStoreProto");
  }
  /**
   * This file adds no extensions, so nothing is registered.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast picks the lite overload; without it the call would resolve back to this method.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  static final Descriptors.Descriptor
    internal_static_rpc_GetCookiesForUrlRequest_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_GetCookiesForUrlRequest_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_DeleteCookieRequest_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_DeleteCookieRequest_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_SetCookieRequest_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_SetCookieRequest_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_SetCookieResult_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_SetCookieResult_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_SetCookieError_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_SetCookieError_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "\n\035rpc/cookie/cookie_store.proto\022\003rpc\032\021rpc" +
      "/options.proto\032\033google/protobuf/empty.pro" +
      "to\032\036google/protobuf/wrappers.proto\032\031rpc/p" +
      "rofile/profile.proto\032\027rpc/cookie/cookie." +
      "proto\032\025rpc/identifiers.proto\"d\n\027GetCooki" +
      "esForUrlRequest\022\036\n\nprofile_id\030\001 \001(\0132\n.Pr" +
      "ofileId\022)\n\003url\030\002 \001(\0132\034.google.protobuf.St" +
      "ringValue\"R\n\023DeleteCookieRequest\022\036\n\nprof" +
      "ile_id\030\001 \001(\0132\n.ProfileId\022\033\n\006cookie\030\002 \001(\013" +
      "2\013.rpc.Cookie\"O\n\020SetCookieRequest\022\036\n\npro" +
      "file_id\030\001 \001(\0132\n.ProfileId\022\033\n\006cookie\030\002 \001(" +
      "\0132\013.rpc.Cookie\"k\n\017SetCookieResult\022)\n\007suc" +
      "cess\030\001 \001(\0132\026.google.protobuf.EmptyH\000\022$\n\005" +
      "error\030\002 \001(\0132\023.rpc.SetCookieErrorH\000B\007\n\005va" +
      "lue\"<\n\016SetCookieError\022*\n\006reason\030\001 \003(\0162\032." +
      "rpc.CookieExclusionReason*\244\001\n\025CookieExcl" +
      "usionReason\022\'\n#COOKIE_EXCLUSION_REASON_U" +
      "NSPECIFIED\020\000\022\032\n\026SAMESITE_NONE_INSECURE\020\001" +
      "\022\024\n\020OVERWRITE_SECURE\020\002\022\022\n\016INVALID_DOMAIN" +
      "\020\003\022\034\n\030EXCLUSION_REASON_UNKNOWN\020\0042\365\002\n\013Coo" +
      "kieStore\022*\n\004Save\022\n.ProfileId\032\026.google.pr" +
      "otobuf.Empty\022,\n\rGetAllCookies\022\n.ProfileI" +
      "d\032\017.rpc.CookieList\022A\n\020GetCookiesForUrl\022\034." +
      "rpc.GetCookiesForUrlRequest\032\017.rpc.Cookie" +
      "List\022@\n\014DeleteCookie\022\030.rpc.DeleteCookieRe" +
      "quest\032\026.google.protobuf.Empty\022M\n\020DeleteAl" +
      "lCookies\022\034.rpc.ClearProfileDataRequest\032\033" +
      ".google.protobuf.Int32Value\0228\n\tSetCookie\022" +
      "\025.rpc.SetCookieRequest\032\024.rpc.SetCookieRe" +
      "sultBx\n)com.teamdev.jxbrowser.cookie.int" +
      "ernal.rpcB\020CookieStoreProtoP\001\252\002\"DotNetBr" +
      "owser.Cookies.Internal.Rpc\222\344\032\020CookieStor" +
      "eProtob\006proto3"
    };
    // Six dependencies are passed so that references to the empty and wrapper types, ProfileId,
    // Cookie and the other imported types resolve. Each getDescriptor() call initializes its class
    // before this descriptor is linked.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          OptionsProto.getDescriptor(),
          EmptyProto.getDescriptor(),
          WrappersProto.getDescriptor(),
          ProfileProto.getDescriptor(),
          CookieProto.getDescriptor(),
          IdentifiersProto.getDescriptor(),
        });
    // Positions 0 through 4 follow the declaration order in the serialized data. Adding or
    // reordering a message there shifts every later index.
    internal_static_rpc_GetCookiesForUrlRequest_descriptor =
      getDescriptor().getMessageType(0);
    // ProfileId and Url are found by name on the request message, in field order.
    internal_static_rpc_GetCookiesForUrlRequest_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_GetCookiesForUrlRequest_descriptor,
        new String[] { "ProfileId", "Url", });
    internal_static_rpc_DeleteCookieRequest_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_rpc_DeleteCookieRequest_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_DeleteCookieRequest_descriptor,
        new String[] { "ProfileId", "Cookie", });
    internal_static_rpc_SetCookieRequest_descriptor =
      getDescriptor().getMessageType(2);
    internal_static_rpc_SetCookieRequest_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_SetCookieRequest_descriptor,
        new String[] { "ProfileId", "Cookie", });
    internal_static_rpc_SetCookieResult_descriptor =
      getDescriptor().getMessageType(3);
    // The library reads names for fields first, then for oneofs. Value, after the two fields
    // Success and Error, is therefore read as the oneof name that holds them.
    internal_static_rpc_SetCookieResult_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_SetCookieResult_descriptor,
        new String[] { "Success", "Error", "Value", });
    internal_static_rpc_SetCookieError_descriptor =
      getDescriptor().getMessageType(4);
    // Reason is the only field of SetCookieError, a repeated enum field.
    internal_static_rpc_SetCookieError_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_SetCookieError_descriptor,
        new String[] { "Reason", });
    // Resolving and freezing features needs the whole file, so it follows all descriptor and table
    // setup.
    descriptor.resolveAllFeaturesImmutable();
    // These classes are already initialized by the build call above, so these calls return at once
    // without rebuilding anything.
    OptionsProto.getDescriptor();
    EmptyProto.getDescriptor();
    WrappersProto.getDescriptor();
    ProfileProto.getDescriptor();
    CookieProto.getDescriptor();
    IdentifiersProto.getDescriptor();
    // Unlike CookieProto, this registry gets only csharpOuterClassname, because that is the only
    // custom option re-parsed for this file.
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpOuterClassname);
    // Replaces the raw option bytes with values parsed through the registry, so registered options
    // read as typed extensions.
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
}
