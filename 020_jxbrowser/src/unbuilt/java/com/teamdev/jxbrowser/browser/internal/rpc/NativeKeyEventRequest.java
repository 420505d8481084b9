/*
 * Defines a message that pairs a browser identifier (field 1) with a native key event (field 2),
 * plus a mutable Builder for assembling one. Reading goes from bytes through the static PARSER
 * into the private stream constructor, which fills the two nested-message fields and keeps any
 * unrecognized fields so they survive a re-write. Writing goes through writeTo and
 * getSerializedSize, which emit only the fields that are set, then the unknown fields. The Builder
 * keeps each field either as a plain message or, once a nested builder is requested, inside a
 * lazily created SingleFieldBuilderV3, and buildPartial copies whichever holder is active into a
 * new immutable message. A shared DEFAULT_INSTANCE with both fields unset is the starting point
 * for every new Builder and the fallback value returned by the getters.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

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
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeKeyEvent;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeKeyEventOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code rpc.NativeKeyEventRequest}
 */
public final class NativeKeyEventRequest extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:rpc.NativeKeyEventRequest)
        NativeKeyEventRequestOrBuilder {
private static final long serialVersionUID = 0L;
  // Use NativeKeyEventRequest.newBuilder() to construct.
  private NativeKeyEventRequest(GeneratedMessageV3.Builder<?> builder) {
    // The superclass constructor takes the builder's unknown fields; the two message fields are
    // assigned by buildPartial right after this returns.
    super(builder);
  }
  /**
   * Leaves both fields null, which is how "unset" is represented; DEFAULT_INSTANCE and the parsing
   * constructor both start from this state.
   */
  private NativeKeyEventRequest() {
  }

  @Override
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    // Used by the protobuf runtime when it needs a fresh empty instance of this type.
    return new NativeKeyEventRequest();
  }

  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }
  private NativeKeyEventRequest(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Starts from the empty state so that a field absent from the input stays null.
    this();
    // A null registry is rejected before any input is consumed.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    final UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at end of input, which ends the loop. A tag is (field number << 3) |
        // wire type, so field 1 with wire type 2 (length-delimited) is 1<<3|2 = 10, and field 2 is
        // 2<<3|2 = 18.
        final int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          case 10: {
            // If field 1 occurs more than once in the input, the later copy is merged into the
            // earlier one instead of replacing it. For example, a first BrowserId followed by a
            // second that sets only some fields yields the first with those fields overwritten.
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
          case 18: {
            // Same repeat-merge handling as field 1, applied to the key event.
            NativeKeyEvent.Builder subBuilder = null;
            if (keyEvent_ != null) {
              subBuilder = keyEvent_.toBuilder();
            }
            keyEvent_ = input.readMessage(NativeKeyEvent.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(keyEvent_);
              keyEvent_ = subBuilder.buildPartial();
            }

            break;
          }
          default: {
            // Unrecognized tags are stored in unknownFields so writeTo can emit them again. A
            // false result, such as on an end-group tag, stops parsing.
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message so callers such as Builder.mergeFrom can still use what
      // was read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Any other I/O failure is wrapped in the protobuf exception type, again carrying the
      // partial message.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so even an unfinished message has its unknown fields
      // set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    // The descriptor lives in the BrowserWidgetProto holder, which is shared by the message and
    // its Builder.
    return BrowserWidgetProto.internal_static_rpc_NativeKeyEventRequest_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Accessors for reflective field access are bound on first use and reused after that.
    return BrowserWidgetProto.internal_static_rpc_NativeKeyEventRequest_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            NativeKeyEventRequest.class, Builder.class);
  }

  /**
   * Field number 1; together with wire type 2 it produces tag 10 in the parser.
   */
  public static final int BROWSER_ID_FIELD_NUMBER = 1;
  /**
   * Null means not set. A set but empty BrowserId is still non-null and counts as present.
   */
  private BrowserId browserId_;
  /**
   * <pre>
   * BrowserId identifying the Browser of this request.
   * </pre>
   *
   * <code>.rpc.BrowserId browser_id = 1;</code>
   */
  @Override
  public boolean hasBrowserId() {
    // Presence depends only on the null check, not on the content of the BrowserId.
    return browserId_ != null;
  }
  /**
   * <pre>
   * BrowserId identifying the Browser of this request.
   * </pre>
   *
   * <code>.rpc.BrowserId browser_id = 1;</code>
   */
  @Override
  public BrowserId getBrowserId() {
    // Never returns null. When the field is unset, this returns the shared default BrowserId, so
    // callers must use hasBrowserId to tell "unset" from "set to default".
    return browserId_ == null ? BrowserId.getDefaultInstance() : browserId_;
  }
  /**
   * <pre>
   * BrowserId identifying the Browser of this request.
   * </pre>
   *
   * <code>.rpc.BrowserId browser_id = 1;</code>
   */
  @Override
  public BrowserIdOrBuilder getBrowserIdOrBuilder() {
    // The message is immutable, so the message itself serves as the read-only view.
    return getBrowserId();
  }

  public static final int KEY_EVENT_FIELD_NUMBER = 2;
  /**
   * Null means not set, with the same presence rule as browserId_.
   */
  private NativeKeyEvent keyEvent_;
  /**
   * <code>.rpc.NativeKeyEvent key_event = 2;</code>
   */
  @Override
  public boolean hasKeyEvent() {
    return keyEvent_ != null;
  }
  /**
   * <code>.rpc.NativeKeyEvent key_event = 2;</code>
   */
  @Override
  public NativeKeyEvent getKeyEvent() {
    // Never returns null; falls back to the default NativeKeyEvent, so check hasKeyEvent first.
    return keyEvent_ == null ? NativeKeyEvent.getDefaultInstance() : keyEvent_;
  }
  /**
   * <code>.rpc.NativeKeyEvent key_event = 2;</code>
   */
  @Override
  public NativeKeyEventOrBuilder getKeyEventOrBuilder() {
    return getKeyEvent();
  }

  /**
   * Cache for isInitialized: -1 not yet computed, 0 false, 1 true.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // The message has no required fields, so the check always caches and returns true.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Unset fields are skipped entirely. Field 1 is written before field 2, and unknown fields
    // come last so parsed-but-unrecognized data round-trips.
    if (browserId_ != null) {
      output.writeMessage(1, getBrowserId());
    }
    if (keyEvent_ != null) {
      output.writeMessage(2, getKeyEvent());
    }
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize starts at -1. Caching is sound because the message never changes after it is
    // built.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (browserId_ != null) {
      // The computed size covers the tag, the length prefix and the nested body.
      size += CodedOutputStream
        .computeMessageSize(1, getBrowserId());
    }
    if (keyEvent_ != null) {
      size += CodedOutputStream
        .computeMessageSize(2, getKeyEvent());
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
    // Objects of other types fall back to the superclass comparison.
    if (!(obj instanceof NativeKeyEventRequest)) {
      return super.equals(obj);
    }
    NativeKeyEventRequest other = (NativeKeyEventRequest) obj;

    // Presence is compared first, so an unset field never equals a field explicitly set to the
    // default instance.
    if (hasBrowserId() != other.hasBrowserId()) return false;
    if (hasBrowserId()) {
      if (!getBrowserId()
          .equals(other.getBrowserId())) return false;
    }
    if (hasKeyEvent() != other.hasKeyEvent()) return false;
    if (hasKeyEvent()) {
      if (!getKeyEvent()
          .equals(other.getKeyEvent())) return false;
    }
    // Two messages with equal fields but different unknown fields are not equal.
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Zero means "not computed"; a hash that actually works out to 0 is recomputed on every call,
    // with the same result.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Each set field folds in its field number before its value, so equal values under different
    // fields give different hashes. The unknown fields are mixed in last.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    if (hasBrowserId()) {
      hash = (37 * hash) + BROWSER_ID_FIELD_NUMBER;
      hash = (53 * hash) + getBrowserId().hashCode();
    }
    if (hasKeyEvent()) {
      hash = (37 * hash) + KEY_EVENT_FIELD_NUMBER;
      hash = (53 * hash) + getKeyEvent().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static NativeKeyEventRequest parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    // All byte-based parseFrom overloads delegate to PARSER and report malformed input as
    // InvalidProtocolBufferException.
    return PARSER.parseFrom(data);
  }
  public static NativeKeyEventRequest parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static NativeKeyEventRequest parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static NativeKeyEventRequest parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static NativeKeyEventRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static NativeKeyEventRequest parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static NativeKeyEventRequest parseFrom(InputStream input)
      throws IOException {
    // Stream-based overloads go through parseWithIOException, which reports plain I/O failures as
    // IOException rather than the protobuf exception.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static NativeKeyEventRequest parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static NativeKeyEventRequest parseDelimitedFrom(InputStream input)
      throws IOException {
    // The delimited forms first read a varint length prefix, which lets several messages be read
    // one after another from one stream.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static NativeKeyEventRequest parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static NativeKeyEventRequest parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static NativeKeyEventRequest parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Starts from the empty default, so a new builder has both fields unset.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(NativeKeyEventRequest prototype) {
    // Copies only the fields that are set in prototype, plus its unknown fields.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // Building from the default instance needs no merge, since there is nothing to copy.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // Ties the new builder to a parent builder so that its changes are reported upward through
    // onChanged.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code rpc.NativeKeyEventRequest}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:rpc.NativeKeyEventRequest)
      NativeKeyEventRequestOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      // Returns the same descriptor as the message class, so reflection treats the builder and the
      // message as one type.
      return BrowserWidgetProto.internal_static_rpc_NativeKeyEventRequest_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return BrowserWidgetProto.internal_static_rpc_NativeKeyEventRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              NativeKeyEventRequest.class, Builder.class);
    }

    // Construct using com.teamdev.jxbrowser.browser.internal.rpc.NativeKeyEventRequest.newBuilder()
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
      // Field builders are dropped rather than cleared, so the next nested-builder request starts
      // again from the default value.
      super.clear();
      if (browserIdBuilder_ == null) {
        browserId_ = null;
      } else {
        browserId_ = null;
        browserIdBuilder_ = null;
      }
      if (keyEventBuilder_ == null) {
        keyEvent_ = null;
      } else {
        keyEvent_ = null;
        keyEventBuilder_ = null;
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return BrowserWidgetProto.internal_static_rpc_NativeKeyEventRequest_descriptor;
    }

    @Override
    public NativeKeyEventRequest getDefaultInstanceForType() {
      return NativeKeyEventRequest.getDefaultInstance();
    }

    @Override
    public NativeKeyEventRequest build() {
      // isInitialized always ends up true for this type, so in practice build never throws and
      // behaves like buildPartial.
      NativeKeyEventRequest result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public NativeKeyEventRequest buildPartial() {
      // Each field is taken from whichever holder is active: the plain value, or the built result
      // of the field builder.
      NativeKeyEventRequest result = new NativeKeyEventRequest(this);
      if (browserIdBuilder_ == null) {
        result.browserId_ = browserId_;
      } else {
        result.browserId_ = browserIdBuilder_.build();
      }
      if (keyEventBuilder_ == null) {
        result.keyEvent_ = keyEvent_;
      } else {
        result.keyEvent_ = keyEventBuilder_.build();
      }
      // Tells the runtime that the builder's current state has been built, for change tracking
      // between parent and child builders.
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
      // Messages of this exact type take the typed merge path; any other message is merged field
      // by field through reflection.
      if (other instanceof NativeKeyEventRequest) {
        return mergeFrom((NativeKeyEventRequest)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(NativeKeyEventRequest other) {
      // Merging the default instance changes nothing, so it returns at once.
      if (other == NativeKeyEventRequest.getDefaultInstance()) return this;
      // Only fields set in other are merged, and each is merged into the current value rather than
      // replacing it.
      if (other.hasBrowserId()) {
        mergeBrowserId(other.getBrowserId());
      }
      if (other.hasKeyEvent()) {
        mergeKeyEvent(other.getKeyEvent());
      }
      this.mergeUnknownFields(other.unknownFields);
      // Notifies any parent builder that this builder has changed.
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // No required fields, so a builder is always complete enough to build.
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      NativeKeyEventRequest parsedMessage = null;
      try {
        // Reads a possibly partial message. On failure, the finally block still merges whatever
        // was parsed before the original exception is rethrown.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (NativeKeyEventRequest) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * At most one of browserId_ and browserIdBuilder_ is in use. Once the field builder exists it
     * owns the value and browserId_ is set to null.
     */
    private BrowserId browserId_;
    private SingleFieldBuilderV3<
        BrowserId, BrowserId.Builder, BrowserIdOrBuilder> browserIdBuilder_;
    /**
     * <pre>
     * BrowserId identifying the Browser of this request.
     * </pre>
     *
     * <code>.rpc.BrowserId browser_id = 1;</code>
     */
    public boolean hasBrowserId() {
      // The field counts as present if either holder is in use, including a field builder that was
      // created and never filled.
      return browserIdBuilder_ != null || browserId_ != null;
    }
    /**
     * <pre>
     * BrowserId identifying the Browser of this request.
     * </pre>
     *
     * <code>.rpc.BrowserId browser_id = 1;</code>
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
     * BrowserId identifying the Browser of this request.
     * </pre>
     *
     * <code>.rpc.BrowserId browser_id = 1;</code>
     */
    public Builder setBrowserId(BrowserId value) {
      // A null argument is rejected here when the plain value is in use; otherwise the value goes
      // to the field builder.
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
     * BrowserId identifying the Browser of this request.
     * </pre>
     *
     * <code>.rpc.BrowserId browser_id = 1;</code>
     */
    public Builder setBrowserId(
        BrowserId.Builder builderForValue) {
      if (browserIdBuilder_ == null) {
        // Builds a snapshot of builderForValue; later changes to that builder are not seen here.
        browserId_ = builderForValue.build();
        onChanged();
      } else {
        browserIdBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <pre>
     * BrowserId identifying the Browser of this request.
     * </pre>
     *
     * <code>.rpc.BrowserId browser_id = 1;</code>
     */
    public Builder mergeBrowserId(BrowserId value) {
      // Merge semantics: with no current value, value is taken as is. Otherwise the fields set in
      // value overwrite those of the current BrowserId, and the others keep their current values.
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
     * BrowserId identifying the Browser of this request.
     * </pre>
     *
     * <code>.rpc.BrowserId browser_id = 1;</code>
     */
    public Builder clearBrowserId() {
      // In builder mode the field builder is thrown away, so a later getBrowserIdBuilder starts
      // from an empty BrowserId.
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
     * BrowserId identifying the Browser of this request.
     * </pre>
     *
     * <code>.rpc.BrowserId browser_id = 1;</code>
     */
    public BrowserId.Builder getBrowserIdBuilder() {
      
      // Marks the builder changed before handing out the nested builder, because the caller may
      // edit it. After this call, hasBrowserId reports true even if nothing is set.
      onChanged();
      return getBrowserIdFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     * BrowserId identifying the Browser of this request.
     * </pre>
     *
     * <code>.rpc.BrowserId browser_id = 1;</code>
     */
    public BrowserIdOrBuilder getBrowserIdOrBuilder() {
      if (browserIdBuilder_ != null) {
        // Returns a live view of the nested builder when one exists, without building a message.
        return browserIdBuilder_.getMessageOrBuilder();
      } else {
        return browserId_ == null ?
            BrowserId.getDefaultInstance() : browserId_;
      }
    }
    /**
     * <pre>
     * BrowserId identifying the Browser of this request.
     * </pre>
     *
     * <code>.rpc.BrowserId browser_id = 1;</code>
     */
    private SingleFieldBuilderV3<
        BrowserId, BrowserId.Builder, BrowserIdOrBuilder>
        getBrowserIdFieldBuilder() {
      // Creates the field builder on first use, seeded with the current value (or the default).
      // browserId_ is then nulled so the field builder is the single owner.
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

    private NativeKeyEvent keyEvent_;
    /**
     * The key event uses the same two-holder scheme as browserId_ and browserIdBuilder_: a plain
     * value until a nested builder is requested.
     */
    private SingleFieldBuilderV3<
        NativeKeyEvent, NativeKeyEvent.Builder, NativeKeyEventOrBuilder> keyEventBuilder_;
    /**
     * <code>.rpc.NativeKeyEvent key_event = 2;</code>
     */
    public boolean hasKeyEvent() {
      // Like hasBrowserId, this is true once a field builder exists, even if it was never filled.
      return keyEventBuilder_ != null || keyEvent_ != null;
    }
    /**
     * <code>.rpc.NativeKeyEvent key_event = 2;</code>
     */
    public NativeKeyEvent getKeyEvent() {
      if (keyEventBuilder_ == null) {
        return keyEvent_ == null ? NativeKeyEvent.getDefaultInstance() : keyEvent_;
      } else {
        return keyEventBuilder_.getMessage();
      }
    }
    /**
     * <code>.rpc.NativeKeyEvent key_event = 2;</code>
     */
    public Builder setKeyEvent(NativeKeyEvent value) {
      // Null is rejected in plain-value mode; in builder mode the value is handed to
      // keyEventBuilder_.
      if (keyEventBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        keyEvent_ = value;
        onChanged();
      } else {
        keyEventBuilder_.setMessage(value);
      }

      return this;
    }
    /**
     * <code>.rpc.NativeKeyEvent key_event = 2;</code>
     */
    public Builder setKeyEvent(
        NativeKeyEvent.Builder builderForValue) {
      if (keyEventBuilder_ == null) {
        // Stores a built snapshot, not the builder passed in.
        keyEvent_ = builderForValue.build();
        onChanged();
      } else {
        keyEventBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <code>.rpc.NativeKeyEvent key_event = 2;</code>
     */
    public Builder mergeKeyEvent(NativeKeyEvent value) {
      if (keyEventBuilder_ == null) {
        if (keyEvent_ != null) {
          // Fields set in value overwrite those of the current key event; when no key event is
          // present, value is taken directly.
          keyEvent_ =
            NativeKeyEvent.newBuilder(keyEvent_).mergeFrom(value).buildPartial();
        } else {
          keyEvent_ = value;
        }
        onChanged();
      } else {
        keyEventBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * <code>.rpc.NativeKeyEvent key_event = 2;</code>
     */
    public Builder clearKeyEvent() {
      if (keyEventBuilder_ == null) {
        keyEvent_ = null;
        onChanged();
      } else {
        // Dropping the field builder resets the field to unset; a later nested-builder request
        // starts from the default key event.
        keyEvent_ = null;
        keyEventBuilder_ = null;
      }

      return this;
    }
    /**
     * <code>.rpc.NativeKeyEvent key_event = 2;</code>
     */
    public NativeKeyEvent.Builder getKeyEventBuilder() {
      
      // Marks the builder changed first, since the caller may modify the returned builder; the
      // field then reports as present.
      onChanged();
      return getKeyEventFieldBuilder().getBuilder();
    }
    /**
     * <code>.rpc.NativeKeyEvent key_event = 2;</code>
     */
    public NativeKeyEventOrBuilder getKeyEventOrBuilder() {
      if (keyEventBuilder_ != null) {
        return keyEventBuilder_.getMessageOrBuilder();
      } else {
        return keyEvent_ == null ?
            NativeKeyEvent.getDefaultInstance() : keyEvent_;
      }
    }
    /**
     * <code>.rpc.NativeKeyEvent key_event = 2;</code>
     */
    private SingleFieldBuilderV3<
        NativeKeyEvent, NativeKeyEvent.Builder, NativeKeyEventOrBuilder>
        getKeyEventFieldBuilder() {
      if (keyEventBuilder_ == null) {
        // Switches the key event to builder mode, seeding it with the current value and releasing
        // keyEvent_.
        keyEventBuilder_ = new SingleFieldBuilderV3<
            NativeKeyEvent, NativeKeyEvent.Builder, NativeKeyEventOrBuilder>(
                getKeyEvent(),
                getParentForChildren(),
                isClean());
        keyEvent_ = null;
      }
      return keyEventBuilder_;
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


    // @@protoc_insertion_point(builder_scope:rpc.NativeKeyEventRequest)
  }

  // @@protoc_insertion_point(class_scope:rpc.NativeKeyEventRequest)
  private static final NativeKeyEventRequest DEFAULT_INSTANCE;
  static {
    // The shared instance has both fields unset; it backs getDefaultInstance, the getter fallbacks
    // and newBuilder.
    DEFAULT_INSTANCE = new NativeKeyEventRequest();
  }

  public static NativeKeyEventRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<NativeKeyEventRequest>
      PARSER = new AbstractParser<NativeKeyEventRequest>() {
    @Override
    public NativeKeyEventRequest parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Every parse ends up in the private stream constructor, which returns the message even if
      // it is only partly filled; completeness checks happen in the callers of this parser.
      return new NativeKeyEventRequest(input, extensionRegistry);
    }
  };

  public static Parser<NativeKeyEventRequest> parser() {
    return PARSER;
  }

  @Override
  public Parser<NativeKeyEventRequest> getParserForType() {
    // Returns the same shared PARSER as parser(), so instance-level and static parsing behave the
    // same.
    return PARSER;
  }

  @Override
  public NativeKeyEventRequest getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
