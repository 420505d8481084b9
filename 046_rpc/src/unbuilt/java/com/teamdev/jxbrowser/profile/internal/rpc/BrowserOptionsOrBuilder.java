package com.teamdev.jxbrowser.profile.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.MessageOrBuilder;
import com.teamdev.jxbrowser.internal.rpc.EngineId;
import com.teamdev.jxbrowser.internal.rpc.EngineIdOrBuilder;
import com.teamdev.jxbrowser.internal.rpc.ProfileId;
import com.teamdev.jxbrowser.internal.rpc.ProfileIdOrBuilder;

/**
 * Read view shared by BrowserOptions and its Builder. The ID getters never return null; when a
 * field is unset they return the default instance, so use hasEngineId or hasProfileId to test
 * presence. getWindowTypeValue returns the raw number even when getWindowType reports
 * UNRECOGNIZED.
 */
public interface BrowserOptionsOrBuilder extends
    // @@protoc_insertion_point(interface_extends:rpc.BrowserOptions)
    MessageOrBuilder {

  /**
   * <pre>
   * The ID of the engine created this Browser.
   * Space: engine instances.
   * </pre>
   *
   * {@code .rpc.EngineId engine_id = 1;}
   * @return Whether the engineId field is set.
   */
  boolean hasEngineId();
  /**
   * <pre>
   * The ID of the engine created this Browser.
   * Space: engine instances.
   * </pre>
   *
   * {@code .rpc.EngineId engine_id = 1;}
   * @return The engineId.
   */
  EngineId getEngineId();
  /**
   * <pre>
   * The ID of the engine created this Browser.
   * Space: engine instances.
   * </pre>
   *
   * {@code .rpc.EngineId engine_id = 1;}
   */
  EngineIdOrBuilder getEngineIdOrBuilder();

  /**
   * <pre>
   * The ID of the profile which will be used for Browser rendering.
   * Space: profile instances.
   * </pre>
   *
   * {@code .rpc.ProfileId profile_id = 2;}
   * @return Whether the profileId field is set.
   */
  boolean hasProfileId();
  /**
   * <pre>
   * The ID of the profile which will be used for Browser rendering.
   * Space: profile instances.
   * </pre>
   *
   * {@code .rpc.ProfileId profile_id = 2;}
   * @return The profileId.
   */
  ProfileId getProfileId();
  /**
   * <pre>
   * The ID of the profile which will be used for Browser rendering.
   * Space: profile instances.
   * </pre>
   *
   * {@code .rpc.ProfileId profile_id = 2;}
   */
  ProfileIdOrBuilder getProfileIdOrBuilder();

  /**
   * <pre>
   * The type of the Browser window.
   * </pre>
   *
   * {@code .rpc.BrowserWindowType window_type = 3;}
   * @return The enum numeric value on the wire for windowType.
   */
  int getWindowTypeValue();
  /**
   * <pre>
   * The type of the Browser window.
   * </pre>
   *
   * {@code .rpc.BrowserWindowType window_type = 3;}
   * @return The windowType.
   */
  BrowserWindowType getWindowType();
}
