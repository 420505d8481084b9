/*
 * Holds one immutable notification message with three optional fields, an engine identifier, a
 * host and a zoom level, and converts it to and from the protocol buffer wire format. Incoming
 * bytes go through PARSER into the private stream constructor, which fills the fields tag by tag.
 * Outgoing data goes through writeTo, and getSerializedSize computes the same byte count. New
 * instances come from the nested Builder, whose buildPartial copies its values into a fresh
 * message. Presence of the two nested messages is tracked by null, while the zoom level is a raw
 * enum number whose default is written as absent.
 */
package com.teamdev.jxbrowser.zoom.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.AbstractParser;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString;
import com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream;
import com.teamdev.jxbrowser.deps.com.google.protobuf.CodedOutputStream;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3;
import com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Parser;
import com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3;
import com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet;
import com.teamdev.jxbrowser.internal.rpc.EngineId;
import com.teamdev.jxbrowser.net.internal.rpc.Host;

import java.io.IOException;

/**
 * <pre>
 ** Notifies the client that a page's zoom level has been changed.
 * </pre>
 *
 * Protobuf type {@code teamdev.browsercore.zoom.ZoomLevelChanged}
 */
public final class ZoomLevelChanged extends
        GeneratedMessageV3 implements
        com.teamdev.jxbrowser.zoom.event.ZoomLevelChanged,
        // @@protoc_insertion_point(message_implements:teamdev.browsercore.zoom.ZoomLevelChanged)
        ZoomLevelChangedOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use ZoomLevelChanged.newBuilder() to construct.
    private ZoomLevelChanged(GeneratedMessageV3.Builder<?> builder) {
        // The superclass only takes over builder state such as unknown fields; the builder's
        // buildPartial assigns the three field values right after this constructor returns.
        super(builder);
    }

    /**
     * Used for the shared default instance and as the starting state of the stream constructor, so
     * an empty input yields a zero zoom level and no nested messages.
     */
    private ZoomLevelChanged() {
        zoomLevel_ = 0;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        // Returns the fields read from the wire that this message type does not declare, so they
        // can be written back out unchanged by writeTo.
        return this.unknownFields;
    }

    private ZoomLevelChanged(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starts from the defaults so that any field missing from the input keeps its default
        // value.
        this();
        // Fails before any bytes are read, since the registry is passed down to every nested
        // message parse.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            // Reads one field per pass until the stream ends or an end-group tag stops the loop.
            while (!done) {
                // A tag packs the field number and wire type as (field << 3) | type, so field 1
                // with length-delimited type 2 arrives as 10, field 2 as 18, and field 3 with
                // varint type 0 as 24.
                int tag = input.readTag();
                switch (tag) {
                    // A zero tag means the input is exhausted, which ends the message normally.
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Any tag not handled below is kept in the unknown-field set instead of
                        // being dropped; the call returns false only for an end-group tag, which
                        // ends this message.
                        if (!parseUnknownFieldProto3(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // If the engine identifier appears more than once, the later occurrence is
                    // merged into the earlier one rather than replacing it, as the protocol buffer
                    // format requires for singular message fields.
                    case 10: {
		    EngineId.Builder subBuilder = null;
                            if (engineId_ != null) {
                                subBuilder = engineId_.toBuilder();
                            }
                            // Reads a length-prefixed nested message; when no earlier value
                            // exists, the freshly read value is kept as it is.
                            engineId_ = input.readMessage(EngineId.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(engineId_);
                                engineId_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                    // Same merge-on-repeat handling as field 1, applied to the host.
                    case 18: {
		    Host.Builder subBuilder = null;
                            if (host_ != null) {
                                subBuilder = host_.toBuilder();
                            }
                            host_ = input.readMessage(Host.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(host_);
                                host_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                    case 24: {
                            // The enum arrives as a plain varint; if the field repeats, the last
                            // value read wins.
                            int rawValue = input.readEnum();

                            // The number is stored without checking it against the known enum
                            // values, so values unknown to this side survive a read and re-write.
                            zoomLevel_ = rawValue;
                            break;
                        }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so callers such as Builder.mergeFrom can still
            // recover whatever was read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Low-level stream errors are converted to the protocol buffer exception type, also
            // carrying the partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so even a partly parsed message gets its
            // unknown fields and frozen extensions.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        // The descriptor describes the field names, numbers and types used by reflection-based
        // access.
        return com.teamdev.jxbrowser.zoom.internal.rpc.ZoomServiceProto.internal_static_teamdev_browsercore_zoom_ZoomLevelChanged_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // The accessor table maps descriptor fields to this class and its Builder; it is
        // initialised on first use and shared afterwards.
        return com.teamdev.jxbrowser.zoom.internal.rpc.ZoomServiceProto.internal_static_teamdev_browsercore_zoom_ZoomLevelChanged_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged.class, com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged.Builder.class);
    }

    /**
     * Field numbers used both on the wire and when mixing each field into hashCode.
     */
    public static final int ENGINE_ID_FIELD_NUMBER = 1;
    /**
     * Null means the engine identifier is absent; it is assigned only while the message is being
     * constructed.
     */
    private EngineId engineId_;
    /**
     * <code>optional .teamdev.browsercore.EngineId engine_id = 1;</code>
     */
    @Override
    public boolean hasEngineId() {
        // Presence is decided by null alone, so an explicitly set but empty engine identifier
        // still counts as present.
        return engineId_ != null;
    }

    /**
     * <code>optional .teamdev.browsercore.EngineId engine_id = 1;</code>
     */
    @Override
    public EngineId getEngineId() {
        // Callers never get null: an absent identifier reads as the shared default instance, while
        // hasEngineId still reports false.
        return engineId_ == null ? EngineId.getDefaultInstance() : engineId_;
    }

    /**
     * <code>optional .teamdev.browsercore.EngineId engine_id = 1;</code>
     */
    @Override
    public com.teamdev.jxbrowser.internal.rpc.EngineIdOrBuilder getEngineIdOrBuilder() {
        // The message itself is immutable, so the read-only view is the plain value.
        return getEngineId();
    }

    public static final int HOST_FIELD_NUMBER = 2;
    /**
     * Null means the host is absent, with the same presence rules as the engine identifier.
     */
    private Host host_;
    /**
     * <pre>
     ** A host whose zoom level has been changed.
     * </pre>
     * <p>
     * <code>optional .teamdev.Host host = 2;</code>
     */
    @Override
    public boolean hasHost() {
        // True only when a host was set or read, even if that host holds only default values.
        return host_ != null;
    }

    /**
     * <pre>
     ** A host whose zoom level has been changed.
     * </pre>
     * <p>
     * <code>optional .teamdev.Host host = 2;</code>
     */
    @Override
    public Host getHost() {
        // An absent host reads as the default host instance rather than null.
        return host_ == null ? Host.getDefaultInstance() : host_;
    }

    /**
     * <pre>
     ** A host whose zoom level has been changed.
     * </pre>
     * <p>
     * <code>optional .teamdev.Host host = 2;</code>
     */
    @Override
    public com.teamdev.jxbrowser.net.internal.rpc.HostOrBuilder getHostOrBuilder() {
        return getHost();
    }

    public static final int ZOOM_LEVEL_FIELD_NUMBER = 3;
    /**
     * Raw enum number; zero unless a value was read or set.
     */
    private int zoomLevel_;
    /**
     * <pre>
     ** The new zoom level value.
     * </pre>
     * <p>
     * <code>optional .teamdev.browsercore.zoom.ZoomLevel zoom_level = 3;</code>
     */
    @Override
    public int getZoomLevelValue() {
        // Returns the stored number unchanged, including numbers this side's enum does not define.
        return zoomLevel_;
    }
    /**
     * <pre>
     ** The new zoom level value.
     * </pre>
     * <p>
     * <code>optional .teamdev.browsercore.zoom.ZoomLevel zoom_level = 3;</code>
     */
    @Override
    public com.teamdev.jxbrowser.zoom.ZoomLevel getZoomLevel() {
        // valueOf gives null for a number with no matching constant, and that case is reported as
        // UNRECOGNIZED, so this getter never returns null.
        com.teamdev.jxbrowser.zoom.ZoomLevel result = com.teamdev.jxbrowser.zoom.ZoomLevel.valueOf(zoomLevel_);
        return result == null ? com.teamdev.jxbrowser.zoom.ZoomLevel.UNRECOGNIZED : result;
    }

    /**
     * Cache of the initialization check: -1 not yet computed, 1 true, 0 false.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // No field of this message is required, so once the cache is unset the check always stores
        // and returns true.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields are written in ascending field-number order, and each nested message is skipped
        // when absent, so absent and default values cost no bytes.
        if (engineId_ != null) {
            output.writeMessage(1, getEngineId());
        }
        if (host_ != null) {
            output.writeMessage(2, getHost());
        }
        // A zoom level equal to the unspecified constant's number is not written, so a reader
        // falls back to its own default for that field.
        if (zoomLevel_ != com.teamdev.jxbrowser.zoom.ZoomLevel.ZOOM_LEVEL_UNSPECIFIED.getNumber()) {
            output.writeEnum(3, zoomLevel_);
        }
        // Unknown fields kept from parsing are written last, after the declared fields.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // The size is cached in memoizedSize, where -1 means not yet computed; caching holds
        // because the fields do not change after construction.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // Each term counts the tag, the length prefix and the nested message bytes, matching
        // exactly what writeTo emits for the same field.
        if (engineId_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(1, getEngineId());
        }
        if (host_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(2, getHost());
        }
        if (zoomLevel_ != com.teamdev.jxbrowser.zoom.ZoomLevel.ZOOM_LEVEL_UNSPECIFIED.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(3, zoomLevel_);
        }
        size += unknownFields.getSerializedSize();
        // Storing the total makes later calls, including the one writeTo triggers for the length
        // prefixes of enclosing messages, constant time.
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // Identity short-cut before any field comparison.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged)) {
            // For objects of another class the comparison is handed to the superclass, which
            // compares reflectively by descriptor.
            return super.equals(obj);
        }
        com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged other = (com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged) obj;

        boolean result = true;
        // Presence must match first, so an absent identifier never equals a present one, even if
        // that present one holds only default values.
        result = result && (hasEngineId() == other.hasEngineId());
        if (hasEngineId()) {
            result = result && getEngineId()
                    .equals(other.getEngineId());
        }
        result = result && (hasHost() == other.hasHost());
        if (hasHost()) {
            result = result && getHost()
                    .equals(other.getHost());
        }
        // Raw numbers are compared, so two messages with the same unrecognized zoom value are
        // equal.
        result = result && zoomLevel_ == other.zoomLevel_;
        // Unknown fields take part in equality, so messages that differ only in fields this side
        // does not know are not equal.
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // The result is cached in memoizedHashCode with 0 meaning not computed; a hash that
        // happens to be 0 is therefore recomputed on every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Starts at 41 and mixes in the descriptor, so messages of different types with the same
        // field values are likely to hash differently.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        // A nested message adds its field number and then its own hash only when present,
        // mirroring the presence check in equals.
        if (hasEngineId()) {
            hash = (37 * hash) + ENGINE_ID_FIELD_NUMBER;
            hash = (53 * hash) + getEngineId().hashCode();
        }
        if (hasHost()) {
            hash = (37 * hash) + HOST_FIELD_NUMBER;
            hash = (53 * hash) + getHost().hashCode();
        }
        // The zoom level is always mixed in, even at zero; for example a zero value turns hash h
        // into 53 * (37 * h + 3).
        hash = (37 * hash) + ZOOM_LEVEL_FIELD_NUMBER;
        hash = (53 * hash) + zoomLevel_;
        // Unknown fields are mixed in last, matching their part in equals.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Each parseFrom overload delegates to the shared PARSER; the versions that take a registry
     * pass it on for nested messages.
     */
    public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged parseFrom(java.io.InputStream input)
            throws IOException {
        // Stream input goes through parseWithIOException so that I/O failures reach the caller as
        // IOException.
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged parseDelimitedFrom(java.io.InputStream input)
            throws IOException {
        // Delimited parsing first reads a varint length and then exactly that many bytes, which
        // allows several messages to share one stream.
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }
    public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // Starts from an empty builder because the default instance has nothing to copy.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged prototype) {
        // Copies only the fields that the prototype has set on top of the default state.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // Skips the copy when this is the default instance, since merging it would change nothing.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // A builder created with a parent notifies that parent of changes, which is how a builder
        // nested inside another message's builder marks the outer one as modified.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * <pre>
     ** Notifies the client that a page's zoom level has been changed.
     * </pre>
     * <p>
     * Protobuf type {@code teamdev.browsercore.zoom.ZoomLevelChanged}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:teamdev.browsercore.zoom.ZoomLevelChanged)
            com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChangedOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            // Same descriptor as the message class, so reflection sees the builder and the message
            // as one type.
            return com.teamdev.jxbrowser.zoom.internal.rpc.ZoomServiceProto.internal_static_teamdev_browsercore_zoom_ZoomLevelChanged_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return com.teamdev.jxbrowser.zoom.internal.rpc.ZoomServiceProto.internal_static_teamdev_browsercore_zoom_ZoomLevelChanged_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged.class, Builder.class);
        }

        // Construct using com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged.newBuilder()
        private Builder() {
            // The force-initialization hook is empty, so field builders are created only on first
            // request.
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            // Registers the parent so that changes made here propagate upward.
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
        }
        @Override
        public Builder clear() {
            // Resets inherited state such as unknown fields before clearing the declared fields.
            super.clear();
            // Both branches leave the field absent; dropping the field builder also detaches any
            // builder a caller obtained earlier from this one.
            if (engineIdBuilder_ == null) {
                engineId_ = null;
            } else {
                engineId_ = null;
                engineIdBuilder_ = null;
            }
            if (hostBuilder_ == null) {
                host_ = null;
            } else {
                host_ = null;
                hostBuilder_ = null;
            }
            // Zero is the default raw zoom value, the same as a freshly constructed message.
            zoomLevel_ = 0;

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return com.teamdev.jxbrowser.zoom.internal.rpc.ZoomServiceProto.internal_static_teamdev_browsercore_zoom_ZoomLevelChanged_descriptor;
        }

        @Override
        public com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged getDefaultInstanceForType() {
            return com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged.getDefaultInstance();
        }

        @Override
        public com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged build() {
            // Because isInitialized always returns true, build never throws here and behaves like
            // buildPartial.
            com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged buildPartial() {
            // The private constructor takes over unknown fields; the declared fields are then
            // copied one by one.
            com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged result = new com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged(this);
            if (engineIdBuilder_ == null) {
                result.engineId_ = engineId_;
            } else {
                // When a field builder is active, its current content is built into an immutable
                // message at this point.
                result.engineId_ = engineIdBuilder_.build();
            }
            if (hostBuilder_ == null) {
                result.host_ = host_;
            } else {
                result.host_ = hostBuilder_.build();
            }
            // The raw number is copied as it is, so an unrecognized value set through
            // setZoomLevelValue reaches the message.
            result.zoomLevel_ = zoomLevel_;
            // Tells the superclass the message has been built, so a later change can be reported
            // to the parent again.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            // The following overrides only narrow the return type to this Builder and leave the
            // behavior to the superclass.
            return super.clone();
        }
        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }
        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }
        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }
        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }
        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }
        @Override
        public Builder mergeFrom(Message other) {
            // A message of this exact class takes the typed path below; any other message is
            // merged reflectively by the superclass.
            if (other instanceof com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged) {
                return mergeFrom((com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged other) {
            // Merging the shared default instance is a no-op, detected by identity rather than by
            // comparing fields.
            if (other == com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged.getDefaultInstance()) return this;
            // Nested messages are merged field by field into the current value instead of
            // replacing it.
            if (other.hasEngineId()) {
                mergeEngineId(other.getEngineId());
            }
            if (other.hasHost()) {
                mergeHost(other.getHost());
            }
            // A zero zoom level in the source is treated as unset and leaves the current value
            // alone, so merging cannot reset a zoom level to zero.
            if (other.zoomLevel_ != 0) {
                setZoomLevelValue(other.getZoomLevelValue());
            }
            // Unknown fields from the source are added to the ones already held.
            this.mergeUnknownFields(other.unknownFields);
            // Reports the change to any parent builder.
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged parsedMessage = null;
            try {
                // Parses into a separate message first and then merges it into this builder.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On failure the part read before the error is taken from the exception so it can
                // still be merged.
                parsedMessage = (com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged) e.getUnfinishedMessage();
                // An I/O error that the parser had wrapped is rethrown as the underlying
                // IOException where there is one.
                throw e.unwrapIOException();
            } finally {
                // Runs on both paths, so data read before a failure still ends up in this builder.
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Used while engineIdBuilder_ is null; once the field builder exists this value is set to
         * null and the builder holds the identifier.
         */
        private EngineId engineId_ = null;
        private SingleFieldBuilderV3<
                EngineId, EngineId.Builder, com.teamdev.jxbrowser.internal.rpc.EngineIdOrBuilder> engineIdBuilder_;
        /**
         * <code>optional .teamdev.browsercore.EngineId engine_id = 1;</code>
         */
        @Override
        public boolean hasEngineId() {
            // Present if either storage holds a value; a field builder counts as present even
            // before anything is set through it.
            return engineIdBuilder_ != null || engineId_ != null;
        }
        /**
         * <code>optional .teamdev.browsercore.EngineId engine_id = 1;</code>
         */
        @Override
        public EngineId getEngineId() {
            // Reads from whichever storage is active, falling back to the default instance so the
            // result is never null.
            if (engineIdBuilder_ == null) {
                return engineId_ == null ? EngineId.getDefaultInstance() : engineId_;
            } else {
                return engineIdBuilder_.getMessage();
            }
        }
        /**
         * <code>optional .teamdev.browsercore.EngineId engine_id = 1;</code>
         */
        public Builder setEngineId(EngineId value) {
            // The explicit null check runs only on the plain-value path; with an active field
            // builder the value is handed to setMessage.
            if (engineIdBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                engineId_ = value;
                onChanged();
            } else {
                engineIdBuilder_.setMessage(value);
            }

            return this;
        }
        /**
         * <code>optional .teamdev.browsercore.EngineId engine_id = 1;</code>
         */
        public Builder setEngineId(
                EngineId.Builder builderForValue) {
            if (engineIdBuilder_ == null) {
                // The given builder is built at call time, so later changes to it do not affect
                // this field.
                engineId_ = builderForValue.build();
                onChanged();
            } else {
                engineIdBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }
        /**
         * <code>optional .teamdev.browsercore.EngineId engine_id = 1;</code>
         */
        public Builder mergeEngineId(EngineId value) {
            // With an existing value the argument is merged into a copy of it; with none, the
            // argument becomes the value as it is.
            if (engineIdBuilder_ == null) {
                     if (engineId_ != null) {
                         engineId_ =
                                 EngineId.newBuilder(engineId_).mergeFrom(value).buildPartial();
                    } else {
                         engineId_ = value;
                     }
                    // Only the plain-value path calls onChanged here; on the other path the field
                    // builder handles the change itself.
                    onChanged();
                } else {
                     engineIdBuilder_.mergeFrom(value);
                 }

            return this;
        }
        /**
         * <code>optional .teamdev.browsercore.EngineId engine_id = 1;</code>
         */
        public Builder clearEngineId() {
            // Both paths leave the field absent; the field builder is discarded, not cleared in
            // place.
            if (engineIdBuilder_ == null) {
                engineId_ = null;
                onChanged();
            } else {
                engineId_ = null;
                engineIdBuilder_ = null;
            }

            return this;
        }
        /**
         * <code>optional .teamdev.browsercore.EngineId engine_id = 1;</code>
         */
        public EngineId.Builder getEngineIdBuilder() {
            // Marks this builder changed before handing out a mutable nested builder, since edits
            // made through it are not seen here.
            onChanged();
            // Creates the field builder if needed, moving the current value into it, and returns
            // its live nested builder.
            return getEngineIdFieldBuilder().getBuilder();
        }
        /**
         * <code>optional .teamdev.browsercore.EngineId engine_id = 1;</code>
         */
        @Override
        public com.teamdev.jxbrowser.internal.rpc.EngineIdOrBuilder getEngineIdOrBuilder() {
            // Returns a live view: the nested builder's current state when one exists, otherwise
            // the stored value or the default.
            if (engineIdBuilder_ != null) {
                return engineIdBuilder_.getMessageOrBuilder();
            } else {
                return engineId_ == null ?
                        EngineId.getDefaultInstance() : engineId_;
            }
        }
        /**
         * <code>optional .teamdev.browsercore.EngineId engine_id = 1;</code>
         */
        private SingleFieldBuilderV3<
                EngineId, EngineId.Builder, com.teamdev.jxbrowser.internal.rpc.EngineIdOrBuilder>
        getEngineIdFieldBuilder() {
            // Created only once, seeded with the current value or the default, and given this
            // builder as parent so nested edits mark this builder changed.
            if (engineIdBuilder_ == null) {
                engineIdBuilder_ = new SingleFieldBuilderV3<
                        EngineId, EngineId.Builder, com.teamdev.jxbrowser.internal.rpc.EngineIdOrBuilder>(
                        getEngineId(),
                        getParentForChildren(),
                        isClean());
                // Clearing the plain value keeps the single-storage rule: from here on only the
                // field builder holds the identifier.
                engineId_ = null;
            }
            return engineIdBuilder_;
        }

        /**
         * Host storage follows the same two-way rule as the engine identifier: a plain value until
         * hostBuilder_ is created, then the field builder only.
         */
        private Host host_ = null;
        private SingleFieldBuilderV3<
                Host, Host.Builder, com.teamdev.jxbrowser.net.internal.rpc.HostOrBuilder> hostBuilder_;
        /**
         * <pre>
         ** A host whose zoom level has been changed.
         * </pre>
         *
         * <code>optional .teamdev.Host host = 2;</code>
         */
        @Override
        public boolean hasHost() {
            // Either storage counts as presence, including a field builder whose content is still
            // empty.
            return hostBuilder_ != null || host_ != null;
        }
        /**
         * <pre>
         ** A host whose zoom level has been changed.
         * </pre>
         *
         * <code>optional .teamdev.Host host = 2;</code>
         */
        @Override
        public Host getHost() {
            // Never returns null; an absent host reads as the default host.
            if (hostBuilder_ == null) {
                return host_ == null ? Host.getDefaultInstance() : host_;
            } else {
                return hostBuilder_.getMessage();
            }
        }
        /**
         * <pre>
         ** A host whose zoom level has been changed.
         * </pre>
         *
         * <code>optional .teamdev.Host host = 2;</code>
         */
        public Builder setHost(Host value) {
            // The null check covers only the plain-value path; an active field builder receives
            // the value through setMessage.
            if (hostBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                host_ = value;
                onChanged();
            } else {
                hostBuilder_.setMessage(value);
            }

            return this;
        }
        /**
         * <pre>
         ** A host whose zoom level has been changed.
         * </pre>
         *
         * <code>optional .teamdev.Host host = 2;</code>
         */
        public Builder setHost(
                Host.Builder builderForValue) {
            if (hostBuilder_ == null) {
                // Builds the given builder immediately, so the stored host is a snapshot of it.
                host_ = builderForValue.build();
                onChanged();
            } else {
                hostBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }
        /**
         * <pre>
         ** A host whose zoom level has been changed.
         * </pre>
         *
         * <code>optional .teamdev.Host host = 2;</code>
         */
        public Builder mergeHost(Host value) {
            // Merges into the existing host when there is one, otherwise adopts the argument
            // directly.
            if (hostBuilder_ == null) {
                     if (host_ != null) {
                         host_ =
                                 Host.newBuilder(host_).mergeFrom(value).buildPartial();
                    } else {
                         host_ = value;
                     }
                    onChanged();
                } else {
                     hostBuilder_.mergeFrom(value);
                 }

            return this;
        }
        /**
         * <pre>
         ** A host whose zoom level has been changed.
         * </pre>
         *
         * <code>optional .teamdev.Host host = 2;</code>
         */
        public Builder clearHost() {
            // Clears both storages, detaching any host builder handed out before.
            if (hostBuilder_ == null) {
                host_ = null;
                onChanged();
            } else {
                host_ = null;
                hostBuilder_ = null;
            }

            return this;
        }
        /**
         * <pre>
         ** A host whose zoom level has been changed.
         * </pre>
         *
         * <code>optional .teamdev.Host host = 2;</code>
         */
        public Host.Builder getHostBuilder() {
            // Records the change up front because edits through the returned builder happen out of
            // view of this builder.
            onChanged();
            // The first call moves the current host into a new field builder; later calls return
            // the same nested builder.
            return getHostFieldBuilder().getBuilder();
        }
        /**
         * <pre>
         ** A host whose zoom level has been changed.
         * </pre>
         *
         * <code>optional .teamdev.Host host = 2;</code>
         */
        @Override
        public com.teamdev.jxbrowser.net.internal.rpc.HostOrBuilder getHostOrBuilder() {
            // Prefers the live field builder so callers see edits in progress.
            if (hostBuilder_ != null) {
                return hostBuilder_.getMessageOrBuilder();
            } else {
                return host_ == null ?
                        Host.getDefaultInstance() : host_;
            }
        }
        /**
         * <pre>
         ** A host whose zoom level has been changed.
         * </pre>
         *
         * <code>optional .teamdev.Host host = 2;</code>
         */
        private SingleFieldBuilderV3<
                Host, Host.Builder, com.teamdev.jxbrowser.net.internal.rpc.HostOrBuilder>
        getHostFieldBuilder() {
            // Lazily created with this builder as its parent, then the plain host value is dropped
            // so only one storage stays in use.
            if (hostBuilder_ == null) {
                hostBuilder_ = new SingleFieldBuilderV3<
                        Host, Host.Builder, com.teamdev.jxbrowser.net.internal.rpc.HostOrBuilder>(
                        getHost(),
                        getParentForChildren(),
                        isClean());
                host_ = null;
            }
            return hostBuilder_;
        }

        /**
         * Raw enum number kept as an int so unrecognized values can be held and passed through
         * unchanged.
         */
        private int zoomLevel_ = 0;
        /**
         * <pre>
         ** The new zoom level value.
         * </pre>
         * <p>
         * <code>optional .teamdev.browsercore.zoom.ZoomLevel zoom_level = 3;</code>
         */
        @Override
        public int getZoomLevelValue() {
            // Returns the raw number, whether or not this side's enum defines it.
            return zoomLevel_;
        }
        /**
         * <pre>
         ** The new zoom level value.
         * </pre>
         * <p>
         * <code>optional .teamdev.browsercore.zoom.ZoomLevel zoom_level = 3;</code>
         */
        public Builder setZoomLevelValue(int value) {
            // Accepts any int without checking it; getZoomLevel then reports numbers with no
            // matching constant as UNRECOGNIZED.
            zoomLevel_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         ** The new zoom level value.
         * </pre>
         * <p>
         * <code>optional .teamdev.browsercore.zoom.ZoomLevel zoom_level = 3;</code>
         */
        @Override
        public com.teamdev.jxbrowser.zoom.ZoomLevel getZoomLevel() {
            // Same mapping as the message getter: a number with no constant yields UNRECOGNIZED
            // instead of null.
            com.teamdev.jxbrowser.zoom.ZoomLevel result = com.teamdev.jxbrowser.zoom.ZoomLevel.valueOf(zoomLevel_);
            return result == null ? com.teamdev.jxbrowser.zoom.ZoomLevel.UNRECOGNIZED : result;
        }
        /**
         * <pre>
         ** The new zoom level value.
         * </pre>
         * <p>
         * <code>optional .teamdev.browsercore.zoom.ZoomLevel zoom_level = 3;</code>
         */
        public Builder setZoomLevel(com.teamdev.jxbrowser.zoom.ZoomLevel value) {
            // Null is rejected here rather than being mapped to a default number.
            if (value == null) {
                throw new NullPointerException();
            }

            // Only the number is stored, so setting a constant and then reading the raw value
            // gives that constant's number.
            zoomLevel_ = value.getNumber();
            onChanged();
            return this;
        }
        /**
         * <pre>
         ** The new zoom level value.
         * </pre>
         * <p>
         * <code>optional .teamdev.browsercore.zoom.ZoomLevel zoom_level = 3;</code>
         */
        public Builder clearZoomLevel() {

            // Resets to zero, the default also used by clear and by a fresh message.
            zoomLevel_ = 0;
            onChanged();
            return this;
        }
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Uses the proto3 variant of the superclass setter, matching the proto3 unknown-field
            // parsing used by the stream constructor.
            return super.setUnknownFieldsProto3(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Adds to the unknown fields already held rather than replacing them.
            return super.mergeUnknownFields(unknownFields);
        }

    }

    // @@protoc_insertion_point(class_scope:teamdev.browsercore.zoom.ZoomLevelChanged)
    private static final com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged DEFAULT_INSTANCE;
    static {
        // Built once when the class loads through the no-argument constructor, so it has no nested
        // messages and a zero zoom level; newBuilder and the default-instance checks rely on its
        // identity.
        DEFAULT_INSTANCE = new com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged();
    }

    public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared stateless parser; every parse entry point on the class ends up here.
     */
    private static final Parser<ZoomLevelChanged>
            PARSER = new AbstractParser<ZoomLevelChanged>() {
        @Override
        public ZoomLevelChanged parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Delegates to the stream constructor, which may throw with a partly filled message
            // attached.
            return new ZoomLevelChanged(input, extensionRegistry);
        }
    };

    public static Parser<ZoomLevelChanged> parser() {
        // Exposes the same single PARSER instance, as the nested-message parsing in other message
        // types expects.
        return PARSER;
    }

    @Override
    public Parser<ZoomLevelChanged> getParserForType() {
        // The instance-level accessor returns the same shared parser as parser().
        return PARSER;
    }

    @Override
    public com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelChanged getDefaultInstanceForType() {
        // Returns the shared empty message, the same object that newBuilder and mergeFrom compare
        // against by identity.
        return DEFAULT_INSTANCE;
    }

}
