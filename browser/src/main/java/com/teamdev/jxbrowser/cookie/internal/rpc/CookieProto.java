/*
 * Builds the protobuf file descriptor for the Cookie, PartitionKey, Token and CookieList messages
 * and holds it for the life of the class. The descriptor links against OptionsProto, TimeProto and
 * SameSiteProto. Those classes initialize before this one finishes, and SameSiteProto sits in the
 * same package. Each message then gets its descriptor by position and a field accessor table.
 * Finally the custom options are re-read through a registry.
 */
package com.teamdev.jxbrowser.cookie.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;
import com.teamdev.jxbrowser.time.internal.rpc.TimeProto;

public final class CookieProto extends GeneratedFile {
  private CookieProto() {}
  static {
    // Executes before the descriptor block because static blocks run top to bottom. A protobuf
    // runtime incompatible with 4.36.0 makes class loading fail before any descriptor exists.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "CookieProto");
  }
  /**
   * No extensions are declared in this file, so the registry is left unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // Cast to the lite type so the call lands on the overload above rather than on this method
    // again.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  static final Descriptors.Descriptor
    internal_static_rpc_Cookie_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_Cookie_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_PartitionKey_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_PartitionKey_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_Token_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_Token_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_CookieList_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_CookieList_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "\n\027rpc/cookie/cookie.proto\022\003rpc\032\021rpc/option" +
      "s.proto\032\030rpc/time/timestamp.proto\032\032rpc/co" +
      "okie/same_site.proto\"\253\002\n\006Cookie\022\014\n\004name\030" +
      "\001 \001(\t\022\r\n\005value\030\002 \001(\t\022\016\n\006domain\030\003 \001(\t\022\014\n\004" +
      "path\030\004 \001(\t\022\016\n\006secure\030\005 \001(\b\022\021\n\thttp_only" +
      "\030\006 \001(\b\022%\n\rcreation_time\030\007 \001(\0132\016.rpc.Time" +
      "stamp\022\'\n\017expiration_time\030\010 \001(\0132\016.rpc.Tim" +
      "estamp\022 \n\tsame_site\030\t \001(\0162\r.rpc.SameSite" +
      "\022(\n\rpartition_key\030\n \001(\0132\021.rpc.PartitionK" +
      "ey:\'\362\342\032#com.teamdev.jxbrowser.cookie.Cooki" +
      "e\"~\n\014PartitionKey\022\014\n\004site\030\001 \001(\t\022\026\n\016is_th" +
      "ird_party\030\002 \001(\b\022\031\n\005token\030\003 \001(\0132\n.rpc.Tok" +
      "en:-\362\342\032)com.teamdev.jxbrowser.cookie.Part" +
      "itionKey\"\"\n\005Token\022\f\n\004high\030\001 \001(\004\022\013\n\003low\030\002" +
      " \001(\004\")\n\nCookieList\022\033\n\006cookie\030\001 \003(\0132\013.rpc" +
      ".CookieBn\n)com.teamdev.jxbrowser.cookie.i" +
      "nternal.rpcB\013CookieProtoP\001\252\002\"DotNetBrows" +
      "er.Cookies.Internal.Rpc\222\344\032\013CookieProtob\006p" +
      "roto3"
    };
    // Each dependency's getDescriptor() call initializes that class first. This lets Cookie's
    // timestamp fields resolve through TimeProto and its same_site field resolve through
    // SameSiteProto.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          OptionsProto.getDescriptor(),
          TimeProto.getDescriptor(),
          SameSiteProto.getDescriptor(),
        });
    // Positions 0 to 3 must match the order of messages in the serialized data, or each accessor
    // table would describe the wrong message.
    internal_static_rpc_Cookie_descriptor =
      getDescriptor().getMessageType(0);
    // Ten names, in field order, from Name to PartitionKey. The table looks up reflective getters
    // and setters by these names, so a missing or misordered entry breaks field access.
    internal_static_rpc_Cookie_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_Cookie_descriptor,
        new String[] { "Name", "Value", "Domain", "Path", "Secure", "HttpOnly", "CreationTime", "ExpirationTime", "SameSite", "PartitionKey", });
    internal_static_rpc_PartitionKey_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_rpc_PartitionKey_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_PartitionKey_descriptor,
        new String[] { "Site", "IsThirdParty", "Token", });
    // Token is a two-field message whose High and Low accessors are resolved by name.
    internal_static_rpc_Token_descriptor =
      getDescriptor().getMessageType(2);
    internal_static_rpc_Token_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_Token_descriptor,
        new String[] { "High", "Low", });
    internal_static_rpc_CookieList_descriptor =
      getDescriptor().getMessageType(3);
    internal_static_rpc_CookieList_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_CookieList_descriptor,
        new String[] { "Cookie", });
    // Resolves features for every descriptor in the file and freezes them; it needs the fully
    // built descriptor, so it comes after building.
    descriptor.resolveAllFeaturesImmutable();
    OptionsProto.getDescriptor();
    TimeProto.getDescriptor();
    SameSiteProto.getDescriptor();
    // Only csharpOuterClassname and javaType are registered. The update below re-parses the stored
    // options so that these two become readable as typed extensions.
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.javaType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
}
