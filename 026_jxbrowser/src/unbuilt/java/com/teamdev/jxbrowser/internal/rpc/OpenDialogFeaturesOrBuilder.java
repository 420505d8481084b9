package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.MessageOrBuilder;

/**
 * Read access shared by the message and its Builder. Every getter returns false when the field was
 * never set, so an unset flag and an explicit false look the same to code written against this
 * interface.
 */
public interface OpenDialogFeaturesOrBuilder extends
    // @@protoc_insertion_point(interface_extends:rpc.OpenDialogFeatures)
    MessageOrBuilder {

  /**
   * <pre>
   * Whether the user can select multiple files and/or directories.
   * </pre>
   *
   * <code>bool allow_multiple_selections = 1;</code>
   */
  boolean getAllowMultipleSelections();

  /**
   * <pre>
   * Whether the user can select directories.
   * </pre>
   *
   * <code>bool can_select_directories = 2;</code>
   */
  boolean getCanSelectDirectories();

  /**
   * <pre>
   * Whether the user can select files.
   * </pre>
   *
   * <code>bool can_select_files = 3;</code>
   */
  boolean getCanSelectFiles();

  /**
   * <pre>
   * Whether the user can create directories.
   * </pre>
   *
   * <code>bool can_create_directories = 4;</code>
   */
  boolean getCanCreateDirectories();

  /**
   * <pre>
   * Whether the user can select hidden files/directories.
   * </pre>
   *
   * <code>bool show_hidden_files = 5;</code>
   */
  boolean getShowHiddenFiles();

  /**
   * <pre>
   * Whether the file chooser dialog should automatically follow symlinks.
   * </pre>
   *
   * <code>bool resolves_symlinks = 6;</code>
   */
  boolean getResolvesSymlinks();

  /**
   * <pre>
   * Whether the user can select packages.
   * </pre>
   *
   * <code>bool treat_packages_as_directories = 7;</code>
   */
  boolean getTreatPackagesAsDirectories();
}
