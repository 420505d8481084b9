package com.tridium.clUtils.util;

import com.tridium.util.EscUtil;

import javax.baja.tag.Id;

/**
 * Class containing values used throughout the CloudLink module.
 */
public final class CloudIdConstants
{
  /**
   * Constants holder only, so never instantiated.
   */
  private CloudIdConstants()
  {
  }

  /**
   * Default number of decimal places for numeric values.
   */
  public static final int DEFAULT_NUMERIC_PRECISION = 2;

  /** CloudLink Tag Dictionary Namespace */
  public static final String CLOUD_LINK_TAG_DICT_NAMESPACE = "nc";

  /** The cloud id tag name */
  public static final String CLOUD_ID_TAG_NAME = "cloudId";

  /** The cloud id tag type */
  public static final String CLOUD_ID_TAG = CLOUD_LINK_TAG_DICT_NAMESPACE + ":" + CLOUD_ID_TAG_NAME;

  /** The escaped cloud id tag type */
  public static final String ESCAPED_CLOUD_ID_TAG = EscUtil.slot.escape(CLOUD_ID_TAG);

  /**
   * Tag id for "nc:cloudId", built from the unescaped string; ESCAPED_CLOUD_ID_TAG is the
   * slot-escaped form.
   */
  public final static Id CLOUD_ID = Id.newId(CLOUD_ID_TAG);

  /** The encode exclusion tag type */
  public static final String EXCLUDED_TAG = CLOUD_LINK_TAG_DICT_NAMESPACE + ":" + "excluded";

  /**
   * Built from EXCLUDED_TAG, so both always name "nc:excluded".
   */
  public final static Id EXCLUDED = Id.newId(EXCLUDED_TAG);
}
