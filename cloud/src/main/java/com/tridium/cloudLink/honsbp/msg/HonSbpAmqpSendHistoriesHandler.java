package com.tridium.cloudLink.honsbp.msg;

import com.tridium.cloudLink.channel.BChannelConfig;
import com.tridium.cloudLink.channel.BMultiTransportChannelConfig;
import com.tridium.cloudLink.forge.channel.IForgeChannelConfig;
import com.tridium.cloudLink.forge.msg.ForgeAmqpHandler;
import com.tridium.cloudLink.forge.msg.ForgeAmqpSendHistoriesResult;
import com.tridium.cloudLink.history.HistoryItemWrapper;
import com.tridium.cloudLink.msg.ISendHistoriesHandler;
import com.tridium.cloudLink.msg.SendHistoriesResult;
import com.tridium.cloudLink.transport.BAbstractTransport;
import com.tridium.cloudLink.transport.IMessage;
import com.tridium.cloudLink.transport.IMessageResponse;

import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An HonSbp implementation of ForgeAmqpHandler to send history values
 */
public final class HonSbpAmqpSendHistoriesHandler extends ForgeAmqpHandler implements ISendHistoriesHandler
{
  /**
   * The custom history serializer
   * This is created after the message has been initialized in {@link #initializeMessage()}
   */
  private HonSbpHistorySerializer serializer;

  /**
   * Record if the message contains history values
   */
  private boolean _hasData;

  /**
   * The number of history items added to this message
   */
  private int itemCount;

  /**
   * The channel config to pull the transport from
   */
  private final BMultiTransportChannelConfig config;

  ///////////////////////////////////////////////////////////////////////
  // Constructor
  ///////////////////////////////////////////////////////////////////////

  /**
   * Constructor
   *
   * @param channelConfig the channel config
   */
  public HonSbpAmqpSendHistoriesHandler(BChannelConfig channelConfig)
  {
    // Both types are required: the Forge config supplies the message headers and the
    // multi-transport config supplies the transport.
    if (channelConfig instanceof BMultiTransportChannelConfig && channelConfig instanceof IForgeChannelConfig)
    {
      config = (BMultiTransportChannelConfig) channelConfig;
      makeMessageHeaders(COMMAND, VERSION, (IForgeChannelConfig)config);
      initializeMessage();
    }
    else
    {
      throw new IllegalArgumentException("The channel config must be a BMultiTransportChannelConfig and implement IForgeChannelConfig.");
    }
  }

  ///////////////////////////////////////////////////////////////////////
  // ISendHistoriesHandler
  ///////////////////////////////////////////////////////////////////////

  public boolean hasData()
  {
    return _hasData;
  }

  @Override
  public int add(HistoryItemWrapper value)
  {
    serializer.serializeRecord(value);
    _hasData = true;
    itemCount++;
    // The size includes MSG_END_SIZE for closing characters not yet written. For example, a
    // 100-character buffer returns 102.
    return stringWriter.getBuffer().length() + MSG_END_SIZE;
  }

  @Override
  public IMessage toMessage(boolean isFinal)
  {
    // Close the JSON before the base class builds the message, or the payload would be left
    // unterminated.
    serializer.serializeEnd();
    return super.toMessage(isFinal);
  }

  ///////////////////////////////////////////////////////////////////////
  // Overrides
  ///////////////////////////////////////////////////////////////////////

  public CompletableFuture<IMessageResponse> getFuture(CompletableFuture<SendHistoriesResult> channelFuture, IMessage message)
  {
    CompletableFuture<IMessageResponse> future = new CompletableFuture<>();
    // Snapshot the count now, so the result reports the items in this message even if
    // initializeMessage later resets the field to zero.
    int count = itemCount;
    // The caller completes this future. Its outcome is passed on to channelFuture as either the
    // error or a result carrying the item count.
    future.whenComplete((resp, err) ->
    {
      if (err != null)
      {
        // The stack trace is logged only when FINE is enabled. Otherwise just the warning is
        // written.
        log.log(Level.WARNING, "Send history values message got error", log.isLoggable(Level.FINE) ? err : null);
        channelFuture.completeExceptionally(err);
      }
      else
      {
        log.fine("Send history values message sent successfully");
        channelFuture.complete(new ForgeAmqpSendHistoriesResult(count));
      }
    });
    return future;
  }

  @Override
  protected void initializeMessage()
  {
    super.initializeMessage();
    // The serializer wraps jsonSerializer, so it must be created after super.initializeMessage().
    // Each new message gets a fresh serializer with its opening written and the counters cleared.
    serializer = new HonSbpHistorySerializer(jsonSerializer);
    serializer.serializeStart();
    _hasData = false;
    itemCount = 0;
  }

  protected BAbstractTransport getTransport()
  {
    // The transport is looked up per operation, so histories may use a different transport than
    // other messages on the channel.
    return config.getTransport(ISendHistoriesHandler.getOperationId());
  }

  ///////////////////////////////////////////////////////////////////////
  // Fields
  ///////////////////////////////////////////////////////////////////////
  
  private static final Logger log = Logger.getLogger("cloudLink.channel.history");

  public static final String COMMAND = "HistoryUpdateMessage";
  public static final String VERSION = "1";

  /**
   * A number to add to the size of the JSON string currently being built to accommodate the closing
   * characters that get added to make the JSON string a valid format when finished
   */
  private static final int MSG_END_SIZE = 2;
}
