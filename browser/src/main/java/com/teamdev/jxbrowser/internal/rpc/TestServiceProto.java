/*
 * Builds the protobuf file descriptor for a test RPC service and its messages on first use of the
 * class, and exposes it through getDescriptor. One static block checks that the runtime accepts
 * this gencode version. A second parses the serialized descriptor against four dependency
 * descriptors and caches a Descriptor and FieldAccessorTable for each of five message types,
 * including the Request and Response nested in RunCallback. It then fixes the features and
 * reparses custom options with a registry holding a single extension.
 */
package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyProto;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.deps.com.google.protobuf.WrappersProto;
import com.teamdev.jxbrowser.event.internal.rpc.EventSubscriptionProto;

/**
 * Final with a private constructor; only its static members are used.
 */
public final class TestServiceProto extends GeneratedFile {
  private TestServiceProto() {}
  static {
    // A rejected version makes this throw during class initialization, before the descriptor block
    // can run.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 36,
      /* patch= */ 0,
      /* suffix= */ "",
      "TestServiceProto");
  }
  /**
   * Empty, so neither overload adds any extension to a registry.
   */
  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
    // The cast routes to the lite overload above rather than calling this method again.
    registerAllExtensions(
        (com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Assigned once in the static block below; RunCallback's Request and Response get their own
   * pairs.
   */
  static final Descriptors.Descriptor
    internal_static_rpc_TestId_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_TestId_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_CallbackAnswered_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_CallbackAnswered_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_RunCallback_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_RunCallback_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_RunCallback_Request_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_RunCallback_Request_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_rpc_RunCallback_Response_descriptor;
  static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_rpc_RunCallback_Response_fieldAccessorTable;

  /**
   * The first call triggers class initialization and the parsing it does; later calls return the
   * same cached descriptor.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor of the test service proto file, concatenated into one string and
    // parsed as is.
    String[] descriptorData = {
      "\n rpc/transport/test_service.proto\022\003rpc\032" +
      "\036google/protobuf/wrappers.proto\032\033google/" +
      "protobuf/empty.proto\032\034rpc/event_subscript" +
      "ion.proto\032\021rpc/options.proto\"\026\n\006TestId\022\014\n" +
      "\004uuid\030\001 \001(\t\" \n\020CallbackAnswered\022\014\n\004data\030\001" +
      " \001(\005\"\327\001\n\013RunCallback\022\033\n\006target\030\001 \001(\0132\013.r" +
      "pc.TestId\022\023\n\tsubscribe\030\002 \001(\010H\000\022+\n\007reques" +
      "t\030\003 \001(\0132\030.rpc.RunCallback.RequestH\000\022-\n\010r" +
      "esponse\030\004 \001(\0132\031.rpc.RunCallback.Response" +
      "H\000\032\027\n\007Request\022\014\n\004data\030\001 \001(\005\032\030\n\010Response\022" +
      "\014\n\004data\030\001 \001(\005B\007\n\005stage2\232\002\n\013TestService\022@" +
      "\n\004Ping\022\033.google.protobuf.Int32Value\032\033.goo" +
      "gle.protobuf.Int32Value\022E\n\016InvokeCallbac" +
      "k\022\033.google.protobuf.Int32Value\032\026.google.p" +
      "rotobuf.Empty\022I\n\024WhenCallbackAnswered\022\026." +
      "rpc.EventSubscription\032\025.rpc.CallbackAnswe" +
      "red(\0010\001\0227\n\rOnRunCallback\022\020.rpc.RunCallbac" +
      "k\032\020.rpc.RunCallback(\0010\001Bi\n\"com.teamdev.jx" +
      "browser.internal.rpcB\020TestServiceProtoP\001" +
      "\252\002\032DotNetBrowser.Internal.Rpc\222\344\032\020TestServ" +
      "iceProtob\006proto3"
    };
    // Each getDescriptor call initializes that dependency first, so the wrapper, Empty and event
    // subscription types can be resolved while linking.
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          WrappersProto.getDescriptor(),
          EmptyProto.getDescriptor(),
          EventSubscriptionProto.getDescriptor(),
          OptionsProto.getDescriptor(),
        });
    // Top-level message indices: TestId 0, CallbackAnswered 1, RunCallback 2; they depend on the
    // message order inside the serialized data.
    internal_static_rpc_TestId_descriptor =
      getDescriptor().getMessageType(0);
    internal_static_rpc_TestId_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_TestId_descriptor,
        new String[] { "Uuid", });
    internal_static_rpc_CallbackAnswered_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_rpc_CallbackAnswered_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_CallbackAnswered_descriptor,
        new String[] { "Data", });
    internal_static_rpc_RunCallback_descriptor =
      getDescriptor().getMessageType(2);
    // Stage follows the four field names because the table lists fields first and oneofs after,
    // matched by position.
    internal_static_rpc_RunCallback_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_RunCallback_descriptor,
        new String[] { "Target", "Subscribe", "Request", "Response", "Stage", });
    // Nested types of RunCallback are indexed within that message: Request 0, Response 1.
    internal_static_rpc_RunCallback_Request_descriptor =
      internal_static_rpc_RunCallback_descriptor.getNestedType(0);
    internal_static_rpc_RunCallback_Request_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_RunCallback_Request_descriptor,
        new String[] { "Data", });
    internal_static_rpc_RunCallback_Response_descriptor =
      internal_static_rpc_RunCallback_descriptor.getNestedType(1);
    internal_static_rpc_RunCallback_Response_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_rpc_RunCallback_Response_descriptor,
        new String[] { "Data", });
    // Features must be resolved for all descriptors in the file before the options update that
    // follows.
    descriptor.resolveAllFeaturesImmutable();
    // Calls kept only for their initialization side effect; the results are unused.
    WrappersProto.getDescriptor();
    EmptyProto.getDescriptor();
    EventSubscriptionProto.getDescriptor();
    OptionsProto.getDescriptor();
    // The registry holds only the csharp outer class name option, so only that option is reparsed
    // into a typed extension value.
    ExtensionRegistry registry = ExtensionRegistry.newInstance();
    registry.add(OptionsProto.csharpOuterClassname);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
}
