/*
 * Builds, at class load, the protobuf descriptor for an RPC schema and also prepares reflection
 * data for the first message type it declares. The static blocks run in order. The version check
 * comes first. Then the file descriptor is built from serialized data against five imported
 * descriptors. Then the message descriptor and its FieldAccessorTable are taken from it. Last, the
 * descriptor is frozen and re-read with a registry of two custom options. The package-private
 * fields are visible to other code in this package; getDescriptor exposes the file descriptor.
 */
package com.teamdev.jxbrowser.capture.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto;
import com.teamdev.jxbrowser.event.internal.rpc.EventSubscriptionProto;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class CaptureProto extends GeneratedFile {
  /**
   * Never instantiated; all data is static.
   */
  private CaptureProto() {}
  static {
    // Comes before the descriptor block, so an incompatible runtime stops initialization before
    // any descriptor or accessor table exists.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "CaptureProto");
  }

  /**
   * Registers no extensions.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // Casting selects the Lite overload; without it the call would recurse forever.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Set in the static block below; package-private, so other code in this package can read it.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_CaptureSessionStopped_descriptor;
  /**
   * Built eagerly with field names only; protobuf binds accessor methods later, when
   * ensureFieldAccessorsInitialized is called with the message classes.
   */
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_CaptureSessionStopped_fieldAccessorTable;

  private static final Descriptors.FileDescriptor descriptor;
  static {
    String[] descriptorData = {
      "\n!rpc/capture/capture_session.proto\022\003rpc\032" +
        "\033google/protobuf/empty.proto\032\036google/prot" +
        "obuf/wrappers.proto\032\021rpc/options.proto\032\025" +
        "rpc/identifiers.proto\032\034rpc/event_subscri" +
        "ption.proto\"}\n\025CaptureSessionStopped\022%\n\n" +
        "capture_id\030\001 \001(\0132\021.CaptureSessionId:=\362\342\032" +
        "9com.teamdev.jxbrowser.capture.event.Cap" +
        "tureSessionStopped2\323\001\n\016CaptureSession\0221\n" +
        "\004Stop\022\021.CaptureSessionId\032\026.google.protob" +
        "uf.Empty\0229\n\010IsActive\022\021.CaptureSessionId\032" +
        "\032.google.protobuf.BoolValue\022S\n\031WhenCaptu" +
        "reSessionStopped\022\026.rpc.EventSubscription" +
        "\032\032.rpc.CaptureSessionStopped(\0010\001Bq\n*com." +
        "teamdev.jxbrowser.capture.internal.rpcB\014" +
        "CaptureProtoP\001\252\002\"DotNetBrowser.Capture.I" +
        "nternal.Rpc\222\344\032\014CaptureProtob\006proto3"
    };
    // Calling each dependency's getDescriptor() here initializes that class first, so every
    // imported descriptor exists when cross-file type references are resolved.
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
      new Descriptors.FileDescriptor[] {
        EmptyProto.getDescriptor(),
        WrappersProto.getDescriptor(),
        OptionsProto.getDescriptor(),
        IdentifiersProto.getDescriptor(),
        EventSubscriptionProto.getDescriptor(),
      });
    // Index 0 is the first message type declared in the serialized data. This must run after the
    // assignment above, because getDescriptor() reads that field and would return null any
    // earlier.
    internal_static_rpc_CaptureSessionStopped_descriptor =
      getDescriptor().getMessageType(0);
    // The name array follows the descriptor's field order, one CamelCase entry per field;
    // "CaptureId" is the name reflection uses to locate that field's accessor methods.
    internal_static_rpc_CaptureSessionStopped_fieldAccessorTable = new 
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_CaptureSessionStopped_descriptor,
        new String[] { "CaptureId", });
    // Freezes the resolved features; the descriptor is read-only from here on.
    descriptor.resolveAllFeaturesImmutable();
    EmptyProto.getDescriptor();
    WrappersProto.getDescriptor();
    OptionsProto.getDescriptor();
    IdentifiersProto.getDescriptor();
    EventSubscriptionProto.getDescriptor();
    // Both csharpOuterClassname and javaType are registered, so re-parsing the options with
    // internalUpdateFileDescriptor yields typed values for each.
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpOuterClassname);
    registry.add(OptionsProto.javaType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }

  /**
   * Returns the shared file descriptor; it is non-null once class initialization has finished.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
