/*
 * An immutable wire message with six optional fields: five nested messages (render widget id,
 * process id, view size, dirty rectangle, memory) and one double scale factor. It can also be
 * handled as a RenderWidgetEvent. Bytes become an instance through the shared PARSER, which calls
 * the private parsing constructor, and an instance becomes bytes through writeTo, with
 * getSerializedSize giving the length. New or changed instances come from the nested Builder,
 * whose buildPartial copies its fields into a fresh Painted. The static DEFAULT_INSTANCE and
 * PARSER are shared by every instance, and size, hash code and initialization results are cached
 * per instance after the first call.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.browser.event.internal.RenderWidgetEvent;
import com.teamdev.jxbrowser.deps.com.google.protobuf.AbstractParser;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString;
import com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream;
import com.teamdev.jxbrowser.deps.com.google.protobuf.CodedOutputStream;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Internal;
import com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Parser;
import com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3;
import com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet;
import com.teamdev.jxbrowser.internal.rpc.ProcessId;
import com.teamdev.jxbrowser.internal.rpc.ProcessIdOrBuilder;
import com.teamdev.jxbrowser.internal.rpc.RenderWidgetId;
import com.teamdev.jxbrowser.internal.rpc.RenderWidgetIdOrBuilder;
import com.teamdev.jxbrowser.os.internal.rpc.Memory;
import com.teamdev.jxbrowser.os.internal.rpc.MemoryOrBuilder;
import com.teamdev.jxbrowser.ui.internal.rpc.Rect;
import com.teamdev.jxbrowser.ui.internal.rpc.RectOrBuilder;
import com.teamdev.jxbrowser.ui.internal.rpc.Size;
import com.teamdev.jxbrowser.ui.internal.rpc.SizeOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code teamdev.browsercore.browser.Painted}
 */
