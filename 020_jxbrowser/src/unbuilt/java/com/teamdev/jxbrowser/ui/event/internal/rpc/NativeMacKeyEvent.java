/*
 * Carries one key event as six scalar fields (an event type, a modifier mask, a repeat flag, a key
 * code and two text strings) and converts it to and from the protocol buffers wire format. Parsing
 * runs through the static PARSER, which calls the stream constructor to read tagged fields until
 * end of input. Serialization writes only fields that differ from their defaults, then any unknown
 * fields kept from parsing. The message has no setters; the nested Builder holds mutable copies of
 * the same fields, and buildPartial copies them into a new message. Both string fields are held as
 * either String or ByteString and converted lazily, with the converted form cached back.
 */
package com.teamdev.jxbrowser.ui.event.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.AbstractParser;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString;
import com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream;
import com.teamdev.jxbrowser.deps.com.google.protobuf.CodedOutputStream;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Internal;
import com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Parser;
import com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code rpc.NativeMacKeyEvent}
 */
public final class NativeMacKeyEvent extends
    GeneratedMessageV3 implements
    NativeMacKeyEventOrBuilder {
private static final long serialVersionUID = 0L;
  // Use NativeMacKeyEvent.newBuilder() to construct.
  private NativeMacKeyEvent(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  /**
   * Creates the empty message used as DEFAULT_INSTANCE and as the start of stream parsing. Numeric
   * and boolean fields keep their Java zero defaults, and the strings start as "" rather than
   * null, so the getters and the isStringEmpty checks have a value to work on.
   */
  private NativeMacKeyEvent() {
    chars_ = "";
    charsIgnoringModifiers_ = "";
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    return new NativeMacKeyEvent();
  }

  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Reads fields one tag at a time until readTag reports end of input. A field that appears twice
   * keeps its last value, because each case simply overwrites the member.
   */
  private NativeMacKeyEvent(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // The registry is required even though every case below reads a plain scalar field.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // A tag packs field number and wire type as number << 3 | type, and readTag returns 0 once
        // the input is exhausted, which ends the loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Tag 8 is field 1 with wire type 0 (varint): 1 << 3 | 0. Tags 16, 24 and 32 below
          // follow the same rule for fields 2, 3 and 4.
          case 8: {

            eventType_ = input.readUInt64();
            break;
          }
          case 16: {

            modifiers_ = input.readUInt64();
            break;
          }
          case 24: {

            isRepeat_ = input.readBool();
            break;
          }
          case 32: {

            keyCode_ = input.readUInt32();
            break;
          }
          // Tag 42 is field 5 with wire type 2 (length-delimited): 5 << 3 | 2.
          // readStringRequireUtf8 throws on bytes that are not valid UTF-8, so a string read here
          // is stored as a String.
          case 42: {
            String s = input.readStringRequireUtf8();

            chars_ = s;
            break;
          }
          case 50: {
            String s = input.readStringRequireUtf8();

            charsIgnoringModifiers_ = s;
            break;
          }
          // Unrecognised tags are kept in unknownFields so they are written back out later.
          // parseUnknownField returns false on an end-group tag, which also stops the loop.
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
      // The partly filled message is attached to the exception so a caller can recover the fields
      // read before the error, as Builder.mergeFrom does.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(e)
          .setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure, so even an unfinished message carries the unknown fields
      // gathered so far.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return UiEventsProto.internal_static_rpc_NativeMacKeyEvent_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return UiEventsProto.internal_static_rpc_NativeMacKeyEvent_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            NativeMacKeyEvent.class, NativeMacKeyEvent.Builder.class);
  }

  /**
   * Field number constants; hashCode mixes them in alongside each value.
   */
  public static final int EVENT_TYPE_FIELD_NUMBER = 1;
  /**
   * Holds an unsigned 64-bit value in a signed long, so values above Long.MAX_VALUE read back as
   * negative numbers.
   */
  private long eventType_;
  /**
   * <code>uint64 event_type = 1;</code>
   * @return The eventType.
   */
  @Override
  public long getEventType() {
    return eventType_;
  }

  public static final int MODIFIERS_FIELD_NUMBER = 2;
  private long modifiers_;
  /**
   * <code>uint64 modifiers = 2;</code>
   * @return The modifiers.
   */
  @Override
  public long getModifiers() {
    return modifiers_;
  }

  public static final int IS_REPEAT_FIELD_NUMBER = 3;
  private boolean isRepeat_;
  /**
   * <code>bool is_repeat = 3;</code>
   * @return The isRepeat.
   */
  @Override
  public boolean getIsRepeat() {
    return isRepeat_;
  }

  public static final int KEY_CODE_FIELD_NUMBER = 4;
  /**
   * Holds an unsigned 32-bit value in a signed int; values above Integer.MAX_VALUE appear
   * negative.
   */
  private int keyCode_;
  /**
   * <code>uint32 key_code = 4;</code>
   * @return The keyCode.
   */
  @Override
  public int getKeyCode() {
    return keyCode_;
  }

  public static final int CHARS_FIELD_NUMBER = 5;
  /**
   * Holds either a String or a ByteString. It is volatile so that a conversion cached by one
   * thread is seen by others reading the field.
   */
  private volatile Object chars_;
  /**
   * <code>string chars = 5;</code>
   * @return The chars.
   */
  @Override
  public String getChars() {
    // Decodes a ByteString as UTF-8 on first call and caches the String in place of the bytes, so
    // later calls return it directly.
    Object ref = chars_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      chars_ = s;
      return s;
    }
  }
  /**
   * <code>string chars = 5;</code>
   * @return The bytes for chars.
   */
  @Override
  public ByteString
      getCharsBytes() {
    // Encodes a cached String to UTF-8 bytes and caches those instead. Alternating calls to the
    // two getters can switch the stored form back and forth without changing the text.
    Object ref = chars_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      chars_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int CHARS_IGNORING_MODIFIERS_FIELD_NUMBER = 6;
  private volatile Object charsIgnoringModifiers_;
  /**
   * <code>string chars_ignoring_modifiers = 6;</code>
   * @return The charsIgnoringModifiers.
   */
  @Override
  public String getCharsIgnoringModifiers() {
    Object ref = charsIgnoringModifiers_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      charsIgnoringModifiers_ = s;
      return s;
    }
  }
  /**
   * <code>string chars_ignoring_modifiers = 6;</code>
   * @return The bytes for charsIgnoringModifiers.
   */
  @Override
  public ByteString
      getCharsIgnoringModifiersBytes() {
    Object ref = charsIgnoringModifiers_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      charsIgnoringModifiers_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Cache of the initialization check: -1 means not yet computed, 1 true, 0 false. With no
   * required fields, the check always settles on 1.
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
    // Zero, false and empty values are skipped, so a message with every field at its default
    // serializes to the unknown fields alone. For example, eventType_ equal to 0 emits nothing for
    // field 1.
    if (eventType_ != 0L) {
      output.writeUInt64(1, eventType_);
    }
    if (modifiers_ != 0L) {
      output.writeUInt64(2, modifiers_);
    }
    if (isRepeat_ != false) {
      output.writeBool(3, isRepeat_);
    }
    if (keyCode_ != 0) {
      output.writeUInt32(4, keyCode_);
    }
    // isStringEmpty accepts either stored form, so the check needs no conversion.
    if (!GeneratedMessageV3.isStringEmpty(chars_)) {
      GeneratedMessageV3.writeString(output, 5, chars_);
    }
    if (!GeneratedMessageV3.isStringEmpty(charsIgnoringModifiers_)) {
      GeneratedMessageV3.writeString(output, 6, charsIgnoringModifiers_);
    }
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize of -1 means not yet computed. The fields cannot change after construction, so
    // the first result is reused. For example, eventType_ = 300 alone gives one tag byte plus two
    // varint bytes, 3 in total.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (eventType_ != 0L) {
      size += CodedOutputStream
        .computeUInt64Size(1, eventType_);
    }
    if (modifiers_ != 0L) {
      size += CodedOutputStream
        .computeUInt64Size(2, modifiers_);
    }
    if (isRepeat_ != false) {
      size += CodedOutputStream
        .computeBoolSize(3, isRepeat_);
    }
    if (keyCode_ != 0) {
      size += CodedOutputStream
        .computeUInt32Size(4, keyCode_);
    }
    if (!GeneratedMessageV3.isStringEmpty(chars_)) {
      size += GeneratedMessageV3.computeStringSize(5, chars_);
    }
    if (!GeneratedMessageV3.isStringEmpty(charsIgnoringModifiers_)) {
      size += GeneratedMessageV3.computeStringSize(6, charsIgnoringModifiers_);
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
    // Objects of any other type are handed to the superclass comparison.
    if (!(obj instanceof NativeMacKeyEvent)) {
      return super.equals(obj);
    }
    NativeMacKeyEvent other = (NativeMacKeyEvent) obj;

    if (getEventType()
        != other.getEventType()) return false;
    if (getModifiers()
        != other.getModifiers()) return false;
    if (getIsRepeat()
        != other.getIsRepeat()) return false;
    if (getKeyCode()
        != other.getKeyCode()) return false;
    // Comparing through the getters converts any ByteString to String first, so two messages
    // holding the same text in different stored forms are equal.
    if (!getChars()
        .equals(other.getChars())) return false;
    if (!getCharsIgnoringModifiers()
        .equals(other.getCharsIgnoringModifiers())) return false;
    // Unknown fields take part in equality, so two messages with the same six values but different
    // preserved unknown data are not equal.
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 stands for "not yet computed"; a hash that happens to work out to 0 is recomputed on every
    // call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Mixes the descriptor, then each field number and value, with fixed multipliers. It reads the
    // same getters that equals compares, so equal messages produce equal hashes.
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + EVENT_TYPE_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getEventType());
    hash = (37 * hash) + MODIFIERS_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getModifiers());
    hash = (37 * hash) + IS_REPEAT_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getIsRepeat());
    hash = (37 * hash) + KEY_CODE_FIELD_NUMBER;
    hash = (53 * hash) + getKeyCode();
    hash = (37 * hash) + CHARS_FIELD_NUMBER;
    hash = (53 * hash) + getChars().hashCode();
    hash = (37 * hash) + CHARS_IGNORING_MODIFIERS_FIELD_NUMBER;
    hash = (53 * hash) + getCharsIgnoringModifiers().hashCode();
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Every parseFrom overload delegates to PARSER. The byte-array, ByteBuffer and ByteString forms
   * report bad input as InvalidProtocolBufferException; the stream forms below may also throw
   * IOException.
   */
  public static NativeMacKeyEvent parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static NativeMacKeyEvent parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static NativeMacKeyEvent parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static NativeMacKeyEvent parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static NativeMacKeyEvent parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static NativeMacKeyEvent parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static NativeMacKeyEvent parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static NativeMacKeyEvent parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix before the message body, so several messages written one after
   * another can be read from one stream.
   */
  public static NativeMacKeyEvent parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static NativeMacKeyEvent parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static NativeMacKeyEvent parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static NativeMacKeyEvent parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Starting from the default instance makes toBuilder return a fresh, empty Builder.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(NativeMacKeyEvent prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so the merge is skipped for it.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code rpc.NativeMacKeyEvent}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      NativeMacKeyEventOrBuilder {
    /**
     * Builder keeps its own mutable copy of each of the six fields, with setters and clearers that
     * report changes through onChanged, and buildPartial copies them into a new message.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return UiEventsProto.internal_static_rpc_NativeMacKeyEvent_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return UiEventsProto.internal_static_rpc_NativeMacKeyEvent_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              NativeMacKeyEvent.class, NativeMacKeyEvent.Builder.class);
    }

    // Construct using com.teamdev.jxbrowser.ui.event.internal.rpc.NativeMacKeyEvent.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (NativeMacKeyEvent
              .alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      // Resets each field to the same default the empty message uses; super.clear also drops any
      // unknown fields.
      super.clear();
      eventType_ = 0L;

      modifiers_ = 0L;

      isRepeat_ = false;

      keyCode_ = 0;

      chars_ = "";

      charsIgnoringModifiers_ = "";

      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return UiEventsProto.internal_static_rpc_NativeMacKeyEvent_descriptor;
    }

    @Override
    public NativeMacKeyEvent getDefaultInstanceForType() {
      return NativeMacKeyEvent.getDefaultInstance();
    }

    @Override
    public NativeMacKeyEvent build() {
      // The initialization check always passes for this type, so build returns the same result as
      // buildPartial.
      NativeMacKeyEvent result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public NativeMacKeyEvent buildPartial() {
      // The string fields pass over as the same object in whichever form they hold. Both String
      // and ByteString are immutable, so sharing them between builder and message is sound.
      NativeMacKeyEvent result = new NativeMacKeyEvent(this);
      result.eventType_ = eventType_;
      result.modifiers_ = modifiers_;
      result.isRepeat_ = isRepeat_;
      result.keyCode_ = keyCode_;
      result.chars_ = chars_;
      result.charsIgnoringModifiers_ = charsIgnoringModifiers_;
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
      // A message of this exact type takes the field-by-field merge below; any other message goes
      // through the descriptor-based merge of the superclass.
      if (other instanceof NativeMacKeyEvent) {
        return mergeFrom((NativeMacKeyEvent)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(NativeMacKeyEvent other) {
      // Merging the default instance would change nothing, so it returns at once.
      if (other == NativeMacKeyEvent.getDefaultInstance()) return this;
      // Only non-default values overwrite. For example, with eventType_ = 5 in this builder and 0
      // in other, the result keeps 5, so a merge can never reset a field to zero.
      if (other.getEventType() != 0L) {
        setEventType(other.getEventType());
      }
      if (other.getModifiers() != 0L) {
        setModifiers(other.getModifiers());
      }
      if (other.getIsRepeat() != false) {
        setIsRepeat(other.getIsRepeat());
      }
      if (other.getKeyCode() != 0) {
        setKeyCode(other.getKeyCode());
      }
      if (!other.getChars().isEmpty()) {
        // Copies the raw stored object, String or ByteString, without converting it.
        chars_ = other.chars_;
        onChanged();
      }
      if (!other.getCharsIgnoringModifiers().isEmpty()) {
        charsIgnoringModifiers_ = other.charsIgnoringModifiers_;
        onChanged();
      }
      // Unknown fields from other are added to those already in the builder.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    /**
     * The message declares no required fields, so a builder is always complete.
     */
    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      NativeMacKeyEvent parsedMessage = null;
      try {
        // If parsing fails, the finally block still merges the fields read before the error into
        // this builder, then the cause is rethrown, as an IOException when one is wrapped.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (NativeMacKeyEvent) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    private long eventType_ ;
    /**
     * <code>uint64 event_type = 1;</code>
     * @return The eventType.
     */
    @Override
    public long getEventType() {
      return eventType_;
    }
    /**
     * <code>uint64 event_type = 1;</code>
     * @param value The eventType to set.
     * @return This builder for chaining.
     */
    public Builder setEventType(long value) {
      
      // No range check is made, so any long is accepted; a negative value is written as a large
      // unsigned 64-bit number.
      eventType_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>uint64 event_type = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearEventType() {
      
      eventType_ = 0L;
      onChanged();
      return this;
    }

    private long modifiers_ ;
    /**
     * <code>uint64 modifiers = 2;</code>
     * @return The modifiers.
     */
    @Override
    public long getModifiers() {
      return modifiers_;
    }
    /**
     * <code>uint64 modifiers = 2;</code>
     * @param value The modifiers to set.
     * @return This builder for chaining.
     */
    public Builder setModifiers(long value) {
      
      modifiers_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>uint64 modifiers = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearModifiers() {
      
      modifiers_ = 0L;
      onChanged();
      return this;
    }

    private boolean isRepeat_ ;
    /**
     * <code>bool is_repeat = 3;</code>
     * @return The isRepeat.
     */
    @Override
    public boolean getIsRepeat() {
      return isRepeat_;
    }
    /**
     * <code>bool is_repeat = 3;</code>
     * @param value The isRepeat to set.
     * @return This builder for chaining.
     */
    public Builder setIsRepeat(boolean value) {
      
      isRepeat_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>bool is_repeat = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearIsRepeat() {
      
      isRepeat_ = false;
      onChanged();
      return this;
    }

    private int keyCode_ ;
    /**
     * <code>uint32 key_code = 4;</code>
     * @return The keyCode.
     */
    @Override
    public int getKeyCode() {
      return keyCode_;
    }
    /**
     * <code>uint32 key_code = 4;</code>
     * @param value The keyCode to set.
     * @return This builder for chaining.
     */
    public Builder setKeyCode(int value) {
      
      keyCode_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>uint32 key_code = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearKeyCode() {
      
      keyCode_ = 0;
      onChanged();
      return this;
    }

    private Object chars_ = "";
    /**
     * <code>string chars = 5;</code>
     * @return The chars.
     */
    @Override
    public String getChars() {
      Object ref = chars_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        chars_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string chars = 5;</code>
     * @return The bytes for chars.
     */
    @Override
    public ByteString
        getCharsBytes() {
      Object ref = chars_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        chars_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string chars = 5;</code>
     * @param value The chars to set.
     * @return This builder for chaining.
     */
    public Builder setChars(
        String value) {
      // Null is rejected. An empty string is accepted but, being the default, is left out when the
      // message is written.
      if (value == null) {
        throw new NullPointerException();
      }
      
      chars_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string chars = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearChars() {
      
      // The default instance's value is "", so this restores the initial state.
      chars_ = getDefaultInstance().getChars();
      onChanged();
      return this;
    }
    /**
     * <code>string chars = 5;</code>
     * @param value The bytes for chars to set.
     * @return This builder for chaining.
     */
    public Builder setCharsBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Rejects bytes that are not valid UTF-8 before storing them, so a later toStringUtf8 in
  // getChars decodes valid text.
  checkByteStringIsUtf8(value);
      
      chars_ = value;
      onChanged();
      return this;
    }

    private Object charsIgnoringModifiers_ = "";
    /**
     * <code>string chars_ignoring_modifiers = 6;</code>
     * @return The charsIgnoringModifiers.
     */
    @Override
    public String getCharsIgnoringModifiers() {
      Object ref = charsIgnoringModifiers_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        charsIgnoringModifiers_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string chars_ignoring_modifiers = 6;</code>
     * @return The bytes for charsIgnoringModifiers.
     */
    @Override
    public ByteString
        getCharsIgnoringModifiersBytes() {
      Object ref = charsIgnoringModifiers_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        charsIgnoringModifiers_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string chars_ignoring_modifiers = 6;</code>
     * @param value The charsIgnoringModifiers to set.
     * @return This builder for chaining.
     */
    public Builder setCharsIgnoringModifiers(
        String value) {
      // Same null rule as setChars: null throws, and an empty value is kept but never written.
      if (value == null) {
        throw new NullPointerException();
      }
      
      charsIgnoringModifiers_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string chars_ignoring_modifiers = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearCharsIgnoringModifiers() {
      
      charsIgnoringModifiers_ = getDefaultInstance().getCharsIgnoringModifiers();
      onChanged();
      return this;
    }
    /**
     * <code>string chars_ignoring_modifiers = 6;</code>
     * @param value The bytes for charsIgnoringModifiers to set.
     * @return This builder for chaining.
     */
    public Builder setCharsIgnoringModifiersBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Invalid UTF-8 is rejected here, before the bytes are stored.
  checkByteStringIsUtf8(value);
      
      charsIgnoringModifiers_ = value;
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
   * Shared empty message, built once when the class loads. newBuilder, toBuilder and mergeFrom
   * compare against it by identity.
   */
  private static final NativeMacKeyEvent DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new NativeMacKeyEvent();
  }

  public static NativeMacKeyEvent getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Single parser for this type. parsePartialFrom runs the stream constructor, while the parseFrom
   * methods inherited from AbstractParser also run the initialization check, which always passes
   * here.
   */
  private static final Parser<NativeMacKeyEvent>
      PARSER = new AbstractParser<NativeMacKeyEvent>() {
    @Override
    public NativeMacKeyEvent parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new NativeMacKeyEvent(input, extensionRegistry);
    }
  };

  /**
   * Returns the same PARSER that the static parseFrom methods use.
   */
  public static Parser<NativeMacKeyEvent> parser() {
    return PARSER;
  }

  @Override
  public Parser<NativeMacKeyEvent> getParserForType() {
    return PARSER;
  }

  @Override
  public NativeMacKeyEvent getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
