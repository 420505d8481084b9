/*
 * Builds the protobuf file descriptor for the media device manager file: one message,
 * MediaDeviceTypeValue, with a single device-type field, and one service that
 * MediaDeviceManagerStub calls. The static initializer parses the serialized descriptor against
 * the descriptors of five imported files and stores the root through an assigner callback. It then
 * takes message 0 as MediaDeviceTypeValue and builds its reflection table. It finally re-reads
 * file options with a registry that knows the C# option extension.
 */
package com.teamdev.jxbrowser.media.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3;
import com.teamdev.jxbrowser.deps.io.spine.option.OptionsProto;
import com.teamdev.jxbrowser.internal.rpc.IdentifiersProto;
import com.teamdev.jxbrowser.media.MediaDeviceTypeProto;
import com.teamdev.protobuf.option.CSharpOptionsProto;

@SuppressWarnings("ALL") public final class MediaDeviceManagerProto {
    private MediaDeviceManagerProto() {
	}
    /**
     * Adds nothing; the ExtensionRegistry overload forwards here, so registering leaves either
     * registry unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        // Casting picks the lite overload; without the cast this method would call itself.
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }
    /**
     * Descriptor of MediaDeviceTypeValue, set once during class initialization.
     */
    static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
            internal_static_teamdev_browsercore_media_MediaDeviceTypeValue_descriptor;
    /**
     * Reflective accessor table for MediaDeviceTypeValue, keyed by the property name
     * MediaDeviceType.
     */
    static final
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_teamdev_browsercore_media_MediaDeviceTypeValue_fieldAccessorTable;

    /**
     * Also used by the stub to find the service at index 0; the value is set by the time this
     * class has finished initializing.
     */
    public static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    /**
     * Left non-final because the anonymous assigner, not the initializer itself, writes it.
     */
    private static com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor descriptor;
    static {
        // Serialized file descriptor split across string pieces that the library reads back as
        // bytes.
        String[] descriptorData = {
                "\n4teamdev/browsercore/media/media_device_" +
                        "manager.proto\022\031teamdev.browsercore.media\032" +
                        "\"teamdev/proto/csharp_options.proto\032\033team" +
                        "dev/proto/options.proto\032,teamdev/browserc" +
                        "ore/media/media_device.proto\0321teamdev/bro" +
                        "wsercore/media/media_device_type.proto\032%" +
                        "teamdev/browsercore/identifiers.proto\"]\n" +
                        "\024MediaDeviceTypeValue\022E\n\021media_device_typ" +
                        "e\030\001 \001(\0162*.teamdev.browsercore.media.MediaD" +
                        "eviceType2\177\n\022MediaDeviceManager\022i\n\nGetDev" +
                        "ices\022/.teamdev.browsercore.media.MediaDevi" +
                        "ceTypeValue\032*.teamdev.browsercore.media.M" +
                        "ediaDeviceListB\205\001\n(com.teamdev.jxbrowser." +
                        "media.internal.rpcB\027MediaDeviceManagerPro" +
                        "toP\001\252\002 DotNetBrowser.Media.Internal.Rpc\312\317" +
                        "$\031\n\027MediaDeviceManagerProtob\006proto3"
        };
        // Stores the built root descriptor; returning null supplies no extension registry at this
        // step.
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // Each imported file's descriptor must be passed so the request's enum type and the
        // response list type resolve; fetching them also initializes those classes.
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor[] {
                                CSharpOptionsProto.getDescriptor(),
                                OptionsProto.getDescriptor(),
                                MediaDeviceProto.getDescriptor(),
                                MediaDeviceTypeProto.getDescriptor(),
                                IdentifiersProto.getDescriptor(),
                        }, assigner);
        // MediaDeviceTypeValue is the only message declared in this file, so it is index 0.
        internal_static_teamdev_browsercore_media_MediaDeviceTypeValue_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // One property name for the message's single field.
        internal_static_teamdev_browsercore_media_MediaDeviceTypeValue_fieldAccessorTable = new
                com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_teamdev_browsercore_media_MediaDeviceTypeValue_descriptor,
                new String[] { "MediaDeviceType", });
        // A fresh registry holding only the C# file option extension.
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        // Without this extension, that file option would stay an unknown field after the update
        // below.
        registry.add(CSharpOptionsProto.csharpFileOptions);
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FileDescriptor
                .internalUpdateFileDescriptor(descriptor, registry);
        // These calls exist only to make sure the imported descriptor classes are initialized;
        // results are ignored.
        CSharpOptionsProto.getDescriptor();
        OptionsProto.getDescriptor();
        MediaDeviceProto.getDescriptor();
        MediaDeviceTypeProto.getDescriptor();
        IdentifiersProto.getDescriptor();
    }
}
