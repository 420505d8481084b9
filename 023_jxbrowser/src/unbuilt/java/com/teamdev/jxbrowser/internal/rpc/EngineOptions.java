/*
 * Holds two engine option fields as an immutable protocol buffers message: a rendering mode enum
 * (field 1) and a repeated list of proprietary feature enum numbers (field 2). Instances come from
 * the nested Builder, whose copy-on-write list is handed to the message in buildPartial, or from
 * PARSER, which runs the private parsing constructor over a CodedInputStream. Both fields are kept
 * as raw wire numbers, so numbers the enums do not know survive parsing, equality and
 * re-serialization; only the enum getters map them to UNRECOGNIZED. writeTo depends on
 * getSerializedSize running first, because that call caches the byte length of the packed feature
 * list.
 */
package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream;
import com.teamdev.jxbrowser.deps.com.google.protobuf.CodedOutputStream;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3;
import com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Parser;
import com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable once built or parsed: no method of this class changes a field after construction,
 * which lets the size and hash code be cached in memo fields.
 */
public final class EngineOptions extends GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:teamdev.browsercore.engine.EngineOptions)
        EngineOptionsOrBuilder {
private static final long serialVersionUID = 0L;
  private int bitField0_;
  // Use EngineOptions.newBuilder() to construct.
  private EngineOptions(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  /**
   * Sets the field defaults (mode 0, shared empty list); used for DEFAULT_INSTANCE and as the
   * first step of the parsing constructor.
   */
  private EngineOptions() {
    renderingMode_ = 0;
    proprietaryFeatures_ = Collections.emptyList();
  }

  /**
   * Returns the fields read from input whose tags this message does not handle; writeTo appends
   * them again, so they round-trip unchanged.
   */
  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  private EngineOptions(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Runs the default constructor first so that fields absent from the input keep their default
    // values.
    this();
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Bit 0x2 records whether proprietaryFeatures_ has already been replaced by a fresh ArrayList
    // during this parse, so that later entries append to it instead of starting over.
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // A tag is the field number shifted left by three, ORed with the wire type; readTag
        // returns 0 at the end of input, which ends the loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Unhandled tags are stored in unknownFields; a false return ends parsing at that point.
          default: {
            if (!parseUnknownFieldProto3(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Tag 8 is field 1 with varint wire type.
          case 8: {
            int rawValue = input.readEnum();

            // The number is stored without checking it against RenderingMode, so an unknown value
            // is kept and re-emitted by writeTo.
            renderingMode_ = rawValue;
            break;
          }
          // Tag 16 is field 2 written as one unpacked varint; each such entry appends one value.
          case 16: {
            int rawValue = input.readEnum();
            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
              proprietaryFeatures_ = new ArrayList<Integer>();
              mutable_bitField0_ |= 0x00000002;
            }
            proprietaryFeatures_.add(rawValue);
            break;
          }
          // Tag 18 is field 2 in packed form: a length, then that many bytes of varints. For
          // example, the bytes 18, 3, 1, 172, 2 give length 3 and the values 1 and 300.
          case 18: {
            int length = input.readRawVarint32();
            // pushLimit stops the inner loop from reading past the packed block's length.
            int oldLimit = input.pushLimit(length);
            while(input.getBytesUntilLimit() > 0) {
              int rawValue = input.readEnum();
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                proprietaryFeatures_ = new ArrayList<Integer>();
                mutable_bitField0_ |= 0x00000002;
              }
              proprietaryFeatures_.add(rawValue);
            }
            // Restores the enclosing limit so the outer loop can read the fields that follow.
            input.popLimit(oldLimit);
            break;
          }
        }
      }
    } catch (com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException e) {
      // Attaches the partly filled message so a caller such as Builder.mergeFrom can still use
      // what was read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Any other IOException is wrapped in the parse exception type, carrying the partial message
      // as well.
      throw new com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs even when parsing fails, so a partial message also holds a read-only list and built
      // unknown fields.
      if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
        proprietaryFeatures_ = Collections.unmodifiableList(proprietaryFeatures_);
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  /**
   * Returns the schema descriptor held by EngineProto; hashCode mixes it in.
   */
  public static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return EngineProto.internal_static_teamdev_browsercore_engine_EngineOptions_descriptor;
  }

  /**
   * Supplies the reflection accessor table, initialized for both this class and its Builder on
   * first use.
   */
  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return EngineProto.internal_static_teamdev_browsercore_engine_EngineOptions_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            EngineOptions.class, Builder.class);
  }

  public static final int RENDERING_MODE_FIELD_NUMBER = 1;
  private int renderingMode_;
  /**
   * <code>.teamdev.browsercore.engine.RenderingMode rendering_mode = 1;</code>
   * @return The enum numeric value on the wire for renderingMode.
   */
  @Override public int getRenderingModeValue() {
    return renderingMode_;
  }
  /**
   * <code>.teamdev.browsercore.engine.RenderingMode rendering_mode = 1;</code>
   * @return The renderingMode.
   */
  @Override public RenderingMode getRenderingMode() {
    // Maps the raw number to the enum; numbers RenderingMode does not define come back as
    // UNRECOGNIZED, while getRenderingModeValue still returns the raw number.
    @SuppressWarnings("deprecation")
    RenderingMode result = RenderingMode.valueOf(renderingMode_);
    return result == null ? RenderingMode.UNRECOGNIZED : result;
  }

  public static final int PROPRIETARY_FEATURES_FIELD_NUMBER = 2;
  private List<Integer> proprietaryFeatures_;
  /**
   * Shared converter from raw numbers to ProprietaryFeature constants, mapping unknown numbers to
   * UNRECOGNIZED; used by the list adapter and by the indexed getters.
   */
  private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Internal.ListAdapter.Converter<
      java.lang.Integer, com.teamdev.jxbrowser.internal.rpc.ProprietaryFeature> proprietaryFeatures_converter_ =
          new com.teamdev.jxbrowser.deps.com.google.protobuf.Internal.ListAdapter.Converter<
              java.lang.Integer, com.teamdev.jxbrowser.internal.rpc.ProprietaryFeature>() {
            @Override
            public com.teamdev.jxbrowser.internal.rpc.ProprietaryFeature convert(java.lang.Integer from) {
              @SuppressWarnings("deprecation")
              com.teamdev.jxbrowser.internal.rpc.ProprietaryFeature result = com.teamdev.jxbrowser.internal.rpc.ProprietaryFeature.valueOf(from);
              return result == null ? com.teamdev.jxbrowser.internal.rpc.ProprietaryFeature.UNRECOGNIZED : result;
            }
          };
  /**
   * <code>repeated .teamdev.browsercore.engine.ProprietaryFeature proprietary_features = 2;</code>
   */
  @Override
  public List<com.teamdev.jxbrowser.internal.rpc.ProprietaryFeature> getProprietaryFeaturesList() {
    // Wraps the raw number list in an adapter that converts each element through the converter as
    // it is read.
    return new com.teamdev.jxbrowser.deps.com.google.protobuf.Internal.ListAdapter<
        java.lang.Integer, com.teamdev.jxbrowser.internal.rpc.ProprietaryFeature>(proprietaryFeatures_, proprietaryFeatures_converter_);
  }
  /**
   * <code>repeated .teamdev.browsercore.engine.ProprietaryFeature proprietary_features = 2;</code>
   */
  @Override
  public int getProprietaryFeaturesCount() {
    return proprietaryFeatures_.size();
  }
  /**
   * <code>repeated .teamdev.browsercore.engine.ProprietaryFeature proprietary_features = 2;</code>
   */
  @Override
  public com.teamdev.jxbrowser.internal.rpc.ProprietaryFeature getProprietaryFeatures(int index) {
    // Converts a single element; an index out of range throws from the underlying list.
    return proprietaryFeatures_converter_.convert(proprietaryFeatures_.get(index));
  }
  /**
   * <code>repeated .teamdev.browsercore.engine.ProprietaryFeature proprietary_features = 2;</code>
   * @return A list containing the enum numeric values on the wire for proprietaryFeatures.
   */
  @Override
  public List<Integer>
  getProprietaryFeaturesValueList() {
    // Returns the stored list of raw numbers, including numbers the enum does not define.
    return proprietaryFeatures_;
  }
  /**
   * <code>repeated .teamdev.browsercore.engine.ProprietaryFeature proprietary_features = 2;</code>
   * @param index The index of the value to return.
   * @return The enum numeric value on the wire of proprietaryFeatures at the given index.
   */
  @Override
  public int getProprietaryFeaturesValue(int index) {
    return proprietaryFeatures_.get(index);
  }
  /**
   * Byte length of the packed feature payload, without tag or length prefix. getSerializedSize
   * sets it and writeTo reads it.
   */
  private int proprietaryFeaturesMemoizedSerializedSize;

  /**
   * Memo for isInitialized: -1 means not yet computed, 1 true, 0 false.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // The message has no required fields, so the check passes and 1 is cached.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // Called for its side effect: it fills proprietaryFeaturesMemoizedSerializedSize, which the
    // length prefix written below needs.
    getSerializedSize();
    // Field 1 is skipped when it equals RENDERING_MODE_UNSPECIFIED's number, so that value takes
    // no bytes on the wire.
    if (renderingMode_ != com.teamdev.jxbrowser.internal.rpc.RenderingMode.RENDERING_MODE_UNSPECIFIED.getNumber()) {
      output.writeEnum(1, renderingMode_);
    }
    // The packed header (tag 18 and payload length) is written only for a non-empty list; an empty
    // list writes nothing, and the loop below then does not run.
    if (getProprietaryFeaturesList().size() > 0) {
      output.writeUInt32NoTag(18);
      output.writeUInt32NoTag(proprietaryFeaturesMemoizedSerializedSize);
    }
    for (int i = 0; i < proprietaryFeatures_.size(); i++) {
      output.writeEnumNoTag(proprietaryFeatures_.get(i));
    }
    // Unknown fields go last, so data this message does not handle is written back out.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // -1 marks the size as not yet computed; the message cannot change afterwards, so the cached
    // value stays valid.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (renderingMode_ != com.teamdev.jxbrowser.internal.rpc.RenderingMode.RENDERING_MODE_UNSPECIFIED.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(1, renderingMode_);
    }
    {
      // Example: mode 2 with features [1, 300] gives 2 bytes for field 1, a dataSize of 3 (1 byte
      // plus 2), then 1 tag byte and 1 length byte, for a total of 7 plus the unknown fields.
      int dataSize = 0;
      for (int i = 0; i < proprietaryFeatures_.size(); i++) {
        dataSize += CodedOutputStream
          .computeEnumSizeNoTag(proprietaryFeatures_.get(i));
      }
      size += dataSize;
      if (!getProprietaryFeaturesList().isEmpty()) {
        // One byte for tag 18, which fits in a single varint byte.
        size += 1;
        size += CodedOutputStream
          .computeUInt32SizeNoTag(dataSize);
      }
      // Cached even when it is 0, since writeTo reads it only for a non-empty list.
      proprietaryFeaturesMemoizedSerializedSize = dataSize;
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    // Identity short-cut; objects of another type are passed on to the superclass comparison.
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof EngineOptions)) {
      return super.equals(obj);
    }
    EngineOptions other = (EngineOptions) obj;

    boolean result = true;
    // Compares raw numbers, so two different unrecognized values are not equal even though both
    // getters return UNRECOGNIZED.
    result = result && renderingMode_ == other.renderingMode_;
    result = result && proprietaryFeatures_.equals(other.proprietaryFeatures_);
    result = result && unknownFields.equals(other.unknownFields);
    return result;
  }

  @Override
  public int hashCode() {
    // 0 serves as the "not computed" marker, so a hash that really is 0 is recomputed on every
    // call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + RENDERING_MODE_FIELD_NUMBER;
    // The rendering mode is always mixed in, while the feature list affects the hash only when it
    // is non-empty.
    hash = (53 * hash) + renderingMode_;
    if (getProprietaryFeaturesCount() > 0) {
      hash = (37 * hash) + PROPRIETARY_FEATURES_FIELD_NUMBER;
      hash = (53 * hash) + proprietaryFeatures_.hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Each parseFrom overload hands the input to PARSER and throws InvalidProtocolBufferException on
   * malformed bytes.
   */
  public static EngineOptions parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static EngineOptions parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static EngineOptions parseFrom(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString data)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static EngineOptions parseFrom(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static EngineOptions parseFrom(byte[] data)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static EngineOptions parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * The stream overloads report read failures as plain IOException.
   */
  public static EngineOptions parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static EngineOptions parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first, then exactly that many bytes, so several messages can be
   * read one after another from one stream.
   */
  public static EngineOptions parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static EngineOptions parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static EngineOptions parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static EngineOptions parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Starting from the default instance yields a fresh, empty Builder.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Starts from the defaults and then merges the prototype, using the field rules of
   * Builder.mergeFrom.
   */
  public static Builder newBuilder(EngineOptions prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance skips the merge, since merging it would change nothing.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // A builder with a parent reports its edits to that parent through onChanged.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code teamdev.browsercore.engine.EngineOptions}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:teamdev.browsercore.engine.EngineOptions)
      EngineOptionsOrBuilder {
    public static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return EngineProto.internal_static_teamdev_browsercore_engine_EngineOptions_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return EngineProto.internal_static_teamdev_browsercore_engine_EngineOptions_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              EngineOptions.class, Builder.class);
    }

    /**
     * The hook it calls has an empty body, so this leaves the builder in its field defaults.
     */
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
              .alwaysUseFieldBuilders) {
      }
    }
    /**
     * Resets both fields and clears bit 0x2, so the next list edit copies the shared empty list
     * instead of writing into it.
     */
    @Override
    public Builder clear() {
      super.clear();
      renderingMode_ = 0;
      proprietaryFeatures_ = Collections.emptyList();
      bitField0_ = (bitField0_ & ~0x00000002);
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return EngineProto.internal_static_teamdev_browsercore_engine_EngineOptions_descriptor;
    }

    @Override
    public EngineOptions getDefaultInstanceForType() {
      return EngineOptions.getDefaultInstance();
    }

    @Override
    public EngineOptions build() {
      EngineOptions result = buildPartial();
      // isInitialized in EngineOptions caches and returns true, so this branch is not taken for
      // this message.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public EngineOptions buildPartial() {
      // Copies the builder's state into a new message without any required-field check.
      EngineOptions result = new EngineOptions(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      result.renderingMode_ = renderingMode_;
      // The list is frozen and the mutable bit cleared before it is shared, so the message and
      // builder can hold the same list; any later builder edit first copies it through
      // ensureProprietaryFeaturesIsMutable.
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        proprietaryFeatures_ = Collections.unmodifiableList(proprietaryFeatures_);
        bitField0_ = (bitField0_ & ~0x00000002);
      }
      result.proprietaryFeatures_ = proprietaryFeatures_;
      // The message keeps no presence bits; this sets its bitField0_ to 0.
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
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
      // Same-type messages take the field-by-field path below; other message types use the
      // reflective merge in the superclass.
      if (other instanceof EngineOptions) {
        return mergeFrom((EngineOptions)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(EngineOptions other) {
      // Merging the default instance changes nothing, so it returns at once.
      if (other == EngineOptions.getDefaultInstance()) return this;
      // A rendering mode of 0 counts as unset, so merging never overwrites a non-zero mode with 0.
      if (other.renderingMode_ != 0) {
        setRenderingModeValue(other.getRenderingModeValue());
      }
      if (!other.proprietaryFeatures_.isEmpty()) {
        // An empty builder list just shares the other message's list and clears bit 0x2, so no
        // copy is made until the builder edits it.
        if (proprietaryFeatures_.isEmpty()) {
          proprietaryFeatures_ = other.proprietaryFeatures_;
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          ensureProprietaryFeaturesIsMutable();
          // A non-empty builder list is made private, then the other list is appended in order;
          // duplicates are kept.
          proprietaryFeatures_.addAll(other.proprietaryFeatures_);
        }
        onChanged();
      }
      // Unknown fields of the other message are merged as well.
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
      EngineOptions parsedMessage = null;
      try {
        // Parses a whole message first and then merges it, so the builder's fields change only
        // through mergeFrom.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException e) {
        // On a parse failure the partly read message is still merged in the finally block before
        // the underlying exception is rethrown.
        parsedMessage = (EngineOptions) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bit 0x2 means proprietaryFeatures_ is a private ArrayList this builder may change; when the
     * bit is clear, the list may be shared or immutable.
     */
    private int bitField0_;

    private int renderingMode_ = 0;
    /**
     * <code>.teamdev.browsercore.engine.RenderingMode rendering_mode = 1;</code>
     * @return The enum numeric value on the wire for renderingMode.
     */
    @Override public int getRenderingModeValue() {
      return renderingMode_;
    }
    /**
     * <code>.teamdev.browsercore.engine.RenderingMode rendering_mode = 1;</code>
     * @param value The enum numeric value on the wire for renderingMode to set.
     * @return This builder for chaining.
     */
    public Builder setRenderingModeValue(int value) {
      // Accepts any int, including numbers RenderingMode does not define.
      renderingMode_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>.teamdev.browsercore.engine.RenderingMode rendering_mode = 1;</code>
     * @return The renderingMode.
     */
    @Override
    public RenderingMode getRenderingMode() {
      @SuppressWarnings("deprecation")
      RenderingMode result = RenderingMode.valueOf(renderingMode_);
      return result == null ? RenderingMode.UNRECOGNIZED : result;
    }
    /**
     * <code>.teamdev.browsercore.engine.RenderingMode rendering_mode = 1;</code>
     * @param value The renderingMode to set.
     * @return This builder for chaining.
     */
    public Builder setRenderingMode(RenderingMode value) {
      // The enum setter rejects null; clearRenderingMode is how the field is reset to 0.
      if (value == null) {
        throw new NullPointerException();
      }

      renderingMode_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.teamdev.browsercore.engine.RenderingMode rendering_mode = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearRenderingMode() {

      renderingMode_ = 0;
      onChanged();
      return this;
    }

    /**
     * Starts as the shared immutable empty list; the first edit replaces it with a private copy.
     */
    private List<Integer> proprietaryFeatures_ =
      Collections.emptyList();
    /**
     * Copy-on-write: copies the current list into a new ArrayList and sets bit 0x2 only when the
     * bit is clear; otherwise it does nothing.
     */
    private void ensureProprietaryFeaturesIsMutable() {
      if (!((bitField0_ & 0x00000002) == 0x00000002)) {
        proprietaryFeatures_ = new ArrayList<Integer>(proprietaryFeatures_);
        bitField0_ |= 0x00000002;
       }
    }
    /**
     * <code>repeated .teamdev.browsercore.engine.ProprietaryFeature proprietary_features = 2;</code>
     */
    @Override
    public List<com.teamdev.jxbrowser.internal.rpc.ProprietaryFeature> getProprietaryFeaturesList() {
      return new com.teamdev.jxbrowser.deps.com.google.protobuf.Internal.ListAdapter<
          java.lang.Integer, com.teamdev.jxbrowser.internal.rpc.ProprietaryFeature>(proprietaryFeatures_, proprietaryFeatures_converter_);
    }
    /**
     * <code>repeated .teamdev.browsercore.engine.ProprietaryFeature proprietary_features = 2;</code>
     */
    @Override
    public int getProprietaryFeaturesCount() {
      return proprietaryFeatures_.size();
    }
    /**
     * <code>repeated .teamdev.browsercore.engine.ProprietaryFeature proprietary_features = 2;</code>
     */
    @Override
    public com.teamdev.jxbrowser.internal.rpc.ProprietaryFeature getProprietaryFeatures(int index) {
      return proprietaryFeatures_converter_.convert(proprietaryFeatures_.get(index));
    }
    /**
     * <code>repeated .teamdev.browsercore.engine.ProprietaryFeature proprietary_features = 2;</code>
     * @param index The index to set the value at.
     * @param value The proprietaryFeatures to set.
     * @return This builder for chaining.
     */
    public Builder setProprietaryFeatures(
        int index, com.teamdev.jxbrowser.internal.rpc.ProprietaryFeature value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureProprietaryFeaturesIsMutable();
      // Stores the enum's number; an index out of range throws from ArrayList.set.
      proprietaryFeatures_.set(index, value.getNumber());
      onChanged();
      return this;
    }
    /**
     * <code>repeated .teamdev.browsercore.engine.ProprietaryFeature proprietary_features = 2;</code>
     * @param value The proprietaryFeatures to add.
     * @return This builder for chaining.
     */
    public Builder addProprietaryFeatures(com.teamdev.jxbrowser.internal.rpc.ProprietaryFeature value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureProprietaryFeaturesIsMutable();
      proprietaryFeatures_.add(value.getNumber());
      onChanged();
      return this;
    }
    /**
     * <code>repeated .teamdev.browsercore.engine.ProprietaryFeature proprietary_features = 2;</code>
     * @param values The proprietaryFeatures to add.
     * @return This builder for chaining.
     */
    public Builder addAllProprietaryFeatures(
        Iterable<? extends com.teamdev.jxbrowser.internal.rpc.ProprietaryFeature> values) {
      // A null element throws NullPointerException at getNumber, after the elements before it have
      // already been appended.
      ensureProprietaryFeaturesIsMutable();
      for (com.teamdev.jxbrowser.internal.rpc.ProprietaryFeature value : values) {
        proprietaryFeatures_.add(value.getNumber());
      }
      onChanged();
      return this;
    }
    /**
     * <code>repeated .teamdev.browsercore.engine.ProprietaryFeature proprietary_features = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearProprietaryFeatures() {
      // Drops the list instead of emptying it, so a list shared with a built message is left
      // untouched.
      proprietaryFeatures_ = Collections.emptyList();
      bitField0_ = (bitField0_ & ~0x00000002);
      onChanged();
      return this;
    }
    /**
     * <code>repeated .teamdev.browsercore.engine.ProprietaryFeature proprietary_features = 2;</code>
     * @return A list containing the enum numeric values on the wire for proprietaryFeatures.
     */
    @Override
    public List<Integer>
    getProprietaryFeaturesValueList() {
      // Returns a read-only view, so callers cannot bypass the copy-on-write rule.
      return Collections.unmodifiableList(proprietaryFeatures_);
    }
    /**
     * <code>repeated .teamdev.browsercore.engine.ProprietaryFeature proprietary_features = 2;</code>
     * @param index The index of the value to return.
     * @return The enum numeric value on the wire of proprietaryFeatures at the given index.
     */
    @Override
    public int getProprietaryFeaturesValue(int index) {
      return proprietaryFeatures_.get(index);
    }
    /**
     * <code>repeated .teamdev.browsercore.engine.ProprietaryFeature proprietary_features = 2;</code>
     * @param index The index to set the value at.
     * @param value The enum numeric value on the wire for proprietaryFeatures to set.
     * @return This builder for chaining.
     */
    public Builder setProprietaryFeaturesValue(
        int index, int value) {
      ensureProprietaryFeaturesIsMutable();
      // Accepts any int; the index must already exist in the list.
      proprietaryFeatures_.set(index, value);
      onChanged();
      return this;
    }
    /**
     * <code>repeated .teamdev.browsercore.engine.ProprietaryFeature proprietary_features = 2;</code>
     * @param value The enum numeric value on the wire for proprietaryFeatures to add.
     * @return This builder for chaining.
     */
    public Builder addProprietaryFeaturesValue(int value) {
      ensureProprietaryFeaturesIsMutable();
      proprietaryFeatures_.add(value);
      onChanged();
      return this;
    }
    /**
     * <code>repeated .teamdev.browsercore.engine.ProprietaryFeature proprietary_features = 2;</code>
     * @param values The enum numeric values on the wire for proprietaryFeatures to add.
     * @return This builder for chaining.
     */
    public Builder addAllProprietaryFeaturesValue(
        Iterable<Integer> values) {
      ensureProprietaryFeaturesIsMutable();
      for (int value : values) {
        proprietaryFeatures_.add(value);
      }
      onChanged();
      return this;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Uses the proto3 variant of the superclass setter for unknown fields.
      return super.setUnknownFieldsProto3(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:teamdev.browsercore.engine.EngineOptions)
  }

  // @@protoc_insertion_point(class_scope:teamdev.browsercore.engine.EngineOptions)
  private static final EngineOptions DEFAULT_INSTANCE;
  static {
    // Built with the no-argument constructor: rendering mode 0 and an empty feature list.
    DEFAULT_INSTANCE = new EngineOptions();
  }

  public static EngineOptions getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Every parse path runs through this parser, which calls the private parsing constructor.
   */
  private static final Parser<EngineOptions>
      PARSER = new com.teamdev.jxbrowser.deps.com.google.protobuf.AbstractParser<EngineOptions>() {
    @Override
    public EngineOptions parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // parsePartialFrom performs no required-field check; the public parse methods go through
      // this parser.
      return new EngineOptions(input, extensionRegistry);
    }
  };

  public static Parser<EngineOptions> parser() {
    return PARSER;
  }

  @Override
  public Parser<EngineOptions> getParserForType() {
    return PARSER;
  }

  @Override
  public EngineOptions getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
