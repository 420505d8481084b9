// Stand-in for the cloud connector core (not here): uploads one file through a channel. The start
// handler asks the cloud where the file goes, the platform's stream sends the file there, and the
// end handler reports how it went (after a failure only when the platform asks for it).
package com.tridium.cloudLink.file;

import com.tridium.cloudLink.ICloudLinkMessageHandler;
import com.tridium.cloudLink.channel.BAbstractClientChannel;
import com.tridium.cloudLink.channel.BChannelConfig;
import com.tridium.cloudLink.msg.IEndFileUploadHandler;
import com.tridium.cloudLink.msg.ISensitiveMessageBuilder;
import com.tridium.cloudLink.msg.IStartFileUploadHandler;
import com.tridium.cloudLink.transport.BAbstractTransport;
import com.tridium.cloudLink.transport.IMessage;
import com.tridium.cloudLink.transport.MessageWrapper;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public abstract class FileUploader
{
  public FileUploader(BAbstractClientChannel channel)
  {
    this.channel = channel;
  }

  protected abstract IFileUploadStatus makeFileUploadStatus(FileUploadRequest request, IFileUploadInfo uploadInfo);

  protected abstract FileUploadOutputStream createUploadStream(IFileUploadInfo uploadInfo,
                                                               Map<String, Object> metadata,
                                                               BAbstractClientChannel channel);

  protected abstract boolean shouldFinalizeWhenUploadError(IFileUploadStatus status);

  /**
   * Upload the file of the request.
   *
   * @return the status; its error is null when the file arrived
   */
  public IFileUploadStatus upload(FileUploadRequest request)
    throws Exception
  {
    BChannelConfig config = channel.getChannelConfig();

    IStartFileUploadHandler start = makeHandler(startUploadClass, IStartFileUploadHandler.class, config);
    start.add(request);
    CompletableFuture<IFileUploadInfo> located = new CompletableFuture<>();
    send(config, IStartFileUploadHandler.getOperationId(), start, located);
    IFileUploadInfo info = await(located);

    IFileUploadStatus status = makeFileUploadStatus(request, info);
    try (InputStream in = request.getContent();
         FileUploadOutputStream out = createUploadStream(info, request.getMetadata(), channel))
    {
      in.transferTo(out);
    }
    catch (Exception e)
    {
      status.setError(e);
    }

    if (status.getError() == null || shouldFinalizeWhenUploadError(status))
    {
      IEndFileUploadHandler end = makeHandler(endUploadClass, IEndFileUploadHandler.class, config);
      end.add(status);
      CompletableFuture<Void> reported = new CompletableFuture<>();
      send(config, IEndFileUploadHandler.getOperationId(), end, reported);
      await(reported);
    }
    return status;
  }

  private <T> void send(BChannelConfig config, String operationId, ICloudLinkMessageHandler<T> handler,
                        CompletableFuture<T> result)
  {
    if (handler instanceof ISensitiveMessageBuilder)
    {
      ((ISensitiveMessageBuilder)handler).loadSensitives();
    }
    IMessage message = handler.toMessage(true);
    BAbstractTransport transport = config.getTransport(operationId);
    config.enqueueMessage(operationId,
                          new MessageWrapper<>(message, handler.getFuture(result, message), transport.getMessageRetries()));
    transport.notifyPending();
  }

  private <H> H makeHandler(Class<? extends H> handlerClass, Class<H> operation, BChannelConfig config)
    throws Exception
  {
    if (handlerClass != null)
    {
      return handlerClass.getConstructor(BChannelConfig.class).newInstance(config);
    }
    return channel.getConnectionService()
      .orElseThrow(() -> new IllegalStateException("Unable to locate Cloud Connection Service."))
      .getMessageHandlerFactory(channel.getPlatformType(), config.getTransport(IStartFileUploadHandler.getOperationId()).getTransportType())
      .orElseThrow(() -> new IllegalStateException("Unable to locate message handler factory."))
      .getMessageHandler(operation, config);
  }

  private static <T> T await(CompletableFuture<T> future)
    throws Exception
  {
    try
    {
      return future.get(TIMEOUT_SEC, TimeUnit.SECONDS);
    }
    catch (ExecutionException e)
    {
      throw e.getCause() instanceof Exception ? (Exception)e.getCause() : e;
    }
  }

  protected final BAbstractClientChannel channel;
  protected Class<? extends IStartFileUploadHandler> startUploadClass;
  protected Class<? extends IEndFileUploadHandler> endUploadClass;

  private static final int TIMEOUT_SEC = 60;
}
