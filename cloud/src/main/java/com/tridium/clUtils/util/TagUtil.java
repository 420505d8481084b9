package com.tridium.clUtils.util;

import java.util.Optional;

import javax.baja.sys.BComplex;
import javax.baja.sys.BIObject;
import javax.baja.sys.BValue;
import javax.baja.tag.Id;

import com.tridium.util.EscUtil;

/**
 * Reads the tags CloudLink puts on components. A tag is a property whose name is the slot-escaped
 * tag id, e.g. "nc:cloudId".
 */
public final class TagUtil
{
  private TagUtil()
  {
  }

  /**
   * The cloud id of an object, if it is tagged with one.
   */
  public static Optional<String> getCloudIdString(BIObject obj)
  {
    BValue value = getTag(obj, CloudIdConstants.CLOUD_ID);
    return value == null || value.toString().isEmpty() ? Optional.empty() : Optional.of(value.toString());
  }

  /**
   * Whether the object carries the tag.
   */
  public static boolean hasTag(BIObject obj, Id id)
  {
    return getTag(obj, id) != null;
  }

  private static BValue getTag(BIObject obj, Id id)
  {
    if (!(obj instanceof BComplex))
    {
      return null;
    }
    return ((BComplex)obj).get(EscUtil.slot.escape(id.getQName()));
  }
}
