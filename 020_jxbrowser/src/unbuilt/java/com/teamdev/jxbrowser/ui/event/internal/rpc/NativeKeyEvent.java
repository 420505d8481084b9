/*
 * Holds one native keyboard event for a single platform as a protobuf message. Its only field is a
 * oneof that carries a Mac, a Linux or a Windows sub-message, tracked by a case number (0 for
 * none, otherwise 2, 3 or 4) and an untyped payload. Every static parseFrom overload goes through
 * the shared PARSER, which runs the private stream constructor. The nested Builder keeps its own
 * case number and payload, and buildPartial copies whichever form is live into a new immutable
 * message. Serialization, size, equality and hashing all switch on the case number, so only the
 * active sub-message is written, counted or compared.
 */
package com.teamdev.jxbrowser.ui.event.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.AbstractMessageLite;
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
import com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3;
import com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code rpc.NativeKeyEvent}
 */
public final class NativeKeyEvent extends
    GeneratedMessageV3 implements
    NativeKeyEventOrBuilder {
  private static final long serialVersionUID = 0L;
  // Use NativeKeyEvent.newBuilder() to construct.
  private NativeKeyEvent(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  /**
   * Creates an empty message with no key set; it backs DEFAULT_INSTANCE, newInstance and the start
   * of stream parsing.
   */
  private NativeKeyEvent() {
  }

  @java.lang.Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    // Gives the protobuf runtime a fresh empty instance without exposing a public constructor.
    return new NativeKeyEvent();
  }

  @java.lang.Override
  public final UnknownFieldSet
  getUnknownFields() {
    // Fields whose tags this type does not recognise are kept here, so they survive a parse and
    // re-serialize round trip.
    return this.unknownFields;
  }
  /**
   * Reads tag/value pairs until tag 0 (end of input) or until parseUnknownField reports an
   * end-group. A tag is the field number shifted left three bits plus the wire type, so field 2 as
   * a length-delimited message gives 2*8+2 = 18, field 3 gives 26 and field 4 gives 34.
   */
  private NativeKeyEvent(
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
          // If the same member appears twice on the wire, the second sub-message is merged into
          // the first. If a different member was active before, its payload is overwritten, so the
          // last oneof member read wins.
          case 18: {
            NativeMacKeyEvent.Builder subBuilder = null;
            // The payload is cast and merged only when it already holds this same type; otherwise
            // the cast would fail.
            if (keyCase_ == 2) {
              subBuilder = ((NativeMacKeyEvent) key_).toBuilder();
            }
            key_ =
                input.readMessage(NativeMacKeyEvent.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((NativeMacKeyEvent) key_);
              key_ = subBuilder.buildPartial();
            }
            // The case is set after the payload is stored, so keyCase_ always matches the runtime
            // type of key_ once the branch ends.
            keyCase_ = 2;
            break;
          }
          // Same merge-or-replace handling as the Mac branch, for the Linux member on field 3.
          case 26: {
            NativeLinuxKeyEvent.Builder subBuilder = null;
            if (keyCase_ == 3) {
              subBuilder = ((NativeLinuxKeyEvent) key_).toBuilder();
            }
            key_ =
                input.readMessage(NativeLinuxKeyEvent.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((NativeLinuxKeyEvent) key_);
              key_ = subBuilder.buildPartial();
            }
            keyCase_ = 3;
            break;
          }
          // Same merge-or-replace handling as the Mac branch, for the Windows member on field 4.
          case 34: {
            NativeWindowsKeyEvent.Builder subBuilder = null;
            if (keyCase_ == 4) {
              subBuilder = ((NativeWindowsKeyEvent) key_).toBuilder();
            }
            key_ =
                input.readMessage(NativeWindowsKeyEvent.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((NativeWindowsKeyEvent) key_);
              key_ = subBuilder.buildPartial();
            }
            keyCase_ = 4;
            break;
          }
          default: {
            // Unrecognised tags are stored in unknownFields. A false return (an end-group tag)
            // stops the loop without error.
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message so callers can still inspect what was read before the
      // failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Plain I/O failures are wrapped, so this constructor throws only
      // InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so even an unfinished message carries the unknown
      // fields read so far.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    // Returns the schema description of this type; reflection uses it, and hashCode mixes its hash
    // into every message hash.
    return UiEventsProto.internal_static_rpc_NativeKeyEvent_descriptor;
  }

  @java.lang.Override
  protected GeneratedMessageV3.FieldAccessorTable
      internalGetFieldAccessorTable() {
    // The accessor table is bound to this class and its Builder on first reflective access and
    // reused afterwards.
    return UiEventsProto.internal_static_rpc_NativeKeyEvent_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            NativeKeyEvent.class, Builder.class);
  }

  /**
   * Number of the active oneof member: 0 when none, otherwise the field number 2, 3 or 4. It must
   * agree with the runtime type of key_, because every accessor casts key_ on the strength of this
   * number.
   */
  private int keyCase_ = 0;
  /**
   * Holds the active sub-message. It is read only after checking keyCase_, so its value is ignored
   * whenever keyCase_ is 0.
   */
  private Object key_;

  /**
   * Names the oneof cases. Each constant's number equals the field number of its member, with 0
   * standing for no member.
   */
  public enum KeyCase
      implements Internal.EnumLite,
          AbstractMessageLite.InternalOneOfEnum {
    MAC_KEY(2),
    LINUX_KEY(3),
    WIN_KEY(4),
    KEY_NOT_SET(0);
    private final int value;
    private KeyCase(int value) {
      this.value = value;
    }
    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static KeyCase valueOf(int value) {
      // Kept as an alias; it simply forwards to forNumber.
      return forNumber(value);
    }

    /**
     * Returns null for any number other than 0, 2, 3 or 4; for example, forNumber(5) is null.
     */
    public static KeyCase forNumber(int value) {
      switch (value) {
        case 2: return MAC_KEY;
        case 3: return LINUX_KEY;
        case 4: return WIN_KEY;
        case 0: return KEY_NOT_SET;
        default: return null;
      }
    }
    public int getNumber() {
      return this.value;
    }
  };

  public KeyCase
  getKeyCase() {
    // Converts the stored number on each call. This class only ever assigns 0, 2, 3 or 4 to
    // keyCase_, so the result here is never null.
    return KeyCase.forNumber(
        keyCase_);
  }

  /**
   * Matches the wire field number of the Mac member; hashCode also mixes it in.
   */
  public static final int MAC_KEY_FIELD_NUMBER = 2;
  /**
   * <code>.rpc.NativeMacKeyEvent mac_key = 2;</code>
   * @return Whether the macKey field is set.
   */
  @java.lang.Override
  public boolean hasMacKey() {
    return keyCase_ == 2;
  }
  /**
   * <code>.rpc.NativeMacKeyEvent mac_key = 2;</code>
   * @return The macKey.
   */
  @java.lang.Override
  public NativeMacKeyEvent getMacKey() {
    // Never returns null. When another member or none is active, the Mac type's default instance
    // is returned, so use hasMacKey to tell an empty Mac event from an absent one.
    if (keyCase_ == 2) {
       return (NativeMacKeyEvent) key_;
    }
    return NativeMacKeyEvent.getDefaultInstance();
  }
  /**
   * <code>.rpc.NativeMacKeyEvent mac_key = 2;</code>
   */
  @java.lang.Override
  public NativeMacKeyEventOrBuilder getMacKeyOrBuilder() {
    // On the immutable message, the read-only view is the message itself.
    if (keyCase_ == 2) {
       return (NativeMacKeyEvent) key_;
    }
    return NativeMacKeyEvent.getDefaultInstance();
  }

  public static final int LINUX_KEY_FIELD_NUMBER = 3;
  /**
   * <code>.rpc.NativeLinuxKeyEvent linux_key = 3;</code>
   * @return Whether the linuxKey field is set.
   */
  @java.lang.Override
  public boolean hasLinuxKey() {
    return keyCase_ == 3;
  }
  /**
   * <code>.rpc.NativeLinuxKeyEvent linux_key = 3;</code>
   * @return The linuxKey.
   */
  @java.lang.Override
  public NativeLinuxKeyEvent getLinuxKey() {
    // Same contract as getMacKey: returns the Linux default instance unless case 3 is active.
    if (keyCase_ == 3) {
       return (NativeLinuxKeyEvent) key_;
    }
    return NativeLinuxKeyEvent.getDefaultInstance();
  }
  /**
   * <code>.rpc.NativeLinuxKeyEvent linux_key = 3;</code>
   */
  @java.lang.Override
  public NativeLinuxKeyEventOrBuilder getLinuxKeyOrBuilder() {
    if (keyCase_ == 3) {
       return (NativeLinuxKeyEvent) key_;
    }
    return NativeLinuxKeyEvent.getDefaultInstance();
  }

  public static final int WIN_KEY_FIELD_NUMBER = 4;
  /**
   * <code>.rpc.NativeWindowsKeyEvent win_key = 4;</code>
   * @return Whether the winKey field is set.
   */
  @java.lang.Override
  public boolean hasWinKey() {
    return keyCase_ == 4;
  }
  /**
   * <code>.rpc.NativeWindowsKeyEvent win_key = 4;</code>
   * @return The winKey.
   */
  @java.lang.Override
  public NativeWindowsKeyEvent getWinKey() {
    // Same contract as getMacKey: returns the Windows default instance unless case 4 is active.
    if (keyCase_ == 4) {
       return (NativeWindowsKeyEvent) key_;
    }
    return NativeWindowsKeyEvent.getDefaultInstance();
  }
  /**
   * <code>.rpc.NativeWindowsKeyEvent win_key = 4;</code>
   */
  @java.lang.Override
  public NativeWindowsKeyEventOrBuilder getWinKeyOrBuilder() {
    if (keyCase_ == 4) {
       return (NativeWindowsKeyEvent) key_;
    }
    return NativeWindowsKeyEvent.getDefaultInstance();
  }

  /**
   * Caches the initialization check: -1 means not yet computed, 0 means false and 1 means true.
   */
  private byte memoizedIsInitialized = -1;
  @java.lang.Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // This method checks no required fields and no sub-messages, so the first call records 1 and
    // every later call returns true from the cache.
    memoizedIsInitialized = 1;
    return true;
  }

  @java.lang.Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // At most one of these branches runs, because keyCase_ holds a single value. Unknown fields
    // are written after the member, so unrecognised data is sent back out unchanged.
    if (keyCase_ == 2) {
      output.writeMessage(2, (NativeMacKeyEvent) key_);
    }
    if (keyCase_ == 3) {
      output.writeMessage(3, (NativeLinuxKeyEvent) key_);
    }
    if (keyCase_ == 4) {
      output.writeMessage(4, (NativeWindowsKeyEvent) key_);
    }
    unknownFields.writeTo(output);
  }

  @java.lang.Override
  public int getSerializedSize() {
    // memoizedSize is -1 until it is first computed. The message cannot change after it is built,
    // so the cached value stays valid.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (keyCase_ == 2) {
      // The computed size covers the tag, the length prefix and the sub-message bytes.
      size += CodedOutputStream
        .computeMessageSize(2, (NativeMacKeyEvent) key_);
    }
    if (keyCase_ == 3) {
      size += CodedOutputStream
        .computeMessageSize(3, (NativeLinuxKeyEvent) key_);
    }
    if (keyCase_ == 4) {
      size += CodedOutputStream
        .computeMessageSize(4, (NativeWindowsKeyEvent) key_);
    }
    // Unknown fields count toward the size, matching what writeTo emits.
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @java.lang.Override
  public boolean equals(final Object obj) {
    // The same reference is equal at once. Objects of any other type go to the superclass
    // comparison.
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof NativeKeyEvent)) {
      return super.equals(obj);
    }
    NativeKeyEvent other = (NativeKeyEvent) obj;

    // Cases must match first. A message holding an empty Mac key therefore differs from one with
    // no key, even though getMacKey returns the same default instance for both.
    if (!getKeyCase().equals(other.getKeyCase())) return false;
    switch (keyCase_) {
      case 2:
        if (!getMacKey()
            .equals(other.getMacKey())) return false;
        break;
      case 3:
        if (!getLinuxKey()
            .equals(other.getLinuxKey())) return false;
        break;
      case 4:
        if (!getWinKey()
            .equals(other.getWinKey())) return false;
        break;
      case 0:
      default:
    }
    // Unknown fields take part in equality, so two messages with the same key but different
    // unrecognised data are unequal.
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @java.lang.Override
  public int hashCode() {
    // A value of 0 marks the hash as not computed; if the mixed result itself happens to be 0, it
    // is recomputed on every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Starts from a fixed seed mixed with the descriptor, then folds in the active member's field
    // number and value, then the unknown fields. With no member set, only the seed, the descriptor
    // and the unknown fields contribute.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    switch (keyCase_) {
      case 2:
        hash = (37 * hash) + MAC_KEY_FIELD_NUMBER;
        hash = (53 * hash) + getMacKey().hashCode();
        break;
      case 3:
        hash = (37 * hash) + LINUX_KEY_FIELD_NUMBER;
        hash = (53 * hash) + getLinuxKey().hashCode();
        break;
      case 4:
        hash = (37 * hash) + WIN_KEY_FIELD_NUMBER;
        hash = (53 * hash) + getWinKey().hashCode();
        break;
      case 0:
      default:
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static NativeKeyEvent parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    // Every byte-based overload delegates to PARSER; malformed input surfaces as
    // InvalidProtocolBufferException.
    return PARSER.parseFrom(data);
  }
  public static NativeKeyEvent parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static NativeKeyEvent parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static NativeKeyEvent parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static NativeKeyEvent parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static NativeKeyEvent parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static NativeKeyEvent parseFrom(InputStream input)
      throws IOException {
    // The stream variants go through a helper that rethrows the underlying IOException instead of
    // wrapping it.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static NativeKeyEvent parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static NativeKeyEvent parseDelimitedFrom(InputStream input)
      throws IOException {
    // The delimited form reads a varint length prefix before the message body, so several
    // consecutive messages can be read from one stream.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static NativeKeyEvent parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static NativeKeyEvent parseFrom(
      CodedInputStream input)
      throws IOException {
    // Reads straight from an already positioned coded stream; the caller keeps ownership of the
    // stream and its position.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static NativeKeyEvent parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @java.lang.Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Builders start from the default instance, which toBuilder turns into a blank Builder without
    // any merge.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(NativeKeyEvent prototype) {
    // Copies the prototype's active member and unknown fields into a new builder through
    // mergeFrom.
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
    // A builder with a parent is used when this message is edited as a nested field inside another
    // builder.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code rpc.NativeKeyEvent}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      NativeKeyEventOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      // Same descriptor as the message class, so reflective edits on the builder resolve the same
      // fields.
      return UiEventsProto.internal_static_rpc_NativeKeyEvent_descriptor;
    }

    @java.lang.Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return UiEventsProto.internal_static_rpc_NativeKeyEvent_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              NativeKeyEvent.class, Builder.class);
    }

    // Construct using NativeKeyEvent.newBuilder()
    private Builder() {
      // Leaves every field builder unset; they are created on demand by the getXFieldBuilder
      // methods.
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (GeneratedMessageV3
              .alwaysUseFieldBuilders) {
      }
    }
    @java.lang.Override
    public Builder clear() {
      // Resets unknown fields through the superclass and drops the member. Existing field builders
      // are kept but ignored, because every read and buildPartial checks keyCase_ first.
      super.clear();
      keyCase_ = 0;
      key_ = null;
      return this;
    }

    @java.lang.Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return UiEventsProto.internal_static_rpc_NativeKeyEvent_descriptor;
    }

    @java.lang.Override
    public NativeKeyEvent getDefaultInstanceForType() {
      return NativeKeyEvent.getDefaultInstance();
    }

    @java.lang.Override
    public NativeKeyEvent build() {
      // Throws only when the result fails isInitialized, which never fails for this type.
      NativeKeyEvent result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @java.lang.Override
    public NativeKeyEvent buildPartial() {
      // For the active case, takes the value from the field builder if one exists, otherwise from
      // key_. The builder is not reset afterwards, so it can go on being edited and built again.
      NativeKeyEvent result = new NativeKeyEvent(this);
      if (keyCase_ == 2) {
        if (macKeyBuilder_ == null) {
          result.key_ = key_;
        } else {
          result.key_ = macKeyBuilder_.build();
        }
      }
      if (keyCase_ == 3) {
        if (linuxKeyBuilder_ == null) {
          result.key_ = key_;
        } else {
          result.key_ = linuxKeyBuilder_.build();
        }
      }
      if (keyCase_ == 4) {
        if (winKeyBuilder_ == null) {
          result.key_ = key_;
        } else {
          result.key_ = winKeyBuilder_.build();
        }
      }
      // The case is copied last; the message constructor leaves it at 0.
      result.keyCase_ = keyCase_;
      onBuilt();
      return result;
    }

    @java.lang.Override
    public Builder clone() {
      return super.clone();
    }
    @java.lang.Override
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    @java.lang.Override
    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @java.lang.Override
    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @java.lang.Override
    public Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @java.lang.Override
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @java.lang.Override
    public Builder mergeFrom(Message other) {
      // Any other Message type falls back to reflective field-by-field merging.
      if (other instanceof NativeKeyEvent) {
        return mergeFrom((NativeKeyEvent)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(NativeKeyEvent other) {
      // Merging the default instance is a no-op, detected by identity.
      if (other == NativeKeyEvent.getDefaultInstance()) return this;
      // Only the other message's active member is merged. If that member differs from this
      // builder's active one, the merge helper replaces the current member, because each mergeX
      // sets keyCase_ to its own number.
      switch (other.getKeyCase()) {
        case MAC_KEY: {
          mergeMacKey(other.getMacKey());
          break;
        }
        case LINUX_KEY: {
          mergeLinuxKey(other.getLinuxKey());
          break;
        }
        case WIN_KEY: {
          mergeWinKey(other.getWinKey());
          break;
        }
        case KEY_NOT_SET: {
          break;
        }
      }
      // Unknown fields from both sides are combined rather than replaced.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @java.lang.Override
    public final boolean isInitialized() {
      // With no required members, a builder is always buildable.
      return true;
    }

    @java.lang.Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      NativeKeyEvent parsedMessage = null;
      try {
        // Parsing runs separately first, so a failed read never leaves this builder half-updated
        // by the parser itself.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse error, the part read so far is still merged in by the finally block before
        // the IOException is rethrown, so the builder keeps that partial data.
        parsedMessage = (NativeKeyEvent) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * The builder's own copy of the oneof state. When a field builder exists for the active case,
     * key_ is null and the field builder holds the value instead.
     */
    private int keyCase_ = 0;
    private Object key_;
    public KeyCase
        getKeyCase() {
      return KeyCase.forNumber(
          keyCase_);
    }

    /**
     * Clears whichever member is active without touching field builders; they stay but are ignored
     * while keyCase_ is 0.
     */
    public Builder clearKey() {
      keyCase_ = 0;
      key_ = null;
      onChanged();
      return this;
    }


    /**
     * Created lazily by getMacKeyFieldBuilder. While it is non-null, it owns the Mac value and
     * key_ is left null for case 2.
     */
    private SingleFieldBuilderV3<
        NativeMacKeyEvent, NativeMacKeyEvent.Builder, NativeMacKeyEventOrBuilder> macKeyBuilder_;
    /**
     * <code>.rpc.NativeMacKeyEvent mac_key = 2;</code>
     * @return Whether the macKey field is set.
     */
    @java.lang.Override
    public boolean hasMacKey() {
      return keyCase_ == 2;
    }
    /**
     * <code>.rpc.NativeMacKeyEvent mac_key = 2;</code>
     * @return The macKey.
     */
    @java.lang.Override
    public NativeMacKeyEvent getMacKey() {
      // Like the message getter, returns the default instance unless Mac is active, reading from
      // the field builder whenever one exists.
      if (macKeyBuilder_ == null) {
        if (keyCase_ == 2) {
          return (NativeMacKeyEvent) key_;
        }
        return NativeMacKeyEvent.getDefaultInstance();
      } else {
        if (keyCase_ == 2) {
          return macKeyBuilder_.getMessage();
        }
        return NativeMacKeyEvent.getDefaultInstance();
      }
    }
    /**
     * <code>.rpc.NativeMacKeyEvent mac_key = 2;</code>
     */
    public Builder setMacKey(NativeMacKeyEvent value) {
      // Null is rejected in this branch. The value becomes the member and displaces any Linux or
      // Windows member, because the case moves to 2.
      if (macKeyBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        key_ = value;
        onChanged();
      } else {
        macKeyBuilder_.setMessage(value);
      }
      keyCase_ = 2;
      return this;
    }
    /**
     * <code>.rpc.NativeMacKeyEvent mac_key = 2;</code>
     */
    public Builder setMacKey(
        NativeMacKeyEvent.Builder builderForValue) {
      if (macKeyBuilder_ == null) {
        // builderForValue is built at once, so later changes to that builder do not reach this
        // one.
        key_ = builderForValue.build();
        onChanged();
      } else {
        macKeyBuilder_.setMessage(builderForValue.build());
      }
      keyCase_ = 2;
      return this;
    }
    /**
     * <code>.rpc.NativeMacKeyEvent mac_key = 2;</code>
     */
    public Builder mergeMacKey(NativeMacKeyEvent value) {
      if (macKeyBuilder_ == null) {
        // Merges field by field only when a non-default Mac value is already active; otherwise the
        // incoming value is stored as is. For example, merging into a builder that holds a Linux
        // key simply switches the member to this Mac value.
        if (keyCase_ == 2 &&
            key_ != NativeMacKeyEvent.getDefaultInstance()) {
          key_ = NativeMacKeyEvent.newBuilder((NativeMacKeyEvent) key_)
              .mergeFrom(value).buildPartial();
        } else {
          key_ = value;
        }
        onChanged();
      } else {
        if (keyCase_ == 2) {
          macKeyBuilder_.mergeFrom(value);
        }
        macKeyBuilder_.setMessage(value);
      }
      keyCase_ = 2;
      return this;
    }
    /**
     * <code>.rpc.NativeMacKeyEvent mac_key = 2;</code>
     */
    public Builder clearMacKey() {
      // Clears only when Mac is the active member, so a builder holding another member keeps it.
      // An existing Mac field builder is emptied in either case.
      if (macKeyBuilder_ == null) {
        if (keyCase_ == 2) {
          keyCase_ = 0;
          key_ = null;
          onChanged();
        }
      } else {
        if (keyCase_ == 2) {
          keyCase_ = 0;
          key_ = null;
        }
        macKeyBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>.rpc.NativeMacKeyEvent mac_key = 2;</code>
     */
    public NativeMacKeyEvent.Builder getMacKeyBuilder() {
      // Switches the member to Mac and returns a mutable nested builder whose edits show up in
      // later builds of this builder.
      return getMacKeyFieldBuilder().getBuilder();
    }
    /**
     * <code>.rpc.NativeMacKeyEvent mac_key = 2;</code>
     */
    @java.lang.Override
    public NativeMacKeyEventOrBuilder getMacKeyOrBuilder() {
      // Prefers the live field builder view when Mac is active, so callers see unsaved nested
      // edits.
      if ((keyCase_ == 2) && (macKeyBuilder_ != null)) {
        return macKeyBuilder_.getMessageOrBuilder();
      } else {
        if (keyCase_ == 2) {
          return (NativeMacKeyEvent) key_;
        }
        return NativeMacKeyEvent.getDefaultInstance();
      }
    }
    /**
     * <code>.rpc.NativeMacKeyEvent mac_key = 2;</code>
     */
    private SingleFieldBuilderV3<
        NativeMacKeyEvent, NativeMacKeyEvent.Builder, NativeMacKeyEventOrBuilder>
        getMacKeyFieldBuilder() {
      // On first use, the current Mac value seeds the field builder, or the default when another
      // member was active, and key_ is nulled so the value lives in one place only. For example,
      // with a Linux key set, calling this drops the Linux key and starts from an empty Mac event.
      if (macKeyBuilder_ == null) {
        if (!(keyCase_ == 2)) {
          key_ = NativeMacKeyEvent.getDefaultInstance();
        }
        macKeyBuilder_ = new SingleFieldBuilderV3<
            NativeMacKeyEvent, NativeMacKeyEvent.Builder, NativeMacKeyEventOrBuilder>(
                (NativeMacKeyEvent) key_,
                getParentForChildren(),
                isClean());
        key_ = null;
      }
      // The case is selected even when the field builder already existed, so getMacKeyBuilder
      // always makes Mac the active member.
      keyCase_ = 2;
      onChanged();
      return macKeyBuilder_;
    }

    /**
     * Plays the same role as macKeyBuilder_ for the Linux member on field 3.
     */
    private SingleFieldBuilderV3<
        NativeLinuxKeyEvent, NativeLinuxKeyEvent.Builder, NativeLinuxKeyEventOrBuilder> linuxKeyBuilder_;
    /**
     * <code>.rpc.NativeLinuxKeyEvent linux_key = 3;</code>
     * @return Whether the linuxKey field is set.
     */
    @java.lang.Override
    public boolean hasLinuxKey() {
      return keyCase_ == 3;
    }
    /**
     * <code>.rpc.NativeLinuxKeyEvent linux_key = 3;</code>
     * @return The linuxKey.
     */
    @java.lang.Override
    public NativeLinuxKeyEvent getLinuxKey() {
      if (linuxKeyBuilder_ == null) {
        if (keyCase_ == 3) {
          return (NativeLinuxKeyEvent) key_;
        }
        return NativeLinuxKeyEvent.getDefaultInstance();
      } else {
        if (keyCase_ == 3) {
          return linuxKeyBuilder_.getMessage();
        }
        return NativeLinuxKeyEvent.getDefaultInstance();
      }
    }
    /**
     * <code>.rpc.NativeLinuxKeyEvent linux_key = 3;</code>
     */
    public Builder setLinuxKey(NativeLinuxKeyEvent value) {
      if (linuxKeyBuilder_ == null) {
        // Null is rejected here; setting moves the case to 3 and displaces any other member.
        if (value == null) {
          throw new NullPointerException();
        }
        key_ = value;
        onChanged();
      } else {
        linuxKeyBuilder_.setMessage(value);
      }
      keyCase_ = 3;
      return this;
    }
    /**
     * <code>.rpc.NativeLinuxKeyEvent linux_key = 3;</code>
     */
    public Builder setLinuxKey(
        NativeLinuxKeyEvent.Builder builderForValue) {
      if (linuxKeyBuilder_ == null) {
        // builderForValue is built at once, so later edits to it are not seen.
        key_ = builderForValue.build();
        onChanged();
      } else {
        linuxKeyBuilder_.setMessage(builderForValue.build());
      }
      keyCase_ = 3;
      return this;
    }
    /**
     * <code>.rpc.NativeLinuxKeyEvent linux_key = 3;</code>
     */
    public Builder mergeLinuxKey(NativeLinuxKeyEvent value) {
      if (linuxKeyBuilder_ == null) {
        // Same rule as mergeMacKey: merges only into an active non-default Linux value, otherwise
        // stores the incoming value.
        if (keyCase_ == 3 &&
            key_ != NativeLinuxKeyEvent.getDefaultInstance()) {
          key_ = NativeLinuxKeyEvent.newBuilder((NativeLinuxKeyEvent) key_)
              .mergeFrom(value).buildPartial();
        } else {
          key_ = value;
        }
        onChanged();
      } else {
        if (keyCase_ == 3) {
          linuxKeyBuilder_.mergeFrom(value);
        }
        linuxKeyBuilder_.setMessage(value);
      }
      keyCase_ = 3;
      return this;
    }
    /**
     * <code>.rpc.NativeLinuxKeyEvent linux_key = 3;</code>
     */
    public Builder clearLinuxKey() {
      // Clears only when Linux is active; an existing Linux field builder is emptied regardless.
      if (linuxKeyBuilder_ == null) {
        if (keyCase_ == 3) {
          keyCase_ = 0;
          key_ = null;
          onChanged();
        }
      } else {
        if (keyCase_ == 3) {
          keyCase_ = 0;
          key_ = null;
        }
        linuxKeyBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>.rpc.NativeLinuxKeyEvent linux_key = 3;</code>
     */
    public NativeLinuxKeyEvent.Builder getLinuxKeyBuilder() {
      // Activates the Linux member and returns its mutable nested builder.
      return getLinuxKeyFieldBuilder().getBuilder();
    }
    /**
     * <code>.rpc.NativeLinuxKeyEvent linux_key = 3;</code>
     */
    @java.lang.Override
    public NativeLinuxKeyEventOrBuilder getLinuxKeyOrBuilder() {
      if ((keyCase_ == 3) && (linuxKeyBuilder_ != null)) {
        return linuxKeyBuilder_.getMessageOrBuilder();
      } else {
        if (keyCase_ == 3) {
          return (NativeLinuxKeyEvent) key_;
        }
        return NativeLinuxKeyEvent.getDefaultInstance();
      }
    }
    /**
     * <code>.rpc.NativeLinuxKeyEvent linux_key = 3;</code>
     */
    private SingleFieldBuilderV3<
        NativeLinuxKeyEvent, NativeLinuxKeyEvent.Builder, NativeLinuxKeyEventOrBuilder>
        getLinuxKeyFieldBuilder() {
      // Seeds from the current Linux value, or the default if another member was active, then
      // hands ownership to the field builder by nulling key_.
      if (linuxKeyBuilder_ == null) {
        if (!(keyCase_ == 3)) {
          key_ = NativeLinuxKeyEvent.getDefaultInstance();
        }
        linuxKeyBuilder_ = new SingleFieldBuilderV3<
            NativeLinuxKeyEvent, NativeLinuxKeyEvent.Builder, NativeLinuxKeyEventOrBuilder>(
                (NativeLinuxKeyEvent) key_,
                getParentForChildren(),
                isClean());
        key_ = null;
      }
      keyCase_ = 3;
      onChanged();
      return linuxKeyBuilder_;
    }

    /**
     * Plays the same role as macKeyBuilder_ for the Windows member on field 4.
     */
    private SingleFieldBuilderV3<
        NativeWindowsKeyEvent, NativeWindowsKeyEvent.Builder, NativeWindowsKeyEventOrBuilder> winKeyBuilder_;
    /**
     * <code>.rpc.NativeWindowsKeyEvent win_key = 4;</code>
     * @return Whether the winKey field is set.
     */
    @java.lang.Override
    public boolean hasWinKey() {
      return keyCase_ == 4;
    }
    /**
     * <code>.rpc.NativeWindowsKeyEvent win_key = 4;</code>
     * @return The winKey.
     */
    @java.lang.Override
    public NativeWindowsKeyEvent getWinKey() {
      if (winKeyBuilder_ == null) {
        if (keyCase_ == 4) {
          return (NativeWindowsKeyEvent) key_;
        }
        return NativeWindowsKeyEvent.getDefaultInstance();
      } else {
        if (keyCase_ == 4) {
          return winKeyBuilder_.getMessage();
        }
        return NativeWindowsKeyEvent.getDefaultInstance();
      }
    }
    /**
     * <code>.rpc.NativeWindowsKeyEvent win_key = 4;</code>
     */
    public Builder setWinKey(NativeWindowsKeyEvent value) {
      if (winKeyBuilder_ == null) {
        // Null is rejected here; setting moves the case to 4 and displaces any other member.
        if (value == null) {
          throw new NullPointerException();
        }
        key_ = value;
        onChanged();
      } else {
        winKeyBuilder_.setMessage(value);
      }
      keyCase_ = 4;
      return this;
    }
    /**
     * <code>.rpc.NativeWindowsKeyEvent win_key = 4;</code>
     */
    public Builder setWinKey(
        NativeWindowsKeyEvent.Builder builderForValue) {
      if (winKeyBuilder_ == null) {
        // builderForValue is built at once, so later edits to it are not seen.
        key_ = builderForValue.build();
        onChanged();
      } else {
        winKeyBuilder_.setMessage(builderForValue.build());
      }
      keyCase_ = 4;
      return this;
    }
    /**
     * <code>.rpc.NativeWindowsKeyEvent win_key = 4;</code>
     */
    public Builder mergeWinKey(NativeWindowsKeyEvent value) {
      if (winKeyBuilder_ == null) {
        // Same rule as mergeMacKey: merges only into an active non-default Windows value,
        // otherwise stores the incoming value.
        if (keyCase_ == 4 &&
            key_ != NativeWindowsKeyEvent.getDefaultInstance()) {
          key_ = NativeWindowsKeyEvent.newBuilder((NativeWindowsKeyEvent) key_)
              .mergeFrom(value).buildPartial();
        } else {
          key_ = value;
        }
        onChanged();
      } else {
        if (keyCase_ == 4) {
          winKeyBuilder_.mergeFrom(value);
        }
        winKeyBuilder_.setMessage(value);
      }
      keyCase_ = 4;
      return this;
    }
    /**
     * <code>.rpc.NativeWindowsKeyEvent win_key = 4;</code>
     */
    public Builder clearWinKey() {
      // Clears only when Windows is active; an existing Windows field builder is emptied
      // regardless.
      if (winKeyBuilder_ == null) {
        if (keyCase_ == 4) {
          keyCase_ = 0;
          key_ = null;
          onChanged();
        }
      } else {
        if (keyCase_ == 4) {
          keyCase_ = 0;
          key_ = null;
        }
        winKeyBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>.rpc.NativeWindowsKeyEvent win_key = 4;</code>
     */
    public NativeWindowsKeyEvent.Builder getWinKeyBuilder() {
      // Activates the Windows member and returns its mutable nested builder.
      return getWinKeyFieldBuilder().getBuilder();
    }
    /**
     * <code>.rpc.NativeWindowsKeyEvent win_key = 4;</code>
     */
    @java.lang.Override
    public NativeWindowsKeyEventOrBuilder getWinKeyOrBuilder() {
      if ((keyCase_ == 4) && (winKeyBuilder_ != null)) {
        return winKeyBuilder_.getMessageOrBuilder();
      } else {
        if (keyCase_ == 4) {
          return (NativeWindowsKeyEvent) key_;
        }
        return NativeWindowsKeyEvent.getDefaultInstance();
      }
    }
    /**
     * <code>.rpc.NativeWindowsKeyEvent win_key = 4;</code>
     */
    private SingleFieldBuilderV3<
        NativeWindowsKeyEvent, NativeWindowsKeyEvent.Builder, NativeWindowsKeyEventOrBuilder>
        getWinKeyFieldBuilder() {
      // Seeds from the current Windows value, or the default if another member was active, then
      // hands ownership to the field builder by nulling key_.
      if (winKeyBuilder_ == null) {
        if (!(keyCase_ == 4)) {
          key_ = NativeWindowsKeyEvent.getDefaultInstance();
        }
        winKeyBuilder_ = new SingleFieldBuilderV3<
            NativeWindowsKeyEvent, NativeWindowsKeyEvent.Builder, NativeWindowsKeyEventOrBuilder>(
                (NativeWindowsKeyEvent) key_,
                getParentForChildren(),
                isClean());
        key_ = null;
      }
      keyCase_ = 4;
      onChanged();
      return winKeyBuilder_;
    }
    @java.lang.Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Replaces the builder's unknown fields wholesale; merging instead goes through
      // mergeUnknownFields.
      return super.setUnknownFields(unknownFields);
    }

    @java.lang.Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }

  }

  /**
   * A shared empty message. Several methods compare against it by identity, so it must remain the
   * single instance that getDefaultInstance returns.
   */
  private static final NativeKeyEvent DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new NativeKeyEvent();
  }

  public static NativeKeyEvent getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<NativeKeyEvent>
      PARSER = new AbstractParser<NativeKeyEvent>() {
    @java.lang.Override
    public NativeKeyEvent parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new NativeKeyEvent(input, extensionRegistry);
    }
  };

  /**
   * Exposes the one shared parser. It keeps no per-call state, so a single instance serves every
   * caller.
   */
  public static Parser<NativeKeyEvent> parser() {
    return PARSER;
  }

  @java.lang.Override
  public Parser<NativeKeyEvent> getParserForType() {
    return PARSER;
  }

  @java.lang.Override
  public NativeKeyEvent getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
