// Stand-in for the cloud connector core (not here): sends one command event as an AMQP message:
// properties MessageType "CommandEvent", body {"CommandId", "CommandName", "StatusCode",
// "Message", "Data"}.
package com.tridium.cloudLink.msg;

import com.tridium.cloudLink.channel.BChannelConfig;
import com.tridium.cloudLink.command.CommandEvent;
import com.tridium.cloudLink.transport.AmqpMessage;
import com.tridium.cloudLink.transport.IMessage;
import com.tridium.cloudLink.transport.IMessageResponse;
import com.tridium.json.JSONObject;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;

public class AmqpSendEventHandler
  implements ISendEventHandler
{
  public AmqpSendEventHandler(BChannelConfig config)
  {
  }

  @Override
  public int add(CommandEvent event)
  {
    body = new JSONObject();
    body.put("CommandId", event.getCommandId());
    body.put("CommandName", event.getCommandName());
    body.put("StatusCode", event.getStatusCode());
    body.put("Message", event.getMessage());
    if (event.getData() != null)
    {
      body.put("Data", event.getData());
    }
    return body.toString().length();
  }

  @Override
  public IMessage toMessage(boolean isFinal)
  {
    return new AmqpMessage(Collections.singletonMap("MessageType", "CommandEvent"), body.toString());
  }

  @Override
  public CompletableFuture<IMessageResponse> getFuture(CompletableFuture<Boolean> channelFuture, IMessage message)
  {
    CompletableFuture<IMessageResponse> future = new CompletableFuture<>();
    future.whenComplete((resp, err) -> {
      if (err != null) channelFuture.completeExceptionally(err);
      else channelFuture.complete(true);
    });
    return future;
  }

  private JSONObject body = new JSONObject();
}
