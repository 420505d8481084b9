/*
 * Holds the protobuf file descriptor for the Timestamp message, plus the reflection table that
 * message classes in this package read. A static initializer first checks that the runtime is
 * compatible, then parses the serialized descriptor against its one dependency, OptionsProto. It
 * then extracts message type 0 with its accessor table, and finally re-reads the options with a
 * registry of OptionsProto extensions.
 */
package com.teamdev.jxbrowser.time.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessage;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

public final class TimeProto extends GeneratedFile {
    /**
     * The private constructor keeps this a static holder that cannot be instantiated from outside
     * the class.
     */
    private TimeProto() {}
    /**
     * Set in the static initializer only after descriptor is built; it is the message type at
     * index 0 of this file.
     */
    static final Descriptors.Descriptor internal_static_rpc_Timestamp_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_rpc_Timestamp_fieldAccessorTable;
    /**
     * Registers nothing, because no extension fields are declared here; the custom options used
     * belong to OptionsProto.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Delegates to the Lite overload, so both registry kinds get the same empty registration.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
    private static final Descriptors.FileDescriptor descriptor;
    static {
        // Throws during class initialization if the protobuf runtime on the classpath cannot serve
        // code of the version passed here.
        RuntimeVersion.validateProtobufGencodeVersion(
            RuntimeVersion.RuntimeDomain.PUBLIC,
            4,
            36,
            0,
            "",
            "TimeProto");
      String[] descriptorData = {
        "\n\030rpc/time/timestamp.proto\022\003rpc\032\021rpc/opt" +
        "ions.proto\"K\n\tTimestamp\022\024\n\014microseconds" +
        "\030\001 \001(\003:(\362\342\032$com.teamdev.jxbrowser.time.T" +
        "imestampBj\n\'com.teamdev.jxbrowser.time.i" +
        "nternal.rpcB\tTimeProtoP\001\252\002\037DotNetBrowse" +
        "r.Time.Internal.Rpc\222\344\032\016TimestampProtob\006p" +
        "roto3"
      };
      // Parses the serialized descriptor and links it to the OptionsProto descriptor; calling
      // OptionsProto.getDescriptor() forces that class to initialize first.
      descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          OptionsProto.getDescriptor(),
        });
      // Must come after the assignment above, since getDescriptor() reads descriptor, which is
      // null until then.
      internal_static_rpc_Timestamp_descriptor =
        getDescriptor().getMessageType(0);
      // Microseconds is the camel-case field name that reflection uses to find the message's
      // accessor methods.
      internal_static_rpc_Timestamp_fieldAccessorTable = new
        GeneratedMessage.FieldAccessorTable(
          internal_static_rpc_Timestamp_descriptor,
          new String[] { "Microseconds", });
      descriptor.resolveAllFeaturesImmutable();
      OptionsProto.getDescriptor();
      // With csharpOuterClassname and javaType registered, the update re-parses the custom options
      // as typed extensions rather than unknown fields.
      ExtensionRegistry registry = ExtensionRegistry.newInstance();
      registry.add(OptionsProto.csharpOuterClassname);
      registry.add(OptionsProto.javaType);
      Descriptors.FileDescriptor
          .internalUpdateFileDescriptor(descriptor, registry);
    }
}
