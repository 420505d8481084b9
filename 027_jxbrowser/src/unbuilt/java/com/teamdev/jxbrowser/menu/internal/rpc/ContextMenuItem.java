/*
 * Defines the immutable protobuf message for one context menu item and its mutable Builder: two
 * enum types kept as raw numbers, a custom int32 id, a title, enabled and checked flags, and an
 * optional nested ContextMenuItems submenu. Bytes enter through the static parseFrom methods,
 * which go through PARSER to the private stream constructor. That constructor reads tagged fields
 * until the input ends. writeTo and getSerializedSize do the reverse and skip every field still at
 * its default. A Builder collects values through setters or merges, and buildPartial copies them
 * into a new message. Messages and builders both start from DEFAULT_INSTANCE and its default
 * values.
 */
package com.teamdev.jxbrowser.menu.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.AbstractParser;
import com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream;
import com.teamdev.jxbrowser.deps.com.google.protobuf.CodedOutputStream;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Internal;
import com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Parser;
import com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3;
import com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * <pre>
 * Represents a context menu item.
 * </pre>
 *
 * Protobuf type {@code rpc.ContextMenuItem}
 */
public final class ContextMenuItem extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:rpc.ContextMenuItem)
    ContextMenuItemOrBuilder {
private static final long serialVersionUID = 0L;
  // Use ContextMenuItem.newBuilder() to construct.
  private ContextMenuItem(GeneratedMessageV3.Builder<?> builder) {
    // Only the base-class state is set here; Builder.buildPartial assigns every field of the new
    // message right after this constructor returns.
    super(builder);
  }
  private ContextMenuItem() {
    // These defaults, 0 for both enum numbers and an empty title, are the state of
    // DEFAULT_INSTANCE and the starting point before parsing; the id, the flags and items_ keep
    // their Java defaults 0, false and null.
    type_ = 0;
    standardContextMenuItemType_ = 0;
    title_ = "";
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    // Returns an empty message with the same defaults as the private no-argument constructor.
    return new ContextMenuItem();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    // Holds fields that the parse loop did not recognise, so they can be written back out by
    // writeTo.
    return this.unknownFields;
  }
  private ContextMenuItem(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Starts from the defaults so that any field missing from the input keeps its default value.
    this();
    // A null registry is rejected before any input is read.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Collects unrecognised fields while parsing; the finally block builds it into unknownFields.
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // Each tag is the field number shifted left by three, OR-ed with the wire type; for
        // example field 3 as a varint (wire type 0) gives 3 << 3 | 0 = 24.
        int tag = input.readTag();
        switch (tag) {
          // Tag 0 means the input has no more bytes, which ends the loop normally.
          case 0:
            done = true;
            break;
          // Tag 8 is field 1 as a varint. The raw number is stored even if no enum constant
          // matches it, so it survives a read and write round trip.
          case 8: {
            int rawValue = input.readEnum();

            type_ = rawValue;
            break;
          }
          // Tag 16 is field 2 as a varint, stored raw in the same way as the type.
          case 16: {
            int rawValue = input.readEnum();

            standardContextMenuItemType_ = rawValue;
            break;
          }
          case 24: {

            customContextMenuItemId_ = input.readInt32();
            break;
          }
          // Tag 34 is field 4 with wire type 2 (4 << 3 | 2); the read fails with
          // InvalidProtocolBufferException if the bytes are not valid UTF-8.
          case 34: {
            String s = input.readStringRequireUtf8();

            title_ = s;
            break;
          }
          // Tags 40 and 48 are fields 5 and 6 as varints holding booleans.
          case 40: {

            enabled_ = input.readBool();
            break;
          }
          case 48: {

            checked_ = input.readBool();
            break;
          }
          // Tag 58 is field 7, length-delimited. If the submenu appears more than once in the
          // input, each later copy is merged into the earlier one rather than replacing it, so
          // item lists from both copies end up combined.
          case 58: {
            ContextMenuItems.Builder subBuilder = null;
            if (items_ != null) {
              subBuilder = items_.toBuilder();
            }
            items_ = input.readMessage(ContextMenuItems.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(items_);
              items_ = subBuilder.buildPartial();
            }

            break;
          }
          default: {
            // Unknown tags are kept in unknownFields; a false return means an end-group tag was
            // read, which also stops the loop.
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly read message is attached to the exception so callers such as Builder.mergeFrom
      // can still use the fields read so far.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Plain I/O failures are wrapped so the constructor only ever throws
      // InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so even a partial message has its unknown fields set
      // and is left immutable.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    // Describes this message type as loaded by MenuProto; it is used for reflection and also feeds
    // hashCode.
    return com.teamdev.jxbrowser.menu.internal.rpc.MenuProto.internal_static_rpc_ContextMenuItem_descriptor;
  }

  @Override
  protected GeneratedMessageV3.FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Connects reflective field access to the accessor methods of both this class and its Builder.
    return com.teamdev.jxbrowser.menu.internal.rpc.MenuProto.internal_static_rpc_ContextMenuItem_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem.class, com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem.Builder.class);
  }

  public static final int TYPE_FIELD_NUMBER = 1;
  /**
   * Raw enum number, kept as read even when it matches no ContextMenuItemType constant.
   */
  private int type_;
  /**
   * <pre>
   * Type of the context menu item.
   * </pre>
   *
   * <code>.rpc.ContextMenuItemType type = 1;</code>
   */
  @Override
  public int getTypeValue() {
    return type_;
  }
  /**
   * <pre>
   * Type of the context menu item.
   * </pre>
   *
   * <code>.rpc.ContextMenuItemType type = 1;</code>
   */
  @Override
  public ContextMenuItemType getType() {
    // valueOf returns null for a number with no constant, which is turned into UNRECOGNIZED;
    // getTypeValue still returns the raw number in that case.
    ContextMenuItemType result = ContextMenuItemType.valueOf(type_);
    return result == null ? ContextMenuItemType.UNRECOGNIZED : result;
  }

  public static final int STANDARD_CONTEXT_MENU_ITEM_TYPE_FIELD_NUMBER = 2;
  private int standardContextMenuItemType_;
  /**
   * <pre>
   * Type of the standard context menu item.
   * </pre>
   *
   * <code>.rpc.StandardContextMenuItemType standard_context_menu_item_type = 2;</code>
   */
  @Override
  public int getStandardContextMenuItemTypeValue() {
    return standardContextMenuItemType_;
  }
  /**
   * <pre>
   * Type of the standard context menu item.
   * </pre>
   *
   * <code>.rpc.StandardContextMenuItemType standard_context_menu_item_type = 2;</code>
   */
  @Override
  public StandardContextMenuItemType getStandardContextMenuItemType() {
    // Unknown numbers map to UNRECOGNIZED in the same way as getType.
    StandardContextMenuItemType result = StandardContextMenuItemType.valueOf(standardContextMenuItemType_);
    return result == null ? StandardContextMenuItemType.UNRECOGNIZED : result;
  }

  public static final int CUSTOM_CONTEXT_MENU_ITEM_ID_FIELD_NUMBER = 3;
  private int customContextMenuItemId_;
  /**
   * <pre>
   * ID of the custom context menu item.
   * </pre>
   *
   * <code>int32 custom_context_menu_item_id = 3;</code>
   */

  @Override
  public int getCustomContextMenuItemId() {
    return customContextMenuItemId_;
  }

  public static final int TITLE_FIELD_NUMBER = 4;
  /**
   * Holds either a String or a UTF-8 ByteString; each getter converts on demand and caches the
   * form it returns. The field is volatile so the cached value is visible to other threads.
   */
  private volatile Object title_;
  /**
   * <pre>
   * Title of the context menu item.
   * </pre>
   *
   * <code>string title = 4;</code>
   */
  @Override
  public String getTitle() {
    // Reads the field once into a local, so a concurrent swap between String and ByteString cannot
    // affect this call.
    Object ref = title_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString bs =
          (com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString) ref;
      String s = bs.toStringUtf8();
      // The decoded String replaces the bytes, so later calls skip decoding.
      title_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * Title of the context menu item.
   * </pre>
   *
   * <code>string title = 4;</code>
   */
  @Override
  public com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString
      getTitleBytes() {
    // Encodes the String form to UTF-8 and caches the bytes, which serialisation can then reuse.
    Object ref = title_;
    if (ref instanceof String) {
      com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString b =
          com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString.copyFromUtf8(
              (String) ref);
      title_ = b;
      return b;
    } else {
      return (com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString) ref;
    }
  }

  public static final int ENABLED_FIELD_NUMBER = 5;
  private boolean enabled_;
  /**
   * <pre>
   * Identifies whether the context menu item is enabled.
   * </pre>
   *
   * <code>bool enabled = 5;</code>
   */

  @Override
  public boolean getEnabled() {
    return enabled_;
  }

  public static final int CHECKED_FIELD_NUMBER = 6;
  private boolean checked_;
  /**
   * <pre>
   * Identifies whether the context menu item is checked.
   * </pre>
   *
   * <code>bool checked = 6;</code>
   */

  @Override
  public boolean getChecked() {
    return checked_;
  }

  public static final int ITEMS_FIELD_NUMBER = 7;
  private ContextMenuItems items_;
  /**
   * <pre>
   * Items of the sub context menu associated with the context menu item.
   * </pre>
   *
   * <code>.rpc.ContextMenuItems items = 7;</code>
   */
  @Override
  public boolean hasItems() {
    // Unlike the scalar fields, presence is tracked: null means the submenu was never set or
    // parsed.
    return items_ != null;
  }
  /**
   * <pre>
   * Items of the sub context menu associated with the context menu item.
   * </pre>
   *
   * <code>.rpc.ContextMenuItems items = 7;</code>
   */
  @Override
  public ContextMenuItems getItems() {
    // Never returns null; an absent submenu reads as the shared empty ContextMenuItems.
    return items_ == null ? ContextMenuItems.getDefaultInstance() : items_;
  }
  /**
   * <pre>
   * Items of the sub context menu associated with the context menu item.
   * </pre>
   *
   * <code>.rpc.ContextMenuItems items = 7;</code>
   */
  @Override
  public ContextMenuItemsOrBuilder getItemsOrBuilder() {
    return getItems();
  }

  /**
   * Cache for isInitialized, where -1 means not yet computed and 1 means initialised.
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
    // The message has no required fields, so the first call records 1 and this method always
    // returns true.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fields equal to their defaults are not written; with an UNSPECIFIED type, id 0, empty title
    // and both flags false, only a submenu and unknown fields produce bytes.
    if (type_ != ContextMenuItemType.CONTEXT_MENU_ITEM_TYPE_UNSPECIFIED.getNumber()) {
      output.writeEnum(1, type_);
    }
    if (standardContextMenuItemType_ != StandardContextMenuItemType.STANDARD_CONTEXT_MENU_ITEM_TYPE_UNSPECIFIED.getNumber()) {
      output.writeEnum(2, standardContextMenuItemType_);
    }
    if (customContextMenuItemId_ != 0) {
      output.writeInt32(3, customContextMenuItemId_);
    }
    // isStringEmpty works on either the String or the ByteString form of the title.
    if (!GeneratedMessageV3.isStringEmpty(title_)) {
      GeneratedMessageV3.writeString(output, 4, title_);
    }
    if (enabled_ != false) {
      output.writeBool(5, enabled_);
    }
    if (checked_ != false) {
      output.writeBool(6, checked_);
    }
    if (items_ != null) {
      // The submenu is written whenever it is present, even if it is empty, since presence is
      // tracked by null.
      output.writeMessage(7, getItems());
    }
    // Unknown fields are written last, after every known field.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize is -1 until the first computation; the message is immutable, so the cached size
    // stays correct.
    int size = memoizedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    // Each condition here must match the matching one in writeTo, or the size returned would not
    // equal the number of bytes written.
    if (type_ != ContextMenuItemType.CONTEXT_MENU_ITEM_TYPE_UNSPECIFIED.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(1, type_);
    }
    if (standardContextMenuItemType_ != StandardContextMenuItemType.STANDARD_CONTEXT_MENU_ITEM_TYPE_UNSPECIFIED.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(2, standardContextMenuItemType_);
    }
    if (customContextMenuItemId_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(3, customContextMenuItemId_);
    }
    if (!GeneratedMessageV3.isStringEmpty(title_)) {
      size += GeneratedMessageV3.computeStringSize(4, title_);
    }
    if (enabled_ != false) {
      size += CodedOutputStream
        .computeBoolSize(5, enabled_);
    }
    if (checked_ != false) {
      size += CodedOutputStream
        .computeBoolSize(6, checked_);
    }
    if (items_ != null) {
      size += CodedOutputStream
        .computeMessageSize(7, getItems());
    }
    // Unknown fields count toward the size just as writeTo emits them.
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    // A reference to the same object is equal without comparing fields; any object that is not a
    // ContextMenuItem is passed to the base-class comparison.
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof ContextMenuItem)) {
      return super.equals(obj);
    }
    ContextMenuItem other = (ContextMenuItem) obj;

    // Enum fields compare by raw number, so two messages with different unknown numbers are
    // unequal even though both report UNRECOGNIZED.
    if (type_ != other.type_) return false;
    if (standardContextMenuItemType_ != other.standardContextMenuItemType_) return false;
    if (getCustomContextMenuItemId()
        != other.getCustomContextMenuItemId()) return false;
    // Compares decoded Strings, so a title held as bytes equals the same title held as a String.
    if (!getTitle()
        .equals(other.getTitle())) return false;
    if (getEnabled()
        != other.getEnabled()) return false;
    if (getChecked()
        != other.getChecked()) return false;
    // An absent submenu differs from a present empty one, matching what writeTo emits.
    if (hasItems() != other.hasItems()) return false;
    if (hasItems()) {
      if (!getItems()
          .equals(other.getItems())) return false;
    }
    // Messages that differ only in unknown fields are not equal.
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // A result of 0 is treated as not yet computed, so the hash is cached after the first call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Each field mixes in its field number and then its value, so the same value in different
    // fields changes the hash differently.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + TYPE_FIELD_NUMBER;
    hash = (53 * hash) + type_;
    hash = (37 * hash) + STANDARD_CONTEXT_MENU_ITEM_TYPE_FIELD_NUMBER;
    hash = (53 * hash) + standardContextMenuItemType_;
    hash = (37 * hash) + CUSTOM_CONTEXT_MENU_ITEM_ID_FIELD_NUMBER;
    hash = (53 * hash) + getCustomContextMenuItemId();
    hash = (37 * hash) + TITLE_FIELD_NUMBER;
    hash = (53 * hash) + getTitle().hashCode();
    hash = (37 * hash) + ENABLED_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getEnabled());
    hash = (37 * hash) + CHECKED_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getChecked());
    // The submenu contributes only when present, which mirrors equals.
    if (hasItems()) {
      hash = (37 * hash) + ITEMS_FIELD_NUMBER;
      hash = (53 * hash) + getItems().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    // Each parseFrom overload hands its input to PARSER, which builds the message through the
    // private stream constructor.
    return PARSER.parseFrom(data);
  }
  public static com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem parseFrom(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem parseFrom(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem parseFrom(InputStream input)
      throws IOException {
    // The stream overloads report I/O errors as IOException instead of wrapping them.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem parseDelimitedFrom(InputStream input)
      throws IOException {
    // Reads a varint length prefix first and then parses exactly that many bytes, so several
    // messages can follow one another on one stream.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Starts from the default instance, which toBuilder maps to a fresh Builder without merging
    // anything.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem prototype) {
    // Copies the non-default fields of prototype into a new builder through Builder.mergeFrom.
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
    // The parent gets change notices from this builder when the message is nested in another
    // builder.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * <pre>
   * Represents a context menu item.
   * </pre>
   *
   * Protobuf type {@code rpc.ContextMenuItem}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:rpc.ContextMenuItem)
      com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItemOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return com.teamdev.jxbrowser.menu.internal.rpc.MenuProto.internal_static_rpc_ContextMenuItem_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.teamdev.jxbrowser.menu.internal.rpc.MenuProto.internal_static_rpc_ContextMenuItem_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem.class, com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem.Builder.class);
    }

    // Construct using com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem.alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      super.clear();
      // Puts every field back to the same default the private message constructor uses.
      type_ = 0;

      standardContextMenuItemType_ = 0;

      customContextMenuItemId_ = 0;

      title_ = "";

      enabled_ = false;

      checked_ = false;

      // Dropping the nested builder ends its link to this builder; a later getItemsBuilder creates
      // a new one.
      if (itemsBuilder_ == null) {
        items_ = null;
      } else {
        items_ = null;
        itemsBuilder_ = null;
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return com.teamdev.jxbrowser.menu.internal.rpc.MenuProto.internal_static_rpc_ContextMenuItem_descriptor;
    }

    @Override
    public com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem getDefaultInstanceForType() {
      return com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem.getDefaultInstance();
    }

    @Override
    public com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem build() {
      // isInitialized always returns true here, so build does the same as buildPartial.
      com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem buildPartial() {
      // Copies each field into a new message; the title is copied in whatever form, String or
      // ByteString, it currently has.
      com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem result = new com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem(this);
      result.type_ = type_;
      result.standardContextMenuItemType_ = standardContextMenuItemType_;
      result.customContextMenuItemId_ = customContextMenuItemId_;
      result.title_ = title_;
      result.enabled_ = enabled_;
      result.checked_ = checked_;
      // When a nested builder exists it owns the submenu value, and its build() result is used
      // instead of items_.
      if (itemsBuilder_ == null) {
        result.items_ = items_;
      } else {
        result.items_ = itemsBuilder_.build();
      }
      // Tells the base class a message has been built, so the next change through onChanged
      // notifies the parent again.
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
    public Builder mergeFrom(com.teamdev.jxbrowser.deps.com.google.protobuf.Message other) {
      // A ContextMenuItem goes to the typed merge; any other message goes to the reflective
      // base-class merge.
      if (other instanceof com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem) {
        return mergeFrom((com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem other) {
      // Merging the shared default instance changes nothing, so it returns at once.
      if (other == com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem.getDefaultInstance()) return this;
      // Only non-default values are copied, so a merge never resets a field; with enabled true
      // here and false in other, enabled stays true.
      if (other.type_ != 0) {
        setTypeValue(other.getTypeValue());
      }
      if (other.standardContextMenuItemType_ != 0) {
        setStandardContextMenuItemTypeValue(other.getStandardContextMenuItemTypeValue());
      }
      if (other.getCustomContextMenuItemId() != 0) {
        setCustomContextMenuItemId(other.getCustomContextMenuItemId());
      }
      // The title is copied in its stored form, avoiding a second conversion.
      if (!other.getTitle().isEmpty()) {
        title_ = other.title_;
        onChanged();
      }
      if (other.getEnabled() != false) {
        setEnabled(other.getEnabled());
      }
      if (other.getChecked() != false) {
        setChecked(other.getChecked());
      }
      // Submenus are merged field by field rather than replaced, as in mergeItems.
      if (other.hasItems()) {
        mergeItems(other.getItems());
      }
      // Unknown fields from other are added to this builder's own.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // There are no required fields, so every builder counts as initialised.
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem parsedMessage = null;
      try {
        // Parses a whole message first and merges it in the finally block, so fields are merged
        // even when parsing fails partway.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // Recovers the partly parsed message, so the fields read before the error are still merged
        // before the exception is rethrown.
        parsedMessage = (com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    private int type_ = 0;
    /**
     * <pre>
     * Type of the context menu item.
     * </pre>
     *
     * <code>.rpc.ContextMenuItemType type = 1;</code>
     */
    @Override
    public int getTypeValue() {
      return type_;
    }
    /**
     * <pre>
     * Type of the context menu item.
     * </pre>
     *
     * <code>.rpc.ContextMenuItemType type = 1;</code>
     */
    public Builder setTypeValue(int value) {
      // Accepts any int without checking it against the enum; numbers with no constant read back
      // as UNRECOGNIZED from getType.
      type_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Type of the context menu item.
     * </pre>
     *
     * <code>.rpc.ContextMenuItemType type = 1;</code>
     */
    @Override
    public ContextMenuItemType getType() {
      ContextMenuItemType result = ContextMenuItemType.valueOf(type_);
      return result == null ? ContextMenuItemType.UNRECOGNIZED : result;
    }
    /**
     * <pre>
     * Type of the context menu item.
     * </pre>
     *
     * <code>.rpc.ContextMenuItemType type = 1;</code>
     */
    public Builder setType(ContextMenuItemType value) {
      // Null is rejected; to reset the field, use clearType.
      if (value == null) {
        throw new NullPointerException();
      }

      type_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Type of the context menu item.
     * </pre>
     *
     * <code>.rpc.ContextMenuItemType type = 1;</code>
     */
    public Builder clearType() {

      // 0 is the default enum number, so this field is then left out by writeTo.
      type_ = 0;
      onChanged();
      return this;
    }

    private int standardContextMenuItemType_ = 0;
    /**
     * <pre>
     * Type of the standard context menu item.
     * </pre>
     *
     * <code>.rpc.StandardContextMenuItemType standard_context_menu_item_type = 2;</code>
     */
    @Override
    public int getStandardContextMenuItemTypeValue() {
      return standardContextMenuItemType_;
    }
    /**
     * <pre>
     * Type of the standard context menu item.
     * </pre>
     *
     * <code>.rpc.StandardContextMenuItemType standard_context_menu_item_type = 2;</code>
     */
    public Builder setStandardContextMenuItemTypeValue(int value) {
      // Like setTypeValue, any int is stored unchecked.
      standardContextMenuItemType_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Type of the standard context menu item.
     * </pre>
     *
     * <code>.rpc.StandardContextMenuItemType standard_context_menu_item_type = 2;</code>
     */
    @Override
    public StandardContextMenuItemType getStandardContextMenuItemType() {
      StandardContextMenuItemType result = StandardContextMenuItemType.valueOf(standardContextMenuItemType_);
      return result == null ? StandardContextMenuItemType.UNRECOGNIZED : result;
    }
    /**
     * <pre>
     * Type of the standard context menu item.
     * </pre>
     *
     * <code>.rpc.StandardContextMenuItemType standard_context_menu_item_type = 2;</code>
     */
    public Builder setStandardContextMenuItemType(StandardContextMenuItemType value) {
      if (value == null) {
        throw new NullPointerException();
      }

      standardContextMenuItemType_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Type of the standard context menu item.
     * </pre>
     *
     * <code>.rpc.StandardContextMenuItemType standard_context_menu_item_type = 2;</code>
     */
    public Builder clearStandardContextMenuItemType() {

      standardContextMenuItemType_ = 0;
      onChanged();
      return this;
    }

    private int customContextMenuItemId_ ;
    /**
     * <pre>
     * ID of the custom context menu item.
     * </pre>
     *
     * <code>int32 custom_context_menu_item_id = 3;</code>
     */
    @Override
    public int getCustomContextMenuItemId() {
      return customContextMenuItemId_;
    }
    /**
     * <pre>
     * ID of the custom context menu item.
     * </pre>
     *
     * <code>int32 custom_context_menu_item_id = 3;</code>
     */
    public Builder setCustomContextMenuItemId(int value) {

      // Any int is accepted; 0 is the default and is not serialised.
      customContextMenuItemId_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * ID of the custom context menu item.
     * </pre>
     *
     * <code>int32 custom_context_menu_item_id = 3;</code>
     */
    public Builder clearCustomContextMenuItemId() {

      customContextMenuItemId_ = 0;
      onChanged();
      return this;
    }

    private Object title_ = "";
    /**
     * <pre>
     * Title of the context menu item.
     * </pre>
     *
     * <code>string title = 4;</code>
     */
    @Override
    public String getTitle() {
      // Same lazy String and ByteString conversion as the message's getTitle, with the check
      // reversed.
      Object ref = title_;
      if (!(ref instanceof String)) {
        com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString bs =
            (com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        title_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * Title of the context menu item.
     * </pre>
     *
     * <code>string title = 4;</code>
     */
    @Override
    public com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString
        getTitleBytes() {
      Object ref = title_;
      if (ref instanceof String) {
        com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString b = 
            com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        title_ = b;
        return b;
      } else {
        return (com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString) ref;
      }
    }
    /**
     * <pre>
     * Title of the context menu item.
     * </pre>
     *
     * <code>string title = 4;</code>
     */
    public Builder setTitle(
        String value) {
      // A null title is rejected; clearTitle resets to the default instead.
      if (value == null) {
    throw new NullPointerException();
  }
  
      title_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Title of the context menu item.
     * </pre>
     *
     * <code>string title = 4;</code>
     */
    public Builder clearTitle() {
      
      // Resets to the default instance's title, which is the empty string set by the private
      // constructor.
      title_ = getDefaultInstance().getTitle();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Title of the context menu item.
     * </pre>
     *
     * <code>string title = 4;</code>
     */
    public Builder setTitleBytes(
        com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Rejects bytes that are not valid UTF-8, so getTitle can always decode the stored value.
  checkByteStringIsUtf8(value);
      
      title_ = value;
      onChanged();
      return this;
    }

    private boolean enabled_ ;
    /**
     * <pre>
     * Identifies whether the context menu item is enabled.
     * </pre>
     *
     * <code>bool enabled = 5;</code>
     */
    @Override
    public boolean getEnabled() {
      return enabled_;
    }
    /**
     * <pre>
     * Identifies whether the context menu item is enabled.
     * </pre>
     *
     * <code>bool enabled = 5;</code>
     */
    public Builder setEnabled(boolean value) {

      enabled_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Identifies whether the context menu item is enabled.
     * </pre>
     *
     * <code>bool enabled = 5;</code>
     */
    public Builder clearEnabled() {

      enabled_ = false;
      onChanged();
      return this;
    }

    private boolean checked_ ;
    /**
     * <pre>
     * Identifies whether the context menu item is checked.
     * </pre>
     *
     * <code>bool checked = 6;</code>
     */
    @Override
    public boolean getChecked() {
      return checked_;
    }
    /**
     * <pre>
     * Identifies whether the context menu item is checked.
     * </pre>
     *
     * <code>bool checked = 6;</code>
     */
    public Builder setChecked(boolean value) {

      checked_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Identifies whether the context menu item is checked.
     * </pre>
     *
     * <code>bool checked = 6;</code>
     */
    public Builder clearChecked() {

      checked_ = false;
      onChanged();
      return this;
    }

    private com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItems items_;
    private SingleFieldBuilderV3<
        com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItems, com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItems.Builder, com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItemsOrBuilder> itemsBuilder_;
    /**
     * <pre>
     * Items of the sub context menu associated with the context menu item.
     * </pre>
     *
     * <code>.rpc.ContextMenuItems items = 7;</code>
     */
    @Override
    public boolean hasItems() {
      // A nested builder alone makes the submenu present, so calling getItemsBuilder marks it as
      // set even if nothing is added.
      return itemsBuilder_ != null || items_ != null;
    }
    /**
     * <pre>
     * Items of the sub context menu associated with the context menu item.
     * </pre>
     *
     * <code>.rpc.ContextMenuItems items = 7;</code>
     */
    @Override
    public ContextMenuItems getItems() {
      // Reads from whichever holder is active: the nested builder once created, otherwise items_
      // or the empty default.
      if (itemsBuilder_ == null) {
        return items_ == null ? ContextMenuItems.getDefaultInstance() : items_;
      } else {
        return itemsBuilder_.getMessage();
      }
    }
    /**
     * <pre>
     * Items of the sub context menu associated with the context menu item.
     * </pre>
     *
     * <code>.rpc.ContextMenuItems items = 7;</code>
     */
    public Builder setItems(ContextMenuItems value) {
      // Null is rejected directly here; in the other branch the nested builder's setMessage
      // receives the value.
      if (itemsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        items_ = value;
        onChanged();
      } else {
        itemsBuilder_.setMessage(value);
      }

      return this;
    }
    /**
     * <pre>
     * Items of the sub context menu associated with the context menu item.
     * </pre>
     *
     * <code>.rpc.ContextMenuItems items = 7;</code>
     */
    public Builder setItems(
        ContextMenuItems.Builder builderForValue) {
      if (itemsBuilder_ == null) {
        // Builds the given builder right away, so changes made to it after this call do not reach
        // this message.
        items_ = builderForValue.build();
        onChanged();
      } else {
        itemsBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <pre>
     * Items of the sub context menu associated with the context menu item.
     * </pre>
     *
     * <code>.rpc.ContextMenuItems items = 7;</code>
     */
    public Builder mergeItems(ContextMenuItems value) {
      // With an existing submenu the two are merged into a new ContextMenuItems; with none, value
      // is stored as it is.
      if (itemsBuilder_ == null) {
        if (items_ != null) {
          items_ =
            ContextMenuItems.newBuilder(items_).mergeFrom(value).buildPartial();
        } else {
          items_ = value;
        }
        onChanged();
      } else {
        // Merges into the nested builder, which handles the parent notification.
        itemsBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * <pre>
     * Items of the sub context menu associated with the context menu item.
     * </pre>
     *
     * <code>.rpc.ContextMenuItems items = 7;</code>
     */
    public Builder clearItems() {
      // In the else branch the nested builder is dropped entirely, not just emptied.
      if (itemsBuilder_ == null) {
        items_ = null;
        onChanged();
      } else {
        items_ = null;
        itemsBuilder_ = null;
      }

      return this;
    }
    /**
     * <pre>
     * Items of the sub context menu associated with the context menu item.
     * </pre>
     *
     * <code>.rpc.ContextMenuItems items = 7;</code>
     */
    public ContextMenuItems.Builder getItemsBuilder() {
      
      // Marks this builder changed before returning the nested builder, since the caller will
      // probably modify it.
      onChanged();
      return getItemsFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     * Items of the sub context menu associated with the context menu item.
     * </pre>
     *
     * <code>.rpc.ContextMenuItems items = 7;</code>
     */
    @Override
    public ContextMenuItemsOrBuilder getItemsOrBuilder() {
      // Returns the live nested builder when one exists, so callers see edits made to it without
      // building.
      if (itemsBuilder_ != null) {
        return itemsBuilder_.getMessageOrBuilder();
      } else {
        return items_ == null ?
            ContextMenuItems.getDefaultInstance() : items_;
      }
    }
    /**
     * <pre>
     * Items of the sub context menu associated with the context menu item.
     * </pre>
     *
     * <code>.rpc.ContextMenuItems items = 7;</code>
     */
    private SingleFieldBuilderV3<
        ContextMenuItems, ContextMenuItems.Builder, ContextMenuItemsOrBuilder>
        getItemsFieldBuilder() {
      // Created lazily, seeded with the current submenu or the empty default, and given this
      // builder as parent so its edits mark this builder changed.
      if (itemsBuilder_ == null) {
        itemsBuilder_ = new SingleFieldBuilderV3<
            ContextMenuItems, ContextMenuItems.Builder, ContextMenuItemsOrBuilder>(
                getItems(),
                getParentForChildren(),
                isClean());
        // From here on the nested builder owns the value, so items_ is cleared to keep a single
        // holder.
        items_ = null;
      }
      return itemsBuilder_;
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


    // @@protoc_insertion_point(builder_scope:rpc.ContextMenuItem)
  }

  // @@protoc_insertion_point(class_scope:rpc.ContextMenuItem)
  private static final com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem DEFAULT_INSTANCE;
  static {
    // Built with the no-argument constructor, so every field has its default; newBuilder,
    // toBuilder and the typed mergeFrom compare against this exact instance.
    DEFAULT_INSTANCE = new com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem();
  }

  public static com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * The only parser for this type; parsePartialFrom returns whatever the stream constructor
   * produced.
   */
  private static final Parser<ContextMenuItem>
      PARSER = new AbstractParser<ContextMenuItem>() {
    @Override
    public ContextMenuItem parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Parsing work happens in the private constructor; on failure the partly read message
      // travels in the exception.
      return new ContextMenuItem(input, extensionRegistry);
    }
  };

  /**
   * Lets other messages such as a parent menu parse this type, as the items field does with
   * ContextMenuItems.parser().
   */
  public static Parser<ContextMenuItem> parser() {
    return PARSER;
  }

  @Override
  public Parser<ContextMenuItem> getParserForType() {
    return PARSER;
  }

  @Override
  public com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItem getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
