package com.tridium.cloudLink.forge.command;

import com.tridium.cloudLink.command.CommandEvent;
import com.tridium.json.JSONObject;

/**
 * A command event that carries the command's result data back to the cloud.
 */
public class ForgeCommandDataEvent extends CommandEvent
{
  public ForgeCommandDataEvent(String messageId, String commandName, int statusCode, JSONObject data)
  {
    super(messageId, commandName, statusCode);
    this.data = data;
  }

  @Override
  public JSONObject getData()
  {
    return data;
  }

  private final JSONObject data;
}
