/*
 * Defines an immutable protocol buffer message that pairs a browser identifier (field 1, a nested
 * BrowserId message) with a zoom level (field 2, a ZoomLevel enum kept as its raw number), along
 * with its mutable Builder and a shared PARSER. Incoming bytes go through the static parseFrom
 * overloads to PARSER, which calls the private stream constructor; that constructor reads tags
 * until the input ends. Messages are assembled with newBuilder, the setters and build or
 * buildPartial, which copy the builder's fields into a fresh instance. writeTo and
 * getSerializedSize skip the same default-valued fields, and the instance caches its size and hash
 * code after first computing them.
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
import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.internal.rpc.BrowserIdOrBuilder;
import com.teamdev.jxbrowser.zoom.ZoomLevel;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code teamdev.browsercore.zoom.BrowserZoomLevel}
 */
public final class BrowserZoomLevel extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:teamdev.browsercore.zoom.BrowserZoomLevel)
        BrowserZoomLevelOrBuilder {
  private static final long serialVersionUID = 0L;
  // Use BrowserZoomLevel.newBuilder() to construct.
  private BrowserZoomLevel(GeneratedMessageV3.Builder<?> builder) {
    // Called only from Builder.buildPartial, which assigns browserId_ and zoomLevel_ on the new
    // object right after this returns.
    super(builder);
  }
  private BrowserZoomLevel() {
    // Raw value 0 is also what Builder.clear and clearZoomLevel set, and what Builder.mergeFrom
    // treats as unset.
    zoomLevel_ = 0;
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    // Holds fields whose tags the parser did not recognize, so they are written back out by
    // writeTo and survive a round trip.
    return this.unknownFields;
  }
  private BrowserZoomLevel(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Runs the no-arg constructor first, so fields missing from the input keep their defaults:
    // browserId_ null and zoomLevel_ 0.
    this();
    // A null registry is rejected before reading starts, even though it is only passed on to
    // nested and unknown-field parsing.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    int mutable_bitField0_ = 0;
    com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet.Builder unknownFields =
        com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // A protobuf tag is the field number shifted left three bits, OR'd with the wire type, and
        // 0 means end of input. Field 1 length-delimited gives (1<<3)|2 = 10, and field 2 varint
        // gives (2<<3)|0 = 16, which matches the case labels below.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          case 10: {
            BrowserId.Builder subBuilder = null;
            // If field 1 occurs more than once in the same input, the later occurrence is merged
            // onto the earlier one rather than replacing it, as the protobuf encoding requires for
            // singular message fields.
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
          case 16: {
            // The raw number is stored without checking it against ZoomLevel. Numbers the enum
            // does not define are kept, are reported by getZoomLevel as UNRECOGNIZED, and are
            // still written out unchanged.
            int rawValue = input.readEnum();

            zoomLevel_ = rawValue;
            break;
          }
          default: {
            // Unrecognized tags are stored in unknownFields. A false return, meaning an end-group
            // tag, ends the loop.
            if (!parseUnknownFieldProto3(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message to the exception so a caller such as Builder.mergeFrom
      // can still merge the fields read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
    } finally {
      // Runs on failure as well, so the partial message passed out through setUnfinishedMessage
      // also has its unknown fields set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return ZoomProto.internal_static_teamdev_browsercore_zoom_BrowserZoomLevel_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Reflective operations such as the Builder's setField and clearField look up fields through
    // this table, which is bound to this class and its Builder on first use.
    return ZoomProto.internal_static_teamdev_browsercore_zoom_BrowserZoomLevel_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
          BrowserZoomLevel.class, Builder.class);
  }

  public static final int BROWSER_ID_FIELD_NUMBER = 1;
  private BrowserId browserId_;
  /**
   * <code>optional .teamdev.browsercore.BrowserId browser_id = 1;</code>
   */
  public boolean hasBrowserId() {
    // Presence of field 1 is tracked only by whether the reference is null; there is no separate
    // presence bit.
    return browserId_ != null;
  }
  /**
   * <code>optional .teamdev.browsercore.BrowserId browser_id = 1;</code>
   */
  public BrowserId getBrowserId() {
    // Never returns null, because an absent id reads as the default BrowserId. Use hasBrowserId to
    // tell an absent id from an empty one.
    return browserId_ == null ? BrowserId.getDefaultInstance() : browserId_;
  }
  /**
   * <code>optional .teamdev.browsercore.BrowserId browser_id = 1;</code>
   */
  public BrowserIdOrBuilder getBrowserIdOrBuilder() {
    return getBrowserId();
  }

  public static final int ZOOM_LEVEL_FIELD_NUMBER = 2;
  /**
   * Stored as the raw number rather than the enum, so values outside ZoomLevel are carried through
   * parsing and re-serialization unchanged.
   */
  private int zoomLevel_;
  /**
   * <code>optional .teamdev.browsercore.zoom.ZoomLevel zoom_level = 2;</code>
   */
  public int getZoomLevelValue() {
    return zoomLevel_;
  }
  /**
   * <code>optional .teamdev.browsercore.zoom.ZoomLevel zoom_level = 2;</code>
   */
  public ZoomLevel getZoomLevel() {
    // valueOf yields null for a number ZoomLevel does not define, and that case is reported as
    // UNRECOGNIZED.
    @SuppressWarnings("deprecation")
    ZoomLevel result = ZoomLevel.valueOf(zoomLevel_);
    return result == null ? ZoomLevel.UNRECOGNIZED : result;
  }

  /**
   * -1 means not yet computed and 1 means true. No shown code stores 0, so the first call stores 1
   * and every call returns true.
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
                      throws java.io.IOException {
    // Writes fields in field-number order, then the unknown fields. A null id is omitted, and so
    // is a zoom level equal to ZOOM_LEVEL_UNSPECIFIED's number.
    if (browserId_ != null) {
      output.writeMessage(1, getBrowserId());
    }
    if (zoomLevel_ != ZoomLevel.ZOOM_LEVEL_UNSPECIFIED.getNumber()) {
      output.writeEnum(2, zoomLevel_);
    }
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize is -1 until the first call, and the instance is immutable, so the cached total
    // stays valid. The total must match exactly what writeTo emits, so both methods use the same
    // skip conditions.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (browserId_ != null) {
      size += CodedOutputStream
        .computeMessageSize(1, getBrowserId());
    }
    if (zoomLevel_ != ZoomLevel.ZOOM_LEVEL_UNSPECIFIED.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(2, zoomLevel_);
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
    // An argument of another type is handed to the superclass comparison instead of returning
    // false directly.
    if (!(obj instanceof BrowserZoomLevel)) {
      return super.equals(obj);
    }
    BrowserZoomLevel other = (BrowserZoomLevel) obj;

    boolean result = true;
    // Presence is compared first, so an absent id and an explicitly empty id are unequal, even
    // though getBrowserId returns the same default value for both.
    result = result && (hasBrowserId() == other.hasBrowserId());
    if (hasBrowserId()) {
      result = result && getBrowserId()
          .equals(other.getBrowserId());
    }
    // Compared by raw number, so two different undefined numbers are unequal even though both read
    // as UNRECOGNIZED.
    result = result && zoomLevel_ == other.zoomLevel_;
    result = result && unknownFields.equals(other.unknownFields);
    return result;
  }

  @Override
  public int hashCode() {
    // 0 marks the hash as not yet computed. A hash that really is 0 is recomputed on every call,
    // but the result is still correct.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Starts from the descriptor's hash, then mixes in each present field's number and value using
    // distinct primes, so messages that are equal under equals get equal hashes. The zoom level is
    // mixed in even at 0, just as equals compares it even at 0.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    if (hasBrowserId()) {
      hash = (37 * hash) + BROWSER_ID_FIELD_NUMBER;
      hash = (53 * hash) + getBrowserId().hashCode();
    }
    hash = (37 * hash) + ZOOM_LEVEL_FIELD_NUMBER;
    hash = (53 * hash) + zoomLevel_;
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static BrowserZoomLevel parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    // Every byte-based parseFrom overload delegates to PARSER and throws
    // InvalidProtocolBufferException on malformed data. The stream overloads report read failures
    // as IOException.
    return PARSER.parseFrom(data);
  }
  public static BrowserZoomLevel parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static BrowserZoomLevel parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static BrowserZoomLevel parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static BrowserZoomLevel parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static BrowserZoomLevel parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static BrowserZoomLevel parseFrom(InputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static BrowserZoomLevel parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix and then exactly that many bytes, so several messages can follow
   * one another on a single stream.
   */
  public static BrowserZoomLevel parseDelimitedFrom(InputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static BrowserZoomLevel parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static BrowserZoomLevel parseFrom(
      CodedInputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static BrowserZoomLevel parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Returns an empty Builder, because toBuilder on DEFAULT_INSTANCE skips the merge.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(BrowserZoomLevel prototype) {
    // Only the prototype's present id, its nonzero zoom level and its unknown fields are copied,
    // following the mergeFrom rules below.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The shared default has nothing to merge, so it gets a plain new Builder without the copy
    // step.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // Creates a builder attached to a parent builder, for use when this message is edited as a
    // nested field of another message.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code teamdev.browsercore.zoom.BrowserZoomLevel}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:teamdev.browsercore.zoom.BrowserZoomLevel)
      BrowserZoomLevelOrBuilder {
    public static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return ZoomProto.internal_static_teamdev_browsercore_zoom_BrowserZoomLevel_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ZoomProto.internal_static_teamdev_browsercore_zoom_BrowserZoomLevel_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              BrowserZoomLevel.class, Builder.class);
    }

    // Construct using com.teamdev.jxbrowser.zoom.internal.rpc.BrowserZoomLevel.newBuilder()
    private Builder() {
      // The alwaysUseFieldBuilders branch below is empty, so no nested field builder is created
      // here. browserIdBuilder_ is only ever set in getBrowserIdFieldBuilder.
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
    @Override
    public Builder clear() {
      super.clear();
      // Both branches null the id, and the second also discards the nested builder, so later
      // setters go back to writing browserId_ directly. The zoom level returns to raw value 0.
      if (browserIdBuilder_ == null) {
        browserId_ = null;
      } else {
        browserId_ = null;
        browserIdBuilder_ = null;
      }
      zoomLevel_ = 0;

      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return ZoomProto.internal_static_teamdev_browsercore_zoom_BrowserZoomLevel_descriptor;
    }

    @Override
    public BrowserZoomLevel getDefaultInstanceForType() {
      return BrowserZoomLevel.getDefaultInstance();
    }

    @Override
    public BrowserZoomLevel build() {
      // isInitialized is always true, so the exception branch never fires and build returns the
      // same result as buildPartial.
      BrowserZoomLevel result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public BrowserZoomLevel buildPartial() {
      // Takes the id from whichever store is active: the nested builder if one exists, otherwise
      // browserId_.
      BrowserZoomLevel result = new BrowserZoomLevel(this);
      if (browserIdBuilder_ == null) {
        result.browserId_ = browserId_;
      } else {
        result.browserId_ = browserIdBuilder_.build();
      }
      result.zoomLevel_ = zoomLevel_;
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return (Builder) super.clone();
    }
    @Override
    public Builder setField(
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FieldDescriptor field,
        Object value) {
      return (Builder) super.setField(field, value);
    }
    @Override
    public Builder clearField(
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FieldDescriptor field) {
      return (Builder) super.clearField(field);
    }
    @Override
    public Builder clearOneof(
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.OneofDescriptor oneof) {
      return (Builder) super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FieldDescriptor field,
        int index, Object value) {
      return (Builder) super.setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FieldDescriptor field,
        Object value) {
      return (Builder) super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(Message other) {
      // A message of any other type goes through the superclass's reflective merge.
      if (other instanceof BrowserZoomLevel) {
        return mergeFrom((BrowserZoomLevel)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(BrowserZoomLevel other) {
      // This is an identity check against the shared default, which has nothing to add. Any other
      // empty instance still passes through the steps below without changing any field.
      if (other == BrowserZoomLevel.getDefaultInstance()) return this;
      // Follows proto3 merge rules: a present id is merged field by field into the current one.
      // The zoom level is copied only when nonzero, so merging a message whose zoom is 0 keeps
      // this builder's level.
      if (other.hasBrowserId()) {
        mergeBrowserId(other.getBrowserId());
      }
      if (other.zoomLevel_ != 0) {
        setZoomLevelValue(other.getZoomLevelValue());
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
      BrowserZoomLevel parsedMessage = null;
      try {
        // If parsing fails, the partly read message carried by the exception is still merged in
        // the finally block before the I/O error is rethrown. The builder therefore keeps every
        // field read before the bad input.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (BrowserZoomLevel) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * The id is held in only one of these two fields at a time. It lives in browserId_ until
     * getBrowserIdFieldBuilder moves it into browserIdBuilder_ and nulls browserId_, and after
     * that the setters write through the nested builder.
     */
    private BrowserId browserId_ = null;
    private SingleFieldBuilderV3<
        BrowserId, BrowserId.Builder, BrowserIdOrBuilder> browserIdBuilder_;
    /**
     * <code>optional .teamdev.browsercore.BrowserId browser_id = 1;</code>
     */
    public boolean hasBrowserId() {
      // Returns true once a nested builder exists, even if nothing was set through it, because
      // getBrowserIdBuilder counts as setting the field.
      return browserIdBuilder_ != null || browserId_ != null;
    }
    /**
     * <code>optional .teamdev.browsercore.BrowserId browser_id = 1;</code>
     */
    public BrowserId getBrowserId() {
      if (browserIdBuilder_ == null) {
        return browserId_ == null ? BrowserId.getDefaultInstance() : browserId_;
      } else {
        return browserIdBuilder_.getMessage();
      }
    }
    /**
     * <code>optional .teamdev.browsercore.BrowserId browser_id = 1;</code>
     */
    public Builder setBrowserId(BrowserId value) {
      if (browserIdBuilder_ == null) {
        // A null id is rejected on this path; clearBrowserId is how the field is unset.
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
     * <code>optional .teamdev.browsercore.BrowserId browser_id = 1;</code>
     */
    public Builder setBrowserId(
        BrowserId.Builder builderForValue) {
      if (browserIdBuilder_ == null) {
        // The argument builder is built at call time, so edits made to it afterwards do not reach
        // this message.
        browserId_ = builderForValue.build();
        onChanged();
      } else {
        browserIdBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <code>optional .teamdev.browsercore.BrowserId browser_id = 1;</code>
     */
    public Builder mergeBrowserId(BrowserId value) {
      if (browserIdBuilder_ == null) {
        // When an id is already set, the two are merged into a new BrowserId, with the fields set
        // in value taking precedence. When no id is set, value is stored as it is.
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
     * <code>optional .teamdev.browsercore.BrowserId browser_id = 1;</code>
     */
    public Builder clearBrowserId() {
      // Both branches return the field to absent. The second also discards the nested builder, so
      // the next getBrowserIdBuilder call creates a fresh one seeded with the default id.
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
     * <code>optional .teamdev.browsercore.BrowserId browser_id = 1;</code>
     */
    public BrowserId.Builder getBrowserIdBuilder() {
      
      // Returns a mutable nested builder and marks the field as present. Later edits made through
      // it show up in getBrowserId and in buildPartial.
      onChanged();
      return getBrowserIdFieldBuilder().getBuilder();
    }
    /**
     * <code>optional .teamdev.browsercore.BrowserId browser_id = 1;</code>
     */
    public BrowserIdOrBuilder getBrowserIdOrBuilder() {
      // Returns the live nested builder when one exists, and otherwise the stored or default id,
      // without creating a builder.
      if (browserIdBuilder_ != null) {
        return browserIdBuilder_.getMessageOrBuilder();
      } else {
        return browserId_ == null ?
            BrowserId.getDefaultInstance() : browserId_;
      }
    }
    /**
     * <code>optional .teamdev.browsercore.BrowserId browser_id = 1;</code>
     */
    private SingleFieldBuilderV3<
        BrowserId, BrowserId.Builder, BrowserIdOrBuilder> 
        getBrowserIdFieldBuilder() {
      if (browserIdBuilder_ == null) {
        // Seeds the nested builder with the current id, or with the default id if none is set. It
        // then nulls browserId_ so the value is held in one place only.
        browserIdBuilder_ = new SingleFieldBuilderV3<
            BrowserId, BrowserId.Builder, BrowserIdOrBuilder>(
                getBrowserId(),
                getParentForChildren(),
                isClean());
        browserId_ = null;
      }
      return browserIdBuilder_;
    }

    private int zoomLevel_ = 0;
    /**
     * <code>optional .teamdev.browsercore.zoom.ZoomLevel zoom_level = 2;</code>
     */
    public int getZoomLevelValue() {
      return zoomLevel_;
    }
    /**
     * <code>optional .teamdev.browsercore.zoom.ZoomLevel zoom_level = 2;</code>
     */
    public Builder setZoomLevelValue(int value) {
      // Accepts any int, including numbers ZoomLevel does not define. For those numbers
      // getZoomLevel then returns UNRECOGNIZED.
      zoomLevel_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional .teamdev.browsercore.zoom.ZoomLevel zoom_level = 2;</code>
     */
    public ZoomLevel getZoomLevel() {
      @SuppressWarnings("deprecation")
      ZoomLevel result = ZoomLevel.valueOf(zoomLevel_);
      return result == null ? ZoomLevel.UNRECOGNIZED : result;
    }
    /**
     * <code>optional .teamdev.browsercore.zoom.ZoomLevel zoom_level = 2;</code>
     */
    public Builder setZoomLevel(ZoomLevel value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      zoomLevel_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>optional .teamdev.browsercore.zoom.ZoomLevel zoom_level = 2;</code>
     */
    public Builder clearZoomLevel() {
      
      // Raw value 0 counts as unset: mergeFrom skips it when copying from another message.
      zoomLevel_ = 0;
      onChanged();
      return this;
    }
    @Override
    public final Builder setUnknownFields(
        final com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet unknownFields) {
      return super.setUnknownFieldsProto3(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:teamdev.browsercore.zoom.BrowserZoomLevel)
  }

  // @@protoc_insertion_point(class_scope:teamdev.browsercore.zoom.BrowserZoomLevel)
  private static final BrowserZoomLevel DEFAULT_INSTANCE;
  static {
    // Shared empty instance with a null id and zoom level 0. newBuilder, toBuilder and mergeFrom
    // each compare against this exact object to skip work.
    DEFAULT_INSTANCE = new BrowserZoomLevel();
  }

  public static BrowserZoomLevel getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<BrowserZoomLevel>
      PARSER = new AbstractParser<BrowserZoomLevel>() {
    @Override
    public BrowserZoomLevel parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Every parse creates a new instance through the stream constructor. Since isInitialized is
      // always true, the partial parse accepts the same input as a full parse would.
      return new BrowserZoomLevel(input, extensionRegistry);
    }
  };

  /**
   * Returns the single shared parser that every static parseFrom overload delegates to.
   */
  public static Parser<BrowserZoomLevel> parser() {
    return PARSER;
  }

  @Override
  public Parser<BrowserZoomLevel> getParserForType() {
    return PARSER;
  }

  @Override
  public BrowserZoomLevel getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
