/*
 * Holds string constants for the Alibaba cloud platform: its platform name and the keys for a
 * success flag, a status description and a status code.
 */
package com.tridium.cloudLink.alibaba;

/**
 * AlibabaConstants
 *
 */
public final class AlibabaConstants
{
  private AlibabaConstants()
  {
    // Constants class
  }

  public static final String CLOUD_LINK_ALIBABA_PLATFORM = "Alibaba";

  public static final String IS_SUCCESS = "isSuccess";
  public static final String STATUS_DESCRIPTION = "statusDescription";
  public static final String STATUS_CODE = "statusCode";
}
