package com.teamdev.jxbrowser.menu.internal.rpc;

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
import com.teamdev.jxbrowser.deps.com.google.protobuf.UnknownFieldSet;
import com.teamdev.jxbrowser.media.MediaType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code rpc.ContextMenuParams}
 */
public final class ContextMenuParams extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:rpc.ContextMenuParams)
    ContextMenuParamsOrBuilder {

  private static final long serialVersionUID = 0L;

  // Use ContextMenuParams.newBuilder() to construct.
  private ContextMenuParams(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }

  /**
   * Sets every field to its default. The default instance and the parsing constructor both start
   * from this state.
   */
  private ContextMenuParams() {
    linkUrl_ = "";
    linkText_ = "";
    srcUrl_ = "";
    pageUrl_ = "";
    frameUrl_ = "";
    selectedText_ = "";
    frameCharset_ = "";
    mediaType_ = 0;
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    return new ContextMenuParams();
  }

  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  private ContextMenuParams(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Starting from the defaults means any field absent from the input reads back as an empty
    // string or 0.
    this();
    // A null registry is rejected before any byte is consumed.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 once the input is exhausted, which is what ends the loop. Each tag is
        // (field number << 3) | wire type, so the case labels below decode back to the field
        // numbers of the message.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // 10 = (1 << 3) | 2: field 1, link_url, length-delimited. The string cases step by 8: 18
          // is field 2, and 58 = (7 << 3) | 2 is field 7, frame_charset.
          case 10: {
            // This read fails with InvalidProtocolBufferException on bytes that are not valid
            // UTF-8, so a parsed string field never holds malformed text.
            String s = input.readStringRequireUtf8();

            linkUrl_ = s;
            break;
          }
          case 18: {
            String s = input.readStringRequireUtf8();

            linkText_ = s;
            break;
          }
          case 26: {
            String s = input.readStringRequireUtf8();

            srcUrl_ = s;
            break;
          }
          case 34: {
            String s = input.readStringRequireUtf8();

            pageUrl_ = s;
            break;
          }
          case 42: {
            String s = input.readStringRequireUtf8();

            frameUrl_ = s;
            break;
          }
          case 50: {
            String s = input.readStringRequireUtf8();

            selectedText_ = s;
            break;
          }
          case 58: {
            String s = input.readStringRequireUtf8();

            frameCharset_ = s;
            break;
          }
          // 64 = (8 << 3) | 0: field 8, media_type, varint. The raw number is stored as is, even
          // when MediaType has no constant for it. It is not moved to the unknown fields, so it
          // round-trips through writeTo unchanged.
          case 64: {
            int rawValue = input.readEnum();

            mediaType_ = rawValue;
            break;
          }
          // Tags for fields this message does not declare are kept in unknownFields, so
          // re-serializing does not drop them. A false result means an end-group tag, which also
          // stops the loop.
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
      // Attaching the partly filled message lets Builder.mergeFrom keep the fields that were read
      // before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Plain I/O errors are wrapped so every parse failure reaches the caller as
      // InvalidProtocolBufferException carrying the unfinished message.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // This runs on failure too, so the unfinished message attached above still has a usable
      // unknown-field set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return MenuProto.internal_static_rpc_ContextMenuParams_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Binds reflective field access for this message and its Builder on first use and returns the
    // same table afterwards.
    return MenuProto.internal_static_rpc_ContextMenuParams_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            ContextMenuParams.class,
            Builder.class);
  }

  public static final int LINK_URL_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a ByteString. Each getter converts once and caches its form here. The
   * field is volatile so that cached reference is seen by other threads. Two threads racing on the
   * conversion both store equal values.
   */
  private volatile Object linkUrl_;
  /**
   * <pre>
   * Url of the link that encloses the node the context menu was invoked on.
   * </pre>
   *
   * <code>string link_url = 1;</code>
   * @return The linkUrl.
   */
  @Override
  public String getLinkUrl() {
    // The first call after parsing decodes the stored bytes. Later calls return the cached String
    // without decoding again.
    Object ref = linkUrl_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      linkUrl_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * Url of the link that encloses the node the context menu was invoked on.
   * </pre>
   *
   * <code>string link_url = 1;</code>
   * @return The bytes for linkUrl.
   */
  @Override
  public ByteString
      getLinkUrlBytes() {
    // Caches the UTF-8 encoding in place of the String, so later byte access and serialization
    // reuse it.
    Object ref = linkUrl_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      linkUrl_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int LINK_TEXT_FIELD_NUMBER = 2;
  private volatile Object linkText_;
  /**
   * <pre>
   * Text of the link that encloses the node the context menu was invoked on.
   * </pre>
   *
   * <code>string link_text = 2;</code>
   * @return The linkText.
   */
  @Override
  public String getLinkText() {
    Object ref = linkText_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      linkText_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * Text of the link that encloses the node the context menu was invoked on.
   * </pre>
   *
   * <code>string link_text = 2;</code>
   * @return The bytes for linkText.
   */
  @Override
  public ByteString
      getLinkTextBytes() {
    Object ref = linkText_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      linkText_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int SRC_URL_FIELD_NUMBER = 3;
  private volatile Object srcUrl_;
  /**
   * <pre>
   * URL to the source that the node the context menu was invoked on points
   * to (for media nodes).
   * </pre>
   *
   * <code>string src_url = 3;</code>
   * @return The srcUrl.
   */
  @Override
  public String getSrcUrl() {
    Object ref = srcUrl_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      srcUrl_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * URL to the source that the node the context menu was invoked on points
   * to (for media nodes).
   * </pre>
   *
   * <code>string src_url = 3;</code>
   * @return The bytes for srcUrl.
   */
  @Override
  public ByteString
      getSrcUrlBytes() {
    Object ref = srcUrl_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      srcUrl_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int PAGE_URL_FIELD_NUMBER = 4;
  private volatile Object pageUrl_;
  /**
   * <pre>
   * URL of the top level page that the node the context menu was invoked on
   * resides in.
   * </pre>
   *
   * <code>string page_url = 4;</code>
   * @return The pageUrl.
   */
  @Override
  public String getPageUrl() {
    Object ref = pageUrl_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      pageUrl_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * URL of the top level page that the node the context menu was invoked on
   * resides in.
   * </pre>
   *
   * <code>string page_url = 4;</code>
   * @return The bytes for pageUrl.
   */
  @Override
  public ByteString
      getPageUrlBytes() {
    Object ref = pageUrl_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      pageUrl_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int FRAME_URL_FIELD_NUMBER = 5;
  private volatile Object frameUrl_;
  /**
   * <pre>
   * URL of the subframe that the node the context menu was invoked on
   * resides in.
   * </pre>
   *
   * <code>string frame_url = 5;</code>
   * @return The frameUrl.
   */
  @Override
  public String getFrameUrl() {
    Object ref = frameUrl_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      frameUrl_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * URL of the subframe that the node the context menu was invoked on
   * resides in.
   * </pre>
   *
   * <code>string frame_url = 5;</code>
   * @return The bytes for frameUrl.
   */
  @Override
  public ByteString
      getFrameUrlBytes() {
    Object ref = frameUrl_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      frameUrl_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int SELECTED_TEXT_FIELD_NUMBER = 6;
  private volatile Object selectedText_;
  /**
   * <pre>
   * The text of the selection that the context menu was invoked on.
   * </pre>
   *
   * <code>string selected_text = 6;</code>
   * @return The selectedText.
   */
  @Override
  public String getSelectedText() {
    Object ref = selectedText_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      selectedText_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * The text of the selection that the context menu was invoked on.
   * </pre>
   *
   * <code>string selected_text = 6;</code>
   * @return The bytes for selectedText.
   */
  @Override
  public ByteString
      getSelectedTextBytes() {
    Object ref = selectedText_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      selectedText_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int FRAME_CHARSET_FIELD_NUMBER = 7;
  private volatile Object frameCharset_;
  /**
   * <pre>
   * The character encoding of the frame on which the menu was invoked.
   * </pre>
   *
   * <code>string frame_charset = 7;</code>
   * @return The frameCharset.
   */
  @Override
  public String getFrameCharset() {
    Object ref = frameCharset_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      frameCharset_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * The character encoding of the frame on which the menu was invoked.
   * </pre>
   *
   * <code>string frame_charset = 7;</code>
   * @return The bytes for frameCharset.
   */
  @Override
  public ByteString
      getFrameCharsetBytes() {
    Object ref = frameCharset_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      frameCharset_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int MEDIA_TYPE_FIELD_NUMBER = 8;
  private int mediaType_;
  /**
   * <code>.rpc.MediaType media_type = 8;</code>
   * @return The enum numeric value on the wire for mediaType.
   */
  @Override
  public int getMediaTypeValue() {
    return mediaType_;
  }
  /**
   * <code>.rpc.MediaType media_type = 8;</code>
   * @return The mediaType.
   */
  @Override
  public MediaType getMediaType() {
    // The int overload of valueOf returns null for a number with no constant. That case is
    // reported as UNRECOGNIZED, while getMediaTypeValue still gives the raw number.
    @SuppressWarnings("deprecation")
    MediaType result = MediaType.valueOf(mediaType_);
    return result == null ? MediaType.UNRECOGNIZED : result;
  }

  /**
   * -1 means not yet computed, 0 means false and 1 means true. With no required fields the check
   * always settles on 1.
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
    // Empty strings are skipped, so on the wire an empty field and an absent field look the same.
    // Both parse back as "".
    if (!isStringEmpty(linkUrl_)) {
      GeneratedMessageV3.writeString(output, 1, linkUrl_);
    }
    if (!isStringEmpty(linkText_)) {
      GeneratedMessageV3.writeString(output, 2, linkText_);
    }
    if (!isStringEmpty(srcUrl_)) {
      GeneratedMessageV3.writeString(output, 3, srcUrl_);
    }
    if (!isStringEmpty(pageUrl_)) {
      GeneratedMessageV3.writeString(output, 4, pageUrl_);
    }
    if (!isStringEmpty(frameUrl_)) {
      GeneratedMessageV3.writeString(output, 5, frameUrl_);
    }
    if (!isStringEmpty(selectedText_)) {
      GeneratedMessageV3.writeString(output, 6, selectedText_);
    }
    if (!isStringEmpty(frameCharset_)) {
      GeneratedMessageV3.writeString(output, 7, frameCharset_);
    }
    // The unspecified media type is not written. Any other number is, including ones MediaType has
    // no constant for.
    if (mediaType_ != MediaType.MEDIA_TYPE_UNSPECIFIED.getNumber()) {
      output.writeEnum(8, mediaType_);
    }
    // Unknown fields are written last, after the declared fields, in the order they were read.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // -1 marks the size as not computed. The message is immutable, so the first result is cached
    // and reused.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    // For example, link_url "abc" costs 1 tag byte + 1 length byte + 3 data bytes = 5 bytes. A
    // string of 128 bytes or more needs a 2-byte length.
    if (!isStringEmpty(linkUrl_)) {
      size += GeneratedMessageV3.computeStringSize(1, linkUrl_);
    }
    if (!isStringEmpty(linkText_)) {
      size += GeneratedMessageV3.computeStringSize(2, linkText_);
    }
    if (!isStringEmpty(srcUrl_)) {
      size += GeneratedMessageV3.computeStringSize(3, srcUrl_);
    }
    if (!isStringEmpty(pageUrl_)) {
      size += GeneratedMessageV3.computeStringSize(4, pageUrl_);
    }
    if (!isStringEmpty(frameUrl_)) {
      size += GeneratedMessageV3.computeStringSize(5, frameUrl_);
    }
    if (!isStringEmpty(selectedText_)) {
      size += GeneratedMessageV3.computeStringSize(6, selectedText_);
    }
    if (!isStringEmpty(frameCharset_)) {
      size += GeneratedMessageV3.computeStringSize(7, frameCharset_);
    }
    // For example, media_type 2 costs 1 tag byte + 1 varint byte = 2 bytes. Values 0 to 127 fit in
    // one varint byte; a negative number takes 10.
    if (mediaType_ != MediaType.MEDIA_TYPE_UNSPECIFIED.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(8, mediaType_);
    }
    // Counting unknown fields keeps this total equal to what writeTo emits.
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // Any other type falls back to the base comparison rather than returning false outright.
    if (!(obj instanceof ContextMenuParams)) {
      return super.equals(obj);
    }
    ContextMenuParams other = (ContextMenuParams) obj;

    // Comparing through the String getters makes a field held as ByteString equal to one held as
    // String. As a side effect it caches the String form on both messages.
    if (!getLinkUrl()
        .equals(other.getLinkUrl())) return false;
    if (!getLinkText()
        .equals(other.getLinkText())) return false;
    if (!getSrcUrl()
        .equals(other.getSrcUrl())) return false;
    if (!getPageUrl()
        .equals(other.getPageUrl())) return false;
    if (!getFrameUrl()
        .equals(other.getFrameUrl())) return false;
    if (!getSelectedText()
        .equals(other.getSelectedText())) return false;
    if (!getFrameCharset()
        .equals(other.getFrameCharset())) return false;
    // The raw numbers are compared, so two different unrecognized values are not equal even though
    // both read as UNRECOGNIZED.
    if (mediaType_ != other.mediaType_) return false;
    // Messages that differ only in unknown fields are not equal. hashCode mixes them in too,
    // keeping the two consistent.
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 means not yet computed. A hash that really comes out as 0 is simply recomputed on each
    // call, with the same result.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Mixing in the descriptor separates this type from other message types with the same field
    // values.
    hash = (19 * hash) + getDescriptor().hashCode();
    // Each field number is mixed in before its value, so the same text in link_url and in
    // link_text adds differently to the hash.
    hash = (37 * hash) + LINK_URL_FIELD_NUMBER;
    hash = (53 * hash) + getLinkUrl().hashCode();
    hash = (37 * hash) + LINK_TEXT_FIELD_NUMBER;
    hash = (53 * hash) + getLinkText().hashCode();
    hash = (37 * hash) + SRC_URL_FIELD_NUMBER;
    hash = (53 * hash) + getSrcUrl().hashCode();
    hash = (37 * hash) + PAGE_URL_FIELD_NUMBER;
    hash = (53 * hash) + getPageUrl().hashCode();
    hash = (37 * hash) + FRAME_URL_FIELD_NUMBER;
    hash = (53 * hash) + getFrameUrl().hashCode();
    hash = (37 * hash) + SELECTED_TEXT_FIELD_NUMBER;
    hash = (53 * hash) + getSelectedText().hashCode();
    hash = (37 * hash) + FRAME_CHARSET_FIELD_NUMBER;
    hash = (53 * hash) + getFrameCharset().hashCode();
    hash = (37 * hash) + MEDIA_TYPE_FIELD_NUMBER;
    hash = (53 * hash) + mediaType_;
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static ContextMenuParams parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ContextMenuParams parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ContextMenuParams parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ContextMenuParams parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * Requires the whole array to be exactly one message; trailing bytes are read as further fields.
   */
  public static ContextMenuParams parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ContextMenuParams parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ContextMenuParams parseFrom(InputStream input)
      throws IOException {
    // Unlike the byte-array forms, this unwraps a stream failure and rethrows it as IOException.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static ContextMenuParams parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static ContextMenuParams parseDelimitedFrom(InputStream input)
      throws IOException {
    // Reads a varint length prefix and then exactly that many bytes, so several messages can share
    // one stream. It returns null if the stream is already at its end.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static ContextMenuParams parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static ContextMenuParams parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static ContextMenuParams parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // The default instance's toBuilder takes the shortcut below, so this returns a fresh, empty
    // builder.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(ContextMenuParams prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // Merging the default instance would change nothing, so that case skips mergeFrom.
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
   * Protobuf type {@code rpc.ContextMenuParams}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:rpc.ContextMenuParams)
      ContextMenuParamsOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return MenuProto.internal_static_rpc_ContextMenuParams_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return MenuProto.internal_static_rpc_ContextMenuParams_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ContextMenuParams.class,
              Builder.class);
    }

    // Construct using com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuParams.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    /**
     * There are no message-typed fields, so there are no nested builders to create and the body is
     * empty.
     */
    private void maybeForceBuilderInitialization() {
      if (ContextMenuParams.alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      // The base clear handles the unknown fields. Each declared field is then reset to its
      // default of "" or 0.
      super.clear();
      linkUrl_ = "";

      linkText_ = "";

      srcUrl_ = "";

      pageUrl_ = "";

      frameUrl_ = "";

      selectedText_ = "";

      frameCharset_ = "";

      mediaType_ = 0;

      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return MenuProto.internal_static_rpc_ContextMenuParams_descriptor;
    }

    @Override
    public ContextMenuParams getDefaultInstanceForType() {
      return ContextMenuParams.getDefaultInstance();
    }

    @Override
    public ContextMenuParams build() {
      ContextMenuParams result = buildPartial();
      // isInitialized is always true here, so build never throws.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public ContextMenuParams buildPartial() {
      // References are copied without conversion. Strings and ByteStrings are immutable, so the
      // builder and the message can share them, and later builder changes do not reach the built
      // message.
      ContextMenuParams result = new ContextMenuParams(this);
      result.linkUrl_ = linkUrl_;
      result.linkText_ = linkText_;
      result.srcUrl_ = srcUrl_;
      result.pageUrl_ = pageUrl_;
      result.frameUrl_ = frameUrl_;
      result.selectedText_ = selectedText_;
      result.frameCharset_ = frameCharset_;
      result.mediaType_ = mediaType_;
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
      // A ContextMenuParams takes the typed, field-by-field path. Any other Message goes through
      // the descriptor-driven base merge.
      if (other instanceof ContextMenuParams) {
        return mergeFrom((ContextMenuParams)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Only non-empty strings and a non-zero media type overwrite this builder. An empty field in
     * other never clears a value already set here.
     */
    public Builder mergeFrom(ContextMenuParams other) {
      // The identity check skips the default instance cheaply. An equal but distinct empty message
      // still runs the checks below and merges its unknown fields.
      if (other == ContextMenuParams.getDefaultInstance())
        return this;
      if (!other.getLinkUrl().isEmpty()) {
        linkUrl_ = other.linkUrl_;
        onChanged();
      }
      if (!other.getLinkText().isEmpty()) {
        linkText_ = other.linkText_;
        onChanged();
      }
      if (!other.getSrcUrl().isEmpty()) {
        srcUrl_ = other.srcUrl_;
        onChanged();
      }
      if (!other.getPageUrl().isEmpty()) {
        pageUrl_ = other.pageUrl_;
        onChanged();
      }
      if (!other.getFrameUrl().isEmpty()) {
        frameUrl_ = other.frameUrl_;
        onChanged();
      }
      if (!other.getSelectedText().isEmpty()) {
        selectedText_ = other.selectedText_;
        onChanged();
      }
      if (!other.getFrameCharset().isEmpty()) {
        frameCharset_ = other.frameCharset_;
        onChanged();
      }
      // The raw number is copied, so an unrecognized media type carries over unchanged.
      if (other.mediaType_ != 0) {
        setMediaTypeValue(other.getMediaTypeValue());
      }
      // Unknown fields are merged, not replaced, so both sides' unknown fields are kept.
      this.mergeUnknownFields(other.unknownFields);
      // Listeners are notified even when only unknown fields were merged.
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
      // Whatever was parsed is merged in the finally block, even when parsing fails partway.
      ContextMenuParams parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // The partly parsed message is kept so its fields still reach this builder before the
        // error propagates.
        parsedMessage = (ContextMenuParams) e.getUnfinishedMessage();
        // If the failure came from the underlying stream, the original IOException is rethrown
        // instead of the protobuf wrapper.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Starts as "" to match the message default. Like the message field, it holds either a String
     * or a ByteString.
     */
    private Object linkUrl_ = "";
    /**
     * <pre>
     * Url of the link that encloses the node the context menu was invoked on.
     * </pre>
     *
     * <code>string link_url = 1;</code>
     * @return The linkUrl.
     */
    @Override
    public String getLinkUrl() {
      // The condition is the reverse of the message getter, but the effect is the same: bytes are
      // decoded once and then cached as a String.
      Object ref = linkUrl_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        linkUrl_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * Url of the link that encloses the node the context menu was invoked on.
     * </pre>
     *
     * <code>string link_url = 1;</code>
     * @return The bytes for linkUrl.
     */
    @Override
    public ByteString
        getLinkUrlBytes() {
      Object ref = linkUrl_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        linkUrl_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * Url of the link that encloses the node the context menu was invoked on.
     * </pre>
     *
     * <code>string link_url = 1;</code>
     * @param value The linkUrl to set.
     * @return This builder for chaining.
     */
    public Builder setLinkUrl(
        String value) {
      // Proto3 string fields cannot hold null. Use clearLinkUrl to reset the field instead.
      if (value == null) {
    throw new NullPointerException();
  }

      linkUrl_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Url of the link that encloses the node the context menu was invoked on.
     * </pre>
     *
     * <code>string link_url = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearLinkUrl() {

      // The default instance's value is the empty string, which writeTo then skips.
      linkUrl_ = getDefaultInstance().getLinkUrl();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Url of the link that encloses the node the context menu was invoked on.
     * </pre>
     *
     * <code>string link_url = 1;</code>
     * @param value The bytes for linkUrl to set.
     * @return This builder for chaining.
     */
    public Builder setLinkUrlBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Bytes that are not valid UTF-8 are rejected here, so the later toStringUtf8 in getLinkUrl is
  // decoding checked input.
  checkByteStringIsUtf8(value);

      linkUrl_ = value;
      onChanged();
      return this;
    }

    private Object linkText_ = "";
    /**
     * <pre>
     * Text of the link that encloses the node the context menu was invoked on.
     * </pre>
     *
     * <code>string link_text = 2;</code>
     * @return The linkText.
     */
    @Override
    public String getLinkText() {
      Object ref = linkText_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        linkText_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * Text of the link that encloses the node the context menu was invoked on.
     * </pre>
     *
     * <code>string link_text = 2;</code>
     * @return The bytes for linkText.
     */
    @Override
    public ByteString
        getLinkTextBytes() {
      Object ref = linkText_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        linkText_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * Text of the link that encloses the node the context menu was invoked on.
     * </pre>
     *
     * <code>string link_text = 2;</code>
     * @param value The linkText to set.
     * @return This builder for chaining.
     */
    public Builder setLinkText(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      linkText_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Text of the link that encloses the node the context menu was invoked on.
     * </pre>
     *
     * <code>string link_text = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearLinkText() {

      linkText_ = getDefaultInstance().getLinkText();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Text of the link that encloses the node the context menu was invoked on.
     * </pre>
     *
     * <code>string link_text = 2;</code>
     * @param value The bytes for linkText to set.
     * @return This builder for chaining.
     */
    public Builder setLinkTextBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // As with the other *Bytes setters, malformed UTF-8 is refused before it is stored.
  checkByteStringIsUtf8(value);

      linkText_ = value;
      onChanged();
      return this;
    }

    private Object srcUrl_ = "";
    /**
     * <pre>
     * URL to the source that the node the context menu was invoked on points
     * to (for media nodes).
     * </pre>
     *
     * <code>string src_url = 3;</code>
     * @return The srcUrl.
     */
    @Override
    public String getSrcUrl() {
      Object ref = srcUrl_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        srcUrl_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * URL to the source that the node the context menu was invoked on points
     * to (for media nodes).
     * </pre>
     *
     * <code>string src_url = 3;</code>
     * @return The bytes for srcUrl.
     */
    @Override
    public ByteString
        getSrcUrlBytes() {
      Object ref = srcUrl_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        srcUrl_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * URL to the source that the node the context menu was invoked on points
     * to (for media nodes).
     * </pre>
     *
     * <code>string src_url = 3;</code>
     * @param value The srcUrl to set.
     * @return This builder for chaining.
     */
    public Builder setSrcUrl(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      srcUrl_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * URL to the source that the node the context menu was invoked on points
     * to (for media nodes).
     * </pre>
     *
     * <code>string src_url = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearSrcUrl() {

      srcUrl_ = getDefaultInstance().getSrcUrl();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * URL to the source that the node the context menu was invoked on points
     * to (for media nodes).
     * </pre>
     *
     * <code>string src_url = 3;</code>
     * @param value The bytes for srcUrl to set.
     * @return This builder for chaining.
     */
    public Builder setSrcUrlBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

      srcUrl_ = value;
      onChanged();
      return this;
    }

    private Object pageUrl_ = "";
    /**
     * <pre>
     * URL of the top level page that the node the context menu was invoked on
     * resides in.
     * </pre>
     *
     * <code>string page_url = 4;</code>
     * @return The pageUrl.
     */
    @Override
    public String getPageUrl() {
      Object ref = pageUrl_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        pageUrl_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * URL of the top level page that the node the context menu was invoked on
     * resides in.
     * </pre>
     *
     * <code>string page_url = 4;</code>
     * @return The bytes for pageUrl.
     */
    @Override
    public ByteString
        getPageUrlBytes() {
      Object ref = pageUrl_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        pageUrl_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * URL of the top level page that the node the context menu was invoked on
     * resides in.
     * </pre>
     *
     * <code>string page_url = 4;</code>
     * @param value The pageUrl to set.
     * @return This builder for chaining.
     */
    public Builder setPageUrl(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      pageUrl_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * URL of the top level page that the node the context menu was invoked on
     * resides in.
     * </pre>
     *
     * <code>string page_url = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearPageUrl() {

      pageUrl_ = getDefaultInstance().getPageUrl();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * URL of the top level page that the node the context menu was invoked on
     * resides in.
     * </pre>
     *
     * <code>string page_url = 4;</code>
     * @param value The bytes for pageUrl to set.
     * @return This builder for chaining.
     */
    public Builder setPageUrlBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

      pageUrl_ = value;
      onChanged();
      return this;
    }

    private Object frameUrl_ = "";
    /**
     * <pre>
     * URL of the subframe that the node the context menu was invoked on
     * resides in.
     * </pre>
     *
     * <code>string frame_url = 5;</code>
     * @return The frameUrl.
     */
    @Override
    public String getFrameUrl() {
      Object ref = frameUrl_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        frameUrl_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * URL of the subframe that the node the context menu was invoked on
     * resides in.
     * </pre>
     *
     * <code>string frame_url = 5;</code>
     * @return The bytes for frameUrl.
     */
    @Override
    public ByteString
        getFrameUrlBytes() {
      Object ref = frameUrl_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        frameUrl_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * URL of the subframe that the node the context menu was invoked on
     * resides in.
     * </pre>
     *
     * <code>string frame_url = 5;</code>
     * @param value The frameUrl to set.
     * @return This builder for chaining.
     */
    public Builder setFrameUrl(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      frameUrl_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * URL of the subframe that the node the context menu was invoked on
     * resides in.
     * </pre>
     *
     * <code>string frame_url = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearFrameUrl() {

      frameUrl_ = getDefaultInstance().getFrameUrl();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * URL of the subframe that the node the context menu was invoked on
     * resides in.
     * </pre>
     *
     * <code>string frame_url = 5;</code>
     * @param value The bytes for frameUrl to set.
     * @return This builder for chaining.
     */
    public Builder setFrameUrlBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

      frameUrl_ = value;
      onChanged();
      return this;
    }

    private Object selectedText_ = "";
    /**
     * <pre>
     * The text of the selection that the context menu was invoked on.
     * </pre>
     *
     * <code>string selected_text = 6;</code>
     * @return The selectedText.
     */
    @Override
    public String getSelectedText() {
      Object ref = selectedText_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        selectedText_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * The text of the selection that the context menu was invoked on.
     * </pre>
     *
     * <code>string selected_text = 6;</code>
     * @return The bytes for selectedText.
     */
    @Override
    public ByteString
        getSelectedTextBytes() {
      Object ref = selectedText_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        selectedText_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * The text of the selection that the context menu was invoked on.
     * </pre>
     *
     * <code>string selected_text = 6;</code>
     * @param value The selectedText to set.
     * @return This builder for chaining.
     */
    public Builder setSelectedText(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      selectedText_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * The text of the selection that the context menu was invoked on.
     * </pre>
     *
     * <code>string selected_text = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearSelectedText() {

      selectedText_ = getDefaultInstance().getSelectedText();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * The text of the selection that the context menu was invoked on.
     * </pre>
     *
     * <code>string selected_text = 6;</code>
     * @param value The bytes for selectedText to set.
     * @return This builder for chaining.
     */
    public Builder setSelectedTextBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

      selectedText_ = value;
      onChanged();
      return this;
    }

    private Object frameCharset_ = "";
    /**
     * <pre>
     * The character encoding of the frame on which the menu was invoked.
     * </pre>
     *
     * <code>string frame_charset = 7;</code>
     * @return The frameCharset.
     */
    @Override
    public String getFrameCharset() {
      Object ref = frameCharset_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        frameCharset_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * The character encoding of the frame on which the menu was invoked.
     * </pre>
     *
     * <code>string frame_charset = 7;</code>
     * @return The bytes for frameCharset.
     */
    @Override
    public ByteString
        getFrameCharsetBytes() {
      Object ref = frameCharset_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        frameCharset_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * The character encoding of the frame on which the menu was invoked.
     * </pre>
     *
     * <code>string frame_charset = 7;</code>
     * @param value The frameCharset to set.
     * @return This builder for chaining.
     */
    public Builder setFrameCharset(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      frameCharset_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * The character encoding of the frame on which the menu was invoked.
     * </pre>
     *
     * <code>string frame_charset = 7;</code>
     * @return This builder for chaining.
     */
    public Builder clearFrameCharset() {

      frameCharset_ = getDefaultInstance().getFrameCharset();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * The character encoding of the frame on which the menu was invoked.
     * </pre>
     *
     * <code>string frame_charset = 7;</code>
     * @param value The bytes for frameCharset to set.
     * @return This builder for chaining.
     */
    public Builder setFrameCharsetBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

      frameCharset_ = value;
      onChanged();
      return this;
    }

    /**
     * 0 is the same default the message constructor and clear use.
     */
    private int mediaType_ = 0;
    /**
     * <code>.rpc.MediaType media_type = 8;</code>
     * @return The enum numeric value on the wire for mediaType.
     */
    @Override public int getMediaTypeValue() {
      return mediaType_;
    }
    /**
     * <code>.rpc.MediaType media_type = 8;</code>
     * @param value The enum numeric value on the wire for mediaType to set.
     * @return This builder for chaining.
     */
    public Builder setMediaTypeValue(int value) {
      // Any int is accepted, including numbers with no MediaType constant. getMediaType reports
      // those as UNRECOGNIZED, while writeTo still sends the number.
      mediaType_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>.rpc.MediaType media_type = 8;</code>
     * @return The mediaType.
     */
    @Override
    public MediaType getMediaType() {
      @SuppressWarnings("deprecation")
      MediaType result = MediaType.valueOf(mediaType_);
      return result == null ? MediaType.UNRECOGNIZED : result;
    }
    /**
     * <code>.rpc.MediaType media_type = 8;</code>
     * @param value The mediaType to set.
     * @return This builder for chaining.
     */
    public Builder setMediaType(MediaType value) {
      // Null is refused. clearMediaType is the way to return to 0.
      if (value == null) {
    throw new NullPointerException();
  }

      mediaType_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.rpc.MediaType media_type = 8;</code>
     * @return This builder for chaining.
     */
    public Builder clearMediaType() {

      // 0 is the value writeTo treats as not set, so a cleared media type is not serialized.
      mediaType_ = 0;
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


    // @@protoc_insertion_point(builder_scope:rpc.ContextMenuParams)
  }

  // @@protoc_insertion_point(class_scope:rpc.ContextMenuParams)
  private static final ContextMenuParams DEFAULT_INSTANCE;
  static {
    // The shared default instance, with every string empty and the media type 0. The identity
    // checks in toBuilder and mergeFrom compare against it.
    DEFAULT_INSTANCE = new ContextMenuParams();
  }

  public static ContextMenuParams getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<ContextMenuParams>
      PARSER = new AbstractParser<ContextMenuParams>() {
    @Override
    public ContextMenuParams parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Every parse goes through the streaming constructor. Parse failures carry the partly built
      // message rather than discarding it.
      return new ContextMenuParams(input, extensionRegistry);
    }
  };

  public static Parser<ContextMenuParams> parser() {
    return PARSER;
  }

  @Override
  public Parser<ContextMenuParams> getParserForType() {
    return PARSER;
  }

  @Override
  public ContextMenuParams getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
