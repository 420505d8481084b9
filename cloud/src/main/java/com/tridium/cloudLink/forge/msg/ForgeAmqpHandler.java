package com.tridium.cloudLink.forge.msg;

import com.tridium.cloudLink.forge.channel.IForgeChannelConfig;
import com.tridium.cloudLink.transport.AmqpMessage;
import com.tridium.cloudLink.transport.BAbstractTransport;
import com.tridium.cloudLink.transport.IMessage;
import com.tridium.json.JSONWriter;
import com.tridium.json.quick.QuickJSONWriter;

import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the handlers that send JSON messages to Forge over AMQP: the message headers name the
 * message type, its version and the system, and the body is the JSON written to jsonSerializer.
 */
public abstract class ForgeAmqpHandler
{
  protected ForgeAmqpHandler()
  {
  }

  /**
   * Make the headers every message of this handler carries.
   */
  protected void makeMessageHeaders(String messageType, String messageVersion, IForgeChannelConfig config)
  {
    Map<String, Object> headers = new LinkedHashMap<>();
    headers.put(ForgeMsgConstants.MESSAGE_TYPE, messageType);
    headers.put(ForgeMsgConstants.MESSAGE_VERSION, messageVersion);
    headers.put(ForgeMsgConstants.SYSTEM_GUID, config.getSystemGuid());
    headers.put(ForgeMsgConstants.SYSTEM_TYPE, config.getSystemType());
    messageHeaders = headers;
  }

  /**
   * Start a new, empty message body.
   */
  protected void initializeMessage()
  {
    stringWriter = new StringWriter();
    jsonSerializer = QuickJSONWriter.make(stringWriter);
  }

  /**
   * The message of the body written so far; unless it is the final one, a new body is started.
   */
  public IMessage toMessage(boolean isFinal)
  {
    stringWriter.flush();
    IMessage message = new AmqpMessage(messageHeaders, stringWriter.toString());
    if (!isFinal)
    {
      initializeMessage();
    }
    return message;
  }

  /**
   * The transport the messages of this handler go through.
   */
  protected abstract BAbstractTransport getTransport();

  protected StringWriter stringWriter;
  protected JSONWriter jsonSerializer;
  private Map<String, Object> messageHeaders = new LinkedHashMap<>();
}
