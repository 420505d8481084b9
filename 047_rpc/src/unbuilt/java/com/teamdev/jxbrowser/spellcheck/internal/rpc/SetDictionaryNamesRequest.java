/*
 * Holds one protobuf request message with two optional sub-messages: a profile identifier (field
 * 1) and a list of dictionary names (field 2). Bytes come in through the static PARSER, which runs
 * the private stream constructor; it reads tags until the input ends and keeps any unrecognised
 * fields so they can be written out again. The nested Builder stores each field either as a plain
 * message reference or, once asked for one, as a lazily created SingleFieldBuilderV3, and
 * buildPartial copies whichever one is active into a new instance. Serialized size and hash code
 * are cached in inherited fields. A shared DEFAULT_INSTANCE with both fields unset backs
 * newBuilder and the getters' fallbacks.
 */
package com.teamdev.jxbrowser.spellcheck.internal.rpc;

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
import com.teamdev.jxbrowser.internal.rpc.ProfileId;
import com.teamdev.jxbrowser.internal.rpc.ProfileIdOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * <pre>
 *=======================================
 * SetDictionaryNames
 *=======================================
 * </pre>
 *
 * Protobuf type {@code platinum.spellcheck.SetDictionaryNamesRequest}
 */
public final class SetDictionaryNamesRequest extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:platinum.spellcheck.SetDictionaryNamesRequest)
        SetDictionaryNamesRequestOrBuilder {
    /**
     * Explicit version number, so Java serialization does not derive one from the class shape.
     */
    private static final long serialVersionUID = 0L;

    // Use SetDictionaryNamesRequest.newBuilder() to construct.
    private SetDictionaryNamesRequest(GeneratedMessageV3.Builder<?> builder) {
        // Used only by Builder.buildPartial, which assigns profileId_ and dictionaryNames_ on the
        // new instance right after this constructor returns.
        super(builder);
    }

    /**
     * Leaves both fields null, so both has* methods return false. DEFAULT_INSTANCE and the parsing
     * constructor (through this()) both start from here.
     */
    private SetDictionaryNamesRequest() {
    }

    @Override
    protected Object newInstance(
            @SuppressWarnings("unused") GeneratedMessageV3.UnusedPrivateParameter unused) {
        // Returns a fresh empty message; the parameter only tells this overload apart from the
        // others and carries no data.
        return new SetDictionaryNamesRequest();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        // Holds the fields that the parsing constructor did not recognise. writeTo,
        // getSerializedSize, equals and hashCode all include them.
        return this.unknownFields;
    }

    private SetDictionaryNamesRequest(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Both fields must start null, because the cases below test for null to decide between
        // storing a value and merging into an earlier one.
        this();
        // A null registry fails at once, before any bytes are consumed.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Collects every tag that neither case below handles; it becomes this.unknownFields in the
        // finally block.
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A tag packs the field number and wire type as (number << 3) | type. readTag
                // returns 0 at the end of input or at the end of the current length limit, which
                // ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        continue;
                    // 10 = (1 << 3) | 2, meaning field 1, profile_id, with the length-delimited
                    // wire type used for embedded messages.
                    case 10: {
                        ProfileId.Builder subBuilder = null;
                        // If field 1 occurs more than once, the earlier value is turned into a
                        // builder and the newly read one is merged into it. Two occurrences that
                        // set different sub-fields therefore combine, and a sub-field set in both
                        // takes the later value.
                        if (profileId_ != null) {
                            subBuilder = profileId_.toBuilder();
                        }
                        profileId_ = input.readMessage(ProfileId.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(profileId_);
                            profileId_ = subBuilder.buildPartial();
                        }

                        continue;
                    }
                    // 18 = (2 << 3) | 2, meaning field 2, dictionary_names, also length-delimited.
                    // It follows the same merge-on-repeat rule as field 1.
                    case 18: {
                        DictionaryNameList.Builder subBuilder = null;
                        if (dictionaryNames_ != null) {
                            subBuilder = dictionaryNames_.toBuilder();
                        }
                        dictionaryNames_ = input.readMessage(DictionaryNameList.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(dictionaryNames_);
                            dictionaryNames_ = subBuilder.buildPartial();
                        }

                        continue;
                    }
                    default: {
                        // parseUnknownField records the field in unknownFields. It returns false
                        // only when it meets an end-group tag, and that also stops the loop.
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        continue;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches whatever has been read so far, so a caller such as Builder.mergeFrom can
            // recover the partial message from the exception.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Any other I/O failure is wrapped the same way, so callers handle a single exception
            // type.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so a partial message still has a non-null
            // unknown field set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        // Schema descriptor for this message type, used by reflection and by hashCode.
        return SpellCheckerProto.internal_static_platinum_spellcheck_SetDictionaryNamesRequest_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Reflection accessor table; it maps field descriptors to this class's and Builder's
        // accessor methods and is set up on first use.
        return SpellCheckerProto.internal_static_platinum_spellcheck_SetDictionaryNamesRequest_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        SetDictionaryNamesRequest.class, Builder.class);
    }

    /**
     * Also folded into hashCode, so an equal value stored under a different field number hashes
     * differently.
     */
    public static final int PROFILE_ID_FIELD_NUMBER = 1;
    private ProfileId profileId_;

    /**
     * <code>.platinum.ProfileId profile_id = 1;</code>
     */
    @Override
    public boolean hasProfileId() {
        // Presence is tracked only by a non-null reference; there is no separate has-bit.
        return profileId_ != null;
    }

    /**
     * <code>.platinum.ProfileId profile_id = 1;</code>
     */
    @Override
    public ProfileId getProfileId() {
        // Never returns null. An unset field yields the shared default instance, so use
        // hasProfileId to tell unset apart from set-but-empty.
        return profileId_ == null ? ProfileId.getDefaultInstance() : profileId_;
    }

    /**
     * <code>.platinum.ProfileId profile_id = 1;</code>
     */
    @Override
    public ProfileIdOrBuilder getProfileIdOrBuilder() {
        // The immutable message serves as its own read-only view.
        return getProfileId();
    }

    public static final int DICTIONARY_NAMES_FIELD_NUMBER = 2;
    private DictionaryNameList dictionaryNames_;

    /**
     * <code>.platinum.spellcheck.DictionaryNameList dictionary_names = 2;</code>
     */
    @Override
    public boolean hasDictionaryNames() {
        // Same null-reference presence rule as profile_id.
        return dictionaryNames_ != null;
    }

    /**
     * <code>.platinum.spellcheck.DictionaryNameList dictionary_names = 2;</code>
     */
    @Override
    public DictionaryNameList getDictionaryNames() {
        // Falls back to DictionaryNameList's default instance when unset, so callers never receive
        // null.
        return dictionaryNames_ == null ? DictionaryNameList.getDefaultInstance() : dictionaryNames_;
    }

    /**
     * <code>.platinum.spellcheck.DictionaryNameList dictionary_names = 2;</code>
     */
    @Override
    public DictionaryNameListOrBuilder getDictionaryNamesOrBuilder() {
        return getDictionaryNames();
    }

    /**
     * Three-state cache: -1 means not yet computed, 0 means not initialized, 1 means initialized.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // Neither field is required, so the check always succeeds. The result is cached as 1 and
        // the early returns handle later calls.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields are written in field-number order and absent ones are skipped. Unknown fields are
        // appended last, so unrecognised data survives a parse and write round trip.
        if (profileId_ != null) {
            output.writeMessage(1, getProfileId());
        }
        if (dictionaryNames_ != null) {
            output.writeMessage(2, getDictionaryNames());
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1. Caching is sound because the message cannot change after
        // construction.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (profileId_ != null) {
            // computeMessageSize counts the tag, the length varint and the embedded message's own
            // size.
            size += CodedOutputStream
                    .computeMessageSize(1, getProfileId());
        }
        if (dictionaryNames_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(2, getDictionaryNames());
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
        if (!(obj instanceof SetDictionaryNamesRequest)) {
            // Any object that is not this type is compared by the base class's equals.
            return super.equals(obj);
        }
        SetDictionaryNamesRequest other = (SetDictionaryNamesRequest) obj;

        // Presence is compared before values, so a field set to an empty message is not equal to
        // the same field left unset.
        if (hasProfileId() != other.hasProfileId()) return false;
        if (hasProfileId()) {
            if (!getProfileId()
                    .equals(other.getProfileId())) return false;
        }
        if (hasDictionaryNames() != other.hasDictionaryNames()) return false;
        if (hasDictionaryNames()) {
            if (!getDictionaryNames()
                    .equals(other.getDictionaryNames())) return false;
        }
        // Unknown fields take part in equality as well, so two messages that differ only in
        // unrecognised data are not equal.
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // 0 is the "not computed" marker, so a hash that happens to compute to 0 is recomputed on
        // each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Starts from the descriptor's hash. Each present field then adds its number and its
        // value's hash, mixed by different prime multipliers, and unknown fields come last.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        if (hasProfileId()) {
            hash = (37 * hash) + PROFILE_ID_FIELD_NUMBER;
            hash = (53 * hash) + getProfileId().hashCode();
        }
        if (hasDictionaryNames()) {
            hash = (37 * hash) + DICTIONARY_NAMES_FIELD_NUMBER;
            hash = (53 * hash) + getDictionaryNames().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * The ByteBuffer, ByteString and byte[] overloads all delegate to PARSER and report malformed
     * data as InvalidProtocolBufferException.
     */
    public static SetDictionaryNamesRequest parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SetDictionaryNamesRequest parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SetDictionaryNamesRequest parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SetDictionaryNamesRequest parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SetDictionaryNamesRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SetDictionaryNamesRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * The stream overloads go through parseWithIOException, which lets a plain IOException from
     * the stream reach the caller instead of staying wrapped.
     */
    public static SetDictionaryNamesRequest parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static SetDictionaryNamesRequest parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then only that many bytes, so several messages can
     * follow one another in one stream.
     */
    public static SetDictionaryNamesRequest parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static SetDictionaryNamesRequest parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads from an already open CodedInputStream, starting at its current position.
     */
    public static SetDictionaryNamesRequest parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static SetDictionaryNamesRequest parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        // Part of the Message interface; it gives the same empty builder as the static newBuilder.
        return newBuilder();
    }

    public static Builder newBuilder() {
        // toBuilder sees DEFAULT_INSTANCE and returns an empty Builder without merging anything.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(SetDictionaryNamesRequest prototype) {
        // Starts empty and merges in the prototype, copying only the fields the prototype has set
        // plus its unknown fields.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so the merge is skipped for it.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // The parent receives change notifications from the new builder when it is nested inside
        // another message's builder.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * <pre>
     *=======================================
     * SetDictionaryNames
     *=======================================
     * </pre>
     *
     * Protobuf type {@code platinum.spellcheck.SetDictionaryNamesRequest}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:platinum.spellcheck.SetDictionaryNamesRequest)
            SetDictionaryNamesRequestOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            // Same descriptor as the message class, available without an instance.
            return SpellCheckerProto.internal_static_platinum_spellcheck_SetDictionaryNamesRequest_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Same accessor table as the message; reflective setField and getField calls on this
            // builder go through it.
            return SpellCheckerProto.internal_static_platinum_spellcheck_SetDictionaryNamesRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SetDictionaryNamesRequest.class, Builder.class);
        }

        // Construct using SetDictionaryNamesRequest.newBuilder()
        private Builder() {
            // A builder created this way has no parent, so onChanged has no parent to notify.
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            // Attaches this builder under a parent builder, which then tracks its edits.
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (SetDictionaryNamesRequest.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Builder clear() {
            // super.clear() also drops unknown fields. Each field is set to null and any nested
            // builder is discarded, so a later get*Builder call starts from an empty message.
            super.clear();
            if (profileIdBuilder_ == null) {
                profileId_ = null;
            } else {
                profileId_ = null;
                profileIdBuilder_ = null;
            }
            if (dictionaryNamesBuilder_ == null) {
                dictionaryNames_ = null;
            } else {
                dictionaryNames_ = null;
                dictionaryNamesBuilder_ = null;
            }
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return SpellCheckerProto.internal_static_platinum_spellcheck_SetDictionaryNamesRequest_descriptor;
        }

        @Override
        public SetDictionaryNamesRequest getDefaultInstanceForType() {
            return SetDictionaryNamesRequest.getDefaultInstance();
        }

        @Override
        public SetDictionaryNamesRequest build() {
            // The initialization check cannot fail here because no field is required, so this
            // matches buildPartial.
            SetDictionaryNamesRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public SetDictionaryNamesRequest buildPartial() {
            // Each field comes from its nested builder if one was created and otherwise from the
            // plain reference. Only one of the two holds data at a time, because the
            // get*FieldBuilder methods null the plain field when they create the builder.
            SetDictionaryNamesRequest result = new SetDictionaryNamesRequest(this);
            if (profileIdBuilder_ == null) {
                result.profileId_ = profileId_;
            } else {
                result.profileId_ = profileIdBuilder_.build();
            }
            if (dictionaryNamesBuilder_ == null) {
                result.dictionaryNames_ = dictionaryNames_;
            } else {
                result.dictionaryNames_ = dictionaryNamesBuilder_.build();
            }
            // Lets the base class record that a message was built from the current state.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            // Returns a copy of this builder typed as Builder.
            return super.clone();
        }

        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            // Reflective field setters and clearers all defer to the base class, which uses the
            // accessor table.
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
            // A message of this exact type takes the typed merge below; any other Message is
            // merged field by field through descriptors.
            if (other instanceof SetDictionaryNamesRequest) {
                return mergeFrom((SetDictionaryNamesRequest) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(SetDictionaryNamesRequest other) {
            // Merging the default instance returns at once and skips onChanged.
            if (other == SetDictionaryNamesRequest.getDefaultInstance()) return this;
            // Only fields the other message has set are merged; fields it lacks leave this
            // builder's values as they are.
            if (other.hasProfileId()) {
                mergeProfileId(other.getProfileId());
            }
            if (other.hasDictionaryNames()) {
                mergeDictionaryNames(other.getDictionaryNames());
            }
            // The other message's unknown fields are added to this builder's own.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // No required fields, so the builder is always initialized.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            SetDictionaryNamesRequest parsedMessage = null;
            try {
                // parsePartialFrom does not check required fields; it just reads the stream into a
                // new message.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error the partly read message is still merged by the finally block
                // before the underlying IOException is rethrown. The builder therefore keeps the
                // fields read before the failure.
                parsedMessage = (SetDictionaryNamesRequest) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * At most one of profileId_ and profileIdBuilder_ holds the field's state; once the nested
         * builder exists, profileId_ stays null until clear.
         */
        private ProfileId profileId_;
        private SingleFieldBuilderV3<
                ProfileId, ProfileId.Builder, ProfileIdOrBuilder> profileIdBuilder_;

        /**
         * <code>.platinum.ProfileId profile_id = 1;</code>
         */
        @Override
        public boolean hasProfileId() {
            // The field counts as set if either form is present. Once a nested builder exists it
            // reports true even if nothing was written into it.
            return profileIdBuilder_ != null || profileId_ != null;
        }

        /**
         * <code>.platinum.ProfileId profile_id = 1;</code>
         */
        @Override
        public ProfileId getProfileId() {
            // Reads through the nested builder when it exists; otherwise falls back to the plain
            // reference or the default instance.
            if (profileIdBuilder_ == null) {
                return profileId_ == null ? ProfileId.getDefaultInstance() : profileId_;
            } else {
                return profileIdBuilder_.getMessage();
            }
        }

        /**
         * <code>.platinum.ProfileId profile_id = 1;</code>
         */
        public Builder setProfileId(ProfileId value) {
            if (profileIdBuilder_ == null) {
                // On the plain-reference path a null value is rejected before any state changes.
                if (value == null) {
                    throw new NullPointerException();
                }
                profileId_ = value;
                onChanged();
            } else {
                profileIdBuilder_.setMessage(value);
            }

            return this;
        }

        /**
         * <code>.platinum.ProfileId profile_id = 1;</code>
         */
        public Builder setProfileId(
                ProfileId.Builder builderForValue) {
            if (profileIdBuilder_ == null) {
                // The given builder is built at this point, so later edits to builderForValue do
                // not affect this field.
                profileId_ = builderForValue.build();
                onChanged();
            } else {
                profileIdBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        /**
         * <code>.platinum.ProfileId profile_id = 1;</code>
         */
        public Builder mergeProfileId(ProfileId value) {
            if (profileIdBuilder_ == null) {
                // With an existing value, value's set sub-fields are layered onto a copy of it.
                // For example, if the two set different sub-fields, the result has both; if they
                // set the same one, value's wins. With no existing value, value is stored as is.
                if (profileId_ != null) {
                    profileId_ =
                            ProfileId.newBuilder(profileId_).mergeFrom(value).buildPartial();
                } else {
                    profileId_ = value;
                }
                onChanged();
            } else {
                profileIdBuilder_.mergeFrom(value);
            }

            return this;
        }

        /**
         * <code>.platinum.ProfileId profile_id = 1;</code>
         */
        public Builder clearProfileId() {
            // Both branches end with the field unset. Dropping the nested builder means the next
            // getProfileIdBuilder call makes a new one from the default instance.
            if (profileIdBuilder_ == null) {
                profileId_ = null;
                onChanged();
            } else {
                profileId_ = null;
                profileIdBuilder_ = null;
            }

            return this;
        }

        /**
         * <code>.platinum.ProfileId profile_id = 1;</code>
         */
        public ProfileId.Builder getProfileIdBuilder() {

            // Marks the builder changed before handing out the nested builder, because the caller
            // may edit that nested builder later without going through this builder.
            onChanged();
            return getProfileIdFieldBuilder().getBuilder();
        }

        /**
         * <code>.platinum.ProfileId profile_id = 1;</code>
         */
        @Override
        public ProfileIdOrBuilder getProfileIdOrBuilder() {
            // Gives a live view through the nested builder when one exists; otherwise the stored
            // message or the default instance.
            if (profileIdBuilder_ != null) {
                return profileIdBuilder_.getMessageOrBuilder();
            } else {
                return profileId_ == null ?
                        ProfileId.getDefaultInstance() : profileId_;
            }
        }

        /**
         * <code>.platinum.ProfileId profile_id = 1;</code>
         */
        private SingleFieldBuilderV3<
                ProfileId, ProfileId.Builder, ProfileIdOrBuilder>
        getProfileIdFieldBuilder() {
            // Created on first use, seeded with the current value (the default instance if unset)
            // and with this builder as parent. profileId_ is then nulled so the nested builder
            // holds the field alone.
            if (profileIdBuilder_ == null) {
                profileIdBuilder_ = new SingleFieldBuilderV3<
                        ProfileId, ProfileId.Builder, ProfileIdOrBuilder>(
                        getProfileId(),
                        getParentForChildren(),
                        isClean());
                profileId_ = null;
            }
            return profileIdBuilder_;
        }

        /**
         * Same rule as profile_id: at most one of dictionaryNames_ and dictionaryNamesBuilder_
         * carries the field.
         */
        private DictionaryNameList dictionaryNames_;
        private SingleFieldBuilderV3<
                DictionaryNameList, DictionaryNameList.Builder, DictionaryNameListOrBuilder> dictionaryNamesBuilder_;

        /**
         * <code>.platinum.spellcheck.DictionaryNameList dictionary_names = 2;</code>
         */
        @Override
        public boolean hasDictionaryNames() {
            // Reports true as soon as a nested builder exists, even if it is still empty.
            return dictionaryNamesBuilder_ != null || dictionaryNames_ != null;
        }

        /**
         * <code>.platinum.spellcheck.DictionaryNameList dictionary_names = 2;</code>
         */
        @Override
        public DictionaryNameList getDictionaryNames() {
            // Prefers the nested builder's current message; otherwise the stored value or the
            // default instance.
            if (dictionaryNamesBuilder_ == null) {
                return dictionaryNames_ == null ? DictionaryNameList.getDefaultInstance() : dictionaryNames_;
            } else {
                return dictionaryNamesBuilder_.getMessage();
            }
        }

        /**
         * <code>.platinum.spellcheck.DictionaryNameList dictionary_names = 2;</code>
         */
        public Builder setDictionaryNames(DictionaryNameList value) {
            // A null value is rejected on the plain-reference path; otherwise the value replaces
            // any earlier one rather than merging with it.
            if (dictionaryNamesBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                dictionaryNames_ = value;
                onChanged();
            } else {
                dictionaryNamesBuilder_.setMessage(value);
            }

            return this;
        }

        /**
         * <code>.platinum.spellcheck.DictionaryNameList dictionary_names = 2;</code>
         */
        public Builder setDictionaryNames(
                DictionaryNameList.Builder builderForValue) {
            if (dictionaryNamesBuilder_ == null) {
                // Builds the given builder now, so later edits to it are not seen here.
                dictionaryNames_ = builderForValue.build();
                onChanged();
            } else {
                dictionaryNamesBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        /**
         * <code>.platinum.spellcheck.DictionaryNameList dictionary_names = 2;</code>
         */
        public Builder mergeDictionaryNames(DictionaryNameList value) {
            if (dictionaryNamesBuilder_ == null) {
                if (dictionaryNames_ != null) {
                    // Merges value onto a copy of the existing list message; when nothing is
                    // stored yet, value is taken directly.
                    dictionaryNames_ =
                            DictionaryNameList.newBuilder(dictionaryNames_).mergeFrom(value).buildPartial();
                } else {
                    dictionaryNames_ = value;
                }
                onChanged();
            } else {
                dictionaryNamesBuilder_.mergeFrom(value);
            }

            return this;
        }

        /**
         * <code>.platinum.spellcheck.DictionaryNameList dictionary_names = 2;</code>
         */
        public Builder clearDictionaryNames() {
            // Leaves the field unset; any nested builder is discarded and the next
            // getDictionaryNamesBuilder call creates a fresh one.
            if (dictionaryNamesBuilder_ == null) {
                dictionaryNames_ = null;
                onChanged();
            } else {
                dictionaryNames_ = null;
                dictionaryNamesBuilder_ = null;
            }

            return this;
        }

        /**
         * <code>.platinum.spellcheck.DictionaryNameList dictionary_names = 2;</code>
         */
        public DictionaryNameList.Builder getDictionaryNamesBuilder() {

            // Marks a change up front, because edits made through the returned nested builder are
            // not routed through this builder's setters.
            onChanged();
            return getDictionaryNamesFieldBuilder().getBuilder();
        }

        /**
         * <code>.platinum.spellcheck.DictionaryNameList dictionary_names = 2;</code>
         */
        @Override
        public DictionaryNameListOrBuilder getDictionaryNamesOrBuilder() {
            // Live view through the nested builder if present, else the stored message or the
            // default instance.
            if (dictionaryNamesBuilder_ != null) {
                return dictionaryNamesBuilder_.getMessageOrBuilder();
            } else {
                return dictionaryNames_ == null ?
                        DictionaryNameList.getDefaultInstance() : dictionaryNames_;
            }
        }

        /**
         * <code>.platinum.spellcheck.DictionaryNameList dictionary_names = 2;</code>
         */
        private SingleFieldBuilderV3<
                DictionaryNameList, DictionaryNameList.Builder, DictionaryNameListOrBuilder>
        getDictionaryNamesFieldBuilder() {
            // Lazily creates the nested builder from the current value and then clears
            // dictionaryNames_, which keeps the one-holder rule.
            if (dictionaryNamesBuilder_ == null) {
                dictionaryNamesBuilder_ = new SingleFieldBuilderV3<
                        DictionaryNameList, DictionaryNameList.Builder, DictionaryNameListOrBuilder>(
                        getDictionaryNames(),
                        getParentForChildren(),
                        isClean());
                dictionaryNames_ = null;
            }
            return dictionaryNamesBuilder_;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Replaces the builder's whole unknown field set through the base implementation.
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Adds the given unknown fields to those already held;
            // mergeFrom(SetDictionaryNamesRequest) uses this.
            return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:platinum.spellcheck.SetDictionaryNamesRequest)
    }

    // @@protoc_insertion_point(class_scope:platinum.spellcheck.SetDictionaryNamesRequest)
    private static final SetDictionaryNamesRequest DEFAULT_INSTANCE;

    static {
        // The shared empty message: both fields are null, so it serializes to zero bytes.
        DEFAULT_INSTANCE = new SetDictionaryNamesRequest();
    }

    public static SetDictionaryNamesRequest getDefaultInstance() {
        // The same shared instance on every call; getters and newBuilder rely on it as the unset
        // value.
        return DEFAULT_INSTANCE;
    }

    private static final Parser<SetDictionaryNamesRequest>
            PARSER = new AbstractParser<SetDictionaryNamesRequest>() {
        @Override
        public SetDictionaryNamesRequest parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new SetDictionaryNamesRequest(input, extensionRegistry);
        }
    };

    public static Parser<SetDictionaryNamesRequest> parser() {
        // Static access to the one parser instance, used for example when this type is read as an
        // embedded message.
        return PARSER;
    }

    @Override
    public Parser<SetDictionaryNamesRequest> getParserForType() {
        // Same parser, reached through an instance.
        return PARSER;
    }

    @Override
    public SetDictionaryNamesRequest getDefaultInstanceForType() {
        // Same shared empty instance, reached through an instance.
        return DEFAULT_INSTANCE;
    }

}
