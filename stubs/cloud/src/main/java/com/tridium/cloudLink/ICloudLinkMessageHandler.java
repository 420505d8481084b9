// Stand-in for the cloud connector core (not here): builds the message for one operation and
// relays the transport's response to the caller's future.
package com.tridium.cloudLink;

import com.tridium.cloudLink.transport.IMessage;
import com.tridium.cloudLink.transport.IMessageResponse;

import java.util.concurrent.CompletableFuture;

public interface ICloudLinkMessageHandler<T>
{
  IMessage toMessage(boolean isFinal);

  default IMessage toMessage() { return toMessage(true); }

  CompletableFuture<IMessageResponse> getFuture(CompletableFuture<T> channelFuture, IMessage message);

  default CompletableFuture<IMessageResponse> getFuture(CompletableFuture<T> channelFuture)
  {
    return getFuture(channelFuture, null);
  }
}
