package com.teamdev.jxbrowser.chromium.internal;

/**
 * The chromium build information.
 *
 */
public final class ChromiumBuild {
  /**
   * Returns the major version number.
   *
   * @return the major version number
   */
  public static int getMajor() {
    return 25;
  }

  /**
   * Returns the minor version number.
   *
   * @return the minor version number
   */
  public static int getMinor() {
    return 0;
  }

  /**
   * Returns the build version number.
   *
   * @return the build version number
   */
  public static int getBuild() {
    return 1364;
  }

  /**
   * Returns the origin patch version number (the patch was included in the original Chromium).
   *
   * @return the origin patch version number
   */
  public static int getOriginPatch() {
    return 68;
  }

  /**
   * Returns the custom patch version number (the patch was included only in the customized version of chromium).
   *
   * @return the custom patch version number
   */
  public static int getCustomPatch() {
    return 24;
  }

  /**
   * Returns a String representation of this build.
   *
   * @return a String representation
   */
  public static String getStringRepresentation() {
    // Joins the five parts with dots in the order major, minor, build, origin patch, custom patch,
    // which gives "25.0.1364.68.24".
    StringBuilder builder = new StringBuilder();
    builder.append(getMajor());
    builder.append('.');
    builder.append(getMinor());
    builder.append('.');
    builder.append(getBuild());
    builder.append('.');
    builder.append(getOriginPatch());
    builder.append('.');
    builder.append(getCustomPatch());
    return builder.toString();
  }
}
