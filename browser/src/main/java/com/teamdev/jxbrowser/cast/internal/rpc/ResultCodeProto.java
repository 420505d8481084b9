/*
 * Builds the protobuf file descriptor for the cast result code enumeration once, at first use of
 * the class, and returns it from getDescriptor. With only an enum and no messages, it keeps no
 * accessor tables. The static block validates the runtime version, builds the descriptor against
 * OptionsProto, resolves features, and re-reads custom enum options through an extension registry.
 */
package com.teamdev.jxbrowser.cast.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedFile;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RuntimeVersion;

public final class ResultCodeProto extends GeneratedFile {
    /**
     * Private so the holder is never instantiated.
     */
    private ResultCodeProto() {}

    /**
     * Empty because this file declares no extensions.
     */
    public static void registerAllExtensions(com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * Without the cast to ExtensionRegistryLite, this overload would call itself.
     */
    public static void registerAllExtensions(com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry) {
        registerAllExtensions((com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite) registry);
    }

    public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
        descriptor;
    static {
        // An incompatible protobuf runtime throws here and fails class initialization, so later
        // uses get NoClassDefFoundError.
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 36, 0, "",
                "ResultCodeProto");
        java.lang.String[] descriptorData = {
                "\n\032rpc/cast/result_code.proto\022\010rpc.cast\032\021rpc" +
                        "/options.proto*\272\003\n\nResultCode\022\033\n\027RESULT_C" +
                        "ODE_UNSPECIFIED\020\000\022\021\n\rUNKNOWN_ERROR\020\001\022\006\n\002O" +
                        "K\020\002\022\r\n\tTIMED_OUT\020\003\022\032\n\026CAST_SESSION_NOT_F" +
                        "OUND\020\004\022\026\n\022RECEIVER_NOT_FOUND\020\005\022\022\n\016INVALID_" +
                        "ORIGIN\020\006\022\031\n\025NO_SUPPORTED_PROVIDER\020\007\022\r\n\tC" +
                        "ANCELLED\020\010\022\037\n\033CAST_SESSION_ALREADY_EXISTS" +
                        "\020\t\022\031\n\025DESKTOP_PICKER_FAILED\020\n\022#\n\037CAST_SE" +
                        "SSION_ALREADY_TERMINATED\020\013\022\025\n\021REDUNDANT_" +
                        "REQUEST\020\f\022\024\n\020USER_NOT_ALLOWED\020\r\022\031\n\025NOTIF" +
                        "ICATION_DISABLED\020\016\032J\212\343\032%com.teamdev.jxbro" +
                        "wser.cast.ResultCode\222\343\032\035DotNetBrowser.Ca" +
                        "st.ResultCodeBh\n\'com.teamdev.jxbrowser.c" +
                        "ast.internal.rpcB\017ResultCodeProtoP\001\252\002\026DotN" +
                        "etBrowser.Cast.Rpc\222\344\032\017ResultCodeProtob\006pr" +
                        "oto3"
        };
        // OptionsProto is the only dependency, and it is initialized by this call before the
        // build.
        descriptor = com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
                                com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
                        });
        // Features are fixed before the options are re-read; the following call only returns the
        // already built OptionsProto descriptor.
        descriptor.resolveAllFeaturesImmutable();
        com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
        // Holds the three OptionsProto extensions that the enum and file options use.
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry registry =
                com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry.newInstance();
        registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpEnumType);
        registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
        registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.javaEnumType);
        // Re-parses the options with the registry so those values become known extensions; it runs
        // last because it needs the built descriptor.
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
                .internalUpdateFileDescriptor(descriptor, registry);
    }
}
