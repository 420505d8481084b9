package com.tridium.cloudLink.forge.util;

import com.tridium.cloudLink.channel.BChannelConfig;
import com.tridium.cloudLink.channel.BTransportConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.logging.Logger;

import javax.baja.sys.BDouble;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLink;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;

public final class ForgeUtils
{
  /**
   *
   * @param value whose string representation you want
   * @return a string representation of the given value. On error returns the
   * empty string. Errors are logged as a warning to the forge log.
   */
  public static String getStringValue(BValue value)
  {

    // Doubles and floats use their Baja string encoding rather than toString(). An encoding
    // failure returns "" instead of throwing.
    if (value instanceof BDouble) {
      BDouble doubleValue = (BDouble)value;
      try {
        return doubleValue.encodeToString();
      }

      catch (IOException e) {
        log.warning("Unable to encode double value to string: " + e.getMessage());
        return "";
      }
    }
    if (value instanceof BFloat) {
      BFloat floatValue = (BFloat)value;
      try {
        return floatValue.encodeToString();
      }

      catch (IOException e) {
        log.warning("Unable to encode float value to string: " + e.getMessage());
        return "";
      }
    }

    // Enums report their tag, not their ordinal.
    if (value instanceof BEnum)
    {
      return ((BEnum) value).getTag();
    }

    // The value must not be null, or this call throws NullPointerException.
    return value.toString();
  }

  /**
   * @param x number you want to check
   * @param lowerBound lower bound of the range. Inclusive
   * @param upperBound upper bound of the range. Inclusive
   * @return true if the value lies within the range, false otherwise
   */
  public static boolean isBetween(int x, int lowerBound, int upperBound) {
    // Both ends are inclusive. If lowerBound exceeds upperBound, this always returns false.
    return lowerBound <= x && x <= upperBound;
  }

  /**
   *
   * @param incomingMessageHeaders to be converted to string format.
   * @return string representation including brackets and commas.
   */
  public static String makeHeaderString(Map<String, Object> incomingMessageHeaders)
  {
    StringBuilder stringBuilder = new StringBuilder();
    for (Map.Entry<String, Object> entry : incomingMessageHeaders.entrySet())
    {
      // Each entry adds "[key]=[value], ", so {a=1} gives "[a]=[1], " with the trailing separator
      // kept.
      stringBuilder.append('[').append(entry.getKey()).append(']').append("").append('=').append('[').append(entry.getValue()).append(']').append(',').append(' ');
    }
    // An empty map still yields a non-empty string ending in the same ", " separator.
    if (stringBuilder.length() == 0)
    {
      stringBuilder.append("Empty Map, ");
    }
    return stringBuilder.toString();
  }

  /**
   * @param value string to be encoded
   * @return the url encoded string or the original string if it fails
   */
  public static String urlEncode(String value)
  {
    try
    {
      // Uses form encoding, so a space becomes "+", not "%20".
      return URLEncoder.encode(value, StandardCharsets.UTF_8.name());
    }
    catch (UnsupportedEncodingException e)
    {
      log.warning("URL encoding of \"" + value + "\" with \"" + StandardCharsets.UTF_8.name() + "\" not supported.");
      return value;
    }
  }

  /**
   * Links the uploadBlockSize slot of the specified channel config to the maxMessageSize
   * slot of the transport config, unless such a link already exists. Also ensures that
   * the channel config has a uploadBlockSize slot it can use.
   *
   * @param channelConfig Config whose uploadBlockSize is the link source
   * @param transportConfig Config whose maxMessageSize is the link target
   */
  public static void linkUploadBlockSizeToMaxMessageSize(BChannelConfig channelConfig, BTransportConfig transportConfig)
  {
    // Ensure that the uploadBlockSize slot exists on the channel config
    if (channelConfig.getProperty("uploadBlockSize") == null)
    {
      // The default block size is 4194304 (4*1024*1024).
      channelConfig.add("uploadBlockSize", BInteger.make(4*1024*1024));
    }

    // Check if maxMessageSize already has a link from the channel config's uploadBlockSize.
    BLink[] links = transportConfig.getLinks(BTransportConfig.maxMessageSize);
    // Matches on source component identity and slot name, so repeated calls do not add a second
    // link.
    boolean alreadyLinked = Arrays
      .stream(links)
      .anyMatch(p -> p.getSourceComponent() == channelConfig && "uploadBlockSize".equals(p.getSourceSlotName()));

    if (!alreadyLinked)
    {
      // The link source is the channel config's session ord, and the target is the maxMessageSize
      // slot.
      BLink link = new BLink(channelConfig.getOrdInSession(), "uploadBlockSize", BTransportConfig.maxMessageSize.getName(), true);
      transportConfig.add(UPLOAD_BLOCK_SIZE_LINK_NAME, link, Flags.HIDDEN);
    }
  }

  private ForgeUtils()
  {
    // Static class
  }

  private static final Logger log = Logger.getLogger("cloudLink.forge");
  private static final String UPLOAD_BLOCK_SIZE_LINK_NAME = "uploadBlockSizeLink";
}
