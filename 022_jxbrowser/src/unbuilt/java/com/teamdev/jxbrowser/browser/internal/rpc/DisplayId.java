/*
 * Defines an immutable protobuf message that pairs an optional nested BrowserId (field 1) with a
 * display id string (field 2), plus a mutable Builder for it. Messages are made in two ways:
 * PARSER drives the private stream constructor, which reads tags until the input ends, and
 * Builder.buildPartial copies the builder's current values into a new message. The display id is
 * kept as either a String or a UTF-8 ByteString, and its getters convert it lazily. Serialized
 * size and hash code are computed once and cached. Default values, meaning a missing browser id or
 * an empty display id, are not written when serialising.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.internal.rpc.BrowserIdOrBuilder;

/**
 * Protobuf type {@code teamdev.browsercore.browser.DisplayId}
 */
public  final class DisplayId extends
    com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3 implements
    DisplayIdOrBuilder {
  private static final long serialVersionUID = 0L;
  // Use DisplayId.newBuilder() to construct.
  private DisplayId(com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
    // The superclass constructor takes only the builder's shared state; buildPartial assigns the
    // two field values after this returns.
    super(builder);
  }
  private DisplayId() {
    // Leaves browserId_ null, which every accessor treats as absent, and starts the display id as
    // the empty string. DEFAULT_INSTANCE and the stream constructor both start from this state.
    displayId_ = "";
  }

  @Override
  public final com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  private DisplayId(
      com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream input,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    // Starting from the empty state means any field missing from the input keeps its default
    // value.
    this();
    // A null registry is rejected before any bytes are read.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    int mutable_bitField0_ = 0;
    com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet.Builder unknownFields =
        com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at the end of the input, which ends the loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // Unrecognised tags are kept in unknownFields so they survive a later writeTo. A false
            // return means an end-group tag, which also stops the loop.
            if (!parseUnknownFieldProto3(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10), a length-delimited nested
          // BrowserId.
          case 10: {
            BrowserId.Builder subBuilder = null;
            // If field 1 appears more than once, the later copy is merged into the earlier one
            // instead of replacing it.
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
          // Tag 18 is field 2 with wire type 2 (2 << 3 | 2 = 18). A repeated occurrence simply
          // overwrites the previous string.
          case 18: {
            // Invalid UTF-8 makes this throw, so the parse only ever stores a decoded String in
            // displayId_.
            String s = input.readStringRequireUtf8();

            displayId_ = s;
            break;
          }
        }
      }
    } catch (com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException e) {
      // The partly filled message is attached to the exception, so a caller such as
      // Builder.mergeFrom can keep the fields read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Plain I/O failures are wrapped so callers see one exception type, which also carries the
      // partial message.
      throw new com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and failure alike, so even a partial message has a usable unknown-field
      // set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return WindowedWidgetProto.internal_static_teamdev_browsercore_browser_DisplayId_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return WindowedWidgetProto.internal_static_teamdev_browsercore_browser_DisplayId_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            DisplayId.class, Builder.class);
  }

  public static final int BROWSER_ID_FIELD_NUMBER = 1;
  /**
   * Null means field 1 was never set; the getters below substitute BrowserId's default instance
   * rather than returning null.
   */
  private BrowserId browserId_;
  /**
   * <pre>
   * Browser ID associated with the display ID.
   * </pre>
   *
   * <code>.teamdev.browsercore.BrowserId browser_id = 1;</code>
   */
  public boolean hasBrowserId() {
    // Presence is tracked only by nullness, so a BrowserId equal to the default instance still
    // counts as set.
    return browserId_ != null;
  }
  /**
   * <pre>
   * Browser ID associated with the display ID.
   * </pre>
   *
   * <code>.teamdev.browsercore.BrowserId browser_id = 1;</code>
   */
  public BrowserId getBrowserId() {
    return browserId_ == null ? BrowserId.getDefaultInstance() : browserId_;
  }
  /**
   * <pre>
   * Browser ID associated with the display ID.
   * </pre>
   *
   * <code>.teamdev.browsercore.BrowserId browser_id = 1;</code>
   */
  public BrowserIdOrBuilder getBrowserIdOrBuilder() {
    return getBrowserId();
  }

  public static final int DISPLAY_ID_FIELD_NUMBER = 2;
  /**
   * Holds either a String or a UTF-8 ByteString, and each getter converts on demand and caches its
   * own form back here. Because the field is volatile, that cached replacement is visible to other
   * threads reading the same message.
   */
  private volatile Object displayId_;
  /**
   * <pre>
   * This id uniquely identifies a display associated with a browser instance.
   * </pre>
   *
   * <code>string display_id = 2;</code>
   */
  public String getDisplayId() {
    Object ref = displayId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString bs = 
          (com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString) ref;
      // Decodes once and replaces the cached ByteString, so later calls return the same String
      // without decoding again.
      String s = bs.toStringUtf8();
      displayId_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * This id uniquely identifies a display associated with a browser instance.
   * </pre>
   *
   * <code>string display_id = 2;</code>
   */
  public com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString
      getDisplayIdBytes() {
    Object ref = displayId_;
    if (ref instanceof String) {
      // Encodes once and caches the bytes. writeTo and getSerializedSize call this, so serialising
      // leaves the field in ByteString form until getDisplayId is called again.
      com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString b = 
          com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString.copyFromUtf8(
              (String) ref);
      displayId_ = b;
      return b;
    } else {
      return (com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString) ref;
    }
  }

  /**
   * -1 means not yet checked, 1 means initialized and 0 means not initialized. This message has no
   * required fields, and the code below only ever stores 1.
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
  public void writeTo(com.teamdev.jxbrowser.deps.com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Fields holding their default value (no browser id, or an empty display id) are skipped.
    if (browserId_ != null) {
      output.writeMessage(1, getBrowserId());
    }
    if (!getDisplayIdBytes().isEmpty()) {
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.writeString(output, 2, displayId_);
    }
    // Unknown fields kept by the parsing constructor are written back after the known ones.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // A memoizedSize of -1 means the size is not yet computed. The message is immutable, so the
    // first result is reused.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (browserId_ != null) {
      size += com.teamdev.jxbrowser.deps.com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, getBrowserId());
    }
    // Uses the same skip conditions as writeTo, so the reported size matches the bytes written.
    // For display id "ab" with no browser id, field 2 costs one tag byte, one length byte and two
    // data bytes, 4 in all, plus any unknown fields.
    if (!getDisplayIdBytes().isEmpty()) {
      size += com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.computeStringSize(2, displayId_);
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
    if (!(obj instanceof DisplayId)) {
      // Objects of other types are left to the superclass comparison.
      return super.equals(obj);
    }
    DisplayId other = (DisplayId) obj;

    boolean result = true;
    // Presence must match first; the browser ids themselves are compared only when both sides have
    // one.
    result = result && (hasBrowserId() == other.hasBrowserId());
    if (hasBrowserId()) {
      result = result && getBrowserId()
          .equals(other.getBrowserId());
    }
    // Compared as decoded strings, so one side holding a String and the other a ByteString still
    // compare equal when the text matches.
    result = result && getDisplayId()
        .equals(other.getDisplayId());
    result = result && unknownFields.equals(other.unknownFields);
    return result;
  }

  @Override
  public int hashCode() {
    // A value of 0 marks the hash as not yet computed, so a message whose hash really is 0
    // recomputes it on every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Seeding with the descriptor hash and mixing in each field number makes equal values in
    // different fields, or in different message types, hash differently.
    hash = (19 * hash) + getDescriptor().hashCode();
    if (hasBrowserId()) {
      hash = (37 * hash) + BROWSER_ID_FIELD_NUMBER;
      hash = (53 * hash) + getBrowserId().hashCode();
    }
    hash = (37 * hash) + DISPLAY_ID_FIELD_NUMBER;
    hash = (53 * hash) + getDisplayId().hashCode();
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static DisplayId parseFrom(
      java.nio.ByteBuffer data)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    // Each byte-source overload hands the input straight to PARSER and throws
    // InvalidProtocolBufferException on malformed data.
    return PARSER.parseFrom(data);
  }
  public static DisplayId parseFrom(
      java.nio.ByteBuffer data,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static DisplayId parseFrom(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString data)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static DisplayId parseFrom(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString data,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static DisplayId parseFrom(byte[] data)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static DisplayId parseFrom(
      byte[] data,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static DisplayId parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    // The stream overloads go through parseWithIOException, which reports underlying I/O errors as
    // IOException rather than wrapping them in the protobuf exception.
    return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static DisplayId parseFrom(
      java.io.InputStream input,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static DisplayId parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    // Reads a varint length prefix first and then exactly that many bytes, so several messages can
    // be read back one after another from one stream.
    return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static DisplayId parseDelimitedFrom(
      java.io.InputStream input,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static DisplayId parseFrom(
      com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static DisplayId parseFrom(
      com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream input,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() {
    return newBuilder();
  }
  public static Builder newBuilder() {
    // Starts from the empty default, so a new builder has no browser id and an empty display id.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(DisplayId prototype) {
    // The prototype's values are copied by mergeFrom and follow its merge rules, so an empty
    // display id in the prototype leaves the builder's empty one.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so merging from it is skipped.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // Used when this message is nested inside another builder; the parent is told of changes
    // through onChanged.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * <pre>
   * Identifies a display associated with a browser.
   * </pre>
   *
   * Protobuf type {@code teamdev.browsercore.browser.DisplayId}
   */
  public static final class Builder extends
      com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
      DisplayIdOrBuilder {
    public static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return WindowedWidgetProto.internal_static_teamdev_browsercore_browser_DisplayId_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return WindowedWidgetProto.internal_static_teamdev_browsercore_browser_DisplayId_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              DisplayId.class, Builder.class);
    }

    // Construct using com.teamdev.jxbrowser.browser.internal.rpc.DisplayId.newBuilder()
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
    @Override
    public Builder clear() {
      // Both storage modes for field 1 are dropped, so the next access starts again from a plain
      // null value.
      super.clear();
      if (browserIdBuilder_ == null) {
        browserId_ = null;
      } else {
        browserId_ = null;
        browserIdBuilder_ = null;
      }
      displayId_ = "";

      return this;
    }

    @Override
    public com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return WindowedWidgetProto.internal_static_teamdev_browsercore_browser_DisplayId_descriptor;
    }

    @Override
    public DisplayId getDefaultInstanceForType() {
      return DisplayId.getDefaultInstance();
    }

    @Override
    public DisplayId build() {
      // isInitialized on this type only ever returns true, so build and buildPartial give the same
      // result here.
      DisplayId result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public DisplayId buildPartial() {
      // Field 1 is taken from whichever storage is active: the plain value, or a build of the
      // nested field builder.
      DisplayId result = new DisplayId(this);
      if (browserIdBuilder_ == null) {
        result.browserId_ = browserId_;
      } else {
        result.browserId_ = browserIdBuilder_.build();
      }
      // The raw String or ByteString is handed over as is; both types are immutable, so sharing it
      // is harmless.
      result.displayId_ = displayId_;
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
    public Builder mergeFrom(com.teamdev.jxbrowser.deps.com.google.protobuf.Message other) {
      // A message of a different type falls back to the reflective merge in the superclass.
      if (other instanceof DisplayId) {
        return mergeFrom((DisplayId)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(DisplayId other) {
      // Merging the shared empty instance changes nothing, so it returns at once.
      if (other == DisplayId.getDefaultInstance()) return this;
      // A present browser id is merged field by field into any existing one rather than replacing
      // it.
      if (other.hasBrowserId()) {
        mergeBrowserId(other.getBrowserId());
      }
      // An empty display id in other never overwrites a value already in this builder.
      if (!other.getDisplayId().isEmpty()) {
        displayId_ = other.displayId_;
        onChanged();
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
        com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream input,
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      DisplayId parsedMessage = null;
      try {
        // Parses a whole message first and then merges it in.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException e) {
        // On a parse error, the finally block still merges the fields read so far before the I/O
        // cause is rethrown.
        parsedMessage = (DisplayId) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Field 1 is held by at most one of these two fields. browserId_ holds it while no nested
     * builder exists. After getBrowserIdFieldBuilder creates one, browserIdBuilder_ holds it and
     * browserId_ is nulled.
     */
    private BrowserId browserId_ = null;
    private com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3<
        BrowserId, BrowserId.Builder, BrowserIdOrBuilder> browserIdBuilder_;
    /**
     * <pre>
     * Browser ID associated with the display ID.
     * </pre>
     *
     * <code>.teamdev.browsercore.BrowserId browser_id = 1;</code>
     */
    public boolean hasBrowserId() {
      // Once a field builder exists, the field counts as present even if nothing was set through
      // it.
      return browserIdBuilder_ != null || browserId_ != null;
    }
    /**
     * <pre>
     * Browser ID associated with the display ID.
     * </pre>
     *
     * <code>.teamdev.browsercore.BrowserId browser_id = 1;</code>
     */
    public BrowserId getBrowserId() {
      if (browserIdBuilder_ == null) {
        return browserId_ == null ? BrowserId.getDefaultInstance() : browserId_;
      } else {
        return browserIdBuilder_.getMessage();
      }
    }
    /**
     * <pre>
     * Browser ID associated with the display ID.
     * </pre>
     *
     * <code>.teamdev.browsercore.BrowserId browser_id = 1;</code>
     */
    public Builder setBrowserId(BrowserId value) {
      // Null is rejected here only in plain mode; in field-builder mode the value is passed
      // straight to setMessage.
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
     * Browser ID associated with the display ID.
     * </pre>
     *
     * <code>.teamdev.browsercore.BrowserId browser_id = 1;</code>
     */
    public Builder setBrowserId(
        BrowserId.Builder builderForValue) {
      if (browserIdBuilder_ == null) {
        // The value is built now, so later edits to builderForValue do not reach this builder.
        browserId_ = builderForValue.build();
        onChanged();
      } else {
        browserIdBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <pre>
     * Browser ID associated with the display ID.
     * </pre>
     *
     * <code>.teamdev.browsercore.BrowserId browser_id = 1;</code>
     */
    public Builder mergeBrowserId(BrowserId value) {
      if (browserIdBuilder_ == null) {
        // With an existing value, the set fields of value are laid over it. With none, value is
        // adopted as is.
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
     * Browser ID associated with the display ID.
     * </pre>
     *
     * <code>.teamdev.browsercore.BrowserId browser_id = 1;</code>
     */
    public Builder clearBrowserId() {
      // In field-builder mode the nested builder is discarded entirely, which returns field 1 to
      // plain mode.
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
     * Browser ID associated with the display ID.
     * </pre>
     *
     * <code>.teamdev.browsercore.BrowserId browser_id = 1;</code>
     */
    public BrowserId.Builder getBrowserIdBuilder() {
      
      // Switches field 1 to field-builder mode. The returned builder edits this builder's field in
      // place, and hasBrowserId reports true from then on.
      onChanged();
      return getBrowserIdFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     * Browser ID associated with the display ID.
     * </pre>
     *
     * <code>.teamdev.browsercore.BrowserId browser_id = 1;</code>
     */
    public BrowserIdOrBuilder getBrowserIdOrBuilder() {
      // Returns the live builder view when one exists, which avoids building a message just to
      // read it.
      if (browserIdBuilder_ != null) {
        return browserIdBuilder_.getMessageOrBuilder();
      } else {
        return browserId_ == null ?
            BrowserId.getDefaultInstance() : browserId_;
      }
    }
    /**
     * <pre>
     * Browser ID associated with the display ID.
     * </pre>
     *
     * <code>.teamdev.browsercore.BrowserId browser_id = 1;</code>
     */
    private com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3<
        BrowserId, BrowserId.Builder, BrowserIdOrBuilder>
        getBrowserIdFieldBuilder() {
      // Created lazily, seeded with the current value and linked to this builder as its parent.
      // browserId_ is then cleared so the field builder is the only holder of field 1.
      if (browserIdBuilder_ == null) {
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
     * As in the message, this holds a String or a ByteString and is converted lazily by the two
     * getters.
     */
    private Object displayId_ = "";
    /**
     * <pre>
     * This id uniquely identifies a display associated with a browser instance.
     * </pre>
     *
     * <code>string display_id = 2;</code>
     */
    public String getDisplayId() {
      Object ref = displayId_;
      if (!(ref instanceof String)) {
        com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString bs =
            (com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        displayId_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * This id uniquely identifies a display associated with a browser instance.
     * </pre>
     *
     * <code>string display_id = 2;</code>
     */
    public com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString
        getDisplayIdBytes() {
      Object ref = displayId_;
      if (ref instanceof String) {
        com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString b = 
            com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        displayId_ = b;
        return b;
      } else {
        return (com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString) ref;
      }
    }
    /**
     * <pre>
     * This id uniquely identifies a display associated with a browser instance.
     * </pre>
     *
     * <code>string display_id = 2;</code>
     */
    public Builder setDisplayId(
        String value) {
      // Null is refused. An empty string is allowed, but it equals the unset value and is not
      // written on serialisation.
      if (value == null) {
    throw new NullPointerException();
  }
  
      displayId_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * This id uniquely identifies a display associated with a browser instance.
     * </pre>
     *
     * <code>string display_id = 2;</code>
     */
    public Builder clearDisplayId() {
      
      // The default instance's display id is the empty string, so this resets field 2 to unset.
      displayId_ = getDefaultInstance().getDisplayId();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * This id uniquely identifies a display associated with a browser instance.
     * </pre>
     *
     * <code>string display_id = 2;</code>
     */
    public Builder setDisplayIdBytes(
        com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Bytes that are not valid UTF-8 are rejected here, so getDisplayId can decode them later.
  checkByteStringIsUtf8(value);
      
      displayId_ = value;
      onChanged();
      return this;
    }
    @Override
    public final Builder setUnknownFields(
        final com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet unknownFields) {
      // Uses the proto3 form of the setter, matching the proto3 unknown-field handling in the
      // parsing constructor.
      return super.setUnknownFieldsProto3(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }

  }

  /**
   * A single shared empty message; toBuilder and Builder.mergeFrom recognise it by identity.
   */
  private static final DisplayId DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new DisplayId();
  }

  public static DisplayId getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Parser<DisplayId>
      PARSER = new com.teamdev.jxbrowser.deps.com.google.protobuf.AbstractParser<DisplayId>() {
    @Override
    public DisplayId parsePartialFrom(
        com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream input,
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
      // Each call builds a fresh message through the stream constructor, which reads until the
      // input ends.
      return new DisplayId(input, extensionRegistry);
    }
  };

  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Parser<DisplayId> parser() {
    return PARSER;
  }

  @Override
  public com.teamdev.jxbrowser.deps.com.google.protobuf.Parser<DisplayId> getParserForType() {
    return PARSER;
  }

  @Override
  public DisplayId getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
