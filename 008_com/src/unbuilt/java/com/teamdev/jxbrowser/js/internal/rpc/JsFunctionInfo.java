/*
 * Holds one protobuf message describing a JavaScript function: the frame it belongs to (field 1),
 * a oneof holding either the hosting object's id (field 2) or an Empty marker (field 3), the
 * function's own object id (field 4) and a repeated list of JsValue arguments (field 5). Bytes
 * become an instance through PARSER, which runs the stream constructor, and an instance becomes
 * bytes through writeTo, sized in advance by getSerializedSize. The message class exposes no
 * setters, so all edits go through the nested Builder: newBuilder or toBuilder copies fields in,
 * setters and merges change them, and build or buildPartial copies them into a new message. The
 * oneof is stored as a case number plus one shared Object slot, and its readers check the case
 * before casting that slot.
 */
package com.teamdev.jxbrowser.js.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3;

/**
 * JavaScript function information.
 *
 * Protobuf type {@code teamdev.browsercore.js.JsFunctionInfo}
 */
public  final class JsFunctionInfo extends
        GeneratedMessageV3 implements
        JsFunctionInfoOrBuilder {
private static final long serialVersionUID = 0L;
  /**
   * The stream constructor and buildPartial both leave this at 0, because presence in the built
   * message is tracked by null checks and by the oneof case, not by bits.
   */
  private int bitField0_;
  // Use JsFunctionInfo.newBuilder() to construct.
  private JsFunctionInfo(GeneratedMessageV3.Builder<?> builder) {
    // Leaves every declared field at its Java default; buildPartial assigns each field straight
    // after this call.
    super(builder);
  }
  private JsFunctionInfo() {
    // Used for DEFAULT_INSTANCE and as the first step of parsing; args_ starts as the shared
    // immutable empty list, so readers never see null.
    args_ = java.util.Collections.emptyList();
  }


  @Override
  public final com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet getUnknownFields() {
    // Returns the fields the parser did not recognise; writeTo appends them after the known
    // fields, so they survive a parse and re-serialise round trip.
    return this.unknownFields;
  }
  /**
   * Reads tags until readTag returns 0 or until the unknown-field handler returns false,
   * dispatching each tag to the field it encodes.
   */
  private JsFunctionInfo(
      com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream input,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    this();
    // A null registry is rejected before any bytes are consumed.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Local bit 0x10 records whether args_ has already been replaced by a fresh ArrayList during
    // this parse; it is never copied into the message.
    int mutable_bitField0_ = 0;
    // Unrecognised fields collect here and are frozen into this.unknownFields in the finally
    // block, even when parsing fails partway.
    com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet.Builder unknownFields =
        com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // A tag packs the field number and wire type as (number << 3) | type; every known field is
        // length-delimited (type 2), so field 1 arrives as 8 + 2 = 10, field 2 as 18, field 3 as
        // 26, field 4 as 34 and field 5 as 42.
        int tag = input.readTag();
        switch (tag) {
          // readTag returns 0 at the end of input, which ends the loop normally.
          case 0:
            done = true;
            break;
          // The default branch is listed first, but Java matches cases by value, so only tags
          // other than 0, 10, 18, 26, 34 and 42 reach it.
          default: {
            if (!parseUnknownFieldProto3(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            // If field 1 appears more than once, the earlier FrameId is turned into a builder and
            // the new one is merged into it, so the result combines both copies rather than
            // keeping only the last.
            com.teamdev.jxbrowser.internal.rpc.FrameId.Builder subBuilder = null;
            if (frameId_ != null) {
              subBuilder = frameId_.toBuilder();
            }
            frameId_ = input.readMessage(com.teamdev.jxbrowser.internal.rpc.FrameId.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(frameId_);
              frameId_ = subBuilder.buildPartial();
            }

            break;
          }
          case 18: {
            com.teamdev.jxbrowser.internal.rpc.JsObjectId.Builder subBuilder = null;
            // Merging happens only when the oneof already holds a JsObjectId; if it held Empty,
            // the new value simply replaces it and the case becomes 2.
            if (jsObjectCase_ == 2) {
              subBuilder = ((com.teamdev.jxbrowser.internal.rpc.JsObjectId) jsObject_).toBuilder();
            }
            jsObject_ =
                input.readMessage(com.teamdev.jxbrowser.internal.rpc.JsObjectId.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((com.teamdev.jxbrowser.internal.rpc.JsObjectId) jsObject_);
              jsObject_ = subBuilder.buildPartial();
            }
            // The case is set only after readMessage returns, so an exception inside readMessage
            // leaves the previous oneof state as it was.
            jsObjectCase_ = 2;
            break;
          }
          case 26: {
            com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.Builder subBuilder = null;
            // Same merge-or-replace rule as field 2, for the Empty branch; reading field 3 after
            // field 2 drops the JsObjectId, since both branches share jsObject_.
            if (jsObjectCase_ == 3) {
              subBuilder = ((com.teamdev.jxbrowser.deps.com.google.protobuf.Empty) jsObject_).toBuilder();
            }
            jsObject_ =
                input.readMessage(com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((com.teamdev.jxbrowser.deps.com.google.protobuf.Empty) jsObject_);
              jsObject_ = subBuilder.buildPartial();
            }
            jsObjectCase_ = 3;
            break;
          }
          case 34: {
            com.teamdev.jxbrowser.internal.rpc.JsObjectId.Builder subBuilder = null;
            // Repeated occurrences of field 4 merge into the earlier value in the same way as
            // field 1.
            if (jsFunctionId_ != null) {
              subBuilder = jsFunctionId_.toBuilder();
            }
            jsFunctionId_ = input.readMessage(com.teamdev.jxbrowser.internal.rpc.JsObjectId.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(jsFunctionId_);
              jsFunctionId_ = subBuilder.buildPartial();
            }

            break;
          }
          case 42: {
            // The first argument replaces the shared empty list with a private ArrayList and sets
            // the local bit; later arguments are appended in wire order, so three arguments arrive
            // as three separate field-5 records.
            if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
              args_ = new java.util.ArrayList<JsValue>();
              mutable_bitField0_ |= 0x00000010;
            }
            args_.add(
                input.readMessage(com.teamdev.jxbrowser.js.internal.rpc.JsValue.parser(), extensionRegistry));
            break;
          }
        }
      }
    } catch (com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException e) {
      // Attaching the partly built message lets callers such as Builder.mergeFrom keep whatever
      // fields were read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Plain I/O errors are wrapped, so this constructor reports every failure as
      // InvalidProtocolBufferException.
      throw new com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure; the list is wrapped read-only only if this parse created
      // it, because otherwise args_ is still the immutable empty list set by this().
      if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
        args_ = java.util.Collections.unmodifiableList(args_);
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    // Static schema descriptor, also returned by the Builder; hashCode mixes its hash into every
    // message hash.
    return JsFunctionProto.internal_static_teamdev_browsercore_js_JsFunctionInfo_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Binds reflective field access to this class and its Builder; ensureFieldAccessorsInitialized
    // performs the binding on first use.
    return com.teamdev.jxbrowser.js.internal.rpc.JsFunctionProto.internal_static_teamdev_browsercore_js_JsFunctionInfo_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfo.class, com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfo.Builder.class);
  }

  /**
   * Oneof state: 0 means unset, 2 means jsObject_ holds a JsObjectId and 3 means it holds an
   * Empty; the numbers equal the field numbers of the two branches.
   */
  private int jsObjectCase_ = 0;
  /**
   * One slot serves both oneof branches, so storing one branch discards the other.
   */
  private java.lang.Object jsObject_;
  /**
   * Names the three oneof states; getNumber returns the same number that jsObjectCase_ stores.
   */
  public enum JsObjectCase
      implements com.teamdev.jxbrowser.deps.com.google.protobuf.Internal.EnumLite {
    JS_OBJECT_ID(2),
    EMPTY(3),
    JSOBJECT_NOT_SET(0);
    private final int value;
    private JsObjectCase(int value) {
      this.value = value;
    }
    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static JsObjectCase valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Maps a stored case number back to its constant and returns null for any other number, such
     * as 1 or 4.
     */
    public static JsObjectCase forNumber(int value) {
      switch (value) {
        case 2: return JS_OBJECT_ID;
        case 3: return EMPTY;
        case 0: return JSOBJECT_NOT_SET;
        default: return null;
      }
    }
    public int getNumber() {
      return this.value;
    }
  };

  public JsObjectCase
  getJsObjectCase() {
    // Converts the stored case number to its constant; equals compares the results and
    // Builder.mergeFrom switches on them.
    return JsObjectCase.forNumber(
        jsObjectCase_);
  }

  /**
   * writeTo and getSerializedSize pass the literal 1, which matches this constant.
   */
  public static final int FRAME_ID_FIELD_NUMBER = 1;
  /**
   * Null means field 1 is absent; the message never stores a default instance here in place of
   * null.
   */
  private com.teamdev.jxbrowser.internal.rpc.FrameId frameId_;
  /**
   * <pre>
   * A frame inside which the JavaScript function is defined.
   * </pre>
   */
  @java.lang.Override
  public boolean hasFrameId() {
    // Presence is only the null check, so a frame id equal to FrameId's default instance still
    // counts as present and is written out.
    return frameId_ != null;
  }
  /**
   * <pre>
   * A frame inside which the JavaScript function is defined.
   * </pre>
   */
  @java.lang.Override
  public com.teamdev.jxbrowser.internal.rpc.FrameId getFrameId() {
    // Never returns null; a caller that must tell an absent frame from an empty one needs
    // hasFrameId.
    return frameId_ == null ? com.teamdev.jxbrowser.internal.rpc.FrameId.getDefaultInstance() : frameId_;
  }
  /**
   * <pre>
   * A frame inside which the JavaScript function is defined.
   * </pre>
   */
  @java.lang.Override
  public com.teamdev.jxbrowser.internal.rpc.FrameIdOrBuilder getFrameIdOrBuilder() {
    return getFrameId();
  }

  public static final int JS_OBJECT_ID_FIELD_NUMBER = 2;
  /**
   * <pre>
   * JavaScript object which is hosting the function.
   * </pre>
   */
  @java.lang.Override
  public boolean hasJsObjectId() {
    // Presence of field 2 depends only on the oneof case, not on the value held in the slot.
    return jsObjectCase_ == 2;
  }
  /**
   * <pre>
   * JavaScript object which is hosting the function.
   * </pre>
   */
  @java.lang.Override
  public com.teamdev.jxbrowser.internal.rpc.JsObjectId getJsObjectId() {
    // Returns the default JsObjectId when the oneof holds Empty or nothing, so only hasJsObjectId
    // tells unset apart from a default value.
    if (jsObjectCase_ == 2) {
       return (com.teamdev.jxbrowser.internal.rpc.JsObjectId) jsObject_;
    }
    return com.teamdev.jxbrowser.internal.rpc.JsObjectId.getDefaultInstance();
  }
  /**
   * <pre>
   * JavaScript object which is hosting the function.
   * </pre>
   */
  @java.lang.Override
  public com.teamdev.jxbrowser.internal.rpc.JsObjectIdOrBuilder getJsObjectIdOrBuilder() {
    if (jsObjectCase_ == 2) {
       return (com.teamdev.jxbrowser.internal.rpc.JsObjectId) jsObject_;
    }
    return com.teamdev.jxbrowser.internal.rpc.JsObjectId.getDefaultInstance();
  }

  public static final int EMPTY_FIELD_NUMBER = 3;
  @java.lang.Override
  public boolean hasEmpty() {
    // True only while the oneof case is 3; the Empty getters below follow the same pattern as the
    // JsObjectId ones.
    return jsObjectCase_ == 3;
  }
  @java.lang.Override
  public com.teamdev.jxbrowser.deps.com.google.protobuf.Empty getEmpty() {
    if (jsObjectCase_ == 3) {
       return (com.teamdev.jxbrowser.deps.com.google.protobuf.Empty) jsObject_;
    }
    return com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance();
  }
  @java.lang.Override
  public com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyOrBuilder getEmptyOrBuilder() {
    if (jsObjectCase_ == 3) {
       return (com.teamdev.jxbrowser.deps.com.google.protobuf.Empty) jsObject_;
    }
    return com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance();
  }

  public static final int JS_FUNCTION_ID_FIELD_NUMBER = 4;
  /**
   * Null means field 4 is absent; like frameId_, it is an ordinary nullable field outside the
   * oneof.
   */
  private com.teamdev.jxbrowser.internal.rpc.JsObjectId jsFunctionId_;
  /**
   * <pre>
   * JavaScript function's ID.
   * </pre>
   */
  @java.lang.Override
  public boolean hasJsFunctionId() {
    return jsFunctionId_ != null;
  }
  /**
   * <pre>
   * JavaScript function's ID.
   * </pre>
   */
  @java.lang.Override
  public com.teamdev.jxbrowser.internal.rpc.JsObjectId getJsFunctionId() {
    return jsFunctionId_ == null ? com.teamdev.jxbrowser.internal.rpc.JsObjectId.getDefaultInstance() : jsFunctionId_;
  }
  /**
   * <pre>
   * JavaScript function's ID.
   * </pre>
   */
  @java.lang.Override
  public com.teamdev.jxbrowser.internal.rpc.JsObjectIdOrBuilder getJsFunctionIdOrBuilder() {
    return getJsFunctionId();
  }

  public static final int ARGS_FIELD_NUMBER = 5;
  /**
   * Holds the arguments in wire order; getArgsList and getArgsOrBuilderList return this same list
   * object without copying.
   */
  private java.util.List<com.teamdev.jxbrowser.js.internal.rpc.JsValue> args_;
  /**
   * <pre>
   * Arguments of the JavaScript function.
   * </pre>
   */
  @java.lang.Override
  public java.util.List<com.teamdev.jxbrowser.js.internal.rpc.JsValue> getArgsList() {
    return args_;
  }
  /**
   * <pre>
   * Arguments of the JavaScript function.
   * </pre>
   */
  @java.lang.Override
  public java.util.List<? extends com.teamdev.jxbrowser.js.internal.rpc.JsValueOrBuilder>
      getArgsOrBuilderList() {
    return args_;
  }
  /**
   * <pre>
   * Arguments of the JavaScript function.
   * </pre>
   */
  @java.lang.Override
  public int getArgsCount() {
    return args_.size();
  }
  /**
   * <pre>
   * Arguments of the JavaScript function.
   * </pre>
   */
  @java.lang.Override
  public com.teamdev.jxbrowser.js.internal.rpc.JsValue getArgs(int index) {
    // Throws IndexOutOfBoundsException for an index outside 0 to count minus one, as List.get
    // does.
    return args_.get(index);
  }
  /**
   * <pre>
   * Arguments of the JavaScript function.
   * </pre>
   */
  @java.lang.Override
  public com.teamdev.jxbrowser.js.internal.rpc.JsValueOrBuilder getArgsOrBuilder(
      int index) {
    return args_.get(index);
  }

  /**
   * Caches the initialization check: -1 not yet computed, 1 true, 0 false.
   */
  private byte memoizedIsInitialized = -1;
  @java.lang.Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // There are no required fields to inspect, so the first call stores 1; nothing in this class
    // stores 0, so every call returns true.
    memoizedIsInitialized = 1;
    return true;
  }

  @java.lang.Override
  public void writeTo(com.teamdev.jxbrowser.deps.com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Fields are written in ascending field number, followed by the unknown fields, so a parsed
    // message re-serialises with its unrecognised data intact.
    if (frameId_ != null) {
      output.writeMessage(1, getFrameId());
    }
    // At most one of these two branches runs, because jsObjectCase_ holds a single value.
    if (jsObjectCase_ == 2) {
      output.writeMessage(2, (com.teamdev.jxbrowser.internal.rpc.JsObjectId) jsObject_);
    }
    if (jsObjectCase_ == 3) {
      output.writeMessage(3, (com.teamdev.jxbrowser.deps.com.google.protobuf.Empty) jsObject_);
    }
    if (jsFunctionId_ != null) {
      output.writeMessage(4, getJsFunctionId());
    }
    // Each argument is written as its own field-5 record; an empty list writes nothing for field
    // 5.
    for (int i = 0; i < args_.size(); i++) {
      output.writeMessage(5, args_.get(i));
    }
    unknownFields.writeTo(output);
  }

  @java.lang.Override
  public int getSerializedSize() {
    // memoizedSize holds -1 until the first computation; because the message exposes no setters,
    // the cached size stays valid afterwards.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (frameId_ != null) {
      // computeMessageSize counts the tag, the length prefix and the nested bytes; a nested
      // FrameId of 3 bytes under field 1 costs 1 + 1 + 3 = 5 bytes.
      size += com.teamdev.jxbrowser.deps.com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, getFrameId());
    }
    if (jsObjectCase_ == 2) {
      size += com.teamdev.jxbrowser.deps.com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, (com.teamdev.jxbrowser.internal.rpc.JsObjectId) jsObject_);
    }
    if (jsObjectCase_ == 3) {
      size += com.teamdev.jxbrowser.deps.com.google.protobuf.CodedOutputStream
        .computeMessageSize(3, (com.teamdev.jxbrowser.deps.com.google.protobuf.Empty) jsObject_);
    }
    if (jsFunctionId_ != null) {
      size += com.teamdev.jxbrowser.deps.com.google.protobuf.CodedOutputStream
        .computeMessageSize(4, getJsFunctionId());
    }
    // Each argument pays its own tag and length prefix, so two arguments of 4 bytes each add 2 ×
    // (1 + 1 + 4) = 12 bytes.
    for (int i = 0; i < args_.size(); i++) {
      size += com.teamdev.jxbrowser.deps.com.google.protobuf.CodedOutputStream
        .computeMessageSize(5, args_.get(i));
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @java.lang.Override
  public boolean equals(final java.lang.Object obj) {
    // Compares presence before value so an absent field never equals a present default one, then
    // the argument lists element by element, the oneof case, the active branch's value and finally
    // the unknown fields.
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof JsFunctionInfo)) {
      // Objects of other types fall back to the superclass comparison instead of returning false
      // directly.
      return super.equals(obj);
    }
    JsFunctionInfo other = (JsFunctionInfo) obj;

    boolean result = true;
    result = result && (hasFrameId() == other.hasFrameId());
    if (hasFrameId()) {
      result = result && getFrameId()
          .equals(other.getFrameId());
    }
    result = result && (hasJsFunctionId() == other.hasJsFunctionId());
    if (hasJsFunctionId()) {
      result = result && getJsFunctionId()
          .equals(other.getJsFunctionId());
    }
    result = result && getArgsList()
        .equals(other.getArgsList());
    result = result && getJsObjectCase().equals(
        other.getJsObjectCase());
    // Exits before the switch once any difference is found, including a different oneof case, so
    // the switch only compares two messages holding the same branch.
    if (!result) return false;
    switch (jsObjectCase_) {
      case 2:
        result = result && getJsObjectId()
            .equals(other.getJsObjectId());
        break;
      case 3:
        result = result && getEmpty()
            .equals(other.getEmpty());
        break;
      case 0:
      default:
    }
    result = result && unknownFields.equals(other.unknownFields);
    return result;
  }

  @java.lang.Override
  public int hashCode() {
    // A memoizedHashCode of 0 means not yet computed; a hash that really comes out as 0 is
    // recomputed on each call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Each present field mixes in its field number before its value, so the same JsObjectId stored
    // as field 2 or as field 4 gives different hashes.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    if (hasFrameId()) {
      hash = (37 * hash) + FRAME_ID_FIELD_NUMBER;
      hash = (53 * hash) + getFrameId().hashCode();
    }
    if (hasJsFunctionId()) {
      hash = (37 * hash) + JS_FUNCTION_ID_FIELD_NUMBER;
      hash = (53 * hash) + getJsFunctionId().hashCode();
    }
    // An empty argument list contributes nothing, which agrees with equals treating any two empty
    // lists as equal.
    if (getArgsCount() > 0) {
      hash = (37 * hash) + ARGS_FIELD_NUMBER;
      hash = (53 * hash) + getArgsList().hashCode();
    }
    switch (jsObjectCase_) {
      case 2:
        hash = (37 * hash) + JS_OBJECT_ID_FIELD_NUMBER;
        hash = (53 * hash) + getJsObjectId().hashCode();
        break;
      case 3:
        hash = (37 * hash) + EMPTY_FIELD_NUMBER;
        hash = (53 * hash) + getEmpty().hashCode();
        break;
      case 0:
      default:
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * The ByteBuffer, ByteString and byte[] overloads all delegate to PARSER and report malformed
   * data as InvalidProtocolBufferException.
   */
  public static JsFunctionInfo parseFrom(
      java.nio.ByteBuffer data)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static JsFunctionInfo parseFrom(
      java.nio.ByteBuffer data,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static JsFunctionInfo parseFrom(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString data)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static JsFunctionInfo parseFrom(
      com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString data,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static JsFunctionInfo parseFrom(byte[] data)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static JsFunctionInfo parseFrom(
      byte[] data,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static JsFunctionInfo parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    // The InputStream and CodedInputStream overloads use parseWithIOException, which lets stream
    // read errors reach the caller as IOException.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static JsFunctionInfo parseFrom(
      java.io.InputStream input,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Delimited parsing first reads a varint length and then parses exactly that many bytes, so
   * several messages can be read one after another from one stream.
   */
  public static JsFunctionInfo parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static JsFunctionInfo parseDelimitedFrom(
      java.io.InputStream input,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static JsFunctionInfo parseFrom(
      com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static JsFunctionInfo parseFrom(
      com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream input,
      com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @java.lang.Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Starts from the default instance, whose toBuilder returns a plain new Builder without
    // merging anything.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfo prototype) {
    // Copies prototype's fields in through mergeFrom, so only the fields present in prototype end
    // up set.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @java.lang.Override
  public Builder toBuilder() {
    // The default instance has nothing to merge, so it skips mergeFrom; any other message copies
    // its fields into the new builder.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @java.lang.Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // A builder created with a parent reports its changes to that parent, which lets this message
    // be edited as a nested field of another builder.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * <pre>
   * JavaScript function information.
   * </pre>
   *
   * Protobuf type {@code teamdev.browsercore.js.JsFunctionInfo}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfoOrBuilder {
    /**
     * The Builder mirrors the message fields, but each message-typed field lives either as a plain
     * value or inside a field builder created on demand; once a field builder exists, that field's
     * accessors read and write through it.
     */
    public static final com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return JsFunctionProto.internal_static_teamdev_browsercore_js_JsFunctionInfo_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.teamdev.jxbrowser.js.internal.rpc.JsFunctionProto.internal_static_teamdev_browsercore_js_JsFunctionInfo_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfo.class, com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfo.Builder.class);
    }

    // Construct using com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfo.newBuilder()
    private Builder() {
      // Field builders are normally created only when needed; alwaysUseFieldBuilders forces the
      // arguments field builder at construction.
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
        getArgsFieldBuilder();
      }
    }
    @java.lang.Override
    public Builder clear() {
      // Resets every field to absent; frameIdBuilder_ and jsFunctionIdBuilder_ are dropped, which
      // detaches any nested builder handed out earlier, while argsBuilder_ is cleared in place.
      super.clear();
      if (frameIdBuilder_ == null) {
        frameId_ = null;
      } else {
        frameId_ = null;
        frameIdBuilder_ = null;
      }
      if (jsFunctionIdBuilder_ == null) {
        jsFunctionId_ = null;
      } else {
        jsFunctionId_ = null;
        jsFunctionIdBuilder_ = null;
      }
      if (argsBuilder_ == null) {
        args_ = java.util.Collections.emptyList();
        // Clearing bit 0x10 marks the list as not owned, so the next change copies it into a fresh
        // ArrayList instead of writing to the shared empty list.
        bitField0_ = (bitField0_ & ~0x00000010);
      } else {
        argsBuilder_.clear();
      }
      jsObjectCase_ = 0;
      jsObject_ = null;
      return this;
    }

    @java.lang.Override
    public com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return JsFunctionProto.internal_static_teamdev_browsercore_js_JsFunctionInfo_descriptor;
    }

    @java.lang.Override
    public com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfo getDefaultInstanceForType() {
      return com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfo.getDefaultInstance();
    }

    @java.lang.Override
    public com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfo build() {
      // Since the message's isInitialized returns true on every call, build does not throw here
      // and returns exactly what buildPartial returned.
      com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfo result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @java.lang.Override
    public com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfo buildPartial() {
      // Copies each field into a new message, taking the value from its field builder when one
      // exists and from the plain field otherwise.
      com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfo result = new com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfo(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (frameIdBuilder_ == null) {
        result.frameId_ = frameId_;
      } else {
        result.frameId_ = frameIdBuilder_.build();
      }
      // Only the active oneof branch is copied into jsObject_; the case number is copied
      // separately at the end.
      if (jsObjectCase_ == 2) {
        if (jsObjectIdBuilder_ == null) {
          result.jsObject_ = jsObject_;
        } else {
          result.jsObject_ = jsObjectIdBuilder_.build();
        }
      }
      if (jsObjectCase_ == 3) {
        if (emptyBuilder_ == null) {
          result.jsObject_ = jsObject_;
        } else {
          result.jsObject_ = emptyBuilder_.build();
        }
      }
      if (jsFunctionIdBuilder_ == null) {
        result.jsFunctionId_ = jsFunctionId_;
      } else {
        result.jsFunctionId_ = jsFunctionIdBuilder_.build();
      }
      if (argsBuilder_ == null) {
        // An owned mutable list is frozen and its ownership given up before the message shares it,
        // so a later change on this builder copies first instead of altering the built message.
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          args_ = java.util.Collections.unmodifiableList(args_);
          bitField0_ = (bitField0_ & ~0x00000010);
        }
        result.args_ = args_;
      } else {
        result.args_ = argsBuilder_.build();
      }
      result.bitField0_ = to_bitField0_;
      result.jsObjectCase_ = jsObjectCase_;
      onBuilt();
      return result;
    }

    @java.lang.Override
    public Builder clone() {
      return super.clone();
    }
    /**
     * These reflective overrides only return the superclass result typed as this Builder, so calls
     * can be chained.
     */
    @java.lang.Override
    public Builder setField(
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FieldDescriptor field,
        Object value) {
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
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @java.lang.Override
    public Builder addRepeatedField(
        com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @java.lang.Override
    public Builder mergeFrom(com.teamdev.jxbrowser.deps.com.google.protobuf.Message other) {
      // A JsFunctionInfo passed through the Message interface is routed to the typed merge; any
      // other message type uses the superclass's reflective merge.
      if (other instanceof com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfo) {
        return mergeFrom((com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfo)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfo other) {
      // The shortcut tests identity only; an empty message that is a different object goes through
      // the full merge and leaves the field values unchanged.
      if (other == com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfo.getDefaultInstance()) return this;
      // Singular message fields merge recursively instead of being replaced: subfields set in
      // other overwrite those here and the rest are kept.
      if (other.hasFrameId()) {
        mergeFrameId(other.getFrameId());
      }
      if (other.hasJsFunctionId()) {
        mergeJsFunctionId(other.getJsFunctionId());
      }
      if (argsBuilder_ == null) {
        if (!other.args_.isEmpty()) {
          // When this builder has no arguments yet it shares other's read-only list instead of
          // copying; with 1 argument here and 2 in other, the result holds all 3 in that order.
          if (args_.isEmpty()) {
            args_ = other.args_;
            bitField0_ = (bitField0_ & ~0x00000010);
          } else {
            ensureArgsIsMutable();
            args_.addAll(other.args_);
          }
          onChanged();
        }
      } else {
        if (!other.args_.isEmpty()) {
          // With an empty field builder, the builder is disposed and other's list is adopted as in
          // the plain case, and a field builder is recreated only when alwaysUseFieldBuilders
          // requires it.
          if (argsBuilder_.isEmpty()) {
            argsBuilder_.dispose();
            argsBuilder_ = null;
            args_ = other.args_;
            bitField0_ = (bitField0_ & ~0x00000010);
            argsBuilder_ =
              com.teamdev.jxbrowser.deps.com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                 getArgsFieldBuilder() : null;
          } else {
            argsBuilder_.addAllMessages(other.args_);
          }
        }
      }
      // The oneof takes other's branch when other has one; if that branch differs from the active
      // one here, the value replaces this branch instead of combining with it.
      switch (other.getJsObjectCase()) {
        case JS_OBJECT_ID: {
          mergeJsObjectId(other.getJsObjectId());
          break;
        }
        case EMPTY: {
          mergeEmpty(other.getEmpty());
          break;
        }
        case JSOBJECT_NOT_SET: {
          break;
        }
      }
      mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @java.lang.Override
    public final boolean isInitialized() {
      // There are no required fields, so the builder always reports itself complete.
      return true;
    }

    @java.lang.Override
    public Builder mergeFrom(
        com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream input,
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfo parsedMessage = null;
      try {
        // Parses a whole message and merges it in; on a parse error the partly read message is
        // still merged in the finally block before the exception propagates, so fields read before
        // the error are kept.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException e) {
        parsedMessage = (com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfo) e.getUnfinishedMessage();
        // unwrapIOException rethrows the stream's original IOException when there is one, and
        // otherwise the protocol exception itself.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Builder copy of the oneof state; while a field builder for the active branch exists,
     * jsObject_ is null and that field builder holds the value.
     */
    private int jsObjectCase_ = 0;
    private java.lang.Object jsObject_;
    public JsObjectCase
        getJsObjectCase() {
      return JsObjectCase.forNumber(
          jsObjectCase_);
    }

    public Builder clearJsObject() {
      // Clears only the case and the slot; any field builder for either branch is kept, and its
      // accessors return defaults because they check the case first.
      jsObjectCase_ = 0;
      jsObject_ = null;
      onChanged();
      return this;
    }

    /**
     * Only bit 0x10 is used, set while args_ is a private ArrayList that this builder may change
     * in place.
     */
    private int bitField0_;

    /**
     * Holds field 1 while frameIdBuilder_ is null; once the field builder exists this stays null
     * and the field builder holds the value.
     */
    private com.teamdev.jxbrowser.internal.rpc.FrameId frameId_ = null;
    private com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3<
        com.teamdev.jxbrowser.internal.rpc.FrameId, com.teamdev.jxbrowser.internal.rpc.FrameId.Builder, com.teamdev.jxbrowser.internal.rpc.FrameIdOrBuilder> frameIdBuilder_;
    /**
     * <pre>
     * A frame inside which the JavaScript function is defined.
     * </pre>
     */
    public boolean hasFrameId() {
      // A field builder counts as present even when it holds only the default FrameId, so calling
      // getFrameIdBuilder alone makes field 1 present in the built message.
      return frameIdBuilder_ != null || frameId_ != null;
    }
    /**
     * <pre>
     * A frame inside which the JavaScript function is defined.
     * </pre>
     */
    public com.teamdev.jxbrowser.internal.rpc.FrameId getFrameId() {
      if (frameIdBuilder_ == null) {
        return frameId_ == null ? com.teamdev.jxbrowser.internal.rpc.FrameId.getDefaultInstance() : frameId_;
      } else {
        return frameIdBuilder_.getMessage();
      }
    }
    /**
     * <pre>
     * A frame inside which the JavaScript function is defined.
     * </pre>
     */
    public Builder setFrameId(com.teamdev.jxbrowser.internal.rpc.FrameId value) {
      if (frameIdBuilder_ == null) {
        // On the plain-field path a null value throws NullPointerException before any state
        // changes.
        if (value == null) {
          throw new NullPointerException();
        }
        frameId_ = value;
        onChanged();
      } else {
        frameIdBuilder_.setMessage(value);
      }

      return this;
    }
    /**
     * <pre>
     * A frame inside which the JavaScript function is defined.
     * </pre>
     */
    public Builder setFrameId(
        com.teamdev.jxbrowser.internal.rpc.FrameId.Builder builderForValue) {
      if (frameIdBuilder_ == null) {
        // The given builder is built at once, so later edits to builderForValue do not reach this
        // field.
        frameId_ = builderForValue.build();
        onChanged();
      } else {
        frameIdBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <pre>
     * A frame inside which the JavaScript function is defined.
     * </pre>
     */
    public Builder mergeFrameId(com.teamdev.jxbrowser.internal.rpc.FrameId value) {
      if (frameIdBuilder_ == null) {
        // Merging into an existing frame id produces a combined copy; when no frame id is set,
        // value is stored as it is.
        if (frameId_ != null) {
          frameId_ =
            com.teamdev.jxbrowser.internal.rpc.FrameId.newBuilder(frameId_).mergeFrom(value).buildPartial();
        } else {
          frameId_ = value;
        }
        onChanged();
      } else {
        frameIdBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * <pre>
     * A frame inside which the JavaScript function is defined.
     * </pre>
     */
    public Builder clearFrameId() {
      // Dropping frameIdBuilder_ makes hasFrameId false again and detaches any builder returned
      // earlier by getFrameIdBuilder.
      if (frameIdBuilder_ == null) {
        frameId_ = null;
        onChanged();
      } else {
        frameId_ = null;
        frameIdBuilder_ = null;
      }

      return this;
    }
    /**
     * <pre>
     * A frame inside which the JavaScript function is defined.
     * </pre>
     */
    public com.teamdev.jxbrowser.internal.rpc.FrameId.Builder getFrameIdBuilder() {

      onChanged();
      // Asking for the builder creates the field builder, so field 1 counts as present from now on
      // even if the returned builder is never edited.
      return getFrameIdFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     * A frame inside which the JavaScript function is defined.
     * </pre>
     */
    public com.teamdev.jxbrowser.internal.rpc.FrameIdOrBuilder getFrameIdOrBuilder() {
      if (frameIdBuilder_ != null) {
        return frameIdBuilder_.getMessageOrBuilder();
      } else {
        return frameId_ == null ?
            com.teamdev.jxbrowser.internal.rpc.FrameId.getDefaultInstance() : frameId_;
      }
    }
    /**
     * <pre>
     * A frame inside which the JavaScript function is defined.
     * </pre>
     */
    private com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3<
        com.teamdev.jxbrowser.internal.rpc.FrameId, com.teamdev.jxbrowser.internal.rpc.FrameId.Builder, com.teamdev.jxbrowser.internal.rpc.FrameIdOrBuilder>
        getFrameIdFieldBuilder() {
      // Creates the field builder once, seeded with the current value or the default instance, and
      // hands ownership to it by nulling frameId_.
      if (frameIdBuilder_ == null) {
        frameIdBuilder_ = new com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3<
            com.teamdev.jxbrowser.internal.rpc.FrameId, com.teamdev.jxbrowser.internal.rpc.FrameId.Builder, com.teamdev.jxbrowser.internal.rpc.FrameIdOrBuilder>(
                getFrameId(),
                getParentForChildren(),
                isClean());
        frameId_ = null;
      }
      return frameIdBuilder_;
    }

    private com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3<
        com.teamdev.jxbrowser.internal.rpc.JsObjectId, com.teamdev.jxbrowser.internal.rpc.JsObjectId.Builder, com.teamdev.jxbrowser.internal.rpc.JsObjectIdOrBuilder> jsObjectIdBuilder_;
    /**
     * <pre>
     * JavaScript object which is hosting the function.
     * </pre>
     */
    public boolean hasJsObjectId() {
      return jsObjectCase_ == 2;
    }
    /**
     * <pre>
     * JavaScript object which is hosting the function.
     * </pre>
     */
    public com.teamdev.jxbrowser.internal.rpc.JsObjectId getJsObjectId() {
      // The case is checked on both paths, so a field builder left over from an earlier JsObjectId
      // is ignored while Empty is the active branch.
      if (jsObjectIdBuilder_ == null) {
        if (jsObjectCase_ == 2) {
          return (com.teamdev.jxbrowser.internal.rpc.JsObjectId) jsObject_;
        }
        return com.teamdev.jxbrowser.internal.rpc.JsObjectId.getDefaultInstance();
      } else {
        if (jsObjectCase_ == 2) {
          return jsObjectIdBuilder_.getMessage();
        }
        return com.teamdev.jxbrowser.internal.rpc.JsObjectId.getDefaultInstance();
      }
    }
    /**
     * <pre>
     * JavaScript object which is hosting the function.
     * </pre>
     */
    public Builder setJsObjectId(com.teamdev.jxbrowser.internal.rpc.JsObjectId value) {
      if (jsObjectIdBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        jsObject_ = value;
        onChanged();
      } else {
        jsObjectIdBuilder_.setMessage(value);
      }
      // Setting the case to 2 switches the oneof to this branch even if Empty was active before.
      jsObjectCase_ = 2;
      return this;
    }
    /**
     * <pre>
     * JavaScript object which is hosting the function.
     * </pre>
     */
    public Builder setJsObjectId(
        com.teamdev.jxbrowser.internal.rpc.JsObjectId.Builder builderForValue) {
      if (jsObjectIdBuilder_ == null) {
        jsObject_ = builderForValue.build();
        onChanged();
      } else {
        jsObjectIdBuilder_.setMessage(builderForValue.build());
      }
      jsObjectCase_ = 2;
      return this;
    }
    /**
     * <pre>
     * JavaScript object which is hosting the function.
     * </pre>
     */
    public Builder mergeJsObjectId(com.teamdev.jxbrowser.internal.rpc.JsObjectId value) {
      if (jsObjectIdBuilder_ == null) {
        // Merges only when this branch is active and holds something other than the default
        // instance; otherwise value replaces whatever was there, so merging into an unset oneof or
        // over an Empty simply stores value.
        if (jsObjectCase_ == 2 &&
            jsObject_ != com.teamdev.jxbrowser.internal.rpc.JsObjectId.getDefaultInstance()) {
          jsObject_ = com.teamdev.jxbrowser.internal.rpc.JsObjectId.newBuilder((com.teamdev.jxbrowser.internal.rpc.JsObjectId) jsObject_)
              .mergeFrom(value).buildPartial();
        } else {
          jsObject_ = value;
        }
        onChanged();
      } else {
        // With a field builder, merging happens only if this branch is active; otherwise
        // setMessage replaces the builder's stale content.
        if (jsObjectCase_ == 2) {
          jsObjectIdBuilder_.mergeFrom(value);
        } else {
          jsObjectIdBuilder_.setMessage(value);
        }
      }
      jsObjectCase_ = 2;
      return this;
    }
    /**
     * <pre>
     * JavaScript object which is hosting the function.
     * </pre>
     */
    public Builder clearJsObjectId() {
      // Leaves the oneof alone when Empty is the active branch; only an active JsObjectId is
      // cleared, and an existing field builder is cleared but kept.
      if (jsObjectIdBuilder_ == null) {
        if (jsObjectCase_ == 2) {
          jsObjectCase_ = 0;
          jsObject_ = null;
          onChanged();
        }
      } else {
        if (jsObjectCase_ == 2) {
          jsObjectCase_ = 0;
          jsObject_ = null;
        }
        jsObjectIdBuilder_.clear();
      }
      return this;
    }
    /**
     * <pre>
     * JavaScript object which is hosting the function.
     * </pre>
     */
    public com.teamdev.jxbrowser.internal.rpc.JsObjectId.Builder getJsObjectIdBuilder() {
      // Creating or reusing the field builder switches the oneof to this branch, so calling this
      // while Empty is set drops the Empty.
      return getJsObjectIdFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     * JavaScript object which is hosting the function.
     * </pre>
     */
    public com.teamdev.jxbrowser.internal.rpc.JsObjectIdOrBuilder getJsObjectIdOrBuilder() {
      if ((jsObjectCase_ == 2) && (jsObjectIdBuilder_ != null)) {
        return jsObjectIdBuilder_.getMessageOrBuilder();
      } else {
        if (jsObjectCase_ == 2) {
          return (com.teamdev.jxbrowser.internal.rpc.JsObjectId) jsObject_;
        }
        return com.teamdev.jxbrowser.internal.rpc.JsObjectId.getDefaultInstance();
      }
    }
    /**
     * <pre>
     * JavaScript object which is hosting the function.
     * </pre>
     */
    private com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3<
        com.teamdev.jxbrowser.internal.rpc.JsObjectId, com.teamdev.jxbrowser.internal.rpc.JsObjectId.Builder, com.teamdev.jxbrowser.internal.rpc.JsObjectIdOrBuilder>
        getJsObjectIdFieldBuilder() {
      if (jsObjectIdBuilder_ == null) {
        // If another branch was active, the field builder starts from the default JsObjectId
        // instead of casting the wrong type out of jsObject_.
        if (!(jsObjectCase_ == 2)) {
          jsObject_ = com.teamdev.jxbrowser.internal.rpc.JsObjectId.getDefaultInstance();
        }
        jsObjectIdBuilder_ = new com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3<
            com.teamdev.jxbrowser.internal.rpc.JsObjectId, com.teamdev.jxbrowser.internal.rpc.JsObjectId.Builder, com.teamdev.jxbrowser.internal.rpc.JsObjectIdOrBuilder>(
                (com.teamdev.jxbrowser.internal.rpc.JsObjectId) jsObject_,
                getParentForChildren(),
                isClean());
        // From here on the field builder owns this branch's value and jsObject_ stays null while
        // the branch is active.
        jsObject_ = null;
      }
      jsObjectCase_ = 2;
      onChanged();;
      return jsObjectIdBuilder_;
    }

    private com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3<
        com.teamdev.jxbrowser.deps.com.google.protobuf.Empty, com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.Builder, com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyOrBuilder> emptyBuilder_;
    /**
     * The Empty branch follows the same rules as the JsObjectId branch above, with case 3 in place
     * of 2.
     */
    public boolean hasEmpty() {
      return jsObjectCase_ == 3;
    }
    public com.teamdev.jxbrowser.deps.com.google.protobuf.Empty getEmpty() {
      if (emptyBuilder_ == null) {
        if (jsObjectCase_ == 3) {
          return (com.teamdev.jxbrowser.deps.com.google.protobuf.Empty) jsObject_;
        }
        return com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance();
      } else {
        if (jsObjectCase_ == 3) {
          return emptyBuilder_.getMessage();
        }
        return com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance();
      }
    }
    public Builder setEmpty(com.teamdev.jxbrowser.deps.com.google.protobuf.Empty value) {
      if (emptyBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        jsObject_ = value;
        onChanged();
      } else {
        emptyBuilder_.setMessage(value);
      }
      jsObjectCase_ = 3;
      return this;
    }
    public Builder setEmpty(
        com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.Builder builderForValue) {
      if (emptyBuilder_ == null) {
        jsObject_ = builderForValue.build();
        onChanged();
      } else {
        emptyBuilder_.setMessage(builderForValue.build());
      }
      jsObjectCase_ = 3;
      return this;
    }
    public Builder mergeEmpty(com.teamdev.jxbrowser.deps.com.google.protobuf.Empty value) {
      if (emptyBuilder_ == null) {
        // As with the JsObjectId branch, an existing non-default Empty is merged and anything else
        // is replaced by value.
        if (jsObjectCase_ == 3 &&
            jsObject_ != com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance()) {
          jsObject_ = com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.newBuilder((com.teamdev.jxbrowser.deps.com.google.protobuf.Empty) jsObject_)
              .mergeFrom(value).buildPartial();
        } else {
          jsObject_ = value;
        }
        onChanged();
      } else {
        if (jsObjectCase_ == 3) {
          emptyBuilder_.mergeFrom(value);
        } else {
          emptyBuilder_.setMessage(value);
        }
      }
      jsObjectCase_ = 3;
      return this;
    }
    public Builder clearEmpty() {
      if (emptyBuilder_ == null) {
        if (jsObjectCase_ == 3) {
          jsObjectCase_ = 0;
          jsObject_ = null;
          onChanged();
        }
      } else {
        if (jsObjectCase_ == 3) {
          jsObjectCase_ = 0;
          jsObject_ = null;
        }
        emptyBuilder_.clear();
      }
      return this;
    }
    public com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.Builder getEmptyBuilder() {
      return getEmptyFieldBuilder().getBuilder();
    }
    public com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyOrBuilder getEmptyOrBuilder() {
      if ((jsObjectCase_ == 3) && (emptyBuilder_ != null)) {
        return emptyBuilder_.getMessageOrBuilder();
      } else {
        if (jsObjectCase_ == 3) {
          return (com.teamdev.jxbrowser.deps.com.google.protobuf.Empty) jsObject_;
        }
        return com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance();
      }
    }
    private com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3<
        com.teamdev.jxbrowser.deps.com.google.protobuf.Empty, com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.Builder, com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyOrBuilder>
        getEmptyFieldBuilder() {
      if (emptyBuilder_ == null) {
        // If the JsObjectId branch was active, the field builder starts from the default Empty
        // rather than the wrong type.
        if (!(jsObjectCase_ == 3)) {
          jsObject_ = com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance();
        }
        emptyBuilder_ = new com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3<
            com.teamdev.jxbrowser.deps.com.google.protobuf.Empty, com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.Builder, com.teamdev.jxbrowser.deps.com.google.protobuf.EmptyOrBuilder>(
                (com.teamdev.jxbrowser.deps.com.google.protobuf.Empty) jsObject_,
                getParentForChildren(),
                isClean());
        jsObject_ = null;
      }
      jsObjectCase_ = 3;
      onChanged();;
      return emptyBuilder_;
    }

    /**
     * Field 4 follows the same plain-value versus field-builder rules as frameId_.
     */
    private com.teamdev.jxbrowser.internal.rpc.JsObjectId jsFunctionId_ = null;
    private com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3<
        com.teamdev.jxbrowser.internal.rpc.JsObjectId, com.teamdev.jxbrowser.internal.rpc.JsObjectId.Builder, com.teamdev.jxbrowser.internal.rpc.JsObjectIdOrBuilder> jsFunctionIdBuilder_;
    /**
     * <pre>
     * JavaScript function's ID.
     * </pre>
     */
    public boolean hasJsFunctionId() {
      return jsFunctionIdBuilder_ != null || jsFunctionId_ != null;
    }
    /**
     * <pre>
     * JavaScript function's ID.
     * </pre>
     */
    public com.teamdev.jxbrowser.internal.rpc.JsObjectId getJsFunctionId() {
      if (jsFunctionIdBuilder_ == null) {
        return jsFunctionId_ == null ? com.teamdev.jxbrowser.internal.rpc.JsObjectId.getDefaultInstance() : jsFunctionId_;
      } else {
        return jsFunctionIdBuilder_.getMessage();
      }
    }
    /**
     * <pre>
     * JavaScript function's ID.
     * </pre>
     */
    public Builder setJsFunctionId(com.teamdev.jxbrowser.internal.rpc.JsObjectId value) {
      if (jsFunctionIdBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        jsFunctionId_ = value;
        onChanged();
      } else {
        jsFunctionIdBuilder_.setMessage(value);
      }

      return this;
    }
    /**
     * <pre>
     * JavaScript function's ID.
     * </pre>
     */
    public Builder setJsFunctionId(
        com.teamdev.jxbrowser.internal.rpc.JsObjectId.Builder builderForValue) {
      if (jsFunctionIdBuilder_ == null) {
        jsFunctionId_ = builderForValue.build();
        onChanged();
      } else {
        jsFunctionIdBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <pre>
     * JavaScript function's ID.
     * </pre>
     */
    public Builder mergeJsFunctionId(com.teamdev.jxbrowser.internal.rpc.JsObjectId value) {
      if (jsFunctionIdBuilder_ == null) {
        if (jsFunctionId_ != null) {
          jsFunctionId_ =
            com.teamdev.jxbrowser.internal.rpc.JsObjectId.newBuilder(jsFunctionId_).mergeFrom(value).buildPartial();
        } else {
          jsFunctionId_ = value;
        }
        onChanged();
      } else {
        jsFunctionIdBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * <pre>
     * JavaScript function's ID.
     * </pre>
     */
    public Builder clearJsFunctionId() {
      if (jsFunctionIdBuilder_ == null) {
        jsFunctionId_ = null;
        onChanged();
      } else {
        jsFunctionId_ = null;
        jsFunctionIdBuilder_ = null;
      }

      return this;
    }
    /**
     * <pre>
     * JavaScript function's ID.
     * </pre>
     */
    public com.teamdev.jxbrowser.internal.rpc.JsObjectId.Builder getJsFunctionIdBuilder() {

      onChanged();
      // As with getFrameIdBuilder, merely asking for this builder makes field 4 present in the
      // built message.
      return getJsFunctionIdFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     * JavaScript function's ID.
     * </pre>
     */
    public com.teamdev.jxbrowser.internal.rpc.JsObjectIdOrBuilder getJsFunctionIdOrBuilder() {
      if (jsFunctionIdBuilder_ != null) {
        return jsFunctionIdBuilder_.getMessageOrBuilder();
      } else {
        return jsFunctionId_ == null ?
            com.teamdev.jxbrowser.internal.rpc.JsObjectId.getDefaultInstance() : jsFunctionId_;
      }
    }
    /**
     * <pre>
     * JavaScript function's ID.
     * </pre>
     */
    private com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3<
        com.teamdev.jxbrowser.internal.rpc.JsObjectId, com.teamdev.jxbrowser.internal.rpc.JsObjectId.Builder, com.teamdev.jxbrowser.internal.rpc.JsObjectIdOrBuilder>
        getJsFunctionIdFieldBuilder() {
      if (jsFunctionIdBuilder_ == null) {
        jsFunctionIdBuilder_ = new com.teamdev.jxbrowser.deps.com.google.protobuf.SingleFieldBuilderV3<
            com.teamdev.jxbrowser.internal.rpc.JsObjectId, com.teamdev.jxbrowser.internal.rpc.JsObjectId.Builder, com.teamdev.jxbrowser.internal.rpc.JsObjectIdOrBuilder>(
                getJsFunctionId(),
                getParentForChildren(),
                isClean());
        jsFunctionId_ = null;
      }
      return jsFunctionIdBuilder_;
    }

    /**
     * Starts as the shared immutable empty list; bit 0x10 of bitField0_ says whether it has been
     * replaced by a list this builder owns.
     */
    private java.util.List<com.teamdev.jxbrowser.js.internal.rpc.JsValue> args_ =
      java.util.Collections.emptyList();
    private void ensureArgsIsMutable() {
      // Copy on write: the first change copies the current contents, possibly another message's
      // read-only list, into a new ArrayList; after merging a 2-argument message into an empty
      // builder, addArgs copies those 2 and then appends a third.
      if (!((bitField0_ & 0x00000010) == 0x00000010)) {
        args_ = new java.util.ArrayList<com.teamdev.jxbrowser.js.internal.rpc.JsValue>(args_);
        bitField0_ |= 0x00000010;
       }
    }

    /**
     * Once created, argsBuilder_ holds the arguments and args_ is null; each argument accessor
     * checks argsBuilder_ first.
     */
    private com.teamdev.jxbrowser.deps.com.google.protobuf.RepeatedFieldBuilderV3<
        com.teamdev.jxbrowser.js.internal.rpc.JsValue, com.teamdev.jxbrowser.js.internal.rpc.JsValue.Builder, com.teamdev.jxbrowser.js.internal.rpc.JsValueOrBuilder> argsBuilder_;

    /**
     * <pre>
     * Arguments of the JavaScript function.
     * </pre>
     */
    public java.util.List<com.teamdev.jxbrowser.js.internal.rpc.JsValue> getArgsList() {
      if (argsBuilder_ == null) {
        // Wrapped read-only so callers cannot bypass ensureArgsIsMutable and change a list this
        // builder may share with a built message.
        return java.util.Collections.unmodifiableList(args_);
      } else {
        return argsBuilder_.getMessageList();
      }
    }
    /**
     * <pre>
     * Arguments of the JavaScript function.
     * </pre>
     */
    public int getArgsCount() {
      if (argsBuilder_ == null) {
        return args_.size();
      } else {
        return argsBuilder_.getCount();
      }
    }
    /**
     * <pre>
     * Arguments of the JavaScript function.
     * </pre>
     */
    public com.teamdev.jxbrowser.js.internal.rpc.JsValue getArgs(int index) {
      if (argsBuilder_ == null) {
        return args_.get(index);
      } else {
        return argsBuilder_.getMessage(index);
      }
    }
    /**
     * <pre>
     * Arguments of the JavaScript function.
     * </pre>
     */
    public Builder setArgs(
        int index, com.teamdev.jxbrowser.js.internal.rpc.JsValue value) {
      if (argsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureArgsIsMutable();
        // Throws IndexOutOfBoundsException when index is not an existing position; the list may
        // already have been copied by then if the bit was clear.
        args_.set(index, value);
        onChanged();
      } else {
        argsBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <pre>
     * Arguments of the JavaScript function.
     * </pre>
     */
    public Builder setArgs(
        int index, com.teamdev.jxbrowser.js.internal.rpc.JsValue.Builder builderForValue) {
      if (argsBuilder_ == null) {
        ensureArgsIsMutable();
        args_.set(index, builderForValue.build());
        onChanged();
      } else {
        argsBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     * Arguments of the JavaScript function.
     * </pre>
     */
    public Builder addArgs(com.teamdev.jxbrowser.js.internal.rpc.JsValue value) {
      if (argsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureArgsIsMutable();
        args_.add(value);
        onChanged();
      } else {
        argsBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <pre>
     * Arguments of the JavaScript function.
     * </pre>
     */
    public Builder addArgs(
        int index, com.teamdev.jxbrowser.js.internal.rpc.JsValue value) {
      if (argsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureArgsIsMutable();
        // Inserts before the element at index; an index equal to the current count appends.
        args_.add(index, value);
        onChanged();
      } else {
        argsBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <pre>
     * Arguments of the JavaScript function.
     * </pre>
     */
    public Builder addArgs(
        com.teamdev.jxbrowser.js.internal.rpc.JsValue.Builder builderForValue) {
      if (argsBuilder_ == null) {
        ensureArgsIsMutable();
        args_.add(builderForValue.build());
        onChanged();
      } else {
        argsBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     * Arguments of the JavaScript function.
     * </pre>
     */
    public Builder addArgs(
        int index, com.teamdev.jxbrowser.js.internal.rpc.JsValue.Builder builderForValue) {
      if (argsBuilder_ == null) {
        ensureArgsIsMutable();
        args_.add(index, builderForValue.build());
        onChanged();
      } else {
        argsBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     * Arguments of the JavaScript function.
     * </pre>
     */
    public Builder addAllArgs(
        java.lang.Iterable<? extends com.teamdev.jxbrowser.js.internal.rpc.JsValue> values) {
      if (argsBuilder_ == null) {
        ensureArgsIsMutable();
        // Appends the values to the owned list in iteration order.
        com.teamdev.jxbrowser.deps.com.google.protobuf.AbstractMessageLite.Builder.addAll(
            values, args_);
        onChanged();
      } else {
        argsBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <pre>
     * Arguments of the JavaScript function.
     * </pre>
     */
    public Builder clearArgs() {
      if (argsBuilder_ == null) {
        // Replaces the list instead of clearing it in place, which also covers the case where
        // args_ is a read-only list shared with a built message.
        args_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000010);
        onChanged();
      } else {
        argsBuilder_.clear();
      }
      return this;
    }
    /**
     * <pre>
     * Arguments of the JavaScript function.
     * </pre>
     */
    public Builder removeArgs(int index) {
      if (argsBuilder_ == null) {
        ensureArgsIsMutable();
        // Removing shifts later arguments down by one; an index outside the list throws
        // IndexOutOfBoundsException.
        args_.remove(index);
        onChanged();
      } else {
        argsBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <pre>
     * Arguments of the JavaScript function.
     * </pre>
     */
    public com.teamdev.jxbrowser.js.internal.rpc.JsValue.Builder getArgsBuilder(
        int index) {
      // Switches the arguments to field-builder mode on first use; the returned builder edits that
      // argument inside this Builder.
      return getArgsFieldBuilder().getBuilder(index);
    }
    /**
     * <pre>
     * Arguments of the JavaScript function.
     * </pre>
     */
    public com.teamdev.jxbrowser.js.internal.rpc.JsValueOrBuilder getArgsOrBuilder(
        int index) {
      if (argsBuilder_ == null) {
        return args_.get(index);  } else {
        return argsBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <pre>
     * Arguments of the JavaScript function.
     * </pre>
     */
    public java.util.List<? extends com.teamdev.jxbrowser.js.internal.rpc.JsValueOrBuilder>
         getArgsOrBuilderList() {
      if (argsBuilder_ != null) {
        return argsBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(args_);
      }
    }
    /**
     * <pre>
     * Arguments of the JavaScript function.
     * </pre>
     */
    public com.teamdev.jxbrowser.js.internal.rpc.JsValue.Builder addArgsBuilder() {
      // Appends a default JsValue and returns its builder, so the argument count grows by one even
      // if the builder is never edited.
      return getArgsFieldBuilder().addBuilder(
          com.teamdev.jxbrowser.js.internal.rpc.JsValue.getDefaultInstance());
    }
    /**
     * <pre>
     * Arguments of the JavaScript function.
     * </pre>
     */
    public com.teamdev.jxbrowser.js.internal.rpc.JsValue.Builder addArgsBuilder(
        int index) {
      return getArgsFieldBuilder().addBuilder(
          index, com.teamdev.jxbrowser.js.internal.rpc.JsValue.getDefaultInstance());
    }
    /**
     * <pre>
     * Arguments of the JavaScript function.
     * </pre>
     */
    public java.util.List<com.teamdev.jxbrowser.js.internal.rpc.JsValue.Builder>
         getArgsBuilderList() {
      return getArgsFieldBuilder().getBuilderList();
    }
    private com.teamdev.jxbrowser.deps.com.google.protobuf.RepeatedFieldBuilderV3<
        com.teamdev.jxbrowser.js.internal.rpc.JsValue, com.teamdev.jxbrowser.js.internal.rpc.JsValue.Builder, com.teamdev.jxbrowser.js.internal.rpc.JsValueOrBuilder>
        getArgsFieldBuilder() {
      // Hands the current list to the field builder together with the ownership bit, so it knows
      // whether it may change that list or must copy it first, then nulls args_.
      if (argsBuilder_ == null) {
        argsBuilder_ = new com.teamdev.jxbrowser.deps.com.google.protobuf.RepeatedFieldBuilderV3<
            com.teamdev.jxbrowser.js.internal.rpc.JsValue, com.teamdev.jxbrowser.js.internal.rpc.JsValue.Builder, com.teamdev.jxbrowser.js.internal.rpc.JsValueOrBuilder>(
                args_,
                ((bitField0_ & 0x00000010) == 0x00000010),
                getParentForChildren(),
                isClean());
        args_ = null;
      }
      return argsBuilder_;
    }
    @java.lang.Override
    public final Builder setUnknownFields(
        final com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet unknownFields) {
      // Unknown fields are replaced through the superclass's proto3 variant of setUnknownFields.
      return super.setUnknownFieldsProto3(unknownFields);
    }

    @java.lang.Override
    public final Builder mergeUnknownFields(
        final com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }

  }

  private static final com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfo DEFAULT_INSTANCE;
  static {
    // Single empty instance created at class load; toBuilder and mergeFrom recognise it by
    // identity.
    DEFAULT_INSTANCE = new com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfo();
  }

  public static com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Every parse path ends in the stream constructor; parsePartialFrom skips the initialization
   * check, which changes nothing here because no field is required.
   */
  private static final com.teamdev.jxbrowser.deps.com.google.protobuf.Parser<JsFunctionInfo>
      PARSER = new com.teamdev.jxbrowser.deps.com.google.protobuf.AbstractParser<JsFunctionInfo>() {
    @java.lang.Override
    public JsFunctionInfo parsePartialFrom(
        com.teamdev.jxbrowser.deps.com.google.protobuf.CodedInputStream input,
        com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException {
      return new JsFunctionInfo(input, extensionRegistry);
    }
  };

  public static com.teamdev.jxbrowser.deps.com.google.protobuf.Parser<JsFunctionInfo> parser() {
    // Returns the same PARSER that the static parseFrom methods use.
    return PARSER;
  }

  @java.lang.Override
  public com.teamdev.jxbrowser.deps.com.google.protobuf.Parser<JsFunctionInfo> getParserForType() {
    return PARSER;
  }

  @java.lang.Override
  public com.teamdev.jxbrowser.js.internal.rpc.JsFunctionInfo getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
