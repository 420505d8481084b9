package com.tridium.cloudLink.forge.command;

import com.tridium.cloudLink.command.CommandRequest;
import com.tridium.cloudLink.forge.msg.ForgeMsgConstants;
import com.tridium.cloudLink.transport.AmqpMessage;
import com.tridium.json.JSONException;
import com.tridium.json.JSONObject;

/**
 * A command request Forge sent over AMQP. The message properties route it ("ObjectType",
 * "ObjectVersion") and carry its "MessageId"; the JSON body names the command ("CommandId",
 * "CommandName"), the calling application ("CallingIdentity") and the command's parameters
 * ("CommandParameters").
 */
public class ForgeAmqpCommandRequest extends CommandRequest
{
  public ForgeAmqpCommandRequest(AmqpMessage message)
  {
    this(message, parse(message));
  }

  private ForgeAmqpCommandRequest(AmqpMessage message, JSONObject body)
  {
    super(body.optString(ForgeMsgConstants.CALLING_IDENTITY, null),
          String.valueOf(message.getProperties().get(MESSAGE_ID)),
          body.optString(ForgeMsgConstants.COMMAND_ID, null),
          body.optString(ForgeMsgConstants.COMMAND_NAME, null),
          message.getProperties(),
          body);
  }

  private static JSONObject parse(AmqpMessage message)
  {
    try
    {
      return new JSONObject(message.getBodyAsString());
    }
    catch (JSONException e)
    {
      return new JSONObject();
    }
  }

  /**
   * Whether the request names its command and caller and carries the command's parameters.
   */
  public boolean isValid()
  {
    return getInvalidRequestMessage() == null;
  }

  /**
   * What the request lacks, or null when it is valid.
   */
  public String getInvalidRequestMessage()
  {
    JSONObject data = getData();
    for (String key : new String[] {ForgeMsgConstants.COMMAND_ID, ForgeMsgConstants.COMMAND_NAME,
                                    ForgeMsgConstants.CALLING_IDENTITY, ForgeMsgConstants.COMMAND_PARAMETERS})
    {
      if (!data.has(key))
      {
        return "missing " + key;
      }
    }
    return null;
  }

  private static final String MESSAGE_ID = "MessageId";
}
