/*
 * Builds the protobuf file descriptor for one timestamp message once, when the class loads, and
 * exposes it together with that message's descriptor and field accessor table. The static block
 * hands the serialized descriptor data and two dependency descriptors to the protobuf runtime. The
 * runtime's assigner callback stores the built root in descriptor. Only after that can the message
 * descriptor and accessor table be read from it.
 */
package com.teamdev.jxbrowser.time.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3;
import com.teamdev.jxbrowser.deps.io.spine.option.OptionsProto;
import com.teamdev.protobuf.option.CSharpOptionsProto;

public final class TimeProto {
  private TimeProto() {}
  /**
   * The lite overload registers nothing, because no extensions are declared here.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // Forwards to the lite overload, so this overload adds nothing either.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  static final Descriptors.Descriptor
    internal_static_teamdev_browsercore_time_Timestamp_descriptor;
  /**
   * Maps the message's Milliseconds field to its generated accessors, using the descriptor above.
   */
  static final 
    GeneratedMessageV3.FieldAccessorTable internal_static_teamdev_browsercore_time_Timestamp_fieldAccessorTable;

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
  /**
   * Stays null until the assigner callback sets it during static initialization.
   */
  private static  Descriptors.FileDescriptor descriptor;
  static {
    String[] descriptorData = {
      "\n(teamdev/browsercore/time/timestamp.pro" +
      "to\022\030teamdev.browsercore.time\032\"teamdev/pro" +
      "to/csharp_options.proto\032\033teamdev/proto/op" +
      "tions.proto\"M\n\tTimestamp\022\024\n\014milliseconds\030" +
      "\001 \001(\003:*\332\213$&\022$com.teamdev.jxbrowser.time.T" +
      "imestampBl\n\'com.teamdev.jxbrowser.time" +
      ".internal.rpcB\tTimeProtoP\001\252\002\037DotNetBrows" +
      "er.Time.Internal.Rpc\312\317$\020\n\016TimestampProtob" +
      "\006proto3"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new 
          Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public ExtensionRegistry 
              assignDescriptors(
                  Descriptors.FileDescriptor root) {
            descriptor = root;
            // Returning null means no extension registry is needed while the descriptor is first
            // built.
            return null;
          }
        };
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          CSharpOptionsProto.getDescriptor(), 
          OptionsProto.getDescriptor(),
        }, assigner);
    // This read depends on descriptor having been assigned by the build call above.
    internal_static_teamdev_browsercore_time_Timestamp_descriptor =
      getDescriptor().getMessageTypes().get(0);
    internal_static_teamdev_browsercore_time_Timestamp_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_teamdev_browsercore_time_Timestamp_descriptor,
        new java.lang.String[] { "Milliseconds", });
    // Updating the descriptor with both option extensions lets custom options be parsed into typed
    // values.
    ExtensionRegistry registry =
      ExtensionRegistry.newInstance();
    registry.add(CSharpOptionsProto.csharpFileOptions);
    registry.add(OptionsProto.is);
    Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
    // Calling these forces both dependency classes to finish initializing.
    CSharpOptionsProto.getDescriptor();
    OptionsProto.getDescriptor();
  }
}
