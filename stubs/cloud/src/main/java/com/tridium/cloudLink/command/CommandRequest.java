// Stand-in for the cloud connector core (not here): a command the cloud sent: who called, its
// ids, the metadata that routes it, its data, the command that runs it and the user it runs as.
package com.tridium.cloudLink.command;

import com.tridium.json.JSONObject;

import java.util.Collections;
import java.util.Map;

import javax.baja.user.BUser;

public class CommandRequest
{
  public CommandRequest(String caller, String messageId, String commandId, String commandName,
                        Map<String, Object> metadata, JSONObject data)
  {
    this.caller = caller;
    this.messageId = messageId;
    this.commandId = commandId;
    this.commandName = commandName;
    this.metadata = metadata == null ? Collections.emptyMap() : metadata;
    this.data = data;
  }

  public String getCaller() { return caller; }
  public String getMessageId() { return messageId; }
  public String getCommandId() { return commandId; }
  public String getCommandName() { return commandName; }
  public Map<String, Object> getMetadata() { return metadata; }
  public JSONObject getData() { return data; }

  public BCommand getCommand() { return command; }
  public void setCommand(BCommand command) { this.command = command; }

  public BUser getUser() { return user; }
  public void setUser(BUser user) { this.user = user; }

  /** Whether the command reports its own outcome, so no plain status event follows it. */
  public boolean getSuppressStatusResponse() { return suppressStatusResponse; }
  public void setSuppressStatusResponse(boolean v) { suppressStatusResponse = v; }

  private final String caller;
  private final String messageId;
  private final String commandId;
  private final String commandName;
  private final Map<String, Object> metadata;
  private final JSONObject data;
  private BCommand command;
  private BUser user;
  private boolean suppressStatusResponse;
}
