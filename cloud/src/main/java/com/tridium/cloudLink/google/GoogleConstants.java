/*
 * Holds string constants for the Google cloud link platform: the platform name "Google" and three
 * keys for a status code, a status description and a success flag.
 */
package com.tridium.cloudLink.google;

public final class GoogleConstants
{
  private GoogleConstants()
  {
  }


//////////////////////////////////////////////////////////////////
// Constants
//////////////////////////////////////////////////////////////////

  public static final String CLOUD_LINK_GOOGLE_PLATFORM = "Google";
  public static final String STATUS_CODE                = "statusCode";
  public static final String STATUS_DESCRIPTION         = "statusDescription";
  public static final String IS_SUCCESS                 = "isSuccess";
}
