/*
 * Builds the HTTP POST that starts a file upload, then turns the reply into upload details. The
 * calls run in a set order: loadSensitives fetches the connection settings and add stores the
 * request. toMessage then reads both to make the URL and a JSON body, and getFuture returns a
 * future whose completion parses the reply and completes the caller's channel future. The writer
 * and serializer fields are instance state that each toMessage call rebuilds.
 */
package com.tridium.cloudLink.forge.msg;

import com.tridium.cloudLink.channel.BChannelConfig;
import com.tridium.cloudLink.file.FileUploadRequest;
import com.tridium.cloudLink.file.IFileUploadInfo;
import com.tridium.cloudLink.msg.ISensitiveMessageBuilder;
import com.tridium.cloudLink.msg.IStartFileUploadHandler;
import com.tridium.cloudLink.transport.HttpRequestMessage;
import com.tridium.cloudLink.transport.HttpResponseMessage;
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
 * Handler for start file upload message to Forge cloud over HTTPS.
 *
 */
public class ForgeHttpStartFileUploadHandler implements IStartFileUploadHandler, ISensitiveMessageBuilder
{

  /**
   * toMessage replaces the writer and serializer made here at the start of every call, so only the
   * config lasts beyond construction.
   */
  public ForgeHttpStartFileUploadHandler(BChannelConfig channelConfig)
  {
    config = channelConfig;
    stringWriter = new StringWriter();
    jsonSerializer = QuickJSONWriter.make(stringWriter);
  }

  @Override
  public void loadSensitives()
  {
    // The same operation id picks both the authenticator and its connection info. toMessage throws
    // if this result is null or empty, so this call must come first.
    connectionInfo = config.getAuthenticator(IStartFileUploadHandler.getOperationId())
      .getConnectionInfo(IStartFileUploadHandler.getOperationId());
  }

  @Override
  public int add(FileUploadRequest value)
  {
    // Only one request is kept, so a second call replaces the first, and the return value is
    // always 0. toMessage reads this field without a null check, so add must be called before it.
    uploadRequest = value;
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
      // The template's first format argument gets hostName and the second gets id. URI.create
      // reports bad URI syntax with IllegalArgumentException, which this catch does not handle.
      url = URI.create(String.format(uploadUrlTemplate, hostName, id)).toURL();
    }
    catch (MalformedURLException ex)
    {
      // The stack trace is attached only when FINE logging is on. In either case the error is
      // rethrown wrapped in a RuntimeException.
      log.log(Level.WARNING, "Unable to build URL for start file upload request",
        log.isLoggable(Level.FINE) ? ex : null);
      throw new RuntimeException("Unable to build URL for start file upload request", ex);
    }

    // New writer and serializer objects replace the old ones, so each body holds one JSON object.
    stringWriter = new StringWriter();
    jsonSerializer = QuickJSONWriter.make(stringWriter);
    jsonSerializer.object();
    jsonSerializer.key("fileName").value(uploadRequest.getFileName());
    Map<String, Object> metadata = uploadRequest.getMetadata();
    // With no metadata the body is only {"fileName":...}. Otherwise the entries sit inside an
    // object named by the fileMetaKey setting, e.g.
    // {"fileName":"a.txt","<fileMetaKey>":{"k":"v"}}.
    if (!metadata.isEmpty())
    {
      String metaKey = StringWrapper.getString(connectionInfo.get("fileMetaKey"));
      jsonSerializer.key(metaKey).object();
      for (Map.Entry<String, Object> entry : metadata.entrySet())
      {
        jsonSerializer.key(entry.getKey()).value(entry.getValue());
      }
      jsonSerializer.endObject();
    }
    jsonSerializer.endObject();
    stringWriter.flush();

    // The certificate alias and password come from the same connection info as the URL parts.
    return new HttpRequestMessage.HttpRequestMessageBuilder(HttpRequestMessage.HttpMethod.POST, url,
        TraceContextUtil.makeHttpTraceHeaders(log, "file upload request"))
      .mimeType("application/json")
      .body(stringWriter.toString())
      .certificateAliasAndPassword(CertificateAliasAndPasswordWrapper.getCertificateAliasAndPassword(connectionInfo.get("certAliasAndPassword")))
      .build();
  }

  @Override
  public CompletableFuture<IMessageResponse> getFuture(CompletableFuture<IFileUploadInfo> channelFuture, IMessage message)
  {
    CompletableFuture<IMessageResponse> reqFuture = new CompletableFuture<>();
    // An error passes straight to the channel future. On success the reply is cast, its body is
    // parsed into a ForgeHttpStartFileUploadResult, and try-with-resources closes it. A failed
    // cast or parse, such as a body with no CorrelationId, completes the channel future
    // exceptionally and does not escape the callback.
    reqFuture.whenComplete((resp, err) ->
      {
        if (err != null)
        {
          channelFuture.completeExceptionally(err);
        }
        else
        {
          try (HttpResponseMessage response = (HttpResponseMessage) resp)
          {
            IFileUploadInfo startFileUploadResult = new ForgeHttpStartFileUploadResult(response.getBodyAsString());
            channelFuture.complete(startFileUploadResult);
          }
          catch (Exception ex)
          {
            channelFuture.completeExceptionally(ex);
          }
        }
      }
    );
    // This is returned before it completes, and whoever completes it drives the channel future.
    return reqFuture;
  }

  private FileUploadRequest uploadRequest;
  private final BChannelConfig config;
  private Map<String, IValueWrapper<?>> connectionInfo;
  protected JSONWriter jsonSerializer;
  protected StringWriter stringWriter;
  private final static Logger log = Logger.getLogger("cloudLink.file.upload");
}