public final class Painted extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:teamdev.browsercore.browser.Painted)
        RenderWidgetEvent,
        PaintedOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use Painted.newBuilder() to construct.
    private Painted(GeneratedMessageV3.Builder<?> builder) {
        // Only the base builder state is passed here; buildPartial assigns each field on the new
        // instance right after this constructor returns.
        super(builder);
    }

    /**
     * Used for DEFAULT_INSTANCE and as the first step of the parsing constructor. Nested message
     * fields stay null, so every has* method returns false until a value is set.
     */
    private Painted() {
        scaleFactor_ = 0.0D;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        // Holds fields whose tags this message does not recognize, collected while parsing.
        // writeTo writes them back out, so they survive a parse and reserialize round trip.
        return this.unknownFields;
    }

    /**
     * Reads tag after tag until readTag returns 0 at end of input. Each known tag fills its field,
     * and any other tag is stored as an unknown field. Afterwards the instance is immutable.
     */
    private Painted(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any bytes are consumed.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        int mutable_bitField0_ = 0;
        // Gathers unrecognized fields during the loop. The finally block builds the set and stores
        // it on the instance.
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A tag is the field number shifted left by three, OR-ed with the wire type. For
                // example, 10 is (1 << 3) | 2, which is field 1 with length-delimited encoding.
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 is what readTag returns when the input is exhausted, so it ends the
                    // loop.
                    case 0:
                        done = true;
                        break;
                    // Field 1 is length-delimited. If the field appears more than once in the
                    // stream, the earlier value is turned into a builder and the new one is merged
                    // over it. Fields set in the later copy win, and fields set only in the
                    // earlier copy are kept.
                    case 10: {
                        RenderWidgetId.Builder subBuilder = null;
                        if (this.renderWidgetId_ != null) {
                            subBuilder = this.renderWidgetId_.toBuilder();
                        }
                        this.renderWidgetId_ = input.readMessage(RenderWidgetId.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.renderWidgetId_);
                            this.renderWidgetId_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    // Tag 18 is (2 << 3) | 2, the process id field. It is merged with any earlier
                    // occurrence the same way.
                    case 18: {
                        ProcessId.Builder subBuilder = null;
                        if (this.pid_ != null) {
                            subBuilder = this.pid_.toBuilder();
                        }
                        this.pid_ = input.readMessage(ProcessId.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.pid_);
                            this.pid_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    // Tag 26 is (3 << 3) | 2, the view size field. A repeated occurrence is merged
                    // over the earlier one.
                    case 26: {
                        Size.Builder subBuilder = null;
                        if (this.viewSize_ != null) {
                            subBuilder = this.viewSize_.toBuilder();
                        }
                        this.viewSize_ = input.readMessage(Size.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.viewSize_);
                            this.viewSize_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    // Tag 34 is (4 << 3) | 2, the dirty rectangle field. A repeated occurrence is
                    // merged over the earlier one.
                    case 34: {
                        Rect.Builder subBuilder = null;
                        if (this.dirtyRect_ != null) {
                            subBuilder = this.dirtyRect_.toBuilder();
                        }
                        this.dirtyRect_ = input.readMessage(Rect.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.dirtyRect_);
                            this.dirtyRect_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    // Tag 41 is (5 << 3) | 1, a fixed 64-bit value. Scalars are not merged, so the
                    // last occurrence in the stream replaces any earlier one.
                    case 41: {
                        this.scaleFactor_ = input.readDouble();
                        break;
                    }
                    // Tag 50 is (6 << 3) | 2, the memory field. A repeated occurrence is merged
                    // over the earlier one.
                    case 50: {
                        Memory.Builder subBuilder = null;
                        if (this.memory_ != null) {
                            subBuilder = this.memory_.toBuilder();
                        }
                        this.memory_ = input.readMessage(Memory.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.memory_);
                            this.memory_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    default: {
                        // Any other tag is kept in unknownFields. A false return, for example on
                        // an end-group tag, stops the loop without an error.
                        if (!parseUnknownFieldProto3(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled instance to the exception, so a caller such as
            // Builder.mergeFrom can recover the fields read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // A plain I/O failure is wrapped, so callers only ever see
            // InvalidProtocolBufferException from this constructor.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so an unfinished message handed out through
            // the exception still has its unknown fields set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Schema descriptor from RenderWidgetProto. It drives reflective field access and also seeds
     * hashCode.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return RenderWidgetProto.internal_static_teamdev_browsercore_browser_Painted_descriptor;
    }

    /**
     * The accessor table is initialized lazily for this message and its Builder, and reflective
     * setField and getField calls use it.
     */
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return RenderWidgetProto.internal_static_teamdev_browsercore_browser_Painted_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        Painted.class, Painted.Builder.class);
    }

    /**
     * Field numbers match the tag values decoded in the parsing constructor and written in
     * writeTo, and hashCode mixes them into the hash.
     */
    public static final int RENDER_WIDGET_ID_FIELD_NUMBER = 1;
    /**
     * Null means the field is absent. Getters return the type's default instance instead of null.
     */
    private RenderWidgetId renderWidgetId_;

    @Override
    public boolean hasRenderWidgetId() {
        // Presence is simply non-null, so a present but empty RenderWidgetId still counts as set.
        return renderWidgetId_ != null;
    }

    @Override
    public RenderWidgetId getRenderWidgetId() {
        // Never returns null, which lets callers read nested values without checking
        // hasRenderWidgetId first.
        return renderWidgetId_ == null ? RenderWidgetId.getDefaultInstance() : renderWidgetId_;
    }

    @Override
    public RenderWidgetIdOrBuilder getRenderWidgetIdOrBuilder() {
        // The immutable message itself serves as the read-only view.
        return getRenderWidgetId();
    }

    public static final int PID_FIELD_NUMBER = 2;
    /**
     * Same convention as renderWidgetId_: null means absent, and getPid falls back to the default
     * instance.
     */
    private ProcessId pid_;

    @Override
    public boolean hasPid() {
        return pid_ != null;
    }

    @Override
    public ProcessId getPid() {
        return pid_ == null ? ProcessId.getDefaultInstance() : pid_;
    }

    @Override
    public ProcessIdOrBuilder getPidOrBuilder() {
        return getPid();
    }

    public static final int VIEW_SIZE_FIELD_NUMBER = 3;
    /**
     * Null means absent. getViewSize returns the default instance in that case.
     */
    private Size viewSize_;

    @Override
    public boolean hasViewSize() {
        return viewSize_ != null;
    }

    @Override
    public Size getViewSize() {
        return viewSize_ == null ? Size.getDefaultInstance() : viewSize_;
    }

    @Override
    public SizeOrBuilder getViewSizeOrBuilder() {
        return getViewSize();
    }

    public static final int DIRTY_RECT_FIELD_NUMBER = 4;
    /**
     * Null means absent. getDirtyRect returns the default instance in that case.
     */
    private Rect dirtyRect_;

    @Override
    public boolean hasDirtyRect() {
        return dirtyRect_ != null;
    }

    @Override
    public Rect getDirtyRect() {
        return dirtyRect_ == null ? Rect.getDefaultInstance() : dirtyRect_;
    }

    @Override
    public RectOrBuilder getDirtyRectOrBuilder() {
        return getDirtyRect();
    }

    public static final int SCALE_FACTOR_FIELD_NUMBER = 5;
    /**
     * Has no presence flag. A value of 0.0 cannot be told apart from a field that was never sent.
     */
    private double scaleFactor_;

    @Override
    public double getScaleFactor() {
        // Returns 0.0 both when the field was absent on the wire and when it was explicitly zero.
        return scaleFactor_;
    }

    public static final int MEMORY_FIELD_NUMBER = 6;
    /**
     * Null means absent. getMemory returns the default instance in that case.
     */
    private Memory memory_;

    @Override
    public boolean hasMemory() {
        return memory_ != null;
    }

    @Override
    public Memory getMemory() {
        return memory_ == null ? Memory.getDefaultInstance() : memory_;
    }

    @Override
    public MemoryOrBuilder getMemoryOrBuilder() {
        return getMemory();
    }

    /**
     * Cache for isInitialized: -1 means not yet computed, 1 means true and 0 means false.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        // There are no required-field checks between the cache test and this line, so the first
        // call stores 1 and every later call returns true from the cache.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields are written in ascending field-number order. Each nested message is written only
        // when its reference is non-null.
        if (this.renderWidgetId_ != null) {
            output.writeMessage(1, getRenderWidgetId());
        }
        if (this.pid_ != null) {
            output.writeMessage(2, getPid());
        }
        if (this.viewSize_ != null) {
            output.writeMessage(3, getViewSize());
        }
        if (this.dirtyRect_ != null) {
            output.writeMessage(4, getDirtyRect());
        }
        // Zero is skipped to keep the encoding short. Because -0.0 == 0D is true in Java, a
        // negative zero is skipped as well and reads back as 0.0.
        if (this.scaleFactor_ != 0D) {
            output.writeDouble(5, this.scaleFactor_);
        }
        if (this.memory_ != null) {
            output.writeMessage(6, getMemory());
        }
        // Unknown fields kept from parsing are appended after the known ones.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1. Once the first call stores the total, later calls return it
        // without walking the fields again.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (this.renderWidgetId_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(1, getRenderWidgetId());
        }
        if (this.pid_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(2, getPid());
        }
        if (this.viewSize_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(3, getViewSize());
        }
        if (this.dirtyRect_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(4, getDirtyRect());
        }
        // For example, a scale factor of 2.0 adds 9 bytes: one byte for the key 41 and eight for
        // the double. The same zero test as writeTo keeps the size and the written bytes in step.
        if (this.scaleFactor_ != 0D) {
            size += CodedOutputStream
                    .computeDoubleSize(5, this.scaleFactor_);
        }
        if (this.memory_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(6, getMemory());
        }
        // Unknown fields count toward the size because writeTo emits them.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Painted)) {
            // Any non-Painted argument is handed to the base class comparison.
            return super.equals(obj);
        }
        Painted other = (Painted) obj;

        boolean result = true;
        // Presence is compared before values, so an absent field and a present field holding the
        // default instance make the messages unequal.
        result = result && (hasRenderWidgetId() == other.hasRenderWidgetId());
        if (hasRenderWidgetId()) {
            result = result && getRenderWidgetId()
                    .equals(other.getRenderWidgetId());
        }
        result = result && (hasPid() == other.hasPid());
        if (hasPid()) {
            result = result && getPid()
                    .equals(other.getPid());
        }
        result = result && (hasViewSize() == other.hasViewSize());
        if (hasViewSize()) {
            result = result && getViewSize()
                    .equals(other.getViewSize());
        }
        result = result && (hasDirtyRect() == other.hasDirtyRect());
        if (hasDirtyRect()) {
            result = result && getDirtyRect()
                    .equals(other.getDirtyRect());
        }
        // The raw bit patterns are compared rather than using ==. This makes NaN equal to NaN, and
        // makes 0.0 differ from -0.0 even though 0.0 == -0.0 is true.
        result = result && (
                Double.doubleToLongBits(getScaleFactor())
                        == Double.doubleToLongBits(
                        other.getScaleFactor()));
        result = result && (hasMemory() == other.hasMemory());
        if (hasMemory()) {
            result = result && getMemory()
                    .equals(other.getMemory());
        }
        // Messages that match on every known field still differ if their preserved unknown fields
        // differ.
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed. A hash that happens to come out as exactly 0 is therefore
        // recomputed on each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // The hash is seeded with the descriptor, and each present field then mixes in its field
        // number followed by its value's hash, so equal values in different fields hash
        // differently.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        if (hasRenderWidgetId()) {
            hash = (37 * hash) + RENDER_WIDGET_ID_FIELD_NUMBER;
            hash = (53 * hash) + getRenderWidgetId()
                    .hashCode();
        }
        if (hasPid()) {
            hash = (37 * hash) + PID_FIELD_NUMBER;
            hash = (53 * hash) + getPid()
                    .hashCode();
        }
        if (hasViewSize()) {
            hash = (37 * hash) + VIEW_SIZE_FIELD_NUMBER;
            hash = (53 * hash) + getViewSize()
                    .hashCode();
        }
        if (hasDirtyRect()) {
            hash = (37 * hash) + DIRTY_RECT_FIELD_NUMBER;
            hash = (53 * hash) + getDirtyRect()
                    .hashCode();
        }
        // The scale factor is mixed in even when it is 0.0, using the same bit pattern as equals
        // so that equal messages hash alike.
        hash = (37 * hash) + SCALE_FACTOR_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                Double.doubleToLongBits(getScaleFactor()));
        if (hasMemory()) {
            hash = (37 * hash) + MEMORY_FIELD_NUMBER;
            hash = (53 * hash) + getMemory()
                    .hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static Painted parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Every parseFrom and parseDelimitedFrom overload delegates to the shared PARSER. The
        // overloads differ only in the input type and in whether an extension registry is passed.
        return PARSER.parseFrom(data);
    }

    public static Painted parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Painted parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Painted parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Painted parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Painted parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Painted parseFrom(InputStream input)
            throws IOException {
        // The InputStream and CodedInputStream variants go through parseWithIOException, which
        // lets I/O failures surface as IOException rather than as a protocol exception.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static Painted parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Painted parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix first and then that many bytes, so several messages can be
        // read one after another from the same stream.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static Painted parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static Painted parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static Painted parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        // Starts an empty builder, the same as the static newBuilder().
        return newBuilder();
    }

    public static Builder newBuilder() {
        // Building from the default instance takes the toBuilder shortcut below and yields an
        // empty builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(Painted prototype) {
        // Starts empty and then merges the prototype, so every set field of the prototype is
        // copied in.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so merging is skipped.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // Used when this message is edited as a nested field of another builder. The parent is
        // told of changes so its cached state stays current.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code teamdev.browsercore.browser.Painted}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:teamdev.browsercore.browser.Painted)
            PaintedOrBuilder {
        /**
         * Same descriptor as the outer class, exposed on the Builder for reflection.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            return RenderWidgetProto.internal_static_teamdev_browsercore_browser_Painted_descriptor;
        }

        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return RenderWidgetProto.internal_static_teamdev_browsercore_browser_Painted_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Painted.class, Builder.class);
        }

        // Construct using com.teamdev.jxbrowser.browser.internal.rpc.Painted.newBuilder()
        private Builder() {
            // Starts with all fields absent and a scale factor of 0.0.
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            // Keeps a link to the parent builder for nested editing.
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (Painted.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Builder clear() {
            // The base clear resets unknown fields. Each message field then loses both its plain
            // value and its field builder, so the next getXBuilder call starts over from the
            // default instance.
            super.clear();
            if (renderWidgetIdBuilder_ == null) {
                renderWidgetId_ = null;
            } else {
                renderWidgetId_ = null;
                renderWidgetIdBuilder_ = null;
            }
            if (pidBuilder_ == null) {
                pid_ = null;
            } else {
                pid_ = null;
                pidBuilder_ = null;
            }
            if (viewSizeBuilder_ == null) {
                viewSize_ = null;
            } else {
                viewSize_ = null;
                viewSizeBuilder_ = null;
            }
            if (dirtyRectBuilder_ == null) {
                dirtyRect_ = null;
            } else {
                dirtyRect_ = null;
                dirtyRectBuilder_ = null;
            }
            // Back to the absent value, which writeTo will skip.
            scaleFactor_ = 0D;

            if (memoryBuilder_ == null) {
                memory_ = null;
            } else {
                memory_ = null;
                memoryBuilder_ = null;
            }
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return RenderWidgetProto.internal_static_teamdev_browsercore_browser_Painted_descriptor;
        }

        @Override
        public Painted getDefaultInstanceForType() {
            // The empty shared instance, the same object as Painted.getDefaultInstance().
            return Painted.getDefaultInstance();
        }

        @Override
        public Painted build() {
            // The message has no required fields and its isInitialized always returns true, so
            // this never throws and gives the same result as buildPartial.
            Painted result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public Painted buildPartial() {
            // Plain values are passed by reference. A field held in a field builder is built into
            // a message at this point.
            Painted result = new Painted(this);
            if (renderWidgetIdBuilder_ == null) {
                result.renderWidgetId_ = renderWidgetId_;
            } else {
                result.renderWidgetId_ = renderWidgetIdBuilder_.build();
            }
            if (pidBuilder_ == null) {
                result.pid_ = pid_;
            } else {
                result.pid_ = pidBuilder_.build();
            }
            if (viewSizeBuilder_ == null) {
                result.viewSize_ = viewSize_;
            } else {
                result.viewSize_ = viewSizeBuilder_.build();
            }
            if (dirtyRectBuilder_ == null) {
                result.dirtyRect_ = dirtyRect_;
            } else {
                result.dirtyRect_ = dirtyRectBuilder_.build();
            }
            result.scaleFactor_ = scaleFactor_;
            if (memoryBuilder_ == null) {
                result.memory_ = memory_;
            } else {
                result.memory_ = memoryBuilder_.build();
            }
            // Informs the base builder that a message was built from its current state.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            // This override and the setField, clearField, clearOneof and repeated-field overrides
            // below only narrow the return type to Builder for chaining.
            return (Builder) super.clone();
        }

        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.setField(field, value);
        }

        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return (Builder) super.clearField(field);
        }

        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return (Builder) super.clearOneof(oneof);
        }

        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index,
                Object value) {
            return (Builder) super.setRepeatedField(field, index, value);
        }

        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(Message other) {
            // A Painted argument takes the typed merge path. Any other message goes through the
            // base class's reflective merge.
            if (other instanceof Painted) {
                return mergeFrom((Painted) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(Painted other) {
            // Merging the empty default instance would change nothing, so it returns at once.
            if (other == Painted.getDefaultInstance()) {
                return this;
            }
            // Message fields merge recursively: subfields set in other override, and the rest keep
            // this builder's values.
            if (other.hasRenderWidgetId()) {
                mergeRenderWidgetId(other.getRenderWidgetId());
            }
            if (other.hasPid()) {
                mergePid(other.getPid());
            }
            if (other.hasViewSize()) {
                mergeViewSize(other.getViewSize());
            }
            if (other.hasDirtyRect()) {
                mergeDirtyRect(other.getDirtyRect());
            }
            // Only a nonzero scale factor is copied, so merging a message whose scale is 0.0 keeps
            // whatever this builder already held.
            if (other.getScaleFactor() != 0D) {
                setScaleFactor(other.getScaleFactor());
            }
            if (other.hasMemory()) {
                mergeMemory(other.getMemory());
            }
            // Unknown fields are combined rather than replaced.
            mergeUnknownFields(other.unknownFields);
            // Notifies any parent builder that this builder's content changed.
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // Reports true because the message has no required fields to check.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Painted parsedMessage = null;
            try {
                // Parses without the initialization check that a plain parse would apply.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error, the part read before the failure is recovered here. The
                // finally block merges it in before the exception propagates, so the builder keeps
                // those fields.
                parsedMessage = (Painted) e.getUnfinishedMessage();
                // If the failure came from an underlying I/O error, that IOException is rethrown
                // instead of the wrapper.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Each message field lives in one of two forms: the plain value below, or a
         * SingleFieldBuilderV3 once a nested builder has been requested. When the field builder
         * exists, it holds the value and the plain reference is kept null.
         */
        private RenderWidgetId renderWidgetId_ = null;
        private SingleFieldBuilderV3<
                RenderWidgetId, RenderWidgetId.Builder, RenderWidgetIdOrBuilder> renderWidgetIdBuilder_;

        @Override
        public boolean hasRenderWidgetId() {
            // Creating the field builder alone marks the field as present, even if nothing was set
            // through it.
            return renderWidgetIdBuilder_ != null || renderWidgetId_ != null;
        }

        @Override
        public RenderWidgetId getRenderWidgetId() {
            if (renderWidgetIdBuilder_ == null) {
                return renderWidgetId_ == null ? RenderWidgetId.getDefaultInstance() : renderWidgetId_;
            } else {
                // In field-builder mode, the value comes from the nested builder's current state.
                return renderWidgetIdBuilder_.getMessage();
            }
        }

        public Builder setRenderWidgetId(RenderWidgetId value) {
            if (renderWidgetIdBuilder_ == null) {
                // A null value is rejected in plain mode. In field-builder mode it is passed on to
                // setMessage unchanged.
                if (value == null) {
                    throw new NullPointerException();
                }
                renderWidgetId_ = value;
                onChanged();
            } else {
                renderWidgetIdBuilder_.setMessage(value);
            }

            return this;
        }

        public Builder setRenderWidgetId(
                RenderWidgetId.Builder builderForValue) {
            if (renderWidgetIdBuilder_ == null) {
                // The given builder is built immediately, so later changes to builderForValue are
                // not seen by this field.
                renderWidgetId_ = builderForValue.build();
                onChanged();
            } else {
                renderWidgetIdBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        public Builder mergeRenderWidgetId(RenderWidgetId value) {
            if (renderWidgetIdBuilder_ == null) {
                if (renderWidgetId_ != null) {
                    // An existing value is merged field by field: for example, if the new value
                    // sets only some subfields, those replace the old ones and the rest are kept.
                    // With no existing value, the argument is stored as is.
                    renderWidgetId_ =
                            RenderWidgetId.newBuilder(renderWidgetId_).mergeFrom(value).buildPartial();
                } else {
                    renderWidgetId_ = value;
                }
                onChanged();
            } else {
                renderWidgetIdBuilder_.mergeFrom(value);
            }

            return this;
        }

        public Builder clearRenderWidgetId() {
            if (renderWidgetIdBuilder_ == null) {
                renderWidgetId_ = null;
                onChanged();
            } else {
                // In field-builder mode the nested builder is dropped entirely, so builders handed
                // out earlier by getRenderWidgetIdBuilder no longer affect this field.
                renderWidgetId_ = null;
                renderWidgetIdBuilder_ = null;
            }

            return this;
        }

        public RenderWidgetId.Builder getRenderWidgetIdBuilder() {
            // Marks the field as changed before handing out the nested builder. Later edits to
            // that builder reach this one through the parent link.
            onChanged();
            return getRenderWidgetIdFieldBuilder()
                    .getBuilder();
        }

        @Override
        public RenderWidgetIdOrBuilder getRenderWidgetIdOrBuilder() {
            if (renderWidgetIdBuilder_ != null) {
                return renderWidgetIdBuilder_.getMessageOrBuilder();
            } else {
                return renderWidgetId_ == null ? RenderWidgetId.getDefaultInstance() : renderWidgetId_;
            }
        }

        private SingleFieldBuilderV3<
                RenderWidgetId, RenderWidgetId.Builder, RenderWidgetIdOrBuilder>
        getRenderWidgetIdFieldBuilder() {
            if (renderWidgetIdBuilder_ == null) {
                // Seeded with the current value, or the default instance if none, and linked to
                // this builder as parent. The plain reference is then cleared so the field builder
                // is the only holder.
                renderWidgetIdBuilder_ = new SingleFieldBuilderV3<>(
                        getRenderWidgetId(),
                        getParentForChildren(),
                        isClean());
                renderWidgetId_ = null;
            }
            return renderWidgetIdBuilder_;
        }

        private ProcessId pid_ = null;
        private SingleFieldBuilderV3<
                ProcessId, ProcessId.Builder, ProcessIdOrBuilder> pidBuilder_;

        @Override
        public boolean hasPid() {
            // Present when either the plain value or the field builder exists. Requesting
            // getPidBuilder alone is enough to make this true.
            return pidBuilder_ != null || pid_ != null;
        }

        @Override
        public ProcessId getPid() {
            if (pidBuilder_ == null) {
                return pid_ == null ? ProcessId.getDefaultInstance() : pid_;
            } else {
                return pidBuilder_.getMessage();
            }
        }

        public Builder setPid(ProcessId value) {
            if (pidBuilder_ == null) {
                // Null is rejected only in plain mode, the same as for the other message fields.
                if (value == null) {
                    throw new NullPointerException();
                }
                pid_ = value;
                onChanged();
            } else {
                pidBuilder_.setMessage(value);
            }

            return this;
        }

        public Builder setPid(
                ProcessId.Builder builderForValue) {
            if (pidBuilder_ == null) {
                pid_ = builderForValue.build();
                onChanged();
            } else {
                pidBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        public Builder mergePid(ProcessId value) {
            if (pidBuilder_ == null) {
                if (pid_ != null) {
                    // Subfields of the existing process id are merged with those of value, and
                    // subfields set in value take precedence.
                    pid_ =
                            ProcessId.newBuilder(pid_).mergeFrom(value).buildPartial();
                } else {
                    pid_ = value;
                }
                onChanged();
            } else {
                pidBuilder_.mergeFrom(value);
            }

            return this;
        }

        public Builder clearPid() {
            if (pidBuilder_ == null) {
                pid_ = null;
                onChanged();
            } else {
                // Clearing in field-builder mode discards the nested builder along with any edits
                // pending in it.
                pid_ = null;
                pidBuilder_ = null;
            }

            return this;
        }

        public ProcessId.Builder getPidBuilder() {
            onChanged();
            return getPidFieldBuilder().getBuilder();
        }

        @Override
        public ProcessIdOrBuilder getPidOrBuilder() {
            if (pidBuilder_ != null) {
                return pidBuilder_.getMessageOrBuilder();
            } else {
                return pid_ == null ? ProcessId.getDefaultInstance() : pid_;
            }
        }

        private SingleFieldBuilderV3<
                ProcessId, ProcessId.Builder, ProcessIdOrBuilder>
        getPidFieldBuilder() {
            if (pidBuilder_ == null) {
                // Created lazily on the first getPidBuilder call, holding the current process id.
                // From then on it is the sole holder of pid.
                pidBuilder_ = new SingleFieldBuilderV3<>(
                        getPid(),
                        getParentForChildren(),
                        isClean());
                pid_ = null;
            }
            return pidBuilder_;
        }

        private Size viewSize_ = null;
        private SingleFieldBuilderV3<
                Size, Size.Builder, SizeOrBuilder> viewSizeBuilder_;

        @Override
        public boolean hasViewSize() {
            // Presence is true once a nested builder has been requested, even with no values set
            // through it.
            return viewSizeBuilder_ != null || viewSize_ != null;
        }

        @Override
        public Size getViewSize() {
            if (viewSizeBuilder_ == null) {
                return viewSize_ == null ? Size.getDefaultInstance() : viewSize_;
            } else {
                return viewSizeBuilder_.getMessage();
            }
        }

        public Builder setViewSize(Size value) {
            if (viewSizeBuilder_ == null) {
                // Null is rejected only while no field builder exists.
                if (value == null) {
                    throw new NullPointerException();
                }
                viewSize_ = value;
                onChanged();
            } else {
                viewSizeBuilder_.setMessage(value);
            }

            return this;
        }

        public Builder setViewSize(
                Size.Builder builderForValue) {
            if (viewSizeBuilder_ == null) {
                viewSize_ = builderForValue.build();
                onChanged();
            } else {
                viewSizeBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        public Builder mergeViewSize(Size value) {
            if (viewSizeBuilder_ == null) {
                if (viewSize_ != null) {
                    // The existing size is merged with value, and value's set subfields win.
                    viewSize_ =
                            Size.newBuilder(viewSize_).mergeFrom(value).buildPartial();
                } else {
                    viewSize_ = value;
                }
                onChanged();
            } else {
                viewSizeBuilder_.mergeFrom(value);
            }

            return this;
        }

        public Builder clearViewSize() {
            if (viewSizeBuilder_ == null) {
                viewSize_ = null;
                onChanged();
            } else {
                // Clearing in field-builder mode drops the nested builder, which detaches any
                // Size.Builder handed out earlier.
                viewSize_ = null;
                viewSizeBuilder_ = null;
            }

            return this;
        }

        public Size.Builder getViewSizeBuilder() {
            onChanged();
            return getViewSizeFieldBuilder().getBuilder();
        }

        @Override
        public SizeOrBuilder getViewSizeOrBuilder() {
            if (viewSizeBuilder_ != null) {
                return viewSizeBuilder_.getMessageOrBuilder();
            } else {
                return viewSize_ == null ? Size.getDefaultInstance() : viewSize_;
            }
        }

        private SingleFieldBuilderV3<
                Size, Size.Builder, SizeOrBuilder>
        getViewSizeFieldBuilder() {
            if (viewSizeBuilder_ == null) {
                // Lazily moves the view size into a field builder. The plain field is cleared so
                // the two forms never both hold a value.
                viewSizeBuilder_ = new SingleFieldBuilderV3<>(
                        getViewSize(),
                        getParentForChildren(),
                        isClean());
                viewSize_ = null;
            }
            return viewSizeBuilder_;
        }

        private Rect dirtyRect_ = null;
        private SingleFieldBuilderV3<
                Rect, Rect.Builder, RectOrBuilder> dirtyRectBuilder_;

        @Override
        public boolean hasDirtyRect() {
            // Presence is true once either form holds the dirty rectangle.
            return dirtyRectBuilder_ != null || dirtyRect_ != null;
        }

        @Override
        public Rect getDirtyRect() {
            if (dirtyRectBuilder_ == null) {
                return dirtyRect_ == null ? Rect.getDefaultInstance() : dirtyRect_;
            } else {
                return dirtyRectBuilder_.getMessage();
            }
        }

        public Builder setDirtyRect(Rect value) {
            if (dirtyRectBuilder_ == null) {
                if (value == null) {
                    // Null is rejected in plain mode. In field-builder mode, setMessage receives
                    // the argument as given.
                    throw new NullPointerException();
                }
                dirtyRect_ = value;
                onChanged();
            } else {
                dirtyRectBuilder_.setMessage(value);
            }

            return this;
        }

        public Builder setDirtyRect(
                Rect.Builder builderForValue) {
            if (dirtyRectBuilder_ == null) {
                dirtyRect_ = builderForValue.build();
                onChanged();
            } else {
                dirtyRectBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        public Builder mergeDirtyRect(Rect value) {
            if (dirtyRectBuilder_ == null) {
                if (dirtyRect_ != null) {
                    // The existing rectangle is merged with value rather than replaced, and
                    // subfields set in value win.
                    dirtyRect_ =
                            Rect.newBuilder(dirtyRect_).mergeFrom(value).buildPartial();
                } else {
                    dirtyRect_ = value;
                }
                onChanged();
            } else {
                dirtyRectBuilder_.mergeFrom(value);
            }

            return this;
        }

        public Builder clearDirtyRect() {
            if (dirtyRectBuilder_ == null) {
                dirtyRect_ = null;
                onChanged();
            } else {
                // In field-builder mode the field builder is dropped, so a Rect.Builder handed out
                // earlier no longer writes into this message.
                dirtyRect_ = null;
                dirtyRectBuilder_ = null;
            }

            return this;
        }

        public Rect.Builder getDirtyRectBuilder() {
            onChanged();
            return getDirtyRectFieldBuilder().getBuilder();
        }

        @Override
        public RectOrBuilder getDirtyRectOrBuilder() {
            if (dirtyRectBuilder_ != null) {
                return dirtyRectBuilder_.getMessageOrBuilder();
            } else {
                return dirtyRect_ == null ? Rect.getDefaultInstance() : dirtyRect_;
            }
        }

        private SingleFieldBuilderV3<
                Rect, Rect.Builder, RectOrBuilder>
        getDirtyRectFieldBuilder() {
            if (dirtyRectBuilder_ == null) {
                // Seeded with the current rectangle and linked to this builder. After this the
                // plain field stays null.
                dirtyRectBuilder_ = new SingleFieldBuilderV3<>(
                        getDirtyRect(),
                        getParentForChildren(),
                        isClean());
                dirtyRect_ = null;
            }
            return dirtyRectBuilder_;
        }

        /**
         * Holds the raw double with no presence tracking, starting at 0.0.
         */
        private double scaleFactor_;

        @Override
        public double getScaleFactor() {
            return scaleFactor_;
        }

        /**
         * Accepts any double, including NaN. A value of 0.0 or -0.0 will not be written by the
         * built message.
         */
        public Builder setScaleFactor(double value) {

            scaleFactor_ = value;
            onChanged();
            return this;
        }

        public Builder clearScaleFactor() {

            // Resets to 0.0, which is the same as never having set it.
            scaleFactor_ = 0D;
            onChanged();
            return this;
        }

        private Memory memory_ = null;
        private SingleFieldBuilderV3<
                Memory, Memory.Builder, MemoryOrBuilder> memoryBuilder_;

        @Override
        public boolean hasMemory() {
            // Presence is true when either the plain value or the field builder exists.
            return memoryBuilder_ != null || memory_ != null;
        }

        @Override
        public Memory getMemory() {
            if (memoryBuilder_ == null) {
                return memory_ == null ? Memory.getDefaultInstance() : memory_;
            } else {
                return memoryBuilder_.getMessage();
            }
        }

        public Builder setMemory(Memory value) {
            if (memoryBuilder_ == null) {
                // Null is rejected in plain mode only.
                if (value == null) {
                    throw new NullPointerException();
                }
                memory_ = value;
                onChanged();
            } else {
                memoryBuilder_.setMessage(value);
            }

            return this;
        }

        public Builder setMemory(
                Memory.Builder builderForValue) {
            if (memoryBuilder_ == null) {
                memory_ = builderForValue.build();
                onChanged();
            } else {
                memoryBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        public Builder mergeMemory(Memory value) {
            if (memoryBuilder_ == null) {
                if (memory_ != null) {
                    // The existing memory message is merged with value, and subfields set in value
                    // take precedence.
                    memory_ =
                            Memory.newBuilder(memory_).mergeFrom(value).buildPartial();
                } else {
                    memory_ = value;
                }
                onChanged();
            } else {
                memoryBuilder_.mergeFrom(value);
            }

            return this;
        }

        public Builder clearMemory() {
            if (memoryBuilder_ == null) {
                memory_ = null;
                onChanged();
            } else {
                // In field-builder mode the field builder is dropped together with any pending
                // nested edits.
                memory_ = null;
                memoryBuilder_ = null;
            }

            return this;
        }

        public Memory.Builder getMemoryBuilder() {
            onChanged();
            return getMemoryFieldBuilder().getBuilder();
        }

        @Override
        public MemoryOrBuilder getMemoryOrBuilder() {
            if (memoryBuilder_ != null) {
                return memoryBuilder_.getMessageOrBuilder();
            } else {
                return memory_ == null ? Memory.getDefaultInstance() : memory_;
            }
        }

        private SingleFieldBuilderV3<
                Memory, Memory.Builder, MemoryOrBuilder>
        getMemoryFieldBuilder() {
            if (memoryBuilder_ == null) {
                // Created on the first getMemoryBuilder call from the current value, after which
                // the plain field is cleared.
                memoryBuilder_ = new SingleFieldBuilderV3<>(
                        getMemory(),
                        getParentForChildren(),
                        isClean());
                memory_ = null;
            }
            return memoryBuilder_;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Replaces the unknown fields using the base class's proto3 handling.
            return super.setUnknownFieldsProto3(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Combines the given unknown fields with those already held.
            return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:teamdev.browsercore.browser.Painted)
    }

    // @@protoc_insertion_point(class_scope:teamdev.browsercore.browser.Painted)
    private static final Painted DEFAULT_INSTANCE;

    static {
        // Created once when the class loads, with all fields absent and a scale factor of 0.0. It
        // is returned for every default request and short-cuts toBuilder and mergeFrom.
        DEFAULT_INSTANCE = new Painted();
    }

    public static Painted getDefaultInstance() {
        // Returns the same shared instance on every call, so identity comparison against it works,
        // as in Builder.mergeFrom.
        return DEFAULT_INSTANCE;
    }

    /**
     * One shared parser for every parse entry point. Each parse builds a fresh instance through
     * the private parsing constructor, and that constructor attaches the partial instance to any
     * exception it throws.
     */
    private static final Parser<Painted>
            PARSER = new AbstractParser<Painted>() {
        @Override
        public Painted parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new Painted(input, extensionRegistry);
        }
    };

    public static Parser<Painted> parser() {
        // Exposes the shared parser so other messages can read this one as a nested field.
        return PARSER;
    }

    @Override
    public Parser<Painted> getParserForType() {
        // Same parser as the static parser(), reached through the instance for reflective use.
        return PARSER;
    }

    @Override
    public Painted getDefaultInstanceForType() {
        // Returns the shared empty instance no matter which instance this is called on.
        return DEFAULT_INSTANCE;
    }
}
