// Stand-in for the cloud connector core (not here): the stream a file is written to for upload.
// It cuts the file into blocks, sends each block as an HTTP PUT through the channel's start-upload
// transport (the platform subclass names the URL, headers and checksum), and on close waits for
// every block and, where the platform needs it, commits the list of block ids.
package com.tridium.cloudLink.file;

import com.tridium.cloudLink.auth.BAbstractClientAuthenticator;
import com.tridium.cloudLink.channel.BAbstractClientChannel;
import com.tridium.cloudLink.channel.BChannelConfig;
import com.tridium.cloudLink.msg.IStartFileUploadHandler;
import com.tridium.cloudLink.transport.BAbstractTransport;
import com.tridium.cloudLink.transport.HttpRequestMessage;
import com.tridium.cloudLink.transport.IMessage;
import com.tridium.cloudLink.transport.IMessageResponse;
import com.tridium.cloudLink.transport.MessageWrapper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.baja.security.BCertificateAliasAndPassword;

public abstract class FileUploadOutputStream
  extends OutputStream
{
  /** The whole file goes in one request to the upload URL as it was given. */
  public FileUploadOutputStream(String uploadUrl, String contentType, Map<String, Object> metadata,
                                Map<String, String> serverUploadMetadata, BAbstractClientChannel channel)
  {
    this(uploadUrl, "", Integer.MAX_VALUE, contentType, metadata, serverUploadMetadata, channel);
  }

  /**
   * The file goes in blocks of at most blockSize bytes; the upload URL's query (its access
   * signature) is kept apart so that each block's URL can add its own parameters.
   */
  public FileUploadOutputStream(String uploadUrl, int blockSize, String contentType, Map<String, Object> metadata,
                                BAbstractClientChannel channel)
  {
    this(uploadUrl.indexOf('?') < 0 ? uploadUrl : uploadUrl.substring(0, uploadUrl.indexOf('?')),
         uploadUrl.indexOf('?') < 0 ? "" : uploadUrl.substring(uploadUrl.indexOf('?') + 1),
         blockSize, contentType, metadata, Collections.emptyMap(), channel);
  }

  private FileUploadOutputStream(String baseUrl, String baseQueryString, int blockSize, String contentType,
                                 Map<String, Object> metadata, Map<String, String> serverUploadMetadata,
                                 BAbstractClientChannel channel)
  {
    this.baseUrl = baseUrl;
    this.baseQueryString = baseQueryString;
    this.blockSize = blockSize;
    this.contentType = contentType;
    this.metadata = metadata == null ? Collections.emptyMap() : metadata;
    this.serverUploadMetadata = serverUploadMetadata == null ? Collections.emptyMap() : serverUploadMetadata;
    this.channel = channel;
  }

  protected abstract String getMetadataPrefix();

  protected abstract String getCRCHeaderKey();

  protected abstract void addPlatformHeaders(Map<String, Object> headers);

  protected abstract URL makeSendPartURL(String baseUrl, String blockId, String baseQueryString)
    throws MalformedURLException;

  protected abstract String computeChecksum(byte[] buffer, int length);

  protected abstract CompletableFuture<IMessageResponse> commitIds(List<String> blockIds);

  protected abstract String encodeMetadata(String value);

  /**
   * Headers of a request of the given body length; the metadata goes with the request that
   * completes the file.
   */
  protected Map<String, Object> makeHeaders(final int length, final boolean addMetadata)
  {
    Map<String, Object> headers = new LinkedHashMap<>();
    headers.put("Content-Type", contentType);
    headers.put("Content-Length", String.valueOf(length));
    addPlatformHeaders(headers);
    if (addMetadata)
    {
      for (Map.Entry<String, Object> entry : metadata.entrySet())
      {
        headers.put(getMetadataPrefix() + entry.getKey(), encodeMetadata(String.valueOf(entry.getValue())));
      }
    }
    return headers;
  }

  @Override
  public void write(int b)
    throws IOException
  {
    write(new byte[] {(byte)b}, 0, 1);
  }

  @Override
  public void write(byte[] bytes, int offset, int length)
    throws IOException
  {
    ensureOpen();
    while (length > 0)
    {
      if (count == buffer.length)
      {
        if (count == blockSize)
        {
          sendBlock();
        }
        else
        {
          buffer = Arrays.copyOf(buffer, (int)Math.min(blockSize, Math.max(1024L, 2L * buffer.length)));
        }
      }
      int n = Math.min(length, buffer.length - count);
      System.arraycopy(bytes, offset, buffer, count, n);
      count += n;
      offset += n;
      length -= n;
    }
  }

  @Override
  public void close()
    throws IOException
  {
    if (closed)
    {
      return;
    }
    closed = true;
    if (count > 0 || blockIds.isEmpty())
    {
      sendBlock();
    }
    for (CompletableFuture<IMessageResponse> sent : sends)
    {
      await(sent);
    }
    if (useCommit)
    {
      await(commitIds(blockIds));
    }
  }

  private void sendBlock()
    throws IOException
  {
    String blockId = Base64.getEncoder().encodeToString(
      String.format("block-%08d", blockIds.size()).getBytes(StandardCharsets.UTF_8));
    Map<String, Object> headers = makeHeaders(count, !useCommit);
    if (useChecksum)
    {
      headers.put(getCRCHeaderKey(), computeChecksum(buffer, count));
    }
    URL url = makeSendPartURL(baseUrl, URLEncoder.encode(blockId, StandardCharsets.UTF_8), baseQueryString);

    BChannelConfig config = channel.getChannelConfig();
    BAbstractClientAuthenticator authenticator = config.getAuthenticator(IStartFileUploadHandler.getOperationId());
    BAbstractTransport transport = config.getTransport(IStartFileUploadHandler.getOperationId());
    HashMap<String, Object> props = new HashMap<>();
    authenticator.addMessageHandlerProperties(transport, null, props);

    HttpRequestMessage message =
      new HttpRequestMessage.HttpRequestMessageBuilder(HttpRequestMessage.HttpMethod.PUT, url, headers)
        .mimeType(contentType)
        .body(Arrays.copyOf(buffer, count))
        .certificateAliasAndPassword((BCertificateAliasAndPassword)props.get("certAliasAndPassword"))
        .build();
    CompletableFuture<IMessageResponse> future = new CompletableFuture<>();
    config.blockingEnqueueMessage(IStartFileUploadHandler.getOperationId(),
                                  new MessageWrapper<IMessage>(message, future, transport.getMessageRetries()));
    transport.notifyPending();

    sends.add(future);
    blockIds.add(blockId);
    count = 0;
  }

  private static void await(CompletableFuture<IMessageResponse> future)
    throws IOException
  {
    try
    {
      future.get(SEND_TIMEOUT_SEC, TimeUnit.SECONDS);
    }
    catch (ExecutionException e)
    {
      throw new IOException("upload request failed: " + e.getCause().getMessage(), e.getCause());
    }
    catch (TimeoutException | InterruptedException e)
    {
      throw new IOException("upload request not answered", e);
    }
  }

  private void ensureOpen()
    throws IOException
  {
    if (closed)
    {
      throw new IOException("upload stream closed");
    }
  }

  protected boolean useChecksum;
  protected boolean useCommit;
  protected final String baseUrl;
  protected final String baseQueryString;
  protected final String contentType;
  protected final Map<String, Object> metadata;
  protected final Map<String, String> serverUploadMetadata;
  protected final BAbstractClientChannel channel;

  private final int blockSize;
  private byte[] buffer = new byte[0];
  private int count;
  private boolean closed;
  private final List<String> blockIds = new ArrayList<>();
  private final List<CompletableFuture<IMessageResponse>> sends = new ArrayList<>();

  private static final int SEND_TIMEOUT_SEC = 60;
}
