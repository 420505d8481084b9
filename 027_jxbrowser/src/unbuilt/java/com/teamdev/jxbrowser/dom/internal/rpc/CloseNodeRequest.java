/*
 * A protocol-buffers message with two optional sub-message fields: a frame identifier as field 1
 * and a node identifier as field 2. It also keeps any unknown fields read from the wire. A
 * finished message does not change; it is made through the nested Builder or by parsing. The
 * static parseFrom overloads go through PARSER into the private stream constructor, which reads
 * tags until the input ends. Serialized size and hash code are cached after their first
 * computation, which holds only because the message cannot change. Descriptors and reflective
 * accessors come from NodeProto.
 */
package com.teamdev.jxbrowser.dom.internal.rpc;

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
import com.teamdev.jxbrowser.internal.rpc.FrameId;
import com.teamdev.jxbrowser.internal.rpc.FrameIdOrBuilder;
import com.teamdev.jxbrowser.internal.rpc.NodeId;
import com.teamdev.jxbrowser.internal.rpc.NodeIdOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code rpc.dom.CloseNodeRequest}
 */
public  final class CloseNodeRequest extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:rpc.dom.CloseNodeRequest)
    CloseNodeRequestOrBuilder {
private static final long serialVersionUID = 0L;
  // Use CloseNodeRequest.newBuilder() to construct.
  private CloseNodeRequest(GeneratedMessageV3.Builder<?> builder) {
    // The superclass constructor takes the builder's unknown fields; buildPartial fills in the two
    // sub-message fields afterwards.
    super(builder);
  }
  /**
   * Leaves both fields null, meaning unset. This is the state of DEFAULT_INSTANCE and of a message
   * before the stream constructor starts reading.
   */
  private CloseNodeRequest() {
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    // Lets the protobuf runtime create an empty instance without a builder; the parameter only
    // selects this overload.
    return new CloseNodeRequest();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  private CloseNodeRequest(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // A null registry fails at once, before any input is consumed.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at end of input. Otherwise the tag is (field number << 3) | wire type,
        // so 10 is field 1 and 18 is field 2, both with wire type 2 (length-delimited).
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // A switch matches by value, so placing default first has no effect. Unrecognised tags
          // go into unknownFields, and parseUnknownField returns false on an end-group tag, which
          // ends the loop.
          default: {
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            // If frame_id appears more than once, the later record is merged into the earlier one
            // instead of replacing it. For example, a first record setting two subfields and a
            // second setting one leaves the second's value for that one and the first's for the
            // other.
            FrameId.Builder subBuilder = null;
            if (frameId_ != null) {
              subBuilder = frameId_.toBuilder();
            }
            frameId_ = input.readMessage(FrameId.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(frameId_);
              frameId_ = subBuilder.buildPartial();
            }

            break;
          }
          case 18: {
            // Same repeat-merging rule as frame_id, applied to node_id.
            NodeId.Builder subBuilder = null;
            if (nodeId_ != null) {
              subBuilder = nodeId_.toBuilder();
            }
            nodeId_ = input.readMessage(NodeId.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(nodeId_);
              nodeId_ = subBuilder.buildPartial();
            }

            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly read message so callers such as Builder.mergeFrom can keep what was
      // parsed before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Plain I/O errors are wrapped into the protobuf exception type, again carrying the partial
      // message.
      throw new InvalidProtocolBufferException(e)
          .setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so a partial message attached to an exception still
      // has its unknown fields in place.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return NodeProto.internal_static_rpc_dom_CloseNodeRequest_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // The accessor table used for reflective field access is set up on first use and reused
    // afterwards.
    return NodeProto.internal_static_rpc_dom_CloseNodeRequest_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            CloseNodeRequest.class, Builder.class);
  }

  public static final int FRAME_ID_FIELD_NUMBER = 1;
  /**
   * Null means the field is unset; the message never stores the default instance to mean unset.
   */
  private FrameId frameId_;
  /**
   * <code>FrameId frame_id = 1;</code>
   * @return Whether the frameId field is set.
   */
  @Override
  public boolean hasFrameId() {
    return frameId_ != null;
  }
  /**
   * <code>FrameId frame_id = 1;</code>
   * @return The frameId.
   */
  @Override
  public FrameId getFrameId() {
    // Never returns null. An unset field reads as FrameId's default instance, so only hasFrameId
    // tells unset apart from set-to-default.
    return frameId_ == null ? FrameId.getDefaultInstance() : frameId_;
  }
  /**
   * <code>FrameId frame_id = 1;</code>
   */
  @Override
  public FrameIdOrBuilder getFrameIdOrBuilder() {
    // The immutable field value doubles as its own read-only view.
    return getFrameId();
  }

  public static final int NODE_ID_FIELD_NUMBER = 2;
  /**
   * Null means unset, as with frameId_.
   */
  private NodeId nodeId_;
  /**
   * <code>NodeId node_id = 2;</code>
   * @return Whether the nodeId field is set.
   */
  @Override
  public boolean hasNodeId() {
    return nodeId_ != null;
  }
  /**
   * <code>NodeId node_id = 2;</code>
   * @return The nodeId.
   */
  @Override
  public NodeId getNodeId() {
    // Returns NodeId's default instance when unset, never null.
    return nodeId_ == null ? NodeId.getDefaultInstance() : nodeId_;
  }
  /**
   * <code>NodeId node_id = 2;</code>
   */
  @Override
  public NodeIdOrBuilder getNodeIdOrBuilder() {
    return getNodeId();
  }

  /**
   * Caches the result: -1 means not yet computed, 0 false, 1 true.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // There are no required fields to check, so the answer is always true once computed.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
      throws IOException {
    // Unset fields are not written at all. Set ones go out in field-number order, followed by any
    // unknown fields kept from parsing.
    if (frameId_ != null) {
      output.writeMessage(1, getFrameId());
    }
    if (nodeId_ != null) {
      output.writeMessage(2, getNodeId());
    }
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize comes from the superclass; -1 means not yet computed.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (frameId_ != null) {
      // computeMessageSize counts the tag, the length prefix and the nested body.
      size += CodedOutputStream
        .computeMessageSize(1, getFrameId());
    }
    if (nodeId_ != null) {
      size += CodedOutputStream
        .computeMessageSize(2, getNodeId());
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
    if (!(obj instanceof CloseNodeRequest)) {
      return super.equals(obj);
    }
    CloseNodeRequest other = (CloseNodeRequest) obj;

    // Presence is compared before values, so an unset field never equals one explicitly set to the
    // default instance.
    if (hasFrameId() != other.hasFrameId()) return false;
    if (hasFrameId()) {
      if (!getFrameId()
          .equals(other.getFrameId())) return false;
    }
    if (hasNodeId() != other.hasNodeId()) return false;
    if (hasNodeId()) {
      if (!getNodeId()
          .equals(other.getNodeId())) return false;
    }
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Zero means not yet computed, so a hash that happens to come out as 0 is recomputed on every
    // call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Mixes in the descriptor, then each set field's number and value, then the unknown fields.
    // Including the field number keeps equal values in different fields from hashing alike.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    if (hasFrameId()) {
      hash = (37 * hash) + FRAME_ID_FIELD_NUMBER;
      hash = (53 * hash) + getFrameId().hashCode();
    }
    if (hasNodeId()) {
      hash = (37 * hash) + NODE_ID_FIELD_NUMBER;
      hash = (53 * hash) + getNodeId().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static CloseNodeRequest parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    // The ByteBuffer, ByteString and byte-array overloads all delegate to PARSER and throw
    // InvalidProtocolBufferException on malformed data.
    return PARSER.parseFrom(data);
  }
  public static CloseNodeRequest parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static CloseNodeRequest parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static CloseNodeRequest parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static CloseNodeRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static CloseNodeRequest parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static CloseNodeRequest parseFrom(InputStream input)
      throws IOException {
    // The stream overloads go through parseWithIOException, so read failures surface as
    // IOException rather than wrapped.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static CloseNodeRequest parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static CloseNodeRequest
      parseDelimitedFrom(InputStream input)
      throws IOException {
    // Reads a varint length prefix first and then exactly that many bytes, so several messages can
    // follow one another in one stream.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static CloseNodeRequest parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static CloseNodeRequest parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static CloseNodeRequest parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // The default instance is empty, so this yields an empty builder.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(CloseNodeRequest prototype) {
    // Starts empty and then merges the prototype's set fields and unknown fields.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance holds nothing to copy, so the merge is skipped for it.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // The parent is told about changes made through this builder when it is nested inside another
    // builder.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code rpc.dom.CloseNodeRequest}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:rpc.dom.CloseNodeRequest)
      CloseNodeRequestOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return NodeProto.internal_static_rpc_dom_CloseNodeRequest_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return NodeProto.internal_static_rpc_dom_CloseNodeRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              CloseNodeRequest.class, Builder.class);
    }

    // Construct using com.teamdev.jxbrowser.dom.internal.rpc.CloseNodeRequest.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (CloseNodeRequest
              .alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      // Drops both the plain values and any nested field builders, so the next getFrameIdBuilder
      // or getNodeIdBuilder starts from an empty value.
      super.clear();
      if (frameIdBuilder_ == null) {
        frameId_ = null;
      } else {
        frameId_ = null;
        frameIdBuilder_ = null;
      }
      if (nodeIdBuilder_ == null) {
        nodeId_ = null;
      } else {
        nodeId_ = null;
        nodeIdBuilder_ = null;
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return NodeProto.internal_static_rpc_dom_CloseNodeRequest_descriptor;
    }

    @Override
    public CloseNodeRequest getDefaultInstanceForType() {
      return CloseNodeRequest.getDefaultInstance();
    }

    @Override
    public CloseNodeRequest build() {
      // isInitialized is always true for this type, so build never throws here and returns the
      // same as buildPartial.
      CloseNodeRequest result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public CloseNodeRequest buildPartial() {
      // For each field, takes the value from the nested builder if one exists, otherwise the plain
      // reference, which may be null for unset.
      CloseNodeRequest result = new CloseNodeRequest(this);
      if (frameIdBuilder_ == null) {
        result.frameId_ = frameId_;
      } else {
        result.frameId_ = frameIdBuilder_.build();
      }
      if (nodeIdBuilder_ == null) {
        result.nodeId_ = nodeId_;
      } else {
        result.nodeId_ = nodeIdBuilder_.build();
      }
      // Marks this builder clean, so its parent is not notified again until the next change.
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
      // Uses the typed merge for a CloseNodeRequest; any other message is merged field by field
      // through reflection in the superclass.
      if (other instanceof CloseNodeRequest) {
        return mergeFrom((CloseNodeRequest) other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(CloseNodeRequest other) {
      // Merging the default instance changes nothing, so an identity check skips the work.
      if (other == CloseNodeRequest.getDefaultInstance()) return this;
      // Only fields set in other are merged, and each is merged into the current value rather than
      // replacing it; other's unknown fields are appended.
      if (other.hasFrameId()) {
        mergeFrameId(other.getFrameId());
      }
      if (other.hasNodeId()) {
        mergeNodeId(other.getNodeId());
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
      // Even when parsing fails, whatever was read before the error is merged into this builder in
      // the finally block, and then the exception is rethrown with any wrapped IOException
      // unwrapped.
      CloseNodeRequest parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (CloseNodeRequest) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Holds the field only while frameIdBuilder_ is null. Once the nested builder is created it
     * becomes the sole holder and this reference is cleared.
     */
    private FrameId frameId_;
    private SingleFieldBuilderV3<
        FrameId, FrameId.Builder, FrameIdOrBuilder> frameIdBuilder_;
    /**
     * <code>FrameId frame_id = 1;</code>
     * @return Whether the frameId field is set.
     */
    public boolean hasFrameId() {
      // Set if either holder has a value. A nested builder counts as set even if nothing was
      // written through it.
      return frameIdBuilder_ != null || frameId_ != null;
    }
    /**
     * <code>FrameId frame_id = 1;</code>
     * @return The frameId.
     */
    public FrameId getFrameId() {
      if (frameIdBuilder_ == null) {
        return frameId_ == null ? FrameId.getDefaultInstance() : frameId_;
      } else {
        return frameIdBuilder_.getMessage();
      }
    }
    /**
     * <code>FrameId frame_id = 1;</code>
     */
    public Builder setFrameId(FrameId value) {
      // With no nested builder, a null value is rejected here; otherwise the value is handed to
      // the nested builder.
      if (frameIdBuilder_ == null) {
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
     * <code>FrameId frame_id = 1;</code>
     */
    public Builder setFrameId(
        FrameId.Builder builderForValue) {
      if (frameIdBuilder_ == null) {
        // Takes a snapshot through build(), so later changes to builderForValue do not reach this
        // builder.
        frameId_ = builderForValue.build();
        onChanged();
      } else {
        frameIdBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <code>FrameId frame_id = 1;</code>
     */
    public Builder mergeFrameId(FrameId value) {
      // If unset, value is adopted as it is. Otherwise the two are combined, and value's set
      // subfields win over the current ones.
      if (frameIdBuilder_ == null) {
        if (frameId_ != null) {
          frameId_ =
            FrameId.newBuilder(frameId_).mergeFrom(value).buildPartial();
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
     * <code>FrameId frame_id = 1;</code>
     */
    public Builder clearFrameId() {
      // Discards the nested builder too, so earlier references from getFrameIdBuilder no longer
      // affect this builder.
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
     * <code>FrameId frame_id = 1;</code>
     */
    public FrameId.Builder getFrameIdBuilder() {

      // Marks the builder changed before handing out the nested builder, since the caller may edit
      // through it.
      onChanged();
      return getFrameIdFieldBuilder().getBuilder();
    }
    /**
     * <code>FrameId frame_id = 1;</code>
     */
    public FrameIdOrBuilder getFrameIdOrBuilder() {
      // Returns the live nested builder view if one exists, so reads reflect edits made through
      // it.
      if (frameIdBuilder_ != null) {
        return frameIdBuilder_.getMessageOrBuilder();
      } else {
        return frameId_ == null ?
            FrameId.getDefaultInstance() : frameId_;
      }
    }
    /**
     * <code>FrameId frame_id = 1;</code>
     */
    private SingleFieldBuilderV3<
        FrameId, FrameId.Builder, FrameIdOrBuilder>
        getFrameIdFieldBuilder() {
      if (frameIdBuilder_ == null) {
        // Seeds the nested builder with the current value (the default instance if unset) and
        // links it to this builder for change notification.
        frameIdBuilder_ = new SingleFieldBuilderV3<
            FrameId, FrameId.Builder, FrameIdOrBuilder>(
                getFrameId(),
                getParentForChildren(),
                isClean());
        // Cleared so the nested builder is the only place the value lives from now on.
        frameId_ = null;
      }
      return frameIdBuilder_;
    }

    /**
     * Holds node_id only while nodeIdBuilder_ is null, following the same two-holder rule as
     * frameId_.
     */
    private NodeId nodeId_;
    private SingleFieldBuilderV3<
        NodeId, NodeId.Builder, NodeIdOrBuilder> nodeIdBuilder_;
    /**
     * <code>NodeId node_id = 2;</code>
     * @return Whether the nodeId field is set.
     */
    public boolean hasNodeId() {
      // True if either the plain value or the nested builder holds node_id.
      return nodeIdBuilder_ != null || nodeId_ != null;
    }
    /**
     * <code>NodeId node_id = 2;</code>
     * @return The nodeId.
     */
    public NodeId getNodeId() {
      if (nodeIdBuilder_ == null) {
        return nodeId_ == null ? NodeId.getDefaultInstance() : nodeId_;
      } else {
        return nodeIdBuilder_.getMessage();
      }
    }
    /**
     * <code>NodeId node_id = 2;</code>
     */
    public Builder setNodeId(NodeId value) {
      // A null value is rejected here only when no nested builder exists.
      if (nodeIdBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        nodeId_ = value;
        onChanged();
      } else {
        nodeIdBuilder_.setMessage(value);
      }

      return this;
    }
    /**
     * <code>NodeId node_id = 2;</code>
     */
    public Builder setNodeId(
        NodeId.Builder builderForValue) {
      if (nodeIdBuilder_ == null) {
        // Copies the given builder's current state; later edits to it are not seen.
        nodeId_ = builderForValue.build();
        onChanged();
      } else {
        nodeIdBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <code>NodeId node_id = 2;</code>
     */
    public Builder mergeNodeId(NodeId value) {
      // An unset node_id adopts value; a set one is combined with value, value's set subfields
      // taking precedence.
      if (nodeIdBuilder_ == null) {
        if (nodeId_ != null) {
          nodeId_ =
            NodeId.newBuilder(nodeId_).mergeFrom(value).buildPartial();
        } else {
          nodeId_ = value;
        }
        onChanged();
      } else {
        nodeIdBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * <code>NodeId node_id = 2;</code>
     */
    public Builder clearNodeId() {
      // Clears the nested builder as well as the plain value.
      if (nodeIdBuilder_ == null) {
        nodeId_ = null;
        onChanged();
      } else {
        nodeId_ = null;
        nodeIdBuilder_ = null;
      }

      return this;
    }
    /**
     * <code>NodeId node_id = 2;</code>
     */
    public NodeId.Builder getNodeIdBuilder() {

      // Flags a change up front because the returned builder may be edited freely.
      onChanged();
      return getNodeIdFieldBuilder().getBuilder();
    }
    /**
     * <code>NodeId node_id = 2;</code>
     */
    public NodeIdOrBuilder getNodeIdOrBuilder() {
      // Prefers the live nested builder view when present.
      if (nodeIdBuilder_ != null) {
        return nodeIdBuilder_.getMessageOrBuilder();
      } else {
        return nodeId_ == null ?
            NodeId.getDefaultInstance() : nodeId_;
      }
    }
    /**
     * <code>NodeId node_id = 2;</code>
     */
    private SingleFieldBuilderV3<
        NodeId, NodeId.Builder, NodeIdOrBuilder>
        getNodeIdFieldBuilder() {
      if (nodeIdBuilder_ == null) {
        // Created on demand from the current node_id, or the default instance, then becomes the
        // only holder of the value.
        nodeIdBuilder_ = new SingleFieldBuilderV3<
            NodeId, NodeId.Builder, NodeIdOrBuilder>(
                getNodeId(),
                getParentForChildren(),
                isClean());
        nodeId_ = null;
      }
      return nodeIdBuilder_;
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


    // @@protoc_insertion_point(builder_scope:rpc.dom.CloseNodeRequest)
  }

  // @@protoc_insertion_point(class_scope:rpc.dom.CloseNodeRequest)
  private static final CloseNodeRequest DEFAULT_INSTANCE;
  static {
    // Built once with both fields unset. toBuilder and mergeFrom recognise it by identity and take
    // their shortcuts.
    DEFAULT_INSTANCE = new CloseNodeRequest();
  }

  public static CloseNodeRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<CloseNodeRequest>
      PARSER = new AbstractParser<CloseNodeRequest>() {
    @Override
    public CloseNodeRequest parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Parsing always goes through the stream constructor. parsePartialFrom skips the
      // initialization check, which cannot fail for this type anyway.
      return new CloseNodeRequest(input, extensionRegistry);
    }
  };

  public static Parser<CloseNodeRequest> parser() {
    return PARSER;
  }

  @Override
  public Parser<CloseNodeRequest> getParserForType() {
    // Returns the same shared PARSER as the static parser() method.
    return PARSER;
  }

  @Override
  public CloseNodeRequest getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
