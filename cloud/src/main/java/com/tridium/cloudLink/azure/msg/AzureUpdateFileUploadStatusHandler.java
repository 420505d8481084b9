package com.tridium.cloudLink.azure.msg;

import com.tridium.cloudLink.CloudLinkUtils;
import com.tridium.cloudLink.channel.BChannelConfig;
import com.tridium.cloudLink.file.IFileUploadStatus;
import com.tridium.cloudLink.file.IUploadChannelConfig;
import com.tridium.cloudLink.msg.IEndFileUploadHandler;
import com.tridium.cloudLink.msg.ISensitiveMessageBuilder;
import com.tridium.cloudLink.transport.HttpRequestMessage;
import com.tridium.cloudLink.transport.IMessage;
import com.tridium.cloudLink.transport.IMessageResponse;
import com.tridium.cloudLink.util.IValueWrapper;
import com.tridium.cloudLink.util.PasswordWrapper;
import com.tridium.cloudLink.util.StringWrapper;
import com.tridium.json.JSONWriter;
import com.tridium.json.quick.QuickJSONWriter;

import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Message handler class for finalizing azure file uploads
 */
public class AzureUpdateFileUploadStatusHandler implements IEndFileUploadHandler, ISensitiveMessageBuilder
{
  /**
   * Message constructor
   * @param config Channel configuration
   */
  public AzureUpdateFileUploadStatusHandler(BChannelConfig config)
  {
    // add, loadSensitives and the message URL depend on the upload-specific config, so it is
    // checked up front.
    if (!(config instanceof IUploadChannelConfig))
    {
      log.info("unable to get authentication info identifier for file upload");
      throw new IllegalArgumentException("unable to get authentication info identifier for file upload");
    }
    this.config = config;
    // Creates the first empty buffer so that add can write into it right away.
    initializeMessage();
  }

  /**
   * Store status of an upload request for final message creation
   * @param value Upload context
   * @return Approximate size of the upload context in the message
   */
  @Override
  public int add(IFileUploadStatus value)
  {
    // serialize values from the upload context
    // if we already have data in the output buffer, then skip adding to the message
    if (!_hasData)
    {
      // Only the first status added since the last reset is written. Later calls are ignored until
      // initializeMessage runs, so each message body holds exactly one JSON object.
      jsonSerializer.object();
      jsonSerializer.key("correlationId").value(value.getInfo().getCorrelationId());

      Throwable error = value.getError();
      boolean isSuccess = (error == null);
      jsonSerializer.key("isSuccess").value(isSuccess);
      // The code depends only on success: 200 when there is no error, 400 for any error. The
      // description is then the error's own message.
      jsonSerializer.key("statusCode").value(isSuccess ? 200L : 400L);
      jsonSerializer.key("statusDescription").value(isSuccess ?
                                                    "File uploaded successfully" :
                                                    error.getMessage());
      jsonSerializer.endObject();

      _hasData = true;
    }

    // length of the JSON serialized so far
    return stringWriter.getBuffer().length();
  }

  @Override
  public void loadSensitives()
  {
    // This must run before every toMessage call, because toMessage clears connectionInfo in its
    // finally block.
    connectionInfo = config.getAuthenticator(IEndFileUploadHandler.getOperationId()).getConnectionInfo(
      ((IUploadChannelConfig)config).getConnectionInfoName());
  }

  @Override
  public IMessage toMessage(boolean isFinal)
  {
    String uploadEndpoint = "";
    HttpRequestMessage message;
    if ((connectionInfo == null) || connectionInfo.isEmpty())
    {
      throw new RuntimeException("Connection information unavailable");
    }

    try
    {
      uploadEndpoint = String.format(AZURE_FILE_UPLOAD_NOTIFICATION_URL_TEMPLATE,
                                     StringWrapper.getString(connectionInfo.get("hostName")),
                                     StringWrapper.getString(connectionInfo.get("id")));

      String token = AccessController.doPrivileged(
        (PrivilegedAction<String>) () -> PasswordWrapper.getPasswordValue(connectionInfo.get("token")));

      Map<String, Object> requestHeaders = CloudLinkUtils.makeSasTokenAuthHeaderMap(token);
      stringWriter.flush();
      // The body is the object written by add. If nothing was added since the last reset, the body
      // is empty.
      String requestBody = stringWriter.toString();

      message = new HttpRequestMessage.HttpRequestMessageBuilder(HttpRequestMessage.HttpMethod.POST, new URL(uploadEndpoint), requestHeaders)
                                      .mimeType("application/json")
                                      .body(requestBody)
                                      .build();

      // headers carry the SAS token, so only the payload is logged
      log.finest(() -> String.format("Http message - payload [%s]", requestBody));
    }
    catch (MalformedURLException urlExcept)
    {
      String logMsg = "An error occurred while creating the URL " + uploadEndpoint;
      log.log(Level.WARNING, logMsg, log.isLoggable(Level.FINE) ? urlExcept : null);
      throw new RuntimeException(logMsg, urlExcept);
    }
    finally
    {
      // Clear our sensitive values
      connectionInfo = null;
    }

    // if we aren't in a final message, we need to get ready for more file status requests
    if (!isFinal)
    {
      // This reset is reached only when the message was built. If building it threw, the buffered
      // status is kept. After a final message with data, later add calls are ignored because
      // _hasData stays true.
      initializeMessage();
    }

    return message;
  }

  @Override
  public CompletableFuture<IMessageResponse> getFuture(CompletableFuture<Void> channelFuture, IMessage message)
  {
    CompletableFuture<IMessageResponse> future = new CompletableFuture<>();
    // The response body is discarded. The channel future only signals completion or carries the
    // error.
    future.whenComplete((resp, err) -> {
      if (err != null)
      {
        channelFuture.completeExceptionally(err);
      }
      else
      {
        channelFuture.complete(null);
      }
    });

    return future;
  }

  /*
   * Final and empty so subclasses cannot add a finalizer
   */
  @Override
  protected final void finalize() throws Throwable
  {}

  /**
   * Initialize or re-initialize the variables for building the update status error message
   * This allows us to reuse this instance for multiple messages
   */
  protected void initializeMessage()
  {
    // New writer and serializer objects replace the old ones instead of clearing them.
    stringWriter = new StringWriter();
    jsonSerializer = QuickJSONWriter.make(stringWriter);
    _hasData = false;
  }

  private final BChannelConfig config;
  private Map<String, IValueWrapper<?>> connectionInfo;
  protected StringWriter stringWriter;
  protected JSONWriter jsonSerializer;
  private static final String AZURE_FILE_UPLOAD_NOTIFICATION_URL_TEMPLATE = "https://%s/devices/%s/files/notifications?api-version=2020-03-13";
  protected static final Logger log = Logger.getLogger("cloudLink.file.upload");
  private boolean _hasData;
}
