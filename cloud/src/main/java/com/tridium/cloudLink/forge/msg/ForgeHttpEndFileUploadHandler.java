package com.tridium.cloudLink.forge.msg;

import com.tridium.cloudLink.channel.BChannelConfig;
import com.tridium.cloudLink.file.IFileUploadStatus;
import com.tridium.cloudLink.msg.IEndFileUploadHandler;
import com.tridium.cloudLink.msg.ISensitiveMessageBuilder;
import com.tridium.cloudLink.msg.IStartFileUploadHandler;
import com.tridium.cloudLink.transport.HttpRequestMessage;
import com.tridium.cloudLink.transport.IMessage;
import com.tridium.cloudLink.transport.IMessageResponse;
import com.tridium.cloudLink.util.CertificateAliasAndPasswordWrapper;
import com.tridium.cloudLink.util.IValueWrapper;
import com.tridium.cloudLink.util.StringWrapper;
import com.tridium.cloudLink.util.TraceContextUtil;
import com.tridium.json.JSONWriter;
import com.tridium.json.quick.QuickJSONWriter;

import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Handler for the end file upload message to Forge cloud over HTTPS: reports the outcome of the
 * upload under its correlation id, at the file upload request URL of the start message.
 */
public class ForgeHttpEndFileUploadHandler implements IEndFileUploadHandler, ISensitiveMessageBuilder
{
  public ForgeHttpEndFileUploadHandler(BChannelConfig channelConfig)
  {
    config = channelConfig;
  }

  @Override
  public void loadSensitives()
  {
    // The start and end messages share the connection info of the start operation.
    connectionInfo = config.getAuthenticator(IStartFileUploadHandler.getOperationId())
      .getConnectionInfo(IStartFileUploadHandler.getOperationId());
  }

  @Override
  public int add(IFileUploadStatus value)
  {
    status = value;
    return 0;
  }

  @Override
  public IMessage toMessage(boolean isFinal)
  {
    if ((connectionInfo == null) || connectionInfo.isEmpty())
    {
      throw new RuntimeException("Connection information unavailable");
    }

    URL url = null;
    try
    {
      String uploadUrlTemplate = StringWrapper.getString(connectionInfo.get("uploadUrlTemplate"));
      String hostName = StringWrapper.getString(connectionInfo.get("hostName"));
      String id = StringWrapper.getString(connectionInfo.get("id"));
      url = URI.create(String.format(uploadUrlTemplate, hostName, id) + '/' + status.getInfo().getCorrelationId()).toURL();
    }
    catch (MalformedURLException ex)
    {
      log.log(Level.WARNING, "Unable to build URL for end file upload request",
        log.isLoggable(Level.FINE) ? ex : null);
      throw new RuntimeException("Unable to build URL for end file upload request", ex);
    }

    Throwable error = status.getError();
    boolean isSuccess = (error == null);
    StringWriter stringWriter = new StringWriter();
    JSONWriter jsonSerializer = QuickJSONWriter.make(stringWriter);
    jsonSerializer.object();
    jsonSerializer.key("correlationId").value(status.getInfo().getCorrelationId());
    jsonSerializer.key("isSuccess").value(isSuccess);
    jsonSerializer.key("statusCode").value(isSuccess ? 200L : 400L);
    jsonSerializer.key("statusDescription").value(isSuccess ? "File uploaded successfully" : error.getMessage());
    jsonSerializer.endObject();

    Map<String, IValueWrapper<?>> info = connectionInfo;
    connectionInfo = null;
    return new HttpRequestMessage.HttpRequestMessageBuilder(HttpRequestMessage.HttpMethod.POST, url,
        TraceContextUtil.makeHttpTraceHeaders(log, "file upload end"))
      .mimeType("application/json")
      .body(stringWriter.toString())
      .certificateAliasAndPassword(CertificateAliasAndPasswordWrapper.getCertificateAliasAndPassword(info.get("certAliasAndPassword")))
      .build();
  }

  @Override
  public CompletableFuture<IMessageResponse> getFuture(CompletableFuture<Void> channelFuture, IMessage message)
  {
    CompletableFuture<IMessageResponse> future = new CompletableFuture<>();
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

  private final BChannelConfig config;
  private IFileUploadStatus status;
  private Map<String, IValueWrapper<?>> connectionInfo;
  private static final Logger log = Logger.getLogger("cloudLink.file.upload");
}
