package com.teamdev.jxbrowser.profile.internal.rpc;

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
import com.teamdev.jxbrowser.deps.com.google.protobuf.UninitializedMessageException;
import com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet;
import com.teamdev.jxbrowser.internal.rpc.EngineId;
import com.teamdev.jxbrowser.internal.rpc.EngineIdOrBuilder;
import com.teamdev.jxbrowser.internal.rpc.ProfileId;
import com.teamdev.jxbrowser.internal.rpc.ProfileIdOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/** Protobuf type {@code rpc.BrowserOptions} */
public final class BrowserOptions extends
                                  GeneratedMessageV3 implements
                                                     // @@protoc_insertion_point(message_implements:rpc.BrowserOptions)
    BrowserOptionsOrBuilder {
  private static final long serialVersionUID = 0L;
  // Use BrowserOptions.newBuilder() to construct.
  private BrowserOptions(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  private BrowserOptions() {
    // A message starts with both IDs null (unset) and window type 0.
    windowType_ = 0;
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    return new BrowserOptions();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return ProfileProto.internal_static_rpc_BrowserOptions_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return ProfileProto.internal_static_rpc_BrowserOptions_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            BrowserOptions.class, Builder.class);
  }

  public static final int ENGINE_ID_FIELD_NUMBER = 1;
  private EngineId engineId_;

  /**
   * <pre>
   * The ID of the engine created this Browser.
   * Space: engine instances.
   * </pre>
   *
   * {@code .rpc.EngineId engine_id = 1;}
   * @return Whether the engineId field is set.
   */
  @Override
  public boolean hasEngineId() {
    // In the message, null means unset. The getters return the shared default instead of null, so
    // only has* tells "unset" from "set to an empty ID".
    return engineId_ != null;
  }
  /**
   * <pre>
   * The ID of the engine created this Browser.
   * Space: engine instances.
   * </pre>
   *
   * {@code .rpc.EngineId engine_id = 1;}
   * @return The engineId.
   */
  @Override
  public EngineId getEngineId() {
    return engineId_ == null ? EngineId.getDefaultInstance() : engineId_;
  }
  /**
   * <pre>
   * The ID of the engine created this Browser.
   * Space: engine instances.
   * </pre>
   *
   * {@code .rpc.EngineId engine_id = 1;}
   */
  @Override
  public EngineIdOrBuilder getEngineIdOrBuilder() {
    return engineId_ == null ? EngineId.getDefaultInstance() : engineId_;
  }

  public static final int PROFILE_ID_FIELD_NUMBER = 2;
  private ProfileId profileId_;

  /**
   * <pre>
   * The ID of the profile which will be used for Browser rendering.
   * Space: profile instances.
   * </pre>
   *
   * {@code .rpc.ProfileId profile_id = 2;}
   * @return Whether the profileId field is set.
   */
  @Override
  public boolean hasProfileId() {
    return profileId_ != null;
  }
  /**
   * <pre>
   * The ID of the profile which will be used for Browser rendering.
   * Space: profile instances.
   * </pre>
   *
   * {@code .rpc.ProfileId profile_id = 2;}
   * @return The profileId.
   */
  @Override
  public ProfileId getProfileId() {
    return profileId_ == null ? ProfileId.getDefaultInstance() : profileId_;
  }
  /**
   * <pre>
   * The ID of the profile which will be used for Browser rendering.
   * Space: profile instances.
   * </pre>
   *
   * {@code .rpc.ProfileId profile_id = 2;}
   */
  @Override
  public ProfileIdOrBuilder getProfileIdOrBuilder() {
    return profileId_ == null ? ProfileId.getDefaultInstance() : profileId_;
  }

  public static final int WINDOW_TYPE_FIELD_NUMBER = 3;
  private int windowType_ = 0;
  /**
   * <pre>
   * The type of the Browser window.
   * </pre>
   *
   * {@code .rpc.BrowserWindowType window_type = 3;}
   * @return The enum numeric value on the wire for windowType.
   */
  @Override public int getWindowTypeValue() {
    return windowType_;
  }
  /**
   * <pre>
   * The type of the Browser window.
   * </pre>
   *
   * {@code .rpc.BrowserWindowType window_type = 3;}
   * @return The windowType.
   */
  @Override public BrowserWindowType getWindowType() {
    BrowserWindowType result = BrowserWindowType.forNumber(windowType_);
    // Numbers with no matching constant map to UNRECOGNIZED, while getWindowTypeValue still
    // returns the raw number.
    return result == null ? BrowserWindowType.UNRECOGNIZED : result;
  }

  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    // memoizedIsInitialized is -1 when unchecked, 1 when true and 0 when false. With no required
    // fields, the first check stores 1.
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    if (engineId_ != null) {
      output.writeMessage(1, getEngineId());
    }
    if (profileId_ != null) {
      output.writeMessage(2, getProfileId());
    }
    // 0, unspecified, is the default and is never written. A message holding only window type 0
    // and no IDs serializes to zero bytes.
    if (windowType_ != BrowserWindowType.BROWSER_WINDOW_TYPE_UNSPECIFIED.getNumber()) {
      output.writeEnum(3, windowType_);
    }
    getUnknownFields().writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // -1 means not yet computed. Caching is sound because a built message is never changed.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (engineId_ != null) {
      size += CodedOutputStream.computeMessageSize(1, getEngineId());
    }
    if (profileId_ != null) {
      size += CodedOutputStream.computeMessageSize(2, getProfileId());
    }
    // These conditions must match writeTo exactly, or the cached size disagrees with the bytes
    // written. Example: window type 1 costs 2 bytes, one tag byte (24) and one value byte. A
    // negative number costs 11 bytes, because negative varints take 10.
    if (windowType_ != BrowserWindowType.BROWSER_WINDOW_TYPE_UNSPECIFIED.getNumber()) {
      size += CodedOutputStream.computeEnumSize(3, windowType_);
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof BrowserOptions)) {
      // Objects of other types fall back to the base comparison.
      return super.equals(obj);
    }
    BrowserOptions other = (BrowserOptions) obj;

    // Presence is compared first, so an unset ID differs from one set to the default instance,
    // even though both getters return equal values.
    if (hasEngineId() != other.hasEngineId()) return false;
    if (hasEngineId()) {
      if (!getEngineId()
          .equals(other.getEngineId())) return false;
    }
    if (hasProfileId() != other.hasProfileId()) return false;
    if (hasProfileId()) {
      if (!getProfileId()
          .equals(other.getProfileId())) return false;
    }
    if (windowType_ != other.windowType_) return false;
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 means not yet computed, so a hash that happens to be 0 is recomputed on every call; the
    // result is still correct.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    if (hasEngineId()) {
      hash = (37 * hash) + ENGINE_ID_FIELD_NUMBER;
      hash = (53 * hash) + getEngineId().hashCode();
    }
    if (hasProfileId()) {
      hash = (37 * hash) + PROFILE_ID_FIELD_NUMBER;
      hash = (53 * hash) + getProfileId().hashCode();
    }
    // window_type enters the hash even when 0, unlike the ID fields. This matches equals, which
    // always compares the raw number.
    hash = (37 * hash) + WINDOW_TYPE_FIELD_NUMBER;
    hash = (53 * hash) + windowType_;
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static BrowserOptions parseFrom(ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static BrowserOptions parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static BrowserOptions parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static BrowserOptions parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static BrowserOptions parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static BrowserOptions parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static BrowserOptions parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static BrowserOptions parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static BrowserOptions parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static BrowserOptions parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static BrowserOptions parseFrom(CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static BrowserOptions parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(BrowserOptions prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance yields a fresh empty builder without a merge.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /** Protobuf type {@code rpc.BrowserOptions} */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:rpc.BrowserOptions)
      BrowserOptionsOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return ProfileProto.internal_static_rpc_BrowserOptions_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ProfileProto.internal_static_rpc_BrowserOptions_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              BrowserOptions.class, Builder.class);
    }

    // Construct using com.teamdev.jxbrowser.profile.internal.rpc.BrowserOptions.newBuilder()
    private Builder() {

    }

    private Builder(
        BuilderParent parent) {
      super(parent);

    }
    @Override
    public Builder clear() {
      super.clear();
      // Nested builders are disposed so they stop reporting changes to this builder. All bits are
      // reset, so a following build yields an empty message.
      bitField0_ = 0;
      engineId_ = null;
      if (engineIdBuilder_ != null) {
        engineIdBuilder_.dispose();
        engineIdBuilder_ = null;
      }
      profileId_ = null;
      if (profileIdBuilder_ != null) {
        profileIdBuilder_.dispose();
        profileIdBuilder_ = null;
      }
      windowType_ = 0;
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return ProfileProto.internal_static_rpc_BrowserOptions_descriptor;
    }

    @Override
    public BrowserOptions getDefaultInstanceForType() {
      return BrowserOptions.getDefaultInstance();
    }

    @Override
    public BrowserOptions build() {
      BrowserOptions result = buildPartial();
      // isInitialized always returns true for this type, so build never throws here.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public BrowserOptions buildPartial() {
      BrowserOptions result = new BrowserOptions(this);
      // With no bit set the result already equals an empty message, so copying is skipped.
      if (bitField0_ != 0) { buildPartial0(result); }
      onBuilt();
      return result;
    }

    private void buildPartial0(BrowserOptions result) {
      int from_bitField0_ = bitField0_;
      // Bits: 0x1 is engine_id, 0x2 is profile_id and 0x4 is window_type. Only fields whose bit is
      // set are copied; the others keep the message defaults (null, 0). Nested builders are built
      // here, so the message holds finished values.
      if (((from_bitField0_ & 0x00000001) != 0)) {
        result.engineId_ = engineIdBuilder_ == null
                                ? engineId_
                                : engineIdBuilder_.build();
      }
      if (((from_bitField0_ & 0x00000002) != 0)) {
        result.profileId_ = profileIdBuilder_ == null
                                ? profileId_
                                : profileIdBuilder_.build();
      }
      if (((from_bitField0_ & 0x00000004) != 0)) {
        result.windowType_ = windowType_;
      }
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
        int index,
        Object value) {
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
      if (other instanceof BrowserOptions) {
        return mergeFrom((BrowserOptions)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(BrowserOptions other) {
      // Merging the default instance would change nothing, so it returns early.
      if (other == BrowserOptions.getDefaultInstance()) return this;
      if (other.hasEngineId()) {
        mergeEngineId(other.getEngineId());
      }
      if (other.hasProfileId()) {
        mergeProfileId(other.getProfileId());
      }
      // A window type of 0 in other is skipped, so a merge can never reset a set window type back
      // to unspecified.
      if (other.windowType_ != 0) {
        setWindowTypeValue(other.getWindowTypeValue());
      }
      this.mergeUnknownFields(other.getUnknownFields());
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
      // A null registry is rejected up front, not only when the first nested message is read.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at the end of input, which ends the loop normally.
            case 0:
              done = true;
              break;
            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10), a length-delimited EngineId.
            // It is merged into the nested builder, so repeated occurrences combine rather than
            // replace each other.
            case 10: {
              input.readMessage(
                  getEngineIdFieldBuilder().getBuilder(),
                  extensionRegistry);
              bitField0_ |= 0x00000001;
              break;
            } // case 10
            // Tag 18 is field 2 with wire type 2 (2 << 3 | 2 = 18). It is merged the same way as
            // the engine ID.
            case 18: {
              input.readMessage(
                  getProfileIdFieldBuilder().getBuilder(),
                  extensionRegistry);
              bitField0_ |= 0x00000002;
              break;
            } // case 18
            // Tag 24 is field 3 as a varint (3 << 3 | 0 = 24). The raw number is kept even when
            // the enum has no constant for it, so unknown window types survive re-serialization. A
            // later occurrence overwrites an earlier one.
            case 24: {
              windowType_ = input.readEnum();
              bitField0_ |= 0x00000004;
              break;
            } // case 24
            default: {
              // Unrecognized tags are kept in the unknown field set. False means an end-group tag
              // was read, which ends this message.
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true; // was an endgroup tag
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch (com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.unwrapIOException();
      } finally {
        onChanged();
      } // finally
      return this;
    }

    private int bitField0_;

    private EngineId engineId_;
    private SingleFieldBuilderV3<
        EngineId, EngineId.Builder, EngineIdOrBuilder> engineIdBuilder_;

    /**
     * <pre>
     * The ID of the engine created this Browser.
     * Space: engine instances.
     * </pre>
     *
     * {@code .rpc.EngineId engine_id = 1;}
     * @return Whether the engineId field is set.
     */
    @Override
    public boolean hasEngineId() {
      // In the builder, presence is the bit, not a null check, because engineId_ is null while a
      // nested builder holds the value.
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <pre>
     * The ID of the engine created this Browser.
     * Space: engine instances.
     * </pre>
     *
     * {@code .rpc.EngineId engine_id = 1;}
     * @return The engineId.
     */
    @Override
    public EngineId getEngineId() {
      if (engineIdBuilder_ == null) {
        return engineId_ == null ? EngineId.getDefaultInstance() : engineId_;
      } else {
        return engineIdBuilder_.getMessage();
      }
    }
    /**
     * <pre>
     * The ID of the engine created this Browser.
     * Space: engine instances.
     * </pre>
     *
     * {@code .rpc.EngineId engine_id = 1;}
     */
    public Builder setEngineId(EngineId value) {
      // With no nested builder, null is rejected before anything is stored or the bit is set.
      if (engineIdBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        engineId_ = value;
      } else {
        engineIdBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * The ID of the engine created this Browser.
     * Space: engine instances.
     * </pre>
     *
     * {@code .rpc.EngineId engine_id = 1;}
     */
    public Builder setEngineId(
        EngineId.Builder builderForValue) {
      // build() takes a snapshot, so later changes to builderForValue are not seen here.
      if (engineIdBuilder_ == null) {
        engineId_ = builderForValue.build();
      } else {
        engineIdBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * The ID of the engine created this Browser.
     * Space: engine instances.
     * </pre>
     *
     * {@code .rpc.EngineId engine_id = 1;}
     */
    public Builder mergeEngineId(EngineId value) {
      if (engineIdBuilder_ == null) {
        // A field-wise merge happens only when a non-default value is already set. Otherwise the
        // incoming message is stored as is, without creating a nested builder; this covers merging
        // into an unset field.
        if (((bitField0_ & 0x00000001) != 0) &&
          engineId_ != null &&
          engineId_ != EngineId.getDefaultInstance()) {
          getEngineIdBuilder().mergeFrom(value);
        } else {
          engineId_ = value;
        }
      } else {
        engineIdBuilder_.mergeFrom(value);
      }
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * The ID of the engine created this Browser.
     * Space: engine instances.
     * </pre>
     *
     * {@code .rpc.EngineId engine_id = 1;}
     */
    public Builder clearEngineId() {
      bitField0_ = (bitField0_ & ~0x00000001);
      engineId_ = null;
      if (engineIdBuilder_ != null) {
        engineIdBuilder_.dispose();
        engineIdBuilder_ = null;
      }
      onChanged();
      return this;
    }
    /**
     * <pre>
     * The ID of the engine created this Browser.
     * Space: engine instances.
     * </pre>
     *
     * {@code .rpc.EngineId engine_id = 1;}
     */
    public EngineId.Builder getEngineIdBuilder() {
      // The bit is set here, so merely asking for the builder makes engine_id present, even if
      // nothing on it is then changed.
      bitField0_ |= 0x00000001;
      onChanged();
      return getEngineIdFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     * The ID of the engine created this Browser.
     * Space: engine instances.
     * </pre>
     *
     * {@code .rpc.EngineId engine_id = 1;}
     */
    @Override
    public EngineIdOrBuilder getEngineIdOrBuilder() {
      if (engineIdBuilder_ != null) {
        return engineIdBuilder_.getMessageOrBuilder();
      } else {
        return engineId_ == null ?
            EngineId.getDefaultInstance() : engineId_;
      }
    }
    /**
     * <pre>
     * The ID of the engine created this Browser.
     * Space: engine instances.
     * </pre>
     *
     * {@code .rpc.EngineId engine_id = 1;}
     */
    private SingleFieldBuilderV3<
        EngineId, EngineId.Builder, EngineIdOrBuilder>
        getEngineIdFieldBuilder() {
      // Once the nested builder exists it owns the value. engineId_ is nulled, and every accessor
      // checks engineIdBuilder_ first. The current value, possibly the default instance, seeds the
      // nested builder.
      if (engineIdBuilder_ == null) {
        engineIdBuilder_ = new SingleFieldBuilderV3<>(
                getEngineId(),
                getParentForChildren(),
                isClean());
        engineId_ = null;
      }
      return engineIdBuilder_;
    }

    private ProfileId profileId_;
    private SingleFieldBuilderV3<
        ProfileId, ProfileId.Builder, ProfileIdOrBuilder> profileIdBuilder_;

    /**
     * <pre>
     * The ID of the profile which will be used for Browser rendering.
     * Space: profile instances.
     * </pre>
     *
     * {@code .rpc.ProfileId profile_id = 2;}
     * @return Whether the profileId field is set.
     */
    @Override
    public boolean hasProfileId() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <pre>
     * The ID of the profile which will be used for Browser rendering.
     * Space: profile instances.
     * </pre>
     *
     * {@code .rpc.ProfileId profile_id = 2;}
     * @return The profileId.
     */
    @Override
    public ProfileId getProfileId() {
      if (profileIdBuilder_ == null) {
        return profileId_ == null ? ProfileId.getDefaultInstance() : profileId_;
      } else {
        return profileIdBuilder_.getMessage();
      }
    }
    /**
     * <pre>
     * The ID of the profile which will be used for Browser rendering.
     * Space: profile instances.
     * </pre>
     *
     * {@code .rpc.ProfileId profile_id = 2;}
     */
    public Builder setProfileId(ProfileId value) {
      // Same rules as setEngineId, using bit 0x2.
      if (profileIdBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        profileId_ = value;
      } else {
        profileIdBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * The ID of the profile which will be used for Browser rendering.
     * Space: profile instances.
     * </pre>
     *
     * {@code .rpc.ProfileId profile_id = 2;}
     */
    public Builder setProfileId(
        ProfileId.Builder builderForValue) {
      if (profileIdBuilder_ == null) {
        profileId_ = builderForValue.build();
      } else {
        profileIdBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * The ID of the profile which will be used for Browser rendering.
     * Space: profile instances.
     * </pre>
     *
     * {@code .rpc.ProfileId profile_id = 2;}
     */
    public Builder mergeProfileId(ProfileId value) {
      // Same merge rule as mergeEngineId: a field-wise merge only into a set, non-default value.
      if (profileIdBuilder_ == null) {
        if (((bitField0_ & 0x00000002) != 0) &&
          profileId_ != null &&
          profileId_ != ProfileId.getDefaultInstance()) {
          getProfileIdBuilder().mergeFrom(value);
        } else {
          profileId_ = value;
        }
      } else {
        profileIdBuilder_.mergeFrom(value);
      }
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * The ID of the profile which will be used for Browser rendering.
     * Space: profile instances.
     * </pre>
     *
     * {@code .rpc.ProfileId profile_id = 2;}
     */
    public Builder clearProfileId() {
      bitField0_ = (bitField0_ & ~0x00000002);
      profileId_ = null;
      if (profileIdBuilder_ != null) {
        profileIdBuilder_.dispose();
        profileIdBuilder_ = null;
      }
      onChanged();
      return this;
    }
    /**
     * <pre>
     * The ID of the profile which will be used for Browser rendering.
     * Space: profile instances.
     * </pre>
     *
     * {@code .rpc.ProfileId profile_id = 2;}
     */
    public ProfileId.Builder getProfileIdBuilder() {
      // As with the engine ID, asking for this builder marks profile_id present.
      bitField0_ |= 0x00000002;
      onChanged();
      return getProfileIdFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     * The ID of the profile which will be used for Browser rendering.
     * Space: profile instances.
     * </pre>
     *
     * {@code .rpc.ProfileId profile_id = 2;}
     */
    @Override
    public ProfileIdOrBuilder getProfileIdOrBuilder() {
      if (profileIdBuilder_ != null) {
        return profileIdBuilder_.getMessageOrBuilder();
      } else {
        return profileId_ == null ?
            ProfileId.getDefaultInstance() : profileId_;
      }
    }
    /**
     * <pre>
     * The ID of the profile which will be used for Browser rendering.
     * Space: profile instances.
     * </pre>
     *
     * {@code .rpc.ProfileId profile_id = 2;}
     */
    private SingleFieldBuilderV3<
        ProfileId, ProfileId.Builder, ProfileIdOrBuilder>
        getProfileIdFieldBuilder() {
      // After this point profileIdBuilder_ holds the value and profileId_ stays null.
      if (profileIdBuilder_ == null) {
        profileIdBuilder_ = new SingleFieldBuilderV3<>(
                getProfileId(),
                getParentForChildren(),
                isClean());
        profileId_ = null;
      }
      return profileIdBuilder_;
    }

    private int windowType_ = 0;
    /**
     * <pre>
     * The type of the Browser window.
     * </pre>
     *
     * {@code .rpc.BrowserWindowType window_type = 3;}
     * @return The enum numeric value on the wire for windowType.
     */
    @Override public int getWindowTypeValue() {
      return windowType_;
    }
    /**
     * <pre>
     * The type of the Browser window.
     * </pre>
     *
     * {@code .rpc.BrowserWindowType window_type = 3;}
     * @param value The enum numeric value on the wire for windowType to set.
     * @return This builder for chaining.
     */
    public Builder setWindowTypeValue(int value) {
      // Any int is accepted, including numbers the enum has no constant for.
      windowType_ = value;
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * The type of the Browser window.
     * </pre>
     *
     * {@code .rpc.BrowserWindowType window_type = 3;}
     * @return The windowType.
     */
    @Override
    public BrowserWindowType getWindowType() {
      BrowserWindowType result = BrowserWindowType.forNumber(windowType_);
      return result == null ? BrowserWindowType.UNRECOGNIZED : result;
    }
    /**
     * <pre>
     * The type of the Browser window.
     * </pre>
     *
     * {@code .rpc.BrowserWindowType window_type = 3;}
     * @param value The windowType to set.
     * @return This builder for chaining.
     */
    public Builder setWindowType(BrowserWindowType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      windowType_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * The type of the Browser window.
     * </pre>
     *
     * {@code .rpc.BrowserWindowType window_type = 3;}
     * @return This builder for chaining.
     */
    public Builder clearWindowType() {
      bitField0_ = (bitField0_ & ~0x00000004);
      // Both the bit and the value are reset, so buildPartial0 leaves the message at 0.
      windowType_ = 0;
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


    // @@protoc_insertion_point(builder_scope:rpc.BrowserOptions)
  }

  // @@protoc_insertion_point(class_scope:rpc.BrowserOptions)
  private static final BrowserOptions DEFAULT_INSTANCE;
  static {
    // The shared empty message: getDefaultInstance returns it, and newBuilder starts from it.
    DEFAULT_INSTANCE = new BrowserOptions();
  }

  public static BrowserOptions getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<BrowserOptions>
      PARSER = new AbstractParser<BrowserOptions>() {
    @Override
    public BrowserOptions parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      Builder builder = newBuilder();
      // Every failure path attaches the fields read so far as the unfinished message. Plain
      // IOExceptions are wrapped, so callers see only InvalidProtocolBufferException.
      try {
        builder.mergeFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (UninitializedMessageException e) {
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      // buildPartial is enough here because this type has no required fields.
      return builder.buildPartial();
    }
  };

  public static Parser<BrowserOptions> parser() {
    return PARSER;
  }

  @Override
  public Parser<BrowserOptions> getParserForType() {
    return PARSER;
  }

  @Override
  public BrowserOptions getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
