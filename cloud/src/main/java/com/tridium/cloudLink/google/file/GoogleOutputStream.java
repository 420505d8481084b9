/*
 * Adapts the generic chunked upload stream to Google by adding a Date header to each request and
 * by building each part URL from the base URL plus an optional query string. Metadata is stripped
 * of non-ASCII characters and sent under the "x-oss-meta-" prefix. Checksums are switched off in
 * the constructor. The checksum and part-commit hooks throw IllegalStateException if they are
 * called.
 */
package com.tridium.cloudLink.google.file;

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

public class GoogleOutputStream
  extends FileUploadOutputStream
{

  public GoogleOutputStream(
    String urlString,
    String contentType,
    Map<String, Object> metadata,
    Map<String, String> serverUploadMetadata,
    BAbstractClientChannel delegateChannel)
  {
    super(urlString, contentType, metadata, serverUploadMetadata, delegateChannel);
    // With checksums disabled, computeChecksum and getCRCHeaderKey throw when reached, so this
    // flag must stay false.
    this.useChecksum = false;
  }

  protected String getMetadataPrefix()
  {
    return METADATA_PREFIX;
  }

  protected void addPlatformHeaders(Map<String, Object> headers)
  {
    // Every request carries the current time, as an HTTP date in GMT, as its Date header.
    headers.put(DATE,DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
      .format(ZonedDateTime.now(ZoneOffset.UTC)));
  }

  protected URL makeSendPartURL(String baseURL, String blockId, String baseUploadQStr)
    throws MalformedURLException
  {
    // blockId is not part of the URL; for example, base "B" with query "k=v" yields "B&k=v", and
    // an empty query yields "B" unchanged.
    return new URL(String.format("%s%s",
      baseURL,
      baseUploadQStr.isEmpty() ? "" : "&" + baseUploadQStr));
  }

  protected String computeChecksum(byte[] buf, int length)
  {
    throw new IllegalStateException("Checksum is not used for Google; invalid request for CRC checksum");
  }

  protected CompletableFuture<IMessageResponse> commitIds(List<String> blockIds)
  {
    throw new IllegalStateException("GoogleOutputStream should never commit part ids");
  }

  // Drops all non-ASCII characters from the metadata value.
  protected String encodeMetadata(String metadata)
  {
    boolean pure = true;
    StringBuilder out = new StringBuilder(metadata.length());

    for (int i = 0; i < metadata.length(); i++)
    {
      char c = metadata.charAt(i);

      if( c < 128 )
        out.append(c);
      else
        pure = false;
    }

    // The original string is returned when every character is ASCII; for example, "café" becomes
    // "caf".
    return pure ? metadata : out.toString();
  }

  protected String getCRCHeaderKey()
  {
    throw new IllegalStateException("Checksum is not used for Google; invalid request for CRC header key");
  }

  /////////////
  //Constants//
  /////////////

  private static final String DATE = "Date";
  private static final String METADATA_PREFIX = "x-oss-meta-";

}
