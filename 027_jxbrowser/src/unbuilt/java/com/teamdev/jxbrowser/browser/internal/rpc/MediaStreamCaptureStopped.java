/*
 * Holds the event that a media stream capture stopped in a browser, as an immutable protocol
 * buffer message with two fields: a nested BrowserId under field number 1 and a media stream type
 * kept as its raw wire integer under field number 2. Bytes come in through the static parse
 * methods, which all hand off to PARSER, whose parsePartialFrom runs the stream-reading
 * constructor. Bytes go out through writeTo and getSerializedSize, which skip fields left at their
 * defaults. New values are put together in the nested Builder, whose buildPartial copies its
 * fields into a fresh message; an existing message is changed by calling toBuilder, editing the
 * copy and building again. The class also implements the public event interface, and cast turns
 * that interface back into this concrete type.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.browser.MediaStreamType;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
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
import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.internal.rpc.BrowserIdOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code rpc.MediaStreamCaptureStopped}
 */
public final class MediaStreamCaptureStopped extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:rpc.MediaStreamCaptureStopped)
    com.teamdev.jxbrowser.browser.event.MediaStreamCaptureStopped,
    MediaStreamCaptureStoppedOrBuilder {
private static final long serialVersionUID = 0L;
  // Use MediaStreamCaptureStopped.newBuilder() to construct.
  private MediaStreamCaptureStopped(GeneratedMessageV3.Builder<?> builder) {
    // Field values are not read from the builder here; buildPartial assigns browserId_ and
    // mediaStreamType_ on the result right after this call returns.
    super(builder);
  }
  /**
   * Empty message with no browser id (null) and a raw type value of 0. DEFAULT_INSTANCE uses it,
   * and the parsing constructor starts from it.
   */
  private MediaStreamCaptureStopped() {
    mediaStreamType_ = 0;
  }

  /**
   * Returns a fresh empty message; the parameter carries no data.
   */
  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    return new MediaStreamCaptureStopped();
  }

  /**
   * Fields whose tags this class does not handle are kept here after parsing, so writeTo,
   * getSerializedSize, equals and hashCode all take them into account.
   */
  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Reads one message tag by tag. It stops when readTag returns 0, which marks the end of input,
   * or when parseUnknownField returns false.
   */
  private MediaStreamCaptureStopped(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // A null registry is refused before any bytes are read.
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
          // Any tag other than 10 and 16 is stored in unknownFields instead of being dropped;
          // where this case sits in the switch does not matter, because Java matches cases by
          // value.
          default: {
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited nested message. If
          // field 1 appears more than once, the earlier value is copied into a builder and the new
          // one merged over it, so the subfields of both occurrences combine.
          case 10: {
            BrowserId.Builder subBuilder = null;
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
          // Tag 16 is field 2 with wire type 0 (2 << 3 | 0), a varint. The number is stored as
          // read even when no MediaStreamType constant matches it, and a later occurrence replaces
          // an earlier one.
          case 16: {
            int rawValue = input.readEnum();

            mediaStreamType_ = rawValue;
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly filled message travels with the exception, so callers can still see what was
      // read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Plain I/O errors are wrapped, so every failure leaves this constructor as
      // InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
    } finally {
      // Runs after both success and failure, so even an unfinished message has its unknown fields
      // set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return BrowserProto.internal_static_rpc_MediaStreamCaptureStopped_descriptor;
  }

  /**
   * Maps field descriptors to this class's and Builder's accessors for access by descriptor; the
   * table is initialized on first use.
   */
  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return BrowserProto.internal_static_rpc_MediaStreamCaptureStopped_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            MediaStreamCaptureStopped.class, MediaStreamCaptureStopped.Builder.class);
  }

  /**
   * Wire field numbers. hashCode mixes them in, so a field's position, not only its value, feeds
   * the hash.
   */
  public static final int BROWSER_ID_FIELD_NUMBER = 1;
  /**
   * Null means field 1 is absent. Readers get BrowserId.getDefaultInstance() instead of null, so
   * hasBrowserId is the only way to tell an absent id from an empty one.
   */
  private BrowserId browserId_;
  /**
   * <pre>
   * Identifier of the browser affected by this event.
   * </pre>
   *
   * @return Whether the browserId field is set.
   */
  @Override
  public boolean hasBrowserId() {
    return browserId_ != null;
  }
  /**
   * <pre>
   * Identifier of the browser affected by this event.
   * </pre>
   *
   * @return The browserId.
   */
  @Override
  public BrowserId getBrowserId() {
    return browserId_ == null ? BrowserId.getDefaultInstance() : browserId_;
  }
  /**
   * <pre>
   * Identifier of the browser affected by this event.
   * </pre>
   */
  @Override
  public BrowserIdOrBuilder getBrowserIdOrBuilder() {
    // The message cannot change, so the read-only view is the value itself.
    return getBrowserId();
  }

  public static final int MEDIA_STREAM_TYPE_FIELD_NUMBER = 2;
  /**
   * Kept as the raw int rather than the enum, so numbers unknown to MediaStreamType survive a
   * parse followed by a re-serialization unchanged.
   */
  private int mediaStreamType_;
  /**
   * @return The enum numeric value on the wire for mediaStreamType.
   */
  @Override public int getMediaStreamTypeValue() {
    return mediaStreamType_;
  }
  /**
   * @return The mediaStreamType.
   */
  @Override public MediaStreamType getMediaStreamType() {
    // valueOf returns null for a number that has no constant, which turns into UNRECOGNIZED here,
    // while getMediaStreamTypeValue still returns the number itself.
    MediaStreamType result = MediaStreamType.valueOf(mediaStreamType_);
    return result == null ? MediaStreamType.UNRECOGNIZED : result;
  }

  /**
   * Cache for isInitialized: -1 means not yet checked and 1 means initialized. Only 1 is ever
   * stored, because neither field is required, so the method always returns true.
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

    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Writes the fields in ascending field number, then the unknown fields. Field 1 is written only
   * when set, and field 2 is skipped when its raw value equals AUDIO's number, so such a message
   * serializes the same as one where the field was never set.
   */
  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    if (browserId_ != null) {
      output.writeMessage(1, getBrowserId());
    }
    if (mediaStreamType_ != MediaStreamType.AUDIO.getNumber()) {
      output.writeEnum(2, mediaStreamType_);
    }
    unknownFields.writeTo(output);
  }

  /**
   * Cached in memoizedSize, where -1 means not yet computed. The cache stays correct because the
   * message cannot change after construction.
   */
  @Override
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    // Must match writeTo exactly, with the same fields under the same conditions. Otherwise a
    // length prefix written from this size would not match the bytes that follow it.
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

  /**
   * Compares whether each side has a browser id before comparing the ids, so an unset id and an
   * explicitly set default id are unequal. The type is compared by raw number, so two different
   * unknown numbers that both read as UNRECOGNIZED are still unequal. Objects of other classes go
   * to the base class comparison.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof MediaStreamCaptureStopped)) {
      return super.equals(obj);
    }
    MediaStreamCaptureStopped other = (MediaStreamCaptureStopped) obj;

    if (hasBrowserId() != other.hasBrowserId()) return false;
    if (hasBrowserId()) {
      if (!getBrowserId()
          .equals(other.getBrowserId())) return false;
    }
    if (mediaStreamType_ != other.mediaStreamType_) return false;
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  /**
   * Cached in memoizedHashCode, where 0 means not yet computed, so a hash that happens to be 0 is
   * recomputed on every call. Each field adds 37 * hash + its field number, then 53 * that + its
   * value's hash; for the type field, h becomes 53 * (37 * h + 2) + mediaStreamType_.
   */
  @Override
  public int hashCode() {
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    if (hasBrowserId()) {
      hash = (37 * hash) + BROWSER_ID_FIELD_NUMBER;
      hash = (53 * hash) + getBrowserId().hashCode();
    }
    hash = (37 * hash) + MEDIA_STREAM_TYPE_FIELD_NUMBER;
    hash = (53 * hash) + mediaStreamType_;
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Each parseFrom overload delegates to PARSER. The InputStream and CodedInputStream variants
   * report read failures as IOException.
   */
  public static MediaStreamCaptureStopped parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static MediaStreamCaptureStopped parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static MediaStreamCaptureStopped parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static MediaStreamCaptureStopped parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static MediaStreamCaptureStopped parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static MediaStreamCaptureStopped parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static MediaStreamCaptureStopped parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static MediaStreamCaptureStopped parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length first and then exactly that many bytes, so several messages can be read
   * one after another from the same stream.
   */
  public static MediaStreamCaptureStopped parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static MediaStreamCaptureStopped parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static MediaStreamCaptureStopped parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static MediaStreamCaptureStopped parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Builders start from the default instance, so a new builder has no browser id and a raw type of
   * 0.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Copies the prototype through mergeFrom, which skips a raw type of 0; that is also the
   * builder's starting value, so nothing is lost.
   */
  public static Builder newBuilder(MediaStreamCaptureStopped prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  /**
   * The default instance has nothing to copy, so it gets a plain new builder with no merge.
   */
  @Override
  public Builder toBuilder() {
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  /**
   * The builder is tied to a parent builder, so edits made to it are reported to the enclosing
   * builder.
   */
  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code rpc.MediaStreamCaptureStopped}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:rpc.MediaStreamCaptureStopped)
      MediaStreamCaptureStoppedOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return BrowserProto.internal_static_rpc_MediaStreamCaptureStopped_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return BrowserProto.internal_static_rpc_MediaStreamCaptureStopped_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              MediaStreamCaptureStopped.class, MediaStreamCaptureStopped.Builder.class);
    }

    // Construct using com.teamdev.jxbrowser.browser.internal.rpc.MediaStreamCaptureStopped.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (MediaStreamCaptureStopped.alwaysUseFieldBuilders) {
      }
    }
    /**
     * Resets both forms of the browser id and drops any nested field builder, so a later
     * getBrowserIdBuilder starts fresh. Also sets the raw type back to 0.
     */
    @Override
    public Builder clear() {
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
    public Descriptors.Descriptor
        getDescriptorForType() {
      return BrowserProto.internal_static_rpc_MediaStreamCaptureStopped_descriptor;
    }

    @Override
    public MediaStreamCaptureStopped getDefaultInstanceForType() {
      return MediaStreamCaptureStopped.getDefaultInstance();
    }

    /**
     * result.isInitialized always returns true for this type, so in practice build returns the
     * same message as buildPartial.
     */
    @Override
    public MediaStreamCaptureStopped build() {
      MediaStreamCaptureStopped result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Builds the browser id from the nested builder when one exists; otherwise the plain value is
     * shared with the result.
     */
    @Override
    public MediaStreamCaptureStopped buildPartial() {
      MediaStreamCaptureStopped result = new MediaStreamCaptureStopped(this);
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
    /**
     * A message of this same type takes the field-by-field path below; any other Message goes to
     * the base class, which merges by descriptor.
     */
    @Override
    public Builder mergeFrom(Message other) {
      if (other instanceof MediaStreamCaptureStopped) {
        return mergeFrom((MediaStreamCaptureStopped)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * A browser id that is set in other is merged into the current one subfield by subfield. The
     * raw type overwrites only when it is nonzero: with this builder at 3 and other at 0 the
     * result stays 3, and with other at 5 it becomes 5. Unknown fields of other are merged in, and
     * merging the default instance returns at once.
     */
    public Builder mergeFrom(MediaStreamCaptureStopped other) {
      if (other == MediaStreamCaptureStopped.getDefaultInstance()) return this;
      if (other.hasBrowserId()) {
        mergeBrowserId(other.getBrowserId());
      }
      if (other.mediaStreamType_ != 0) {
        setMediaStreamTypeValue(other.getMediaStreamTypeValue());
      }
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    /**
     * There are no required fields, so the builder can be built in any state.
     */
    @Override
    public final boolean isInitialized() {
      return true;
    }

    /**
     * If parsing fails partway, the fields read so far are still merged in the finally block
     * before the exception leaves, so the builder may hold partial data after a failure.
     * unwrapIOException rethrows the underlying IOException when the failure came from the stream.
     */
    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      MediaStreamCaptureStopped parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (MediaStreamCaptureStopped) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Field 1 lives in exactly one of two places: browserId_ while no nested builder exists, or
     * browserIdBuilder_ once getBrowserIdFieldBuilder creates it, at which point browserId_ is set
     * to null. Each accessor below checks browserIdBuilder_ first to find the live copy.
     */
    private BrowserId browserId_;
    private SingleFieldBuilderV3<
        BrowserId, BrowserId.Builder, BrowserIdOrBuilder> browserIdBuilder_;
    /**
     * <pre>
     * Identifier of the browser affected by this event.
     * </pre>
     *
     * @return Whether the browserId field is set.
     */
    @Override
    public boolean hasBrowserId() {
      // Creating the nested builder counts as setting the field, even before anything is written
      // into it.
      return browserIdBuilder_ != null || browserId_ != null;
    }
    /**
     * <pre>
     * Identifier of the browser affected by this event.
     * </pre>
     *
     * @return The browserId.
     */
    @Override
    public BrowserId getBrowserId() {
      if (browserIdBuilder_ == null) {
        return browserId_ == null ? BrowserId.getDefaultInstance() : browserId_;
      } else {
        return browserIdBuilder_.getMessage();
      }
    }
    /**
     * <pre>
     * Identifier of the browser affected by this event.
     * </pre>
     */
    public Builder setBrowserId(BrowserId value) {
      // Only the plain path checks for null here; when a nested builder exists, the value goes
      // straight to its setMessage.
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
     * <pre>
     * Identifier of the browser affected by this event.
     * </pre>
     */
    public Builder setBrowserId(
        BrowserId.Builder builderForValue) {
      // The given builder is built at once, so later changes to it do not reach this builder.
      if (browserIdBuilder_ == null) {
        browserId_ = builderForValue.build();
        onChanged();
      } else {
        browserIdBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <pre>
     * Identifier of the browser affected by this event.
     * </pre>
     */
    public Builder mergeBrowserId(BrowserId value) {
      // When an id is already present, the two are merged: subfields set in value override, and
      // the others keep their current values. When none is present, value is taken as it is.
      if (browserIdBuilder_ == null) {
        if (browserId_ != null) {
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
     * <pre>
     * Identifier of the browser affected by this event.
     * </pre>
     */
    public Builder clearBrowserId() {
      // Dropping the nested builder too returns the field to its plain, unset form, so
      // hasBrowserId becomes false.
      if (browserIdBuilder_ == null) {
        browserId_ = null;
        onChanged();
      } else {
        browserId_ = null;
        browserIdBuilder_ = null;
      }

      return this;
    }
    /**
     * <pre>
     * Identifier of the browser affected by this event.
     * </pre>
     */
    public BrowserId.Builder getBrowserIdBuilder() {
      // Switches the field to the nested-builder form if needed, which also makes hasBrowserId
      // true. Edits made through the returned builder appear in the next build.
      onChanged();
      return getBrowserIdFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     * Identifier of the browser affected by this event.
     * </pre>
     */
    @Override
    public BrowserIdOrBuilder getBrowserIdOrBuilder() {
      // When a nested builder exists, the returned view is live and changes as that builder is
      // edited.
      if (browserIdBuilder_ != null) {
        return browserIdBuilder_.getMessageOrBuilder();
      } else {
        return browserId_ == null ?
            BrowserId.getDefaultInstance() : browserId_;
      }
    }
    /**
     * <pre>
     * Identifier of the browser affected by this event.
     * </pre>
     */
    private SingleFieldBuilderV3<
        BrowserId, BrowserId.Builder, BrowserIdOrBuilder>
        getBrowserIdFieldBuilder() {
      // The nested builder is seeded from getBrowserId(), which must be read before browserId_ is
      // set to null two lines below, or the current value would be lost.
      if (browserIdBuilder_ == null) {
        browserIdBuilder_ = new SingleFieldBuilderV3<
            BrowserId, BrowserId.Builder, BrowserIdOrBuilder>(
                getBrowserId(),
                getParentForChildren(),
                isClean());
        browserId_ = null;
      }
      return browserIdBuilder_;
    }

    /**
     * Raw wire number, 0 until set. Any int is accepted, including numbers MediaStreamType does
     * not define.
     */
    private int mediaStreamType_ = 0;
    /**
     * @return The enum numeric value on the wire for mediaStreamType.
     */
    @Override public int getMediaStreamTypeValue() {
      return mediaStreamType_;
    }
    /**
     * @param value The enum numeric value on the wire for mediaStreamType to set.
     * @return This builder for chaining.
     */
    public Builder setMediaStreamTypeValue(int value) {
      // There is no range check: the number is stored as given, and getMediaStreamType maps
      // unknown numbers to UNRECOGNIZED.
      mediaStreamType_ = value;
      onChanged();
      return this;
    }
    /**
     * @return The mediaStreamType.
     */
    @Override
    public MediaStreamType getMediaStreamType() {
      MediaStreamType result = MediaStreamType.valueOf(mediaStreamType_);
      return result == null ? MediaStreamType.UNRECOGNIZED : result;
    }
    /**
     * @param value The mediaStreamType to set.
     * @return This builder for chaining.
     */
    public Builder setMediaStreamType(MediaStreamType value) {
      if (value == null) {
        throw new NullPointerException();
      }

      // Stores the constant's wire number, so getMediaStreamTypeValue reads it back as an int.
      mediaStreamType_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * @return This builder for chaining.
     */
    public Builder clearMediaStreamType() {

      // Resets to 0, the same value a new builder starts with.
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

  /**
   * Throws NullPointerException for null and IllegalArgumentException for any other implementation
   * of the public event interface. Nothing is converted; the same object is returned with its
   * concrete type.
   */
  public static MediaStreamCaptureStopped cast(
      com.teamdev.jxbrowser.browser.event.MediaStreamCaptureStopped publicType) {
    Preconditions.checkNotNull(publicType);
    Preconditions.checkArgument(publicType instanceof MediaStreamCaptureStopped);
    return (MediaStreamCaptureStopped) publicType;
  }

  // @@protoc_insertion_point(class_scope:rpc.MediaStreamCaptureStopped)
  private static final MediaStreamCaptureStopped DEFAULT_INSTANCE;
  static {
    // Shared empty message with no browser id and a raw type of 0. toBuilder and mergeFrom compare
    // against it by identity to skip work.
    DEFAULT_INSTANCE = new MediaStreamCaptureStopped();
  }

  public static MediaStreamCaptureStopped getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<MediaStreamCaptureStopped>
      PARSER = new AbstractParser<MediaStreamCaptureStopped>() {
    // Each parse creates a new message through the stream constructor; on failure, the partly read
    // message is carried by the thrown exception.
    @Override
    public MediaStreamCaptureStopped parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new MediaStreamCaptureStopped(input, extensionRegistry);
    }
  };

  /**
   * One shared parser instance serves every message of this type.
   */
  public static Parser<MediaStreamCaptureStopped> parser() {
    return PARSER;
  }

  @Override
  public Parser<MediaStreamCaptureStopped> getParserForType() {
    return PARSER;
  }

  @Override
  public MediaStreamCaptureStopped getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
