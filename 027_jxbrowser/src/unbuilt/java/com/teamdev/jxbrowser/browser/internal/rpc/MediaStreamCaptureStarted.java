/*
 * Carries a browser identifier and a media stream type as a protocol buffer message, and also
 * serves as the implementation of the public media-stream-capture-started event interface. Bytes
 * come in through the static parseFrom overloads or PARSER, and all of them end in the private
 * stream-reading constructor. Messages go out through writeTo and getSerializedSize, which both
 * skip an absent browser id and an enum value equal to AUDIO's number. New instances are assembled
 * with the nested Builder, whose buildPartial copies its two fields into a fresh message. The
 * shared DEFAULT_INSTANCE stands for the empty message and is the starting point for newBuilder,
 * while cast turns the public event type back into this class.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.browser.MediaStreamType;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.deps.com.google.protobuf.AbstractParser;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString;
import com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream;
import com.teamdev.jxbrowser.deps.com.google.protobuf.CodedOutputStream;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3;
import com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Parser;
import com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.internal.rpc.BrowserIdOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code rpc.MediaStreamCaptureStarted}
 */
public final class MediaStreamCaptureStarted extends
        com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3 implements
        com.teamdev.jxbrowser.browser.event.MediaStreamCaptureStarted,
        MediaStreamCaptureStartedOrBuilder {

    private static final long serialVersionUID = 0L;

    // Use MediaStreamCaptureStarted.newBuilder() to construct.
    private MediaStreamCaptureStarted(GeneratedMessageV3.Builder<?> builder) {
        // No fields are set here; buildPartial assigns browserId_ and mediaStreamType_ on the new
        // object right after this call returns.
        super(builder);
    }

    /**
     * Used by DEFAULT_INSTANCE, newInstance and the parsing constructor, so each of those starts
     * with no browser id and an enum value of zero.
     */
    private MediaStreamCaptureStarted() {
        mediaStreamType_ = 0;
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        return new MediaStreamCaptureStarted();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        // Unknown fields are filled only by the parsing constructor, and writeTo,
        // getSerializedSize, equals and hashCode all include them.
        return this.unknownFields;
    }

    private MediaStreamCaptureStarted(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Runs the no-arg constructor first, so fields missing from the input keep their empty
        // values.
        this();
        // A null registry fails at once, before any input is read, rather than partway through
        // reading a nested message.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of input, which ends the loop through case 0.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10.
                    case 10: {
                        BrowserId.Builder subBuilder = null;
                        // If browser_id occurs more than once in the input, the earlier value is
                        // turned into a builder so the later one is merged into it instead of
                        // replacing it.
                        if (browserId_ != null) {
                            subBuilder = browserId_.toBuilder();
                        }
                        browserId_ = input.readMessage(BrowserId.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(browserId_);
                            browserId_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    // Tag 16 is field 2 with wire type 0 (varint): (2 << 3) | 0 = 16.
                    case 16: {
                        int rawValue = input.readEnum();

                        // The raw number is stored without checking it against MediaStreamType, so
                        // numbers with no constant survive and getMediaStreamType maps them to
                        // UNRECOGNIZED.
                        mediaStreamType_ = rawValue;
                        break;
                    }
                    default: {
                        // Unrecognised fields are kept in unknownFields; a false result, as for an
                        // end-group tag, stops reading.
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception so callers such as
            // Builder.mergeFrom can still recover what was read.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Plain I/O errors are wrapped, so this constructor only ever throws
            // InvalidProtocolBufferException.
            throw new com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even an unfinished message holds the unknown
            // fields read so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
    getDescriptor() {
        return BrowserProto.internal_static_rpc_MediaStreamCaptureStarted_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // The accessor table is initialised on first use and binds the reflection-based field
        // access of the base class to this class and its Builder.
        return BrowserProto.internal_static_rpc_MediaStreamCaptureStarted_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        MediaStreamCaptureStarted.class, MediaStreamCaptureStarted.Builder.class);
    }

    public static final int BROWSER_ID_FIELD_NUMBER = 1;
    /**
     * Null means the field is absent; getBrowserId then substitutes BrowserId's default instance
     * while hasBrowserId still reports false.
     */
    private BrowserId browserId_;

    /**
     * <code>.rpc.BrowserId browser_id = 1;</code>
     */
    public boolean hasBrowserId() {
        return browserId_ != null;
    }

    /**
     * <code>.rpc.BrowserId browser_id = 1;</code>
     */
    public BrowserId getBrowserId() {
        return browserId_ == null ? BrowserId.getDefaultInstance() : browserId_;
    }

    /**
     * <code>.rpc.BrowserId browser_id = 1;</code>
     */
    public BrowserIdOrBuilder getBrowserIdOrBuilder() {
        // The message is not modified after it is built, so the message itself serves as the
        // OrBuilder view.
        return getBrowserId();
    }

    public static final int MEDIA_STREAM_TYPE_FIELD_NUMBER = 2;
    /**
     * Holds the enum's wire number rather than the constant, so numbers with no constant can be
     * kept and written back out.
     */
    private int mediaStreamType_;

    /**
     * <pre>
     *  The type of the media stream that is being captured.
     * </pre>
     *
     * <code>.rpc.MediaStreamType media_stream_type = 2;</code>
     */
    public int getMediaStreamTypeValue() {
        return mediaStreamType_;
    }

    /**
     * <pre>
     *  The type of the media stream that is being captured.
     * </pre>
     *
     * <code>.rpc.MediaStreamType media_stream_type = 2;</code>
     */
    public MediaStreamType getMediaStreamType() {
        MediaStreamType result = MediaStreamType.valueOf(mediaStreamType_);
        // valueOf yields null for a number with no constant; UNRECOGNIZED is returned instead,
        // while getMediaStreamTypeValue still exposes the raw number.
        return result == null ? MediaStreamType.UNRECOGNIZED : result;
    }

    /**
     * Cache for isInitialized: -1 means not yet computed, 1 means true, 0 means false.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // This message has no required fields, so the check settles on true and caches it.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Fields are written in field-number order, followed by any unknown fields; a null browser
        // id writes nothing for field 1.
        if (browserId_ != null) {
            output.writeMessage(1, getBrowserId());
        }
        // A value equal to AUDIO's number is left out of the output, and getSerializedSize applies
        // the same test so the computed size matches what writeTo emits.
        if (mediaStreamType_ != MediaStreamType.AUDIO.getNumber()) {
            output.writeEnum(2, mediaStreamType_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until first computed; caching works because the fields are only
        // assigned in the constructors and in buildPartial before the message is handed out.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (browserId_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(1, getBrowserId());
        }
        if (mediaStreamType_ != MediaStreamType.AUDIO.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(2, mediaStreamType_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Objects of other types fall back to the base class comparison.
        if (!(obj instanceof MediaStreamCaptureStarted)) {
            return super.equals(obj);
        }
        MediaStreamCaptureStarted other = (MediaStreamCaptureStarted) obj;

        // Presence is compared first, so an absent browser id never equals one explicitly set to
        // the default BrowserId.
        if (hasBrowserId() != other.hasBrowserId()) return false;
        if (hasBrowserId()) {
            if (!getBrowserId()
                    .equals(other.getBrowserId())) return false;
        }
        // The enum is compared by raw number, so two unrecognised values are equal only when their
        // numbers match.
        if (mediaStreamType_ != other.mediaStreamType_) return false;
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Zero marks the hash as not yet computed; a hash that happens to come out as 0 is
        // recomputed on each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixing in the descriptor's hash separates this type from other message types with equal
        // field values; each field then adds its field number (multiplied in with 37) and its
        // value (with 53).
        hash = (19 * hash) + getDescriptor().hashCode();
        if (hasBrowserId()) {
            hash = (37 * hash) + BROWSER_ID_FIELD_NUMBER;
            hash = (53 * hash) + getBrowserId().hashCode();
        }
        // media_stream_type is mixed in even when zero, unlike browser_id, which is mixed in only
        // when present.
        hash = (37 * hash) + MEDIA_STREAM_TYPE_FIELD_NUMBER;
        hash = (53 * hash) + mediaStreamType_;
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static MediaStreamCaptureStarted parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Every parseFrom overload funnels into PARSER, whose parsePartialFrom calls the private
        // reading constructor.
        return PARSER.parseFrom(data);
    }

    public static MediaStreamCaptureStarted parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MediaStreamCaptureStarted parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static MediaStreamCaptureStarted parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MediaStreamCaptureStarted parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static MediaStreamCaptureStarted parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MediaStreamCaptureStarted parseFrom(InputStream input)
            throws IOException {
        // parseWithIOException reports stream failures as IOException rather than wrapping them in
        // InvalidProtocolBufferException.
        return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static MediaStreamCaptureStarted parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static MediaStreamCaptureStarted parseDelimitedFrom(InputStream input)
            throws IOException {
        // The delimited form first reads a varint length and then only that many bytes, so several
        // messages can be read one after another from one stream.
        return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static MediaStreamCaptureStarted parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static MediaStreamCaptureStarted parseFrom(
            CodedInputStream input)
            throws IOException {
        return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static MediaStreamCaptureStarted parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        // Starts from the empty default instance, which toBuilder turns into a fresh Builder
        // without any merge.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(MediaStreamCaptureStarted prototype) {
        // Merging onto an empty builder copies the prototype's present browser id and its non-zero
        // enum value; a zero enum leaves the builder's zero as it is.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // The parent builder is passed on so that changes made here can be reported to it through
        // onChanged.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code rpc.MediaStreamCaptureStarted}
     */
    public static final class Builder extends
            com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
            MediaStreamCaptureStartedOrBuilder {

        public static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return BrowserProto.internal_static_rpc_MediaStreamCaptureStarted_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return BrowserProto.internal_static_rpc_MediaStreamCaptureStarted_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            MediaStreamCaptureStarted.class, MediaStreamCaptureStarted.Builder.class);
        }

        // Construct using com.teamdev.jxbrowser.browser.internal.rpc.MediaStreamCaptureStarted.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (MediaStreamCaptureStarted.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Builder clear() {
            // Both storage forms of browser_id are dropped, returning the builder to the empty
            // state of the default instance.
            super.clear();
            if (browserIdBuilder_ == null) {
                browserId_ = null;
            } else {
                browserId_ = null;
                browserIdBuilder_ = null;
            }
            mediaStreamType_ = 0;

            return this;
        }

        @Override
        public com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
            return BrowserProto.internal_static_rpc_MediaStreamCaptureStarted_descriptor;
        }

        @Override
        public MediaStreamCaptureStarted getDefaultInstanceForType() {
            return MediaStreamCaptureStarted.getDefaultInstance();
        }

        @Override
        public MediaStreamCaptureStarted build() {
            // isInitialized on this message type always returns true, so build never throws here
            // and gives the same result as buildPartial.
            MediaStreamCaptureStarted result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public MediaStreamCaptureStarted buildPartial() {
            MediaStreamCaptureStarted result = new MediaStreamCaptureStarted(this);
            // At most one of browserId_ and browserIdBuilder_ is in use at a time, and whichever
            // is active supplies the value.
            if (browserIdBuilder_ == null) {
                result.browserId_ = browserId_;
            } else {
                result.browserId_ = browserIdBuilder_.build();
            }
            result.mediaStreamType_ = mediaStreamType_;
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public Builder setField(
                com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }

        @Override
        public Builder clearField(
                com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public Builder clearOneof(
                com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public Builder setRepeatedField(
                com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public Builder addRepeatedField(
                com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(com.teamdev.jxbrowser.deps.com.google.protobuf.Message other) {
            // Messages of this exact type take the field-by-field path below; any other message
            // goes through the reflective merge of the base class.
            if (other instanceof MediaStreamCaptureStarted) {
                return mergeFrom((MediaStreamCaptureStarted) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(MediaStreamCaptureStarted other) {
            // Merging the default instance would change nothing, so it returns early without
            // calling onChanged.
            if (other == MediaStreamCaptureStarted.getDefaultInstance()) return this;
            if (other.hasBrowserId()) {
                mergeBrowserId(other.getBrowserId());
            }
            // A zero enum value is treated as unset and does not overwrite a value already held by
            // this builder.
            if (other.mediaStreamType_ != 0) {
                setMediaStreamTypeValue(other.getMediaStreamTypeValue());
            }
            this.mergeUnknownFields(other.unknownFields);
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
            MediaStreamCaptureStarted parsedMessage = null;
            try {
                // parsePartialFrom builds the message through the reading constructor without
                // checking initialisation.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error the partly read message is taken from the exception, merged in
                // the finally block, and the underlying IOException is rethrown, so the builder
                // keeps the fields read before the failure.
                parsedMessage = (MediaStreamCaptureStarted) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * browserId_ holds a plain message until getBrowserIdFieldBuilder is first called; from
         * then on browserIdBuilder_ owns the value and browserId_ stays null.
         */
        private BrowserId browserId_;
        private com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3<
                BrowserId, BrowserId.Builder, BrowserIdOrBuilder> browserIdBuilder_;

        /**
         * <code>.rpc.BrowserId browser_id = 1;</code>
         */
        public boolean hasBrowserId() {
            // Either storage form counts as present, so once a field builder exists the field
            // reports present even if nothing was set in it.
            return browserIdBuilder_ != null || browserId_ != null;
        }

        /**
         * <code>.rpc.BrowserId browser_id = 1;</code>
         */
        public BrowserId getBrowserId() {
            if (browserIdBuilder_ == null) {
                return browserId_ == null ? BrowserId.getDefaultInstance() : browserId_;
            } else {
                return browserIdBuilder_.getMessage();
            }
        }

        /**
         * <code>.rpc.BrowserId browser_id = 1;</code>
         */
        public Builder setBrowserId(BrowserId value) {
            if (browserIdBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                browserId_ = value;
                onChanged();
            } else {
                browserIdBuilder_.setMessage(value);
            }

            return this;
        }

        /**
         * <code>.rpc.BrowserId browser_id = 1;</code>
         */
        public Builder setBrowserId(
                BrowserId.Builder builderForValue) {
            if (browserIdBuilder_ == null) {
                // The given builder is built at once, so later changes to it are not reflected in
                // this field.
                browserId_ = builderForValue.build();
                onChanged();
            } else {
                browserIdBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        /**
         * <code>.rpc.BrowserId browser_id = 1;</code>
         */
        public Builder mergeBrowserId(BrowserId value) {
            if (browserIdBuilder_ == null) {
                if (browserId_ != null) {
                    // An existing value is merged with the new one through a fresh BrowserId
                    // builder; with no existing value the argument is stored as it is.
                    browserId_ =
                            BrowserId.newBuilder(browserId_).mergeFrom(value).buildPartial();
                } else {
                    browserId_ = value;
                }
                onChanged();
            } else {
                browserIdBuilder_.mergeFrom(value);
            }

            return this;
        }

        /**
         * <code>.rpc.BrowserId browser_id = 1;</code>
         */
        public Builder clearBrowserId() {
            if (browserIdBuilder_ == null) {
                browserId_ = null;
                onChanged();
            } else {
                browserId_ = null;
                // Dropping the field builder switches back to plain storage, so a later
                // getBrowserIdBuilder starts from the default BrowserId.
                browserIdBuilder_ = null;
            }

            return this;
        }

        /**
         * <code>.rpc.BrowserId browser_id = 1;</code>
         */
        public BrowserId.Builder getBrowserIdBuilder() {

            onChanged();
            // Forces the field-builder form; the returned builder edits this field directly, which
            // is why onChanged is signalled before handing it out.
            return getBrowserIdFieldBuilder().getBuilder();
        }

        /**
         * <code>.rpc.BrowserId browser_id = 1;</code>
         */
        public BrowserIdOrBuilder getBrowserIdOrBuilder() {
            if (browserIdBuilder_ != null) {
                return browserIdBuilder_.getMessageOrBuilder();
            } else {
                return browserId_ == null ?
                        BrowserId.getDefaultInstance() : browserId_;
            }
        }

        /**
         * <code>.rpc.BrowserId browser_id = 1;</code>
         */
        private com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3<
                BrowserId, BrowserId.Builder, BrowserIdOrBuilder>
        getBrowserIdFieldBuilder() {
            if (browserIdBuilder_ == null) {
                // The field builder is seeded with the current value or the default BrowserId and
                // attached to this builder as its parent, and browserId_ is then cleared so the
                // two forms never both hold a value.
                browserIdBuilder_ = new com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3<
                        BrowserId, BrowserId.Builder, BrowserIdOrBuilder>(
                        getBrowserId(),
                        getParentForChildren(),
                        isClean());
                browserId_ = null;
            }
            return browserIdBuilder_;
        }

        /**
         * Holds the raw enum number, as in the message class; 0 is the unset value that clear and
         * clearMediaStreamType restore.
         */
        private int mediaStreamType_ = 0;

        /**
         * <pre>
         *  The type of the media stream that is being captured.
         * </pre>
         *
         * <code>.rpc.MediaStreamType media_stream_type = 2;</code>
         */
        public int getMediaStreamTypeValue() {
            return mediaStreamType_;
        }

        /**
         * <pre>
         *  The type of the media stream that is being captured.
         * </pre>
         *
         * <code>.rpc.MediaStreamType media_stream_type = 2;</code>
         */
        public Builder setMediaStreamTypeValue(int value) {
            // Any int is accepted, including numbers with no MediaStreamType constant, which
            // getMediaStreamType then reports as UNRECOGNIZED.
            mediaStreamType_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         *  The type of the media stream that is being captured.
         * </pre>
         *
         * <code>.rpc.MediaStreamType media_stream_type = 2;</code>
         */
        public MediaStreamType getMediaStreamType() {
            MediaStreamType result = MediaStreamType.valueOf(mediaStreamType_);
            return result == null ? MediaStreamType.UNRECOGNIZED : result;
        }

        /**
         * <pre>
         *  The type of the media stream that is being captured.
         * </pre>
         *
         * <code>.rpc.MediaStreamType media_stream_type = 2;</code>
         */
        public Builder setMediaStreamType(MediaStreamType value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Only the constant's wire number is stored, so getMediaStreamTypeValue afterwards
            // returns that number.
            mediaStreamType_ = value.getNumber();
            onChanged();
            return this;
        }

        /**
         * <pre>
         *  The type of the media stream that is being captured.
         * </pre>
         *
         * <code>.rpc.MediaStreamType media_stream_type = 2;</code>
         */
        public Builder clearMediaStreamType() {

            mediaStreamType_ = 0;
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }

    public static MediaStreamCaptureStarted cast(
            com.teamdev.jxbrowser.browser.event.MediaStreamCaptureStarted publicType) {
        // Guava Preconditions throws NullPointerException for null and IllegalArgumentException
        // when the event is some other implementation, so the cast below cannot fail.
        Preconditions.checkNotNull(publicType);
        Preconditions.checkArgument(publicType instanceof MediaStreamCaptureStarted);
        return (MediaStreamCaptureStarted) publicType;
    }

    private static final MediaStreamCaptureStarted DEFAULT_INSTANCE;

    static {
        // Created once at class load with every field empty; mergeFrom and toBuilder compare
        // against this same object by identity.
        DEFAULT_INSTANCE = new MediaStreamCaptureStarted();
    }

    public static MediaStreamCaptureStarted getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<MediaStreamCaptureStarted>
            PARSER = new AbstractParser<MediaStreamCaptureStarted>() {
        @Override
        public MediaStreamCaptureStarted parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Every parse path ends here; the constructor returns a possibly partial message and
            // reports failures as InvalidProtocolBufferException.
            return new MediaStreamCaptureStarted(input, extensionRegistry);
        }
    };

    public static Parser<MediaStreamCaptureStarted> parser() {
        return PARSER;
    }

    @Override
    public Parser<MediaStreamCaptureStarted> getParserForType() {
        return PARSER;
    }

    @Override
    public MediaStreamCaptureStarted getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
