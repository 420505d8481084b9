/*
 * Asks the Azure device files endpoint for a blob upload location and turns the reply into upload
 * info. Calls go in order: add records the file name, then loadSensitives fetches connection info
 * through the start-upload authenticator. Next, toMessage builds a POST carrying the SAS token
 * header and a JSON body naming the blob, and clears the connection info. The future from
 * getFuture parses the response payload into an AzureFileUploadInfo and completes the caller's
 * future with it.
 */
package com.tridium.cloudLink.azure.msg;

import com.tridium.cloudLink.CloudLinkUtils;
import com.tridium.cloudLink.azure.file.AzureFileUploadInfo;
import com.tridium.cloudLink.channel.BChannelConfig;
import com.tridium.cloudLink.file.FileUploadRequest;
import com.tridium.cloudLink.file.IFileUploadInfo;
import com.tridium.cloudLink.file.IUploadChannelConfig;
import com.tridium.cloudLink.msg.ISensitiveMessageBuilder;
import com.tridium.cloudLink.msg.IStartFileUploadHandler;
import com.tridium.cloudLink.transport.HttpRequestMessage;
import com.tridium.cloudLink.transport.IMessage;
import com.tridium.cloudLink.transport.IMessageResponse;
import com.tridium.cloudLink.util.IValueWrapper;
import com.tridium.cloudLink.util.PasswordWrapper;
import com.tridium.cloudLink.util.StringWrapper;
import com.tridium.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Start upload handler for azure files
 */
public class AzureGetSasUrlHandler implements IStartFileUploadHandler, ISensitiveMessageBuilder
{
  /**
   * Message handler for requesting a SAS URL token
   * @param config Channel configuration
   */
  public AzureGetSasUrlHandler(BChannelConfig config)
  {
    // Only configs implementing IUploadChannelConfig supply the connection info name that
    // loadSensitives needs, so any other config is rejected here.
    if (!(config instanceof IUploadChannelConfig))
    {
      log.info("unable to get authentication info identifier for file upload");
      throw new RuntimeException("unable to get authentication info identifier for file upload");
    }
    this.config = config;
  }

  @Override
  public void loadSensitives()
  {
    // Must run before each toMessage call, since toMessage clears this map whether it succeeds or
    // fails.
    connectionInfo = config.getAuthenticator(IStartFileUploadHandler.getOperationId()).getConnectionInfo(
      ((IUploadChannelConfig)config).getConnectionInfoName());
  }

  @Override
  public IMessage toMessage(boolean isFinal)
  {
    String uploadEndpoint = "";
    HttpRequestMessage message;

    // A second toMessage without a fresh loadSensitives call fails here, because the finally block
    // below nulls connectionInfo.
    if ((connectionInfo == null) || connectionInfo.isEmpty())
    {
      throw new RuntimeException("Connection information unavailable");
    }

    try
    {
      // The host name fills the URL authority and the device id fills the path segment after
      // devices.
      uploadEndpoint = String.format(AZURE_FILE_UPLOAD_URL_TEMPLATE,
                                     StringWrapper.getString(connectionInfo.get("hostName")),
                                     StringWrapper.getString(connectionInfo.get("id")));

      // The token is read inside doPrivileged, so the read runs with this code's permissions
      // rather than the caller's.
      String token = AccessController.doPrivileged(
        (PrivilegedAction<String>) () -> PasswordWrapper.getPasswordValue(connectionInfo.get("token")));

      Map<String, Object> requestHeaders = CloudLinkUtils.makeSasTokenAuthHeaderMap(token);
      // The file name comes from the last add call and is escaped so quotes or backslashes cannot
      // end the JSON string early; with no add call it formats as null.
      String requestBody = String.format(AZURE_FILE_UPLOAD_BODY_TEMPLATE, escapeJson(blobName));

      message = new HttpRequestMessage.HttpRequestMessageBuilder(HttpRequestMessage.HttpMethod.POST, new URL(uploadEndpoint), requestHeaders)
                                      .mimeType("application/json")
                                      .body(requestBody)
                                      .build();

      // headers carry the SAS token, so only the payload is logged
      log.finest(() -> String.format("Http message - payload [%s]", requestBody));
    }
    catch (MalformedURLException urlExcept)
    {
      // uploadEndpoint already holds the formatted text when the URL constructor fails, so the log
      // names the rejected address.
      String logMsg = "An error occurred while creating the URL " + uploadEndpoint;
      log.log(Level.WARNING, logMsg, log.isLoggable(Level.FINE) ? urlExcept : null);
      throw new RuntimeException(logMsg, urlExcept);
    }
    finally
    {
      // Clear our sensitive values
      connectionInfo = null;
    }

    return message;
  }

  /**
   * Escape backslashes and quotes so the value stays inside a JSON string
   */
  private static String escapeJson(String value)
  {
    if (value == null)
    {
      return null;
    }
    // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes are
    // not doubled again; for example a"b\c becomes a\"b\\c.
    return value.replace("\\", "\\\\").replace("\"", "\\\"");
  }

  @Override
  public CompletableFuture<IMessageResponse> getFuture(CompletableFuture<IFileUploadInfo> fut, IMessage message)
  {
    CompletableFuture<IMessageResponse> future = new CompletableFuture<>();
    // A transport error goes straight to the caller's future; otherwise the payload is decoded as
    // UTF-8 JSON.
    future.whenComplete((resp, err) -> {
      if (err != null)
      {
        fut.completeExceptionally(err);
      }
      else
      {
        try
        {
          // A missing JSON field makes the info constructor throw, and the catch below turns that
          // into a failed future.
          IFileUploadInfo response = new AzureFileUploadInfo(new JSONObject(new String(resp.getPayload(), StandardCharsets.UTF_8)));
          fut.complete(response);
        }
        catch (Exception e)
        {
          fut.completeExceptionally(e);
        }
      }
    });

    return future;
  }

  /**
   * Add the file to the upload context.
   * @param value Object describing the file
   * @return Approximate number of bytes added.
   */
  @Override
  public int add(FileUploadRequest value)
  {
    // Only one name is kept, so a later add replaces an earlier one and each message asks for one
    // blob.
    blobName = value.getFileName();

    // The values in the handler are mutated frequently.
    // As such, it's approximate size will always be zero.
    return 0;
  }

  /*
   * Final and empty so subclasses cannot add a finalizer
   */
  @Override
  protected final void finalize() throws Throwable
  {}

  private final BChannelConfig config;
  private String blobName;
  /**
   * Holds connection info only between loadSensitives and the next toMessage.
   */
  private Map<String, IValueWrapper<?>> connectionInfo;
  private static final String AZURE_FILE_UPLOAD_URL_TEMPLATE = "https://%s/devices/%s/files?api-version=2020-03-13";
  private static final String AZURE_FILE_UPLOAD_BODY_TEMPLATE = "{\"blobName\":\"%s\"}";
  protected static final Logger log = Logger.getLogger("cloudLink.file.upload");
}
