/*
 * Adapts the generic file upload stream to Alibaba storage, where parts go by plain requests to
 * the upload URL without checksums or a final commit of part ids. It adds a GMT Date platform
 * header, merges the server upload metadata into the headers it builds, supplies the x-oss-meta-
 * prefix for metadata, and strips non-ASCII characters from metadata values. Its checksum and
 * commit hooks throw IllegalStateException.
 */
package com.tridium.cloudLink.alibaba.file;

import com.tridium.cloudLink.channel.BAbstractClientChannel;
import com.tridium.cloudLink.file.FileUploadOutputStream;
import com.tridium.cloudLink.transport.IMessageResponse;

import java.net.MalformedURLException;
import java.net.URL;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * AlibabaOutputStream
 *
 *
 */
public class AlibabaOutputStream
  extends FileUploadOutputStream
{
  public AlibabaOutputStream(String                  uploadUrl,
                             String                  fileType,
                             Map<String, Object>     metadata,
                             Map<String, String>     serverUploadMetadata,
                             BAbstractClientChannel  channel)
  {
    super(uploadUrl, fileType, metadata, serverUploadMetadata, channel);
    // Checksums are off for this platform; the checksum hooks below throw if they are called
    // anyway.
    useChecksum = false;
  }

/*- Class Methods -*/

  protected String getMetadataPrefix()
  {
    return METADATA_PREFIX;
  }

  protected String getCRCHeaderKey()
  {
    throw new IllegalStateException("Checksum is not used for Alibaba; invalid request for CRC header key");
  }

  protected void addPlatformHeaders(final Map<String, Object> headerMap)
  {
    // Locale.US keeps the day and month names in English whatever the default locale is, and the
    // time is taken in UTC to match the literal GMT suffix.
    headerMap.put(DATE, DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
      .format(ZonedDateTime.now(ZoneOffset.UTC)));
  }

  @Override
  protected Map<String, Object> makeHeaders(final int length, final boolean addMetadata)
  {
    Map<String, Object> headerMap = super.makeHeaders(length, addMetadata);
    // Server upload metadata is added last, so its entries replace any same-named headers built by
    // the base class.
    headerMap.putAll(serverUploadMetadata);
    return headerMap;
  }

  protected URL makeSendPartURL(String uploadUrl, String blockId, String queryString)
    throws MalformedURLException
  {
    // The block id is not used, so every part goes to the same URL; '?' and the query string are
    // appended only when the query string is non-empty. For example, a query string of "a=1" gives
    // the upload URL followed by "?a=1".
    return new URL(String.format("%s%s", uploadUrl, (queryString.isEmpty()  ? "": ('?' + queryString))));
  }

  protected String computeChecksum(final byte[] buffer, final int length)
  {
    throw new IllegalStateException("Checksum is not used for Alibaba; invalid request for CRC checksum");
  }

  protected CompletableFuture<IMessageResponse> commitIds(List<String> blockIds)
  {
    throw new IllegalStateException("AlibabaOutputStream should never commit part ids");
  }

  protected String encodeMetadata(String s)
  {
    final StringBuilder out = new StringBuilder(s.length());
    boolean changed = false;
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      // Characters below 0x80 are ASCII and are kept; any other char, including each half of a
      // surrogate pair, is dropped, so "café" becomes "caf".
      if (c < 0x80)
      {
        out.append(c);
      }
      else
      {
        changed = true;
      }
    }
    // When nothing was removed, the original string is returned instead of the copy.
    return changed ? out.toString() : s;
  }

/*- Configuration -*/

  private static final String DATE = "Date";
  private static final String METADATA_PREFIX = "x-oss-meta-";
}
