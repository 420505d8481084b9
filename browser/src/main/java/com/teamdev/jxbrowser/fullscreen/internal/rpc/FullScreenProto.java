/*
 * Builds the protobuf file descriptor for a full-screen RPC schema once, when the class loads, and
 * exposes it with the descriptors and reflection accessor tables for its two message types. The
 * static initializer runs in a fixed order. It first checks the protobuf runtime version, then
 * parses the embedded serialized descriptor against four dependency descriptors, then looks up
 * message types 0 and 1 by index, and finally re-applies custom options through an extension
 * registry. Same-package message classes read the package-private static fields, so they rely on
 * this initializer having finished.
 */
package com.teamdev.jxbrowser.fullscreen.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

/**
 * Holds only static state; the private constructor keeps it from being instantiated.
 */
public final class FullScreenProto extends GeneratedFile {
  private FullScreenProto() {}
  /**
   * Set once in the static block from message type 0; its accessor table below lists one name,
   * BrowserId, which reflection maps to that message's single field.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_FullScreenEntered_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_FullScreenEntered_fieldAccessorTable;
  /**
   * Same pattern as the pair above, for message type 1, which also exposes a single BrowserId
   * field.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_FullScreenExited_descriptor;
  static final
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_FullScreenExited_fieldAccessorTable;

  /**
   * This schema declares no extensions of its own, so there is nothing to register and the body is
   * empty.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast selects the lite overload instead of recursing into this method, so both overloads
    // share the one empty body.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    // Fails class loading with an exception if the linked protobuf runtime cannot serve code
    // generated for the version given here; every later step depends on this check passing first.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "FullScreenProto");
      // Serialized schema descriptor split into string literals, one byte per character or escape;
      // changing any escape by hand breaks parsing or shifts the message indexes used below.
      String[] descriptorData = {
        "\n\037rpc/fullscreen/fullscreen.proto\022\003rpc\032\033goo"
        + "gle/protobuf/empty.proto\032\034rpc/event_subs"
        + "cription.proto\032\025rpc/identifiers.proto\032\021r"
        + "pc/options.proto\"q\n\021FullScreenEntered\022\036\n"
        + "\nbrowser_id\030\001 \001(\0132\n.BrowserId:<\362\342\0328com"
        + ".teamdev.jxbrowser.fullscreen.event.Full"
        + "ScreenEntered\"o\n\020FullScreenExited\022\036\n\nbro"
        + "wser_id\030\001 \001(\0132\n.BrowserId:;\362\342\0327com.team"
        + "dev.jxbrowser.fullscreen.event.FullScreen"
        + "Exited2\320\001\n\nFullScreen\022*\n\004Exit\022\n.BrowserId"
        + "\032\026.google.protobuf.Empty\022K\n\025WhenFullScree"
        + "nEntered\022\026.rpc.EventSubscription\032\026.rpc.Fu"
        + "llScreenEntered(\0010\001\022I\n\024WhenFullScreenExit"
        + "ed\022\026.rpc.EventSubscription\032\025.rpc.FullScre"
        + "enExited(\0010\001B}\n-com.teamdev.jxbrowser.ful"
        + "lscreen.internal.rpcB\017FullScreenProtoP\001\252"
        + "\002%DotNetBrowser.FullScreen.Internal.Rpc\222"
        + "\344\032\017FullScreenProtob\006proto3"
      };
    // Parses the bytes and links imported types against the listed dependency descriptors;
    // building fails if a needed dependency is not supplied.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor(),
          com.teamdev.jxbrowser.event.internal.rpc.EventSubscriptionProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor(),
          com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
        });
    // Indexes follow the order in which messages are declared in the serialized schema, so
    // reordering that schema requires changing these lookups.
    internal_static_rpc_FullScreenEntered_descriptor =
      getDescriptor().getMessageType(0);
    // Reflection turns each camel-case name into accessor names, so BrowserId resolves to
    // getBrowserId, setBrowserId and hasBrowserId on the generated message class.
    internal_static_rpc_FullScreenEntered_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_FullScreenEntered_descriptor,
        new String[] { "BrowserId", });
    internal_static_rpc_FullScreenExited_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_rpc_FullScreenExited_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_FullScreenExited_descriptor,
        new String[] { "BrowserId", });
    // Finalizes feature resolution on the built descriptor after every accessor table is in place.
    descriptor.resolveAllFeaturesImmutable();
    // These calls discard their results; they only ensure each dependency's outer class has been
    // initialized.
    com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto.getDescriptor();
    com.teamdev.jxbrowser.event.internal.rpc.EventSubscriptionProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.IdentifiersProto.getDescriptor();
    com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    // Custom options are unknown fields when the descriptor is first built; re-parsing with a
    // registry holding these two extensions makes their values readable through the descriptor's
    // options.
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
    registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaType);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
}
