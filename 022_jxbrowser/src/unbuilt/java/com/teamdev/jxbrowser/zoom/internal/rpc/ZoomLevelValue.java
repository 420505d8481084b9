/*
 * Holds one enum-valued field, the zoom level, and converts it to and from the protobuf binary
 * format. Bytes enter through the static parseFrom overloads, which all go to PARSER, whose
 * parsePartialFrom runs the stream-reading constructor. The nested Builder collects a value, and
 * buildPartial copies it into a new message that is not changed afterwards. Both the message and
 * the builder store the raw wire number rather than the enum constant, so a number with no
 * matching ZoomLevel constant survives a round trip and getZoomLevel reports it as UNRECOGNIZED.
 * The descriptor and the reflective accessor table are read from ZoomProto's static fields.
 */
package com.teamdev.jxbrowser.zoom.internal.rpc;

/**
 * Protobuf type {@code teamdev.browsercore.zoom.ZoomLevelValue}
 */
public final class ZoomLevelValue extends
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:teamdev.browsercore.zoom.ZoomLevelValue)
    ZoomLevelValueOrBuilder {
private static final long serialVersionUID = 0L;
  // Use ZoomLevelValue.newBuilder() to construct.
  private ZoomLevelValue(com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
    // Only the superclass state is set here; buildPartial copies the zoom level into the new
    // message after this constructor returns.
    super(builder);
  }
  private ZoomLevelValue() {
    // Zero is the value when the field is absent, both for DEFAULT_INSTANCE and as the starting
    // point before the stream constructor reads anything.
    zoomLevel_ = 0;
  }

  @java.lang.Override
  public final com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet
  getUnknownFields() {
    // Holds the fields the parser could not match; writeTo emits them again, so they are not lost
    // on re-serialization.
    return this.unknownFields;
  }
  /**
   * Reads tags until the stream ends or the unknown-field handler returns false, and fills
   * zoomLevel_ and unknownFields along the way.
   */
  private ZoomLevelValue(
      com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream input,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    this();
    // A null registry is rejected up front, even though no extension lookup happens for this
    // message.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    int mutable_bitField0_ = 0;
    com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet.Builder unknownFields =
        com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at end of input, which the case 0 branch turns into loop exit.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // Any tag other than 8 is kept in unknownFields; a false return stops the loop.
            if (!parseUnknownFieldProto3(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Tag 8 is field number 1 with varint wire type: (1 << 3) | 0 = 8.
          case 8: {
            int rawValue = input.readEnum();

            // The number is stored without checking it against ZoomLevel, so unrecognized values
            // are kept; if the field appears twice, the later value wins.
            zoomLevel_ = rawValue;
            break;
          }
        }
      }
    } catch (com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException e) {
      // Attaches the partly filled message, so a caller can still get what was read before the
      // failure.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Any other I/O failure is wrapped the same way, carrying the partial message.
      throw new com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure, so even a partial message has a built, immutable
      // unknown-field set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    // Index 2 in ZoomProto's list of message types; it must match the order used there.
    return com.teamdev.jxbrowser.zoom.internal.rpc.ZoomProto.internal_static_teamdev_browsercore_zoom_ZoomLevelValue_descriptor;
  }

  @java.lang.Override
  protected com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internalGetFieldAccessorTable() {
    // The table binds the name "ZoomLevel" to this class's accessors on first reflective use.
    return com.teamdev.jxbrowser.zoom.internal.rpc.ZoomProto.internal_static_teamdev_browsercore_zoom_ZoomLevelValue_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue.class, com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue.Builder.class);
  }

  /**
   * Also mixed into hashCode below.
   */
  public static final int ZOOM_LEVEL_FIELD_NUMBER = 1;
  /**
   * Raw wire number of the enum, not checked against the known constants.
   */
  private int zoomLevel_;
  /**
   * <code>.teamdev.browsercore.zoom.ZoomLevel zoom_level = 1;</code>
   * @return The enum numeric value on the wire for zoomLevel.
   */
  @java.lang.Override public int getZoomLevelValue() {
    return zoomLevel_;
  }
  /**
   * <code>.teamdev.browsercore.zoom.ZoomLevel zoom_level = 1;</code>
   * @return The zoomLevel.
   */
  @java.lang.Override public com.teamdev.jxbrowser.zoom.ZoomLevel getZoomLevel() {
    com.teamdev.jxbrowser.zoom.ZoomLevel result = com.teamdev.jxbrowser.zoom.ZoomLevel.valueOf(zoomLevel_);
    // valueOf yields null for a number with no constant, so any such number reads as UNRECOGNIZED,
    // while getZoomLevelValue still returns the raw number.
    return result == null ? com.teamdev.jxbrowser.zoom.ZoomLevel.UNRECOGNIZED : result;
  }

  /**
   * Cache: -1 means not yet checked, 1 true, 0 false; with no required fields only 1 is ever
   * stored.
   */
  private byte memoizedIsInitialized = -1;
  @java.lang.Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @java.lang.Override
  public void writeTo(com.teamdev.jxbrowser.deps.com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // A value equal to ZOOM_LEVEL_UNSPECIFIED's number is skipped, so such a message with no
    // unknown fields serializes to zero bytes.
    if (zoomLevel_ != com.teamdev.jxbrowser.zoom.ZoomLevel.ZOOM_LEVEL_UNSPECIFIED.getNumber()) {
      output.writeEnum(1, zoomLevel_);
    }
    // Unknown fields follow the known one, so data this class could not interpret is passed on
    // unchanged.
    unknownFields.writeTo(output);
  }

  @java.lang.Override
  public int getSerializedSize() {
    // -1 means not yet computed; the cached size can be reused because fields are not changed
    // after construction.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (zoomLevel_ != com.teamdev.jxbrowser.zoom.ZoomLevel.ZOOM_LEVEL_UNSPECIFIED.getNumber()) {
      // One tag byte plus the varint of the value; for example, value 3 takes 1 + 1 = 2 bytes.
      size += com.teamdev.jxbrowser.deps.com.google.protobuf.CodedOutputStream
        .computeEnumSize(1, zoomLevel_);
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @java.lang.Override
  public boolean equals(final java.lang.Object obj) {
    // Same instance: equal without comparing fields.
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue)) {
      // Objects of another type are left to the superclass comparison.
      return super.equals(obj);
    }
    com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue other = (com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue) obj;

    boolean result = true;
    // Compares raw numbers, so two different unrecognized numbers are unequal even though both
    // read as UNRECOGNIZED.
    result = result && zoomLevel_ == other.zoomLevel_;
    result = result && unknownFields.equals(other.unknownFields);
    return result;
  }

  @java.lang.Override
  public int hashCode() {
    // 0 doubles as "not computed", so a hash that really comes out as 0 is recomputed on every
    // call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Mixes descriptor, field number, raw value and unknown fields with fixed multipliers; it uses
    // the same data as equals, so equal messages hash equally.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + ZOOM_LEVEL_FIELD_NUMBER;
    hash = (53 * hash) + zoomLevel_;
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue parseFrom(
      java.nio.ByteBuffer data)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    // All in-memory overloads go through PARSER and throw InvalidProtocolBufferException for
    // malformed input.
    return PARSER.parseFrom(data);
  }
  public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue parseFrom(
      java.nio.ByteBuffer data,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue parseFrom(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString data)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue parseFrom(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString data,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue parseFrom(byte[] data)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue parseFrom(
      byte[] data,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    // Stream overloads parse through parseWithIOException, so a failure of the stream itself
    // surfaces as IOException.
    return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue parseFrom(
      java.io.InputStream input,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    // Reads a varint length prefix first and then exactly that many bytes, so several messages can
    // share one stream.
    return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue parseDelimitedFrom(
      java.io.InputStream input,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue parseFrom(
      com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue parseFrom(
      com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream input,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @java.lang.Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // DEFAULT_INSTANCE.toBuilder takes the plain new Builder path below.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue prototype) {
    // Only what mergeFrom copies is taken from the prototype: a nonzero value and the unknown
    // fields.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @java.lang.Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so the merge is skipped for it.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @java.lang.Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // A builder with a parent reports its changes to that parent through onChanged.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code teamdev.browsercore.zoom.ZoomLevelValue}
   */
  public static final class Builder extends
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:teamdev.browsercore.zoom.ZoomLevelValue)
      com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValueOrBuilder {
    /**
     * Mutable counterpart with its own copy of the raw number; build and buildPartial turn it into
     * a message.
     */
    public static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.teamdev.jxbrowser.zoom.internal.rpc.ZoomProto.internal_static_teamdev_browsercore_zoom_ZoomLevelValue_descriptor;
    }

    @java.lang.Override
    protected com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.teamdev.jxbrowser.zoom.internal.rpc.ZoomProto.internal_static_teamdev_browsercore_zoom_ZoomLevelValue_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue.class, com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue.Builder.class);
    }

    // Construct using com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue.newBuilder()
    private Builder() {
      // The check in this method has an empty body, since the only field is an enum number.
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue.alwaysUseFieldBuilders) {
      }
    }
    @java.lang.Override
    public Builder clear() {
      // The superclass resets the unknown fields; the zoom level is reset here to 0.
      super.clear();
      zoomLevel_ = 0;

      return this;
    }

    @java.lang.Override
    public com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return com.teamdev.jxbrowser.zoom.internal.rpc.ZoomProto.internal_static_teamdev_browsercore_zoom_ZoomLevelValue_descriptor;
    }

    @java.lang.Override
    public com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue getDefaultInstanceForType() {
      return com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue.getDefaultInstance();
    }

    @java.lang.Override
    public com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue build() {
      // isInitialized is always true for this type, so build returns the same result as
      // buildPartial.
      com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @java.lang.Override
    public com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue buildPartial() {
      // The new message receives a copy of the number, so later changes to this builder do not
      // affect it.
      com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue result = new com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue(this);
      result.zoomLevel_ = zoomLevel_;
      // Notifies any parent that this builder has been built.
      onBuilt();
      return result;
    }

    @java.lang.Override
    public Builder clone() {
      return super.clone();
    }
    @java.lang.Override
    public Builder setField(
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FieldDescriptor field,
        Object value) {
      // The reflective setters and clearers are forwarded to the superclass, which uses the field
      // accessor table.
      return super.setField(field, value);
    }
    @java.lang.Override
    public Builder clearField(
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @java.lang.Override
    public Builder clearOneof(
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @java.lang.Override
    public Builder setRepeatedField(
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @java.lang.Override
    public Builder addRepeatedField(
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @java.lang.Override
    public Builder mergeFrom(com.teamdev.jxbrowser.deps.com.google.protobuf.Message other) {
      // A message of the same type is merged field by field; any other message goes through the
      // reflective merge.
      if (other instanceof com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue) {
        return mergeFrom((com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue other) {
      // Merging the default instance changes nothing.
      if (other == com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue.getDefaultInstance()) return this;
      // Only a nonzero value overwrites: a builder holding 3 stays at 3 when merged with 0, and
      // becomes 5 when merged with 5.
      if (other.zoomLevel_ != 0) {
        setZoomLevelValue(other.getZoomLevelValue());
      }
      // Unknown fields from the other message are added to this builder's own.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @java.lang.Override
    public final boolean isInitialized() {
      // There are no required fields, so a builder is always ready to build.
      return true;
    }

    @java.lang.Override
    public Builder mergeFrom(
        com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream input,
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue parsedMessage = null;
      try {
        // On failure, the finally block still merges the partly read message before the exception
        // propagates, so the builder keeps what was read.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException e) {
        parsedMessage = (com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue) e.getUnfinishedMessage();
        // Rethrows the underlying IOException when the parse error came from the stream.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    private int zoomLevel_ = 0;
    /**
     * <code>.teamdev.browsercore.zoom.ZoomLevel zoom_level = 1;</code>
     * @return The enum numeric value on the wire for zoomLevel.
     */
    @java.lang.Override public int getZoomLevelValue() {
      return zoomLevel_;
    }
    /**
     * <code>.teamdev.browsercore.zoom.ZoomLevel zoom_level = 1;</code>
     * @param value The enum numeric value on the wire for zoomLevel to set.
     * @return This builder for chaining.
     */
    public Builder setZoomLevelValue(int value) {

      // Any int is accepted without a check, so getZoomLevel may later report UNRECOGNIZED.
      zoomLevel_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>.teamdev.browsercore.zoom.ZoomLevel zoom_level = 1;</code>
     * @return The zoomLevel.
     */
    @java.lang.Override
    public com.teamdev.jxbrowser.zoom.ZoomLevel getZoomLevel() {
      com.teamdev.jxbrowser.zoom.ZoomLevel result = com.teamdev.jxbrowser.zoom.ZoomLevel.valueOf(zoomLevel_);
      return result == null ? com.teamdev.jxbrowser.zoom.ZoomLevel.UNRECOGNIZED : result;
    }
    /**
     * <code>.teamdev.browsercore.zoom.ZoomLevel zoom_level = 1;</code>
     * @param value The zoomLevel to set.
     * @return This builder for chaining.
     */
    public Builder setZoomLevel(com.teamdev.jxbrowser.zoom.ZoomLevel value) {
      // Null is rejected before the number is read from the constant.
      if (value == null) {
        throw new NullPointerException();
      }

      zoomLevel_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.teamdev.browsercore.zoom.ZoomLevel zoom_level = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearZoomLevel() {

      // Back to 0, the same value as a fresh builder.
      zoomLevel_ = 0;
      onChanged();
      return this;
    }
    @java.lang.Override
    public final Builder setUnknownFields(
        final com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet unknownFields) {
      // Uses the proto3 form of the superclass setter.
      return super.setUnknownFieldsProto3(unknownFields);
    }

    @java.lang.Override
    public final Builder mergeUnknownFields(
        final com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet unknownFields) {
      // Added to the unknown fields already held, not put in place of them.
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:teamdev.browsercore.zoom.ZoomLevelValue)
  }

  // @@protoc_insertion_point(class_scope:teamdev.browsercore.zoom.ZoomLevelValue)
  private static final com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue DEFAULT_INSTANCE;
  static {
    // Created at class initialization with zoomLevel_ 0; newBuilder and getDefaultInstance both
    // rely on it.
    DEFAULT_INSTANCE = new com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue();
  }

  public static com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Parser<ZoomLevelValue>
      PARSER = new com.teamdev.jxbrowser.deps.com.google.protobuf.AbstractParser<ZoomLevelValue>() {
    @java.lang.Override
    public ZoomLevelValue parsePartialFrom(
        com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream input,
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
      return new ZoomLevelValue(input, extensionRegistry);
    }
  };

  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Parser<ZoomLevelValue> parser() {
    // Returns the same shared instance as getParserForType.
    return PARSER;
  }

  @java.lang.Override
  public com.teamdev.jxbrowser.deps.com.google.protobuf.Parser<ZoomLevelValue> getParserForType() {
    return PARSER;
  }

  @java.lang.Override
  public com.teamdev.jxbrowser.zoom.internal.rpc.ZoomLevelValue getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
