/*
 * Immutable RPC message carrying an engine ID sub-message (field 1) and a theme enum stored as its
 * raw int (field 2). The nested Builder gathers values, and buildPartial copies them into a new
 * instance. Parsing runs through PARSER, which calls the stream constructor. writeTo and
 * getSerializedSize skip fields left at their defaults, so an empty message writes only its
 * unknown fields. Descriptors and accessor tables come from NativeThemeProto, and the Builder,
 * equals and hashCode all use the same two fields plus the unknown-field set.
 */
package com.teamdev.jxbrowser.ui;

/**
 * Protobuf type {@code rpc.GetColorResponse}
 */
public final class GetColorResponse extends
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3 implements
    GetColorResponseOrBuilder {
private static final long serialVersionUID = 0L;
  // Use GetColorResponse.newBuilder() to construct.
  private GetColorResponse(com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  /**
   * Default state: theme 0 and engineId_ null, meaning the engine ID is absent. Used for
   * DEFAULT_INSTANCE and as the starting point for parsing.
   */
  private GetColorResponse() {
    theme_ = 0;
  }

  @java.lang.Override
  @SuppressWarnings({"unused"})
  protected java.lang.Object newInstance(
      UnusedPrivateParameter unused) {
    return new GetColorResponse();
  }

  @java.lang.Override
  public final com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  private GetColorResponse(
      com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream input,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    // Chaining to the default constructor first means any field missing from the input keeps its
    // default.
    this();
    if (extensionRegistry == null) {
      throw new java.lang.NullPointerException();
    }
    com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet.Builder unknownFields =
        com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at end of input. Other tags are field number shifted left three bits
        // plus wire type: 10 is field 1 length-delimited, 16 is field 2 varint.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          case 10: {
            com.teamdev.jxbrowser.internal.rpc.EngineId.Builder subBuilder = null;
            // If engine_id occurs more than once in the input, the later copy is merged into the
            // earlier one rather than replacing it.
            if (engineId_ != null) {
              subBuilder = engineId_.toBuilder();
            }
            engineId_ = input.readMessage(com.teamdev.jxbrowser.internal.rpc.EngineId.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(engineId_);
              engineId_ = subBuilder.buildPartial();
            }

            break;
          }
          case 16: {
            // The number is stored unchecked, so a value with no matching constant is kept,
            // re-sent by writeTo, and shown as UNRECOGNIZED by getTheme.
            int rawValue = input.readEnum();
            theme_ = rawValue;
            break;
          }
          default: {
            // Unrecognised tags are kept in unknownFields so they survive a round trip.
            // parseUnknownField returns false on an end-group tag, which stops the loop.
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException e) {
      // The partly read message is attached to the exception so a caller can still get whatever
      // fields were parsed.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Plain I/O failures are wrapped so callers only need to handle the protobuf exception type.
      throw new com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // This runs in finally so the partial message attached to a thrown exception also has its
      // unknown fields set and is sealed.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return com.teamdev.jxbrowser.ui.NativeThemeProto.internal_static_rpc_GetColorResponse_descriptor;
  }

  @java.lang.Override
  protected com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return com.teamdev.jxbrowser.ui.NativeThemeProto.internal_static_rpc_GetColorResponse_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            com.teamdev.jxbrowser.ui.GetColorResponse.class, com.teamdev.jxbrowser.ui.GetColorResponse.Builder.class);
  }

  public static final int ENGINE_ID_FIELD_NUMBER = 1;
  private com.teamdev.jxbrowser.internal.rpc.EngineId engineId_;
  /**
   * <pre>
   * ID of the Chromium engine.
   * </pre>
   *
   * <code>.rpc.EngineId engine_id = 1;</code>
   */
  public boolean hasEngineId() {
    return engineId_ != null;
  }
  /**
   * <pre>
   * ID of the Chromium engine.
   * </pre>
   *
   * <code>.rpc.EngineId engine_id = 1;</code>
   */
  public com.teamdev.jxbrowser.internal.rpc.EngineId getEngineId() {
    // Never returns null; an absent engine ID yields the default instance, so use hasEngineId to
    // tell absent from empty.
    return engineId_ == null ? com.teamdev.jxbrowser.internal.rpc.EngineId.getDefaultInstance() : engineId_;
  }
  /**
   * <pre>
   * ID of the Chromium engine.
   * </pre>
   *
   * <code>.rpc.EngineId engine_id = 1;</code>
   */
  public com.teamdev.jxbrowser.internal.rpc.EngineIdOrBuilder getEngineIdOrBuilder() {
    return getEngineId();
  }

  public static final int THEME_FIELD_NUMBER = 2;
  private int theme_;
  /**
   * <code>.rpc.ui.AppTheme theme = 2;</code>
   */
  public int getThemeValue() {
    // Raw wire number, which may have no AppTheme constant.
    return theme_;
  }
  /**
   * <code>.rpc.ui.AppTheme theme = 2;</code>
   */
  public com.teamdev.jxbrowser.ui.AppTheme getTheme() {
    @SuppressWarnings("deprecation")
    com.teamdev.jxbrowser.ui.AppTheme result = com.teamdev.jxbrowser.ui.AppTheme.valueOf(theme_);
    return result == null ? com.teamdev.jxbrowser.ui.AppTheme.UNRECOGNIZED : result;
  }

  /**
   * Cache with three states: -1 not yet checked, 1 initialized, 0 not. The message has no required
   * fields, so the check always ends at 1.
   */
  private byte memoizedIsInitialized = -1;
  @java.lang.Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) {
      return true;
    }
    if (isInitialized == 0) {
      return false;
    }

    memoizedIsInitialized = 1;
    return true;
  }

  @java.lang.Override
  public void writeTo(com.teamdev.jxbrowser.deps.com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Fields are written in field-number order. The engine ID is written only when present, and
    // the theme is skipped when it equals the unspecified constant, so a default theme adds no
    // bytes.
    if (engineId_ != null) {
      output.writeMessage(1, getEngineId());
    }
    if (theme_ != com.teamdev.jxbrowser.ui.AppTheme.APP_THEME_UNSPECIFIED.getNumber()) {
      output.writeEnum(2, theme_);
    }
    // Unknown fields go last, so data read from a sender with a newer schema is passed on
    // unchanged.
    unknownFields.writeTo(output);
  }

  @java.lang.Override
  public int getSerializedSize() {
    // -1 means not yet computed. The result can be cached because the fields never change after
    // construction.
    int size = memoizedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (engineId_ != null) {
      size += com.teamdev.jxbrowser.deps.com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, getEngineId());
    }
    if (theme_ != com.teamdev.jxbrowser.ui.AppTheme.APP_THEME_UNSPECIFIED.getNumber()) {
      size += com.teamdev.jxbrowser.deps.com.google.protobuf.CodedOutputStream
        .computeEnumSize(2, theme_);
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @java.lang.Override
  public boolean equals(final java.lang.Object obj) {
    if (obj == this) {
     return true;
    }
    // Objects of other types fall back to the base comparison.
    if (!(obj instanceof com.teamdev.jxbrowser.ui.GetColorResponse)) {
      return super.equals(obj);
    }
    com.teamdev.jxbrowser.ui.GetColorResponse other = (com.teamdev.jxbrowser.ui.GetColorResponse) obj;

    // Presence is compared first, so a message with an empty engine ID differs from one with none.
    if (hasEngineId() != other.hasEngineId()) return false;
    if (hasEngineId()) {
      if (!getEngineId()
          .equals(other.getEngineId())) return false;
    }
    // Comparing the raw int keeps two distinct unrecognised numbers unequal.
    if (theme_ != other.theme_) return false;
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @java.lang.Override
  public int hashCode() {
    // 0 means not yet computed; a hash that really is 0 is recomputed on each call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Each field mixes in its number and then its value, so the same value in a different field
    // hashes differently. The theme is always mixed in, even at 0.
    hash = (19 * hash) + getDescriptor().hashCode();
    if (hasEngineId()) {
      hash = (37 * hash) + ENGINE_ID_FIELD_NUMBER;
      hash = (53 * hash) + getEngineId().hashCode();
    }
    hash = (37 * hash) + THEME_FIELD_NUMBER;
    hash = (53 * hash) + theme_;
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static com.teamdev.jxbrowser.ui.GetColorResponse parseFrom(
      java.nio.ByteBuffer data)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    // Byte-based overloads hand straight to PARSER, which throws if parsing fails.
    return PARSER.parseFrom(data);
  }
  public static com.teamdev.jxbrowser.ui.GetColorResponse parseFrom(
      java.nio.ByteBuffer data,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.teamdev.jxbrowser.ui.GetColorResponse parseFrom(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString data)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.teamdev.jxbrowser.ui.GetColorResponse parseFrom(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString data,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.teamdev.jxbrowser.ui.GetColorResponse parseFrom(byte[] data)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.teamdev.jxbrowser.ui.GetColorResponse parseFrom(
      byte[] data,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.teamdev.jxbrowser.ui.GetColorResponse parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    // Stream overloads use parseWithIOException so I/O failures reach the caller as IOException
    // rather than a wrapped parse error.
    return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static com.teamdev.jxbrowser.ui.GetColorResponse parseFrom(
      java.io.InputStream input,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static com.teamdev.jxbrowser.ui.GetColorResponse parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    // The delimited form first reads a varint length prefix, then parses exactly that many bytes,
    // so several messages can share one stream.
    return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static com.teamdev.jxbrowser.ui.GetColorResponse parseDelimitedFrom(
      java.io.InputStream input,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static com.teamdev.jxbrowser.ui.GetColorResponse parseFrom(
      com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static com.teamdev.jxbrowser.ui.GetColorResponse parseFrom(
      com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream input,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @java.lang.Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // DEFAULT_INSTANCE.toBuilder yields a fresh empty Builder.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.teamdev.jxbrowser.ui.GetColorResponse prototype) {
    // Starts empty and then copies every field that is set in prototype.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);

  }
  @java.lang.Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so merging is skipped.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @java.lang.Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // The parent link lets this builder notify an enclosing builder when it changes.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code rpc.GetColorResponse}
   */
  public static final class Builder extends
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
      com.teamdev.jxbrowser.ui.GetColorResponseOrBuilder {
    public static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.teamdev.jxbrowser.ui.NativeThemeProto.internal_static_rpc_GetColorResponse_descriptor;
    }

    @java.lang.Override
    protected com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.teamdev.jxbrowser.ui.NativeThemeProto.internal_static_rpc_GetColorResponse_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.teamdev.jxbrowser.ui.GetColorResponse.class, com.teamdev.jxbrowser.ui.GetColorResponse.Builder.class);
    }

    // Construct using com.teamdev.jxbrowser.ui.GetColorResponse.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      // The body is empty; the engine ID field builder is only created on demand in
      // getEngineIdFieldBuilder.
      if (com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
              .alwaysUseFieldBuilders) {
      }
    }
    @java.lang.Override
    public Builder clear() {
      super.clear();
      // Both holders are reset, so the engine ID reads as absent afterwards whichever one held it.
      if (engineIdBuilder_ == null) {
        engineId_ = null;
      } else {
        engineId_ = null;
        engineIdBuilder_ = null;
      }
      theme_ = 0;

      return this;
    }

    @java.lang.Override
    public com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return com.teamdev.jxbrowser.ui.NativeThemeProto.internal_static_rpc_GetColorResponse_descriptor;
    }

    @java.lang.Override
    public com.teamdev.jxbrowser.ui.GetColorResponse getDefaultInstanceForType() {
      return com.teamdev.jxbrowser.ui.GetColorResponse.getDefaultInstance();
    }

    @java.lang.Override
    public com.teamdev.jxbrowser.ui.GetColorResponse build() {
      com.teamdev.jxbrowser.ui.GetColorResponse result = buildPartial();
      // Never throws here, because isInitialized is always true for this type.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @java.lang.Override
    public com.teamdev.jxbrowser.ui.GetColorResponse buildPartial() {
      com.teamdev.jxbrowser.ui.GetColorResponse result = new com.teamdev.jxbrowser.ui.GetColorResponse(this);
      // The value is taken from whichever holder is active. When a field builder exists, its
      // current contents are built into a snapshot.
      if (engineIdBuilder_ == null) {
        result.engineId_ = engineId_;
      } else {
        result.engineId_ = engineIdBuilder_.build();
      }
      result.theme_ = theme_;
      // Marks the builder clean, so later edits notify the parent again.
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
        java.lang.Object value) {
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
        int index, java.lang.Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @java.lang.Override
    public Builder addRepeatedField(
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FieldDescriptor field,
        java.lang.Object value) {
      return super.addRepeatedField(field, value);
    }
    @java.lang.Override
    public Builder mergeFrom(com.teamdev.jxbrowser.deps.com.google.protobuf.Message other) {
      // A message of this exact type takes the typed merge below; any other message goes through
      // the reflective base merge.
      if (other instanceof com.teamdev.jxbrowser.ui.GetColorResponse) {
        return mergeFrom((com.teamdev.jxbrowser.ui.GetColorResponse)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(com.teamdev.jxbrowser.ui.GetColorResponse other) {
      // Merging the default instance changes nothing, so it returns at once.
      if (other == com.teamdev.jxbrowser.ui.GetColorResponse.getDefaultInstance()) return this;
      if (other.hasEngineId()) {
        mergeEngineId(other.getEngineId());
      }
      // Only a non-zero theme overwrites. For example, if this builder holds theme 2 and other
      // holds 0, the result keeps 2.
      if (other.theme_ != 0) {
        setThemeValue(other.getThemeValue());
      }
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @java.lang.Override
    public final boolean isInitialized() {
      return true;
    }

    @java.lang.Override
    public Builder mergeFrom(
        com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream input,
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      com.teamdev.jxbrowser.ui.GetColorResponse parsedMessage = null;
      try {
        // On failure, whatever was read is still merged in the finally block before the exception
        // is rethrown. unwrapIOException rethrows the underlying I/O error if there was one.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException e) {
        parsedMessage = (com.teamdev.jxbrowser.ui.GetColorResponse) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    private com.teamdev.jxbrowser.internal.rpc.EngineId engineId_;
    private com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3<
        com.teamdev.jxbrowser.internal.rpc.EngineId, com.teamdev.jxbrowser.internal.rpc.EngineId.Builder, com.teamdev.jxbrowser.internal.rpc.EngineIdOrBuilder> engineIdBuilder_;
    /**
     * <pre>
     * ID of the Chromium engine.
     * </pre>
     *
     * <code>.rpc.EngineId engine_id = 1;</code>
     */
    public boolean hasEngineId() {
      // True when either holder is non-null. Once getEngineIdBuilder has been called, this stays
      // true even if nothing was set.
      return engineIdBuilder_ != null || engineId_ != null;
    }
    /**
     * <pre>
     * ID of the Chromium engine.
     * </pre>
     *
     * <code>.rpc.EngineId engine_id = 1;</code>
     */
    public com.teamdev.jxbrowser.internal.rpc.EngineId getEngineId() {
      if (engineIdBuilder_ == null) {
        return engineId_ == null ? com.teamdev.jxbrowser.internal.rpc.EngineId.getDefaultInstance() : engineId_;
      } else {
        return engineIdBuilder_.getMessage();
      }
    }
    /**
     * <pre>
     * ID of the Chromium engine.
     * </pre>
     *
     * <code>.rpc.EngineId engine_id = 1;</code>
     */
    public Builder setEngineId(com.teamdev.jxbrowser.internal.rpc.EngineId value) {
      // Without a field builder the value is stored directly; otherwise it goes into the field
      // builder, so both holders never hold a value at once.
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
     * <pre>
     * ID of the Chromium engine.
     * </pre>
     *
     * <code>.rpc.EngineId engine_id = 1;</code>
     */
    public Builder setEngineId(
        com.teamdev.jxbrowser.internal.rpc.EngineId.Builder builderForValue) {
      if (engineIdBuilder_ == null) {
        // The passed builder is built at call time, so later edits to it do not reach this
        // message.
        engineId_ = builderForValue.build();
        onChanged();
      } else {
        engineIdBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <pre>
     * ID of the Chromium engine.
     * </pre>
     *
     * <code>.rpc.EngineId engine_id = 1;</code>
     */
    public Builder mergeEngineId(com.teamdev.jxbrowser.internal.rpc.EngineId value) {
      if (engineIdBuilder_ == null) {
        if (engineId_ != null) {
          // An existing value is merged with value's set fields, which win; with no existing
          // value, value is taken as is.
          engineId_ =
            com.teamdev.jxbrowser.internal.rpc.EngineId.newBuilder(engineId_).mergeFrom(value).buildPartial();
        } else {
          engineId_ = value;
        }
        onChanged();
      } else {
        engineIdBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * <pre>
     * ID of the Chromium engine.
     * </pre>
     *
     * <code>.rpc.EngineId engine_id = 1;</code>
     */
    public Builder clearEngineId() {
      if (engineIdBuilder_ == null) {
        engineId_ = null;
        onChanged();
      } else {
        // Dropping the field builder returns the field to plain storage, so it reads as absent
        // afterwards.
        engineId_ = null;
        engineIdBuilder_ = null;
      }

      return this;
    }
    /**
     * <pre>
     * ID of the Chromium engine.
     * </pre>
     *
     * <code>.rpc.EngineId engine_id = 1;</code>
     */
    public com.teamdev.jxbrowser.internal.rpc.EngineId.Builder getEngineIdBuilder() {
      
      // Asking for the nested builder creates it, so hasEngineId is true from then on and build
      // will include the engine ID.
      onChanged();
      return getEngineIdFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     * ID of the Chromium engine.
     * </pre>
     *
     * <code>.rpc.EngineId engine_id = 1;</code>
     */
    public com.teamdev.jxbrowser.internal.rpc.EngineIdOrBuilder getEngineIdOrBuilder() {
      // Reads without creating a field builder, so calling this does not mark the engine ID as
      // present.
      if (engineIdBuilder_ != null) {
        return engineIdBuilder_.getMessageOrBuilder();
      } else {
        return engineId_ == null ?
            com.teamdev.jxbrowser.internal.rpc.EngineId.getDefaultInstance() : engineId_;
      }
    }
    /**
     * <pre>
     * ID of the Chromium engine.
     * </pre>
     *
     * <code>.rpc.EngineId engine_id = 1;</code>
     */
    private com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3<
        com.teamdev.jxbrowser.internal.rpc.EngineId, com.teamdev.jxbrowser.internal.rpc.EngineId.Builder, com.teamdev.jxbrowser.internal.rpc.EngineIdOrBuilder> 
        getEngineIdFieldBuilder() {
      // Created once, on demand. The current value is moved into it and engineId_ is cleared, so
      // only one holder is active. isClean tells the field builder whether this builder has
      // unsaved changes.
      if (engineIdBuilder_ == null) {
        engineIdBuilder_ = new com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3<
            com.teamdev.jxbrowser.internal.rpc.EngineId, com.teamdev.jxbrowser.internal.rpc.EngineId.Builder, com.teamdev.jxbrowser.internal.rpc.EngineIdOrBuilder>(
                getEngineId(),
                getParentForChildren(),
                isClean());
        engineId_ = null;
      }
      return engineIdBuilder_;
    }

    private int theme_ = 0;
    /**
     * <code>.rpc.ui.AppTheme theme = 2;</code>
     */
    public int getThemeValue() {
      return theme_;
    }
    /**
     * <code>.rpc.ui.AppTheme theme = 2;</code>
     */
    public Builder setThemeValue(int value) {
      // Accepts any int, including numbers with no AppTheme constant; these are serialized as
      // given.
      theme_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>.rpc.ui.AppTheme theme = 2;</code>
     */
    public com.teamdev.jxbrowser.ui.AppTheme getTheme() {
      @SuppressWarnings("deprecation")
      com.teamdev.jxbrowser.ui.AppTheme result = com.teamdev.jxbrowser.ui.AppTheme.valueOf(theme_);
      return result == null ? com.teamdev.jxbrowser.ui.AppTheme.UNRECOGNIZED : result;
    }
    /**
     * <code>.rpc.ui.AppTheme theme = 2;</code>
     */
    public Builder setTheme(com.teamdev.jxbrowser.ui.AppTheme value) {
      // Null is rejected, and the constant's wire number is stored.
      if (value == null) {
        throw new NullPointerException();
      }
      
      theme_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.rpc.ui.AppTheme theme = 2;</code>
     */
    public Builder clearTheme() {
      
      // 0 is the default theme value, which writeTo leaves out.
      theme_ = 0;
      onChanged();
      return this;
    }
    @java.lang.Override
    public final Builder setUnknownFields(
        final com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet unknownFields) {
      return super.setUnknownFields(unknownFields);
    }

    @java.lang.Override
    public final Builder mergeUnknownFields(
        final com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }
  }

  private static final com.teamdev.jxbrowser.ui.GetColorResponse DEFAULT_INSTANCE;
  static {
    // Shared empty instance returned by getDefaultInstance and used as the start for new builders.
    DEFAULT_INSTANCE = new com.teamdev.jxbrowser.ui.GetColorResponse();
  }

  public static com.teamdev.jxbrowser.ui.GetColorResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Parser<GetColorResponse>
      PARSER = new com.teamdev.jxbrowser.deps.com.google.protobuf.AbstractParser<GetColorResponse>() {
    @java.lang.Override
    public GetColorResponse parsePartialFrom(
        com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream input,
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
      // Each parse builds a new message through the stream constructor. AbstractParser's parseFrom
      // methods then check initialization, which always passes here.
      return new GetColorResponse(input, extensionRegistry);
    }
  };

  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Parser<GetColorResponse> parser() {
    return PARSER;
  }

  @java.lang.Override
  public com.teamdev.jxbrowser.deps.com.google.protobuf.Parser<GetColorResponse> getParserForType() {
    return PARSER;
  }

  @java.lang.Override
  public com.teamdev.jxbrowser.ui.GetColorResponse getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
