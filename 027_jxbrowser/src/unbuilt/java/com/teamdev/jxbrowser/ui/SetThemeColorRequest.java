/*
 * Immutable protobuf message carrying an engine identifier (field 1, a nested EngineId) and a
 * theme enum kept as its raw int (field 2), paired with a mutable Builder. Instances come from
 * Builder.buildPartial, from the streaming constructor behind PARSER, or from the shared default
 * instance; every static parseFrom overload funnels into PARSER. Descriptor and reflection tables
 * come from NativeThemeProto's static fields. An unset engine id is held as null yet reads as
 * EngineId's default instance, the theme defaults to 0, and serialized size and hash code are
 * memoized after first use.
 */
package com.teamdev.jxbrowser.ui;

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
import com.teamdev.jxbrowser.internal.rpc.EngineIdOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public  final class SetThemeColorRequest extends
    GeneratedMessageV3 implements
    SetThemeColorRequestOrBuilder {
private static final long serialVersionUID = 0L;
  // Use SetThemeColorRequest.newBuilder() to construct.
  private SetThemeColorRequest(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  /**
   * Used for the default instance and as the starting point of parsing: engineId_ stays null,
   * meaning unset, and theme_ starts at 0.
   */
  private SetThemeColorRequest() {
    theme_ = 0;
  }

  /**
   * Lets the protobuf runtime create an empty instance without going through a builder.
   */
  @Override
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    return new SetThemeColorRequest();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return unknownFields;
  }
  /**
   * Reads tags until tag 0, which marks the end of input, or until parseUnknownField returns
   * false. Tag 10 is field 1 shifted left three bits with wire type 2, length-delimited (1<<3|2);
   * tag 16 is field 2 with wire type 0, varint (2<<3|0).
   */
  private SetThemeColorRequest(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // A null registry is rejected before any bytes are consumed.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }

    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();

    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          case 10: {
            EngineId.Builder subBuilder = null;
            // If field 1 appears more than once, the later occurrence is merged into the earlier
            // one instead of replacing it, following protobuf's rule for repeated singular message
            // fields.
            if (engineId_ != null) {
              subBuilder = engineId_.toBuilder();
            }
            engineId_ = input.readMessage(EngineId.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(engineId_);
              engineId_ = subBuilder.buildPartial();
            }

            break;
          }
          case 16: {
            // The raw number is kept even when it matches no AppTheme constant, so
            // re-serialization round-trips it; getTheme maps such values to UNRECOGNIZED.
            int rawValue = input.readEnum();

            theme_ = rawValue;
            break;
          }
          // Unrecognized fields are kept in unknownFields so writeTo emits them again.
          default: {
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches what was parsed so far, so callers can inspect a partial message after a failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and failure alike, so even a partially parsed message has its unknown
      // fields set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return NativeThemeProto.internal_static_rpc_SetThemeColorRequest_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Binds the lazily initialized accessor table to this class and its Builder for reflective
    // field access.
    return NativeThemeProto.internal_static_rpc_SetThemeColorRequest_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            SetThemeColorRequest.class, SetThemeColorRequest.Builder.class);
  }

  /**
   * Wire field number; also mixed into hashCode.
   */
  public static final int ENGINE_ID_FIELD_NUMBER = 1;
  private EngineId engineId_;
  /**
   * <code>.EngineId engine_id = 1;</code>
   */
  @Override
  public boolean hasEngineId() {
    // Presence is tracked by null, so an EngineId explicitly set to its default still counts as
    // present.
    return engineId_ != null;
  }
  /**
   * <code>.EngineId engine_id = 1;</code>
   */
  @Override
  public EngineId getEngineId() {
    // Never returns null: an unset field reads as EngineId's default instance.
    return engineId_ == null ? EngineId.getDefaultInstance() : engineId_;
  }
  /**
   * <code>.EngineId engine_id = 1;</code>
   */
  @Override
  public EngineIdOrBuilder getEngineIdOrBuilder() {
    return getEngineId();
  }

  public static final int THEME_FIELD_NUMBER = 2;
  private int theme_;
  /**
   * <code>.rpc.ui.AppTheme theme = 2;</code>
   */
  @Override
  public int getThemeValue() {
    // May hold a number outside the known AppTheme constants.
    return theme_;
  }
  /**
   * <code>.rpc.ui.AppTheme theme = 2;</code>
   */
  @Override
  public AppTheme getTheme() {
    // valueOf yields null for unknown numbers. For example, a raw value of 99 gives UNRECOGNIZED
    // here while getThemeValue still returns 99.
    AppTheme result = AppTheme.valueOf(theme_);
    return result == null ? AppTheme.UNRECOGNIZED : result;
  }

  /**
   * Cache: -1 means not yet computed, 0 false, 1 true. No check can fail here, so it always
   * settles on true.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Writes field 1, then field 2, then unknown fields. Default values are skipped, so an empty
    // message writes only its unknown fields.
    if (engineId_ != null) {
      output.writeMessage(1, getEngineId());
    }
    if (theme_ != AppTheme.APP_THEME_UNSPECIFIED.getNumber()) {
      output.writeEnum(2, theme_);
    }
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // -1 means not yet computed. The branches must mirror writeTo exactly, or length-prefixed
    // output will be corrupt.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (engineId_ != null) {
      size += CodedOutputStream
        .computeMessageSize(1, getEngineId());
    }
    if (theme_ != AppTheme.APP_THEME_UNSPECIFIED.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(2, theme_);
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
    // Other message types fall back to the superclass comparison.
    if (!(obj instanceof SetThemeColorRequest)) {
      return super.equals(obj);
    }
    SetThemeColorRequest other = (SetThemeColorRequest) obj;

    // Compares presence first, so an unset engine id and one set to its default make two messages
    // unequal.
    if (hasEngineId() != other.hasEngineId()) return false;
    if (hasEngineId()) {
      if (!getEngineId()
          .equals(other.getEngineId())) return false;
    }
    if (theme_ != other.theme_) return false;
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 means not yet computed; a hash that really came out as 0 would be recomputed on every
    // call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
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

  public static SetThemeColorRequest parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    // Each parseFrom overload delegates to PARSER. The registry variants pass an extension
    // registry through to nested parsing.
    return PARSER.parseFrom(data);
  }
  public static SetThemeColorRequest parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static SetThemeColorRequest parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static SetThemeColorRequest parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static SetThemeColorRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static SetThemeColorRequest parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static SetThemeColorRequest parseFrom(InputStream input)
      throws IOException {
    // Stream variants declare IOException because reading the stream itself can fail, not only
    // decoding.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static SetThemeColorRequest parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix and then exactly that many bytes, so several messages can follow
   * each other in one stream.
   */
  public static SetThemeColorRequest parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static SetThemeColorRequest parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static SetThemeColorRequest parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static SetThemeColorRequest parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() {
    return newBuilder();
  }
  public static Builder newBuilder() {
    // The default instance's toBuilder returns a fresh empty Builder.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(SetThemeColorRequest prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // Skips the merge for the default instance, since merging it would change nothing.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // The parent receives change notifications when this message is edited as a nested builder.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Holds the engine id either as the plain engineId_ or, once a nested builder is requested,
   * inside engineIdBuilder_ with engineId_ nulled. Each accessor checks which of the two modes is
   * active.
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      SetThemeColorRequestOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return NativeThemeProto.internal_static_rpc_SetThemeColorRequest_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return NativeThemeProto.internal_static_rpc_SetThemeColorRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              SetThemeColorRequest.class, SetThemeColorRequest.Builder.class);
    }

    // Construct using SetThemeColorRequest.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      // Resets both fields to their defaults and drops any nested engine id builder.
      super.clear();
      if (engineIdBuilder_ == null) {
        engineId_ = null;
      } else {
        engineId_ = null;
        engineIdBuilder_ = null;
      }
      theme_ = 0;

      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return NativeThemeProto.internal_static_rpc_SetThemeColorRequest_descriptor;
    }

    @Override
    public SetThemeColorRequest getDefaultInstanceForType() {
      return SetThemeColorRequest.getDefaultInstance();
    }

    @Override
    public SetThemeColorRequest build() {
      // isInitialized always returns true for this type, so the exception branch is never reached.
      SetThemeColorRequest result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public SetThemeColorRequest buildPartial() {
      // Snapshots the current state; in builder mode the nested EngineId is built at this point.
      SetThemeColorRequest result = new SetThemeColorRequest(this);
      if (engineIdBuilder_ == null) {
        result.engineId_ = engineId_;
      } else {
        result.engineId_ = engineIdBuilder_.build();
      }
      result.theme_ = theme_;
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
      // Uses the typed merge when possible, otherwise the superclass's reflective merge.
      if (other instanceof SetThemeColorRequest) {
        return mergeFrom((SetThemeColorRequest)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(SetThemeColorRequest other) {
      // Merging the default instance is a no-op.
      if (other == SetThemeColorRequest.getDefaultInstance()) return this;
      if (other.hasEngineId()) {
        mergeEngineId(other.getEngineId());
      }
      // The theme only overwrites when the other value is non-zero. For example, a builder with
      // theme 2 merged with a message holding 0 keeps 2, so merging cannot reset it.
      if (other.theme_ != 0) {
        setThemeValue(other.getThemeValue());
      }
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Parses into a temporary message and merges it into this builder.
     */
    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      SetThemeColorRequest parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (SetThemeColorRequest) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        // Runs even when parsing fails, so fields read before the error stay in this builder
        // before the exception propagates.
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    private EngineId engineId_;
    /**
     * When non-null, this field builder owns the engine id value and engineId_ is unused.
     */
    private SingleFieldBuilderV3<
        EngineId, EngineId.Builder, EngineIdOrBuilder> engineIdBuilder_;
    /**
     * <code>.EngineId engine_id = 1;</code>
     */
    public boolean hasEngineId() {
      // True in either mode: the nested builder exists, or a plain value is set.
      return engineIdBuilder_ != null || engineId_ != null;
    }
    /**
     * <code>.EngineId engine_id = 1;</code>
     */
    public EngineId getEngineId() {
      if (engineIdBuilder_ == null) {
        return engineId_ == null ? EngineId.getDefaultInstance() : engineId_;
      } else {
        return engineIdBuilder_.getMessage();
      }
    }
    /**
     * <code>.EngineId engine_id = 1;</code>
     */
    public Builder setEngineId(EngineId value) {
      if (engineIdBuilder_ == null) {
        // Null is rejected here only in plain mode; in builder mode the field builder's setMessage
        // receives the value.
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
     * <code>.EngineId engine_id = 1;</code>
     */
    public Builder setEngineId(
        EngineId.Builder builderForValue) {
      if (engineIdBuilder_ == null) {
        // Builds the given builder immediately, so later edits to it do not reach this builder.
        engineId_ = builderForValue.build();
        onChanged();
      } else {
        engineIdBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <code>.EngineId engine_id = 1;</code>
     */
    public Builder mergeEngineId(EngineId value) {
      if (engineIdBuilder_ == null) {
        if (engineId_ != null) {
          // An existing value is merged field by field with the new one; an unset field takes the
          // new value as is.
          engineId_ =
            EngineId.newBuilder(engineId_).mergeFrom(value).buildPartial();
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
     * <code>.EngineId engine_id = 1;</code>
     */
    public Builder clearEngineId() {
      if (engineIdBuilder_ == null) {
        engineId_ = null;
        onChanged();
      } else {
        engineId_ = null;
        // Discards the nested builder, so any EngineId.Builder handed out earlier no longer
        // affects this message.
        engineIdBuilder_ = null;
      }

      return this;
    }
    /**
     * <code>.EngineId engine_id = 1;</code>
     */
    public EngineId.Builder getEngineIdBuilder() {

      // Switches to builder mode; edits made through the returned builder write through to this
      // field.
      onChanged();
      return getEngineIdFieldBuilder().getBuilder();
    }
    /**
     * <code>.EngineId engine_id = 1;</code>
     */
    public EngineIdOrBuilder getEngineIdOrBuilder() {
      if (engineIdBuilder_ != null) {
        return engineIdBuilder_.getMessageOrBuilder();
      } else {
        return engineId_ == null ?
            EngineId.getDefaultInstance() : engineId_;
      }
    }
    /**
     * <code>.EngineId engine_id = 1;</code>
     */
    private SingleFieldBuilderV3<
        EngineId, EngineId.Builder, EngineIdOrBuilder>
        getEngineIdFieldBuilder() {
      // Created lazily and seeded with the current value, then engineId_ is nulled so only one
      // holder owns the value.
      if (engineIdBuilder_ == null) {
        engineIdBuilder_ = new SingleFieldBuilderV3<
            EngineId, EngineId.Builder, EngineIdOrBuilder>(
                getEngineId(),
                getParentForChildren(),
                isClean());
        engineId_ = null;
      }
      return engineIdBuilder_;
    }

    /**
     * Raw enum number, defaulting to 0.
     */
    private int theme_ = 0;
    /**
     * <code>.rpc.ui.AppTheme theme = 2;</code>
     */
    @Override
    public int getThemeValue() {
      return theme_;
    }
    /**
     * <code>.rpc.ui.AppTheme theme = 2;</code>
     */
    public Builder setThemeValue(int value) {
      // Accepts any int unchecked; a number AppTheme does not know later reads as UNRECOGNIZED.
      theme_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>.rpc.ui.AppTheme theme = 2;</code>
     */
    @Override
    public AppTheme getTheme() {
      AppTheme result = AppTheme.valueOf(theme_);
      return result == null ? AppTheme.UNRECOGNIZED : result;
    }
    /**
     * <code>.rpc.ui.AppTheme theme = 2;</code>
     */
    public Builder setTheme(AppTheme value) {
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
      
      // Returns the field to 0, the value that writeTo and mergeFrom treat as unset.
      theme_ = 0;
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

  /**
   * Shared empty instance created during class initialization; it serves as builder prototype and
   * as getDefaultInstance's result.
   */
  private static final SetThemeColorRequest DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new SetThemeColorRequest();
  }

  public static SetThemeColorRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<SetThemeColorRequest>
      PARSER = new AbstractParser<SetThemeColorRequest>() {
    @Override
    public SetThemeColorRequest parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return new SetThemeColorRequest(input, extensionRegistry);
    }
  };

  public static Parser<SetThemeColorRequest> parser() {
    return PARSER;
  }

  @Override
  public Parser<SetThemeColorRequest> getParserForType() {
    return PARSER;
  }

  @Override
  public SetThemeColorRequest getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
