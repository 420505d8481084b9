/*
 * Holds the seven on/off options of an open-file dialog as an immutable protobuf message, with a
 * mutable Builder that creates and edits it. A Builder collects values through its setters or
 * mergeFrom and copies them into a new message in buildPartial. The parsing constructor reads the
 * same seven flags back from the wire, and writeTo, getSerializedSize, equals and hashCode all
 * treat a false flag as absent. The static PARSER, DEFAULT_INSTANCE and SystemDialogsProto
 * descriptor tables are shared by every instance and Builder.
 */
package com.teamdev.jxbrowser.internal.rpc;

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
 * <pre>
 * Describes which features to enable in the open dialog.
 * </pre>
 *
 * Protobuf type {@code rpc.OpenDialogFeatures}
 */
public  final class OpenDialogFeatures extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:rpc.OpenDialogFeatures)
    OpenDialogFeaturesOrBuilder {
  private static final long serialVersionUID = 0L;
  // Use OpenDialogFeatures.newBuilder() to construct.
  private OpenDialogFeatures(GeneratedMessageV3.Builder<?> builder) {
    // Only the Builder's buildPartial calls this constructor, and it copies the flag values in
    // right after construction, so a new message starts with every flag false.
    super(builder);
  }
  private OpenDialogFeatures() {
  }

  @java.lang.Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    // Gives the protobuf runtime an empty instance with every flag false and no unknown fields.
    return new OpenDialogFeatures();
  }

  @java.lang.Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  private OpenDialogFeatures(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Calling this() first leaves each flag false, so a field missing from the input keeps its
    // default.
    this();
    // Only the registry is checked for null; a null input would fail later, at readTag.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // Each tag is the field number shifted left by three bits, combined with the wire type.
        // Every flag here is a varint (wire type 0), so field 1 has tag 8 and field 7 has tag 56.
        int tag = input.readTag();
        switch (tag) {
          // readTag returns 0 once the input has no more bytes, which ends the loop normally.
          case 0:
            done = true;
            break;
          case 8: {

            // If the same field appears more than once, the later value replaces the earlier one.
            allowMultipleSelections_ = input.readBool();
            break;
          }
          case 16: {

            canSelectDirectories_ = input.readBool();
            break;
          }
          case 24: {

            canSelectFiles_ = input.readBool();
            break;
          }
          case 32: {

            canCreateDirectories_ = input.readBool();
            break;
          }
          case 40: {

            showHiddenFiles_ = input.readBool();
            break;
          }
          case 48: {

            resolvesSymlinks_ = input.readBool();
            break;
          }
          case 56: {

            treatPackagesAsDirectories_ = input.readBool();
            break;
          }
          default: {
            // Any tag not listed above, including a known number sent with the wrong wire type, is
            // stored in unknownFields and is written out again by writeTo. A false result means
            // the tag ended a group, so parsing stops there.
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly filled message is attached to the exception so a caller such as
      // Builder.mergeFrom can still get at the flags read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // This runs on success and on failure, so even an unfinished message holds the unknown
      // fields read so far.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return SystemDialogsProto.internal_static_rpc_OpenDialogFeatures_descriptor;
  }

  @java.lang.Override
  protected GeneratedMessageV3.FieldAccessorTable
      internalGetFieldAccessorTable() {
    // The accessor table is set up on first use and shared by the message and its Builder for
    // reflective field access.
    return SystemDialogsProto.internal_static_rpc_OpenDialogFeatures_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            OpenDialogFeatures.class, Builder.class);
  }

  /**
   * Field numbers used in the wire tags, in hashCode and in the hash of each field.
   */
  public static final int ALLOW_MULTIPLE_SELECTIONS_FIELD_NUMBER = 1;
  private boolean allowMultipleSelections_;
  /**
   * <pre>
   * Whether the user can select multiple files and/or directories.
   * </pre>
   *
   * <code>bool allow_multiple_selections = 1;</code>
   */
  public boolean getAllowMultipleSelections() {
    return allowMultipleSelections_;
  }

  public static final int CAN_SELECT_DIRECTORIES_FIELD_NUMBER = 2;
  private boolean canSelectDirectories_;
  /**
   * <pre>
   * Whether the user can select directories.
   * </pre>
   *
   * <code>bool can_select_directories = 2;</code>
   */
  public boolean getCanSelectDirectories() {
    return canSelectDirectories_;
  }

  public static final int CAN_SELECT_FILES_FIELD_NUMBER = 3;
  private boolean canSelectFiles_;
  /**
   * <pre>
   * Whether the user can select files.
   * </pre>
   *
   * <code>bool can_select_files = 3;</code>
   */
  public boolean getCanSelectFiles() {
    return canSelectFiles_;
  }

  public static final int CAN_CREATE_DIRECTORIES_FIELD_NUMBER = 4;
  private boolean canCreateDirectories_;
  /**
   * <pre>
   * Whether the user can create directories.
   * </pre>
   *
   * <code>bool can_create_directories = 4;</code>
   */
  public boolean getCanCreateDirectories() {
    return canCreateDirectories_;
  }

  public static final int SHOW_HIDDEN_FILES_FIELD_NUMBER = 5;
  private boolean showHiddenFiles_;
  /**
   * <pre>
   * Whether the user can select hidden files/directories.
   * </pre>
   *
   * <code>bool show_hidden_files = 5;</code>
   */
  public boolean getShowHiddenFiles() {
    return showHiddenFiles_;
  }

  public static final int RESOLVES_SYMLINKS_FIELD_NUMBER = 6;
  private boolean resolvesSymlinks_;
  /**
   * <pre>
   * Whether the file chooser dialog should automatically follow symlinks.
   * </pre>
   *
   * <code>bool resolves_symlinks = 6;</code>
   */
  public boolean getResolvesSymlinks() {
    return resolvesSymlinks_;
  }

  public static final int TREAT_PACKAGES_AS_DIRECTORIES_FIELD_NUMBER = 7;
  private boolean treatPackagesAsDirectories_;
  /**
   * <pre>
   * Whether the user can select packages.
   * </pre>
   *
   * <code>bool treat_packages_as_directories = 7;</code>
   */
  public boolean getTreatPackagesAsDirectories() {
    return treatPackagesAsDirectories_;
  }

  /**
   * Starts at -1 (not yet checked). None of the fields is required, so the check succeeds and
   * caches 1.
   */
  private byte memoizedIsInitialized = -1;
  @java.lang.Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @java.lang.Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // A false flag equals the proto3 default and is left out. So a message with every flag false
    // and no unknown fields writes zero bytes, and each true flag adds one tag byte and one value
    // byte.
    if (allowMultipleSelections_ != false) {
      output.writeBool(1, allowMultipleSelections_);
    }
    if (canSelectDirectories_ != false) {
      output.writeBool(2, canSelectDirectories_);
    }
    if (canSelectFiles_ != false) {
      output.writeBool(3, canSelectFiles_);
    }
    if (canCreateDirectories_ != false) {
      output.writeBool(4, canCreateDirectories_);
    }
    if (showHiddenFiles_ != false) {
      output.writeBool(5, showHiddenFiles_);
    }
    if (resolvesSymlinks_ != false) {
      output.writeBool(6, resolvesSymlinks_);
    }
    if (treatPackagesAsDirectories_ != false) {
      output.writeBool(7, treatPackagesAsDirectories_);
    }
    // Unknown fields are written last, after the known flags, in field-number order.
    unknownFields.writeTo(output);
  }

  @java.lang.Override
  public int getSerializedSize() {
    // -1 means the size has not been computed yet. The message cannot change after it is built, so
    // the cached value stays correct.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    // Same skipping rule as writeTo, so the two always agree. With canSelectFiles and
    // showHiddenFiles true and no unknown fields, the size is 2 + 2 = 4 bytes.
    if (allowMultipleSelections_ != false) {
      size += CodedOutputStream
        .computeBoolSize(1, allowMultipleSelections_);
    }
    if (canSelectDirectories_ != false) {
      size += CodedOutputStream
        .computeBoolSize(2, canSelectDirectories_);
    }
    if (canSelectFiles_ != false) {
      size += CodedOutputStream
        .computeBoolSize(3, canSelectFiles_);
    }
    if (canCreateDirectories_ != false) {
      size += CodedOutputStream
        .computeBoolSize(4, canCreateDirectories_);
    }
    if (showHiddenFiles_ != false) {
      size += CodedOutputStream
        .computeBoolSize(5, showHiddenFiles_);
    }
    if (resolvesSymlinks_ != false) {
      size += CodedOutputStream
        .computeBoolSize(6, resolvesSymlinks_);
    }
    if (treatPackagesAsDirectories_ != false) {
      size += CodedOutputStream
        .computeBoolSize(7, treatPackagesAsDirectories_);
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @java.lang.Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof OpenDialogFeatures)) {
      // Any other Message type falls back to the superclass comparison instead of returning false
      // directly.
      return super.equals(obj);
    }
    OpenDialogFeatures other = (OpenDialogFeatures) obj;

    // Flags are compared by value, so two messages with the same seven flags and equal unknown
    // fields are equal even if one was parsed and the other built.
    if (getAllowMultipleSelections()
        != other.getAllowMultipleSelections()) return false;
    if (getCanSelectDirectories()
        != other.getCanSelectDirectories()) return false;
    if (getCanSelectFiles()
        != other.getCanSelectFiles()) return false;
    if (getCanCreateDirectories()
        != other.getCanCreateDirectories()) return false;
    if (getShowHiddenFiles()
        != other.getShowHiddenFiles()) return false;
    if (getResolvesSymlinks()
        != other.getResolvesSymlinks()) return false;
    if (getTreatPackagesAsDirectories()
        != other.getTreatPackagesAsDirectories()) return false;
    // Unknown fields count toward equality, so two messages that carry different unrecognized data
    // are not equal even when all seven flags match.
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @java.lang.Override
  public int hashCode() {
    // 0 means the hash has not been computed yet. If the computed hash ever equals 0, it is simply
    // recomputed on each call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Mixing in the descriptor's hash makes messages of different types with the same flag values
    // unlikely to hash alike.
    hash = (19 * hash) + getDescriptor().hashCode();
    // For each field, its number and then its value are mixed in with fixed multipliers.
    // Internal.hashBoolean gives distinct constants for true and false, so a false flag still
    // changes the result.
    hash = (37 * hash) + ALLOW_MULTIPLE_SELECTIONS_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getAllowMultipleSelections());
    hash = (37 * hash) + CAN_SELECT_DIRECTORIES_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getCanSelectDirectories());
    hash = (37 * hash) + CAN_SELECT_FILES_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getCanSelectFiles());
    hash = (37 * hash) + CAN_CREATE_DIRECTORIES_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getCanCreateDirectories());
    hash = (37 * hash) + SHOW_HIDDEN_FILES_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getShowHiddenFiles());
    hash = (37 * hash) + RESOLVES_SYMLINKS_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getResolvesSymlinks());
    hash = (37 * hash) + TREAT_PACKAGES_AS_DIRECTORIES_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getTreatPackagesAsDirectories());
    // Unknown fields are hashed last, matching their role in equals.
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }


  public static OpenDialogFeatures parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    // Each byte-based overload hands its data to PARSER and reports bad data as
    // InvalidProtocolBufferException.
    return PARSER.parseFrom(data);
  }
  public static OpenDialogFeatures parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static OpenDialogFeatures parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static OpenDialogFeatures parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static OpenDialogFeatures parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static OpenDialogFeatures parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static OpenDialogFeatures parseFrom(InputStream input)
      throws IOException {
    // The stream overloads go through parseWithIOException, which passes stream read errors on as
    // IOException.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static OpenDialogFeatures parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static OpenDialogFeatures parseDelimitedFrom(InputStream input)
      throws IOException {
    // The delimited form first reads a varint length and then parses exactly that many bytes. This
    // lets several messages be read one after another from one stream.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static OpenDialogFeatures parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static OpenDialogFeatures parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static OpenDialogFeatures parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @java.lang.Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // For the default instance, toBuilder returns a fresh Builder, so every new builder starts
    // with all flags false.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(OpenDialogFeatures prototype) {
    // The prototype's flags are merged into an empty builder. Because merging copies only true
    // flags, the result matches the prototype's flags exactly.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @java.lang.Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so merging is skipped for it.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @java.lang.Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // The parent given here is notified through onChanged whenever a setter changes a value.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * <pre>
   * Describes which features to enable in the open dialog.
   * </pre>
   *
   * Protobuf type {@code rpc.OpenDialogFeatures}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:rpc.OpenDialogFeatures)
      OpenDialogFeaturesOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return SystemDialogsProto.internal_static_rpc_OpenDialogFeatures_descriptor;
    }

    @java.lang.Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return SystemDialogsProto.internal_static_rpc_OpenDialogFeatures_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              OpenDialogFeatures.class, Builder.class);
    }

    // Construct using com.teamdev.jxbrowser.internal.rpc.OpenDialogFeatures.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (OpenDialogFeatures.alwaysUseFieldBuilders) {
      }
    }
    @java.lang.Override
    public Builder clear() {
      // super.clear() resets the unknown fields, and the lines below reset the seven flags to
      // false.
      super.clear();
      allowMultipleSelections_ = false;

      canSelectDirectories_ = false;

      canSelectFiles_ = false;

      canCreateDirectories_ = false;

      showHiddenFiles_ = false;

      resolvesSymlinks_ = false;

      treatPackagesAsDirectories_ = false;

      return this;
    }

    @java.lang.Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return SystemDialogsProto.internal_static_rpc_OpenDialogFeatures_descriptor;
    }

    @java.lang.Override
    public OpenDialogFeatures getDefaultInstanceForType() {
      return OpenDialogFeatures.getDefaultInstance();
    }

    @java.lang.Override
    public OpenDialogFeatures build() {
      // isInitialized on this message type only ever caches and returns true, so build never
      // throws here and behaves like buildPartial.
      OpenDialogFeatures result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @java.lang.Override
    public OpenDialogFeatures buildPartial() {
      // The flags are copied field by field, so later edits to this builder do not affect the
      // returned message.
      OpenDialogFeatures result = new OpenDialogFeatures(this);
      result.allowMultipleSelections_ = allowMultipleSelections_;
      result.canSelectDirectories_ = canSelectDirectories_;
      result.canSelectFiles_ = canSelectFiles_;
      result.canCreateDirectories_ = canCreateDirectories_;
      result.showHiddenFiles_ = showHiddenFiles_;
      result.resolvesSymlinks_ = resolvesSymlinks_;
      result.treatPackagesAsDirectories_ = treatPackagesAsDirectories_;
      // Tells the base builder the message is built, so a later change is reported through
      // onChanged.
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
      // A message of the same type takes the typed path below; any other message is merged field
      // by field through reflection in the superclass.
      if (other instanceof OpenDialogFeatures) {
        return mergeFrom((OpenDialogFeatures)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(OpenDialogFeatures other) {
      // Merging the default instance would change nothing, so it returns at once.
      if (other == OpenDialogFeatures.getDefaultInstance()) return this;
      // Only true flags are copied. A merge can switch a flag from false to true but never back:
      // if this builder has canSelectFiles true and other has it false, it stays true.
      if (other.getAllowMultipleSelections() != false) {
        setAllowMultipleSelections(other.getAllowMultipleSelections());
      }
      if (other.getCanSelectDirectories() != false) {
        setCanSelectDirectories(other.getCanSelectDirectories());
      }
      if (other.getCanSelectFiles() != false) {
        setCanSelectFiles(other.getCanSelectFiles());
      }
      if (other.getCanCreateDirectories() != false) {
        setCanCreateDirectories(other.getCanCreateDirectories());
      }
      if (other.getShowHiddenFiles() != false) {
        setShowHiddenFiles(other.getShowHiddenFiles());
      }
      if (other.getResolvesSymlinks() != false) {
        setResolvesSymlinks(other.getResolvesSymlinks());
      }
      if (other.getTreatPackagesAsDirectories() != false) {
        setTreatPackagesAsDirectories(other.getTreatPackagesAsDirectories());
      }
      // Unknown fields from other are added to this builder's own, not put in their place.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @java.lang.Override
    public final boolean isInitialized() {
      return true;
    }

    @java.lang.Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      OpenDialogFeatures parsedMessage = null;
      try {
        // Parses a whole message first and then merges it, so the usual merge rules apply to data
        // read from the stream.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On failure, the flags read before the error are taken from the exception. The finally
        // block still merges them, and then the underlying IOException is thrown, so the builder
        // may be partly updated.
        parsedMessage = (OpenDialogFeatures) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Each builder field mirrors the message field with the same name and starts false.
     */
    private boolean allowMultipleSelections_ ;
    /**
     * <pre>
     * Whether the user can select multiple files and/or directories.
     * </pre>
     *
     * <code>bool allow_multiple_selections = 1;</code>
     */
    public boolean getAllowMultipleSelections() {
      return allowMultipleSelections_;
    }
    /**
     * <pre>
     * Whether the user can select multiple files and/or directories.
     * </pre>
     *
     * <code>bool allow_multiple_selections = 1;</code>
     */
    public Builder setAllowMultipleSelections(boolean value) {
      
      // Setting false here is not the same as leaving the field untouched for mergeFrom: a false
      // value is skipped there, while this setter always stores it.
      allowMultipleSelections_ = value;
      // onChanged lets any parent builder know that this builder's contents differ from the last
      // built message.
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Whether the user can select multiple files and/or directories.
     * </pre>
     *
     * <code>bool allow_multiple_selections = 1;</code>
     */
    public Builder clearAllowMultipleSelections() {
      
      // Clearing returns the flag to its default, so it is left out when the message is written.
      allowMultipleSelections_ = false;
      onChanged();
      return this;
    }

    private boolean canSelectDirectories_ ;
    /**
     * <pre>
     * Whether the user can select directories.
     * </pre>
     *
     * <code>bool can_select_directories = 2;</code>
     */
    public boolean getCanSelectDirectories() {
      return canSelectDirectories_;
    }
    /**
     * <pre>
     * Whether the user can select directories.
     * </pre>
     *
     * <code>bool can_select_directories = 2;</code>
     */
    public Builder setCanSelectDirectories(boolean value) {
      
      // Same pattern as the first flag: store the value, report the change, and return this
      // builder so calls can be chained.
      canSelectDirectories_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Whether the user can select directories.
     * </pre>
     *
     * <code>bool can_select_directories = 2;</code>
     */
    public Builder clearCanSelectDirectories() {
      
      canSelectDirectories_ = false;
      onChanged();
      return this;
    }

    private boolean canSelectFiles_ ;
    /**
     * <pre>
     * Whether the user can select files.
     * </pre>
     *
     * <code>bool can_select_files = 3;</code>
     */
    public boolean getCanSelectFiles() {
      return canSelectFiles_;
    }
    /**
     * <pre>
     * Whether the user can select files.
     * </pre>
     *
     * <code>bool can_select_files = 3;</code>
     */
    public Builder setCanSelectFiles(boolean value) {
      
      // Store the value, report the change, and return this builder for chaining.
      canSelectFiles_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Whether the user can select files.
     * </pre>
     *
     * <code>bool can_select_files = 3;</code>
     */
    public Builder clearCanSelectFiles() {
      
      canSelectFiles_ = false;
      onChanged();
      return this;
    }

    private boolean canCreateDirectories_ ;
    /**
     * <pre>
     * Whether the user can create directories.
     * </pre>
     *
     * <code>bool can_create_directories = 4;</code>
     */
    public boolean getCanCreateDirectories() {
      return canCreateDirectories_;
    }
    /**
     * <pre>
     * Whether the user can create directories.
     * </pre>
     *
     * <code>bool can_create_directories = 4;</code>
     */
    public Builder setCanCreateDirectories(boolean value) {
      
      // Store the value, report the change, and return this builder for chaining.
      canCreateDirectories_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Whether the user can create directories.
     * </pre>
     *
     * <code>bool can_create_directories = 4;</code>
     */
    public Builder clearCanCreateDirectories() {
      
      canCreateDirectories_ = false;
      onChanged();
      return this;
    }

    private boolean showHiddenFiles_ ;
    /**
     * <pre>
     * Whether the user can select hidden files/directories.
     * </pre>
     *
     * <code>bool show_hidden_files = 5;</code>
     */
    public boolean getShowHiddenFiles() {
      return showHiddenFiles_;
    }
    /**
     * <pre>
     * Whether the user can select hidden files/directories.
     * </pre>
     *
     * <code>bool show_hidden_files = 5;</code>
     */
    public Builder setShowHiddenFiles(boolean value) {
      
      // Store the value, report the change, and return this builder for chaining.
      showHiddenFiles_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Whether the user can select hidden files/directories.
     * </pre>
     *
     * <code>bool show_hidden_files = 5;</code>
     */
    public Builder clearShowHiddenFiles() {
      
      showHiddenFiles_ = false;
      onChanged();
      return this;
    }

    private boolean resolvesSymlinks_ ;
    /**
     * <pre>
     * Whether the file chooser dialog should automatically follow symlinks.
     * </pre>
     *
     * <code>bool resolves_symlinks = 6;</code>
     */
    public boolean getResolvesSymlinks() {
      return resolvesSymlinks_;
    }
    /**
     * <pre>
     * Whether the file chooser dialog should automatically follow symlinks.
     * </pre>
     *
     * <code>bool resolves_symlinks = 6;</code>
     */
    public Builder setResolvesSymlinks(boolean value) {
      
      // Store the value, report the change, and return this builder for chaining.
      resolvesSymlinks_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Whether the file chooser dialog should automatically follow symlinks.
     * </pre>
     *
     * <code>bool resolves_symlinks = 6;</code>
     */
    public Builder clearResolvesSymlinks() {
      
      resolvesSymlinks_ = false;
      onChanged();
      return this;
    }

    private boolean treatPackagesAsDirectories_ ;
    /**
     * <pre>
     * Whether the user can select packages.
     * </pre>
     *
     * <code>bool treat_packages_as_directories = 7;</code>
     */
    public boolean getTreatPackagesAsDirectories() {
      return treatPackagesAsDirectories_;
    }
    /**
     * <pre>
     * Whether the user can select packages.
     * </pre>
     *
     * <code>bool treat_packages_as_directories = 7;</code>
     */
    public Builder setTreatPackagesAsDirectories(boolean value) {
      
      // Store the value, report the change, and return this builder for chaining.
      treatPackagesAsDirectories_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Whether the user can select packages.
     * </pre>
     *
     * <code>bool treat_packages_as_directories = 7;</code>
     */
    public Builder clearTreatPackagesAsDirectories() {
      
      treatPackagesAsDirectories_ = false;
      onChanged();
      return this;
    }
    @java.lang.Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // This replaces the whole unknown-field set, while mergeUnknownFields below combines it with
      // the existing one.
      return super.setUnknownFields(unknownFields);
    }

    @java.lang.Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:rpc.OpenDialogFeatures)
  }

  // @@protoc_insertion_point(class_scope:rpc.OpenDialogFeatures)
  private static final OpenDialogFeatures DEFAULT_INSTANCE;
  static {
    // The shared default has all seven flags false and no unknown fields. newBuilder, toBuilder
    // and mergeFrom compare against this exact object by reference.
    DEFAULT_INSTANCE = new OpenDialogFeatures();
  }

  public static OpenDialogFeatures getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<OpenDialogFeatures>
      PARSER = new AbstractParser<OpenDialogFeatures>() {
    @java.lang.Override
    public OpenDialogFeatures parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Each parse runs the stream-reading constructor. parsePartialFrom skips the isInitialized
      // check, which cannot fail for this type anyway.
      return new OpenDialogFeatures(input, extensionRegistry);
    }
  };

  public static Parser<OpenDialogFeatures> parser() {
    // The same parser instance is returned every time; it holds no per-call state, since each
    // parse creates a new message.
    return PARSER;
  }

  @java.lang.Override
  public Parser<OpenDialogFeatures> getParserForType() {
    return PARSER;
  }

  @java.lang.Override
  public OpenDialogFeatures getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
