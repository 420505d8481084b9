package com.tridium.cloudLink.azure.file;

import com.tridium.cloudLink.auth.BAbstractClientAuthenticator;
import com.tridium.cloudLink.channel.BAbstractClientChannel;
import com.tridium.cloudLink.channel.BChannelConfig;
import com.tridium.cloudLink.file.FileUploadOutputStream;
import com.tridium.cloudLink.msg.IStartFileUploadHandler;
import com.tridium.cloudLink.transport.BAbstractTransport;
import com.tridium.cloudLink.transport.HttpRequestMessage;
import com.tridium.cloudLink.transport.IMessage;
import com.tridium.cloudLink.transport.IMessageResponse;
import com.tridium.cloudLink.transport.MessageWrapper;

import java.io.Closeable;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.security.BCertificateAliasAndPassword;

/**
 * Output stream for uploading a file through the Azure cloudlink driver
 */
public class AzureBlobOutputStream extends FileUploadOutputStream
{
  public AzureBlobOutputStream(String endpoint, int blockSize, String contentType, Map<String, Object> metadata, BAbstractClientChannel channel)
  {
    super(endpoint, blockSize, contentType, metadata, channel);
    useChecksum = true; // Azure uses CRC64 hashing for blob check sums
    useCommit = true;   // Azure requires a commit call to put all the blocks together
  }

  @Override
  protected String getMetadataPrefix()
  {
    return METADATA_PREFIX;
  }

  @Override
  protected String getCRCHeaderKey()
  {
    return CRC_64_KEY;
  }

  @Override
  protected void addPlatformHeaders(Map<String, Object> headers)
  {
    // Every block and commit request gets these headers; x-ms-version fixes the Azure Storage REST
    // API version used to read the request.
    headers.put(DATE, DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
      .format(ZonedDateTime.now(ZoneOffset.UTC)));
    headers.put(VERSION_HEADER, VERSION_VALUE);
  }

  @Override
  protected URL makeSendPartURL(String baseUrl,
                                String blockId,
                                String baseQueryString) throws MalformedURLException
  {
    return new URL(String.format("%s?comp=block&blockid=%s%s",
                                 baseUrl,
                                 blockId,
                                 !baseQueryString.isEmpty() ? ('&' + baseQueryString) : ""));
  }

  @Override
  protected String computeChecksum(byte[] buffer, int length)
  {
    // The CRC64 bytes are Base64 encoded so they can travel as text in the x-ms-content-crc64
    // header.
    return Base64.getEncoder().encodeToString(AzureCrc64.hash(buffer, length));
  }

  @Override
  protected String encodeMetadata(String s)
  {
    // Only ASCII characters are kept in metadata strings; anything
    // with a greater value is filtered out.
    // The case of the characters is left as it is.
    boolean hadToConvert = false;
    // Characters are dropped, not replaced, so "café" becomes "caf". When nothing is dropped, the
    // original string is returned and no copy is made.
    StringBuilder out = new StringBuilder(s.length());
    for (int lcv = 0; lcv < s.length(); lcv++)
    {
      int character = s.charAt(lcv);
      if (character < 128)
      {
        out.append((char)character);
      }
      else
      {
        hadToConvert = true;
      }
    }

    return hadToConvert ? out.toString() : s;
  }

  @Override
  protected CompletableFuture<IMessageResponse> commitIds(List<String> blockIds)
  {
    // Azure requires an XML body of the following format:
    //
    // <?xml version="1.0" encoding="utf-8"?>
    // <BlockList>
    //   <Latest>block-id-1</Latest>
    //   <Latest>block-id-2</Latest>
    //   <Latest>block-id-3</Latest>
    // </BlockList>
    StringBuilder stringBuilder = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
    stringBuilder.append("<BlockList>\n");
    // The list order is the order in which the blocks are joined into the blob. Latest selects the
    // most recently uploaded block with each ID.
    for (String blockId : blockIds)
    {
      stringBuilder.append("<Latest>").append(blockId).append("</Latest>\n");
    }
    stringBuilder.append("</BlockList>\n");

    URL url = null;
    try
    {
      url = new URL(String.format("%s?comp=blocklist%s",
                                  baseUrl,
                                  !baseQueryString.isEmpty() ? ('&' + baseQueryString) : ""));
    }
    catch (MalformedURLException ex)
    {
      log.log(Level.WARNING,
              "Unable to build URL for file upload commit blocks message",
              log.isLoggable(Level.FINE) ? ex : null);
    }

    // get the authenticator used for start upload messages
    byte[] body = stringBuilder.toString().getBytes(StandardCharsets.UTF_8);
    BChannelConfig config = channel.getChannelConfig();
    // The commit reuses the authenticator, transport and queue of the start-upload operation
    // instead of having its own operation ID.
    BAbstractClientAuthenticator authenticator = config.getAuthenticator(IStartFileUploadHandler.getOperationId());

    // get authentication properties
    HashMap<String, Object> props = new HashMap<>();
    // The authentication properties are collected with privileged rights. The certificate alias,
    // if the authenticator set one, is read back from props under "certAliasAndPassword".
    AccessController.doPrivileged((PrivilegedAction<Void>)() -> {
      authenticator.addMessageHandlerProperties(
        config.getTransport(IStartFileUploadHandler.getOperationId()), null, props);
      return null;
    });

    // This is null when the authenticator did not add a certificate entry.
    BCertificateAliasAndPassword certAliasAndPass =
      (BCertificateAliasAndPassword)props.get("certAliasAndPassword");

    // create message to commit block IDs
    HttpRequestMessage message =
      new HttpRequestMessage.HttpRequestMessageBuilder(HttpRequestMessage.HttpMethod.PUT,
                                                       url,
                                                       makeHeaders(body.length, true))
        .mimeType("application/xml")
        .body(body)
        .certificateAliasAndPassword(certAliasAndPass)
        .build();

    // get the transport protocol instance used for start upload messages
    BAbstractTransport transport = config.getTransport(IStartFileUploadHandler.getOperationId());

    // create future for the message handlers
    CompletableFuture<IMessageResponse> future = new CompletableFuture<>();

    // add whenComplete() handler to close the HTTP response if necessary
    future.whenComplete((resp, err) -> {
      // Runs on both success and failure, so a Closeable response is always released once the
      // future completes.
      try
      {
        if (resp instanceof Closeable)
          ((Closeable)resp).close();
      }
      catch (IOException ex)
      {
        String msg = "Error closing response for file upload commit IDs";
        log.log(Level.INFO, msg, log.isLoggable(Level.FINE) ? ex : null);
      }
    });

    // add to message queue
    MessageWrapper<IMessage> wrapper = new MessageWrapper<>(message, future, transport.getMessageRetries());
    // The wrapper carries the transport's retry count. Enqueueing runs with privileged rights.
    AccessController.doPrivileged((PrivilegedAction<Void>)() -> {
      config.blockingEnqueueMessage(IStartFileUploadHandler.getOperationId(), wrapper);
      return null;
    });

    // notify transport protocol instance that a message is waiting in the queue
    transport.notifyPending();
    return future;
  }

  private static final Logger log = Logger.getLogger("cloudLink.file.upload");
  private static final String CRC_64_KEY = "x-ms-content-crc64";
  private static final String DATE = "Date";
  private static final String METADATA_PREFIX = "x-ms-meta-";
  private static final String VERSION_HEADER = "x-ms-version";
  private static final String VERSION_VALUE = "2021-08-06";
}
