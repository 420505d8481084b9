/*
 * Builds the protobuf descriptors for a brand-version message and a user agent metadata message
 * once per class load, and keeps them in static fields. The static block checks runtime
 * compatibility and rebuilds the file descriptor from its serialized bytes and the options file it
 * imports. It then derives each message's descriptor and accessor table, and re-reads the options
 * with two option extensions registered. Callers only read the results, through getDescriptor() or
 * the package-private fields.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

/**
 * Protobuf file {@code rpc/browser/user_agent_metadata.proto}
 */
public  final class UserAgentMetadataProto extends GeneratedFile {
  private UserAgentMetadataProto() {}
  /**
   * The body is empty, so this call leaves the registry unchanged.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    // The cast makes overload resolution pick the lite variant; without it this method would call
    // itself without end.
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  @SuppressWarnings({"unchecked", "unused"})
  static final Descriptors.Descriptor
    internal_static_rpc_UserAgentBrandVersion_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable internal_static_rpc_UserAgentBrandVersion_fieldAccessorTable;
  @SuppressWarnings({"unchecked", "unused"})
  static final Descriptors.Descriptor
    internal_static_rpc_UserAgentMetadata_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable internal_static_rpc_UserAgentMetadata_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    // The first call runs the static block, so the returned descriptor already has its features
    // resolved and its options updated.
    return descriptor;
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    // Throws, failing class initialization, when the protobuf runtime present is incompatible with
    // the version numbers given here.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "UserAgentMetadataProto");
    String[] descriptorData = {
      "\n%rpc/browser/user_agent_metadata.proto\022" +
      "\003rpc\032\021rpc/options.proto\"e\n\025UserAgentBran" +
      "dVersion\022\r\n\005brand\030\001 \001(\t\022\017\n\007version\030\002 \001(\t" +
      ":,\362\342\032(com.teamdev.jxbrowser.net.UserAgent" +
      "Brand\"\342\002\n\021UserAgentMetadata\0226\n\022brand_ver" +
      "sion_list\030\001 \003(\0132\032.rpc.UserAgentBrandVers" +
      "ion\022;\n\027brand_full_version_list\030\002 \003(\0132\032.r" +
      "pc.UserAgentBrandVersion\022\024\n\014full_version" +
      "\030\003 \001(\t\022\020\n\010platform\030\004 \001(\t\022\030\n\020platform_ver" +
      "sion\030\005 \001(\t\022\024\n\farchitecture\030\006 \001(\t\022\r\n\005mode" +
      "l\030\007 \001(\t\022\016\n\006mobile\030\010 \001(\010\022\017\n\007bitness\030\t \001(\t" +
      "\022\r\n\005wow64\030\n \001(\010\022\024\n\014form_factors\030\013 \003(\t:+\362" +
      "\342\032\'com.teamdev.jxbrowser.net.UserAgentDat" +
      "aB\205\001\n*com.teamdev.jxbrowser.browser.inter" +
      "nal.rpcB\026UserAgentMetadataProtoP\001\252\002\"DotN" +
      "etBrowser.Browser.Internal.Rpc\222\344\032\026UserAge" +
      "ntMetadataProtob\006proto3"
    };
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
        });
    // Indices 0 and 1 follow the order of the messages in the serialized data, so reordering them
    // there would pair these fields with the wrong message.
    internal_static_rpc_UserAgentBrandVersion_descriptor =
      getDescriptor().getMessageType(0);
    // Camel-case field names in declaration order, used to find the accessor methods by
    // reflection; a missing or misplaced name breaks reflective access.
    internal_static_rpc_UserAgentBrandVersion_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_UserAgentBrandVersion_descriptor,
        new String[] { "Brand", "Version", });
    internal_static_rpc_UserAgentMetadata_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_rpc_UserAgentMetadata_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_UserAgentMetadata_descriptor,
        new String[] { "BrandVersionList", "BrandFullVersionList", "FullVersion", "Platform", "PlatformVersion", "Architecture", "Model", "Mobile", "Bitness", "Wow64", "FormFactors", });
    descriptor.resolveAllFeaturesImmutable();
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    // Registering the custom options lets the update below parse them as typed extensions on the
    // descriptor's options rather than as unknown fields.
    ExtensionRegistry registry =
        ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
}
