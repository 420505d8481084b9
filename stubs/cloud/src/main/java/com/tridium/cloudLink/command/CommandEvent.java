// Stand-in for the cloud connector core (not here): an event about a command sent to the cloud.
package com.tridium.cloudLink.command;

public class CommandEvent
{
  public CommandEvent(String commandId, String commandName, int statusCode)
  {
    this(commandId, commandName, statusCode, "");
  }

  public CommandEvent(String commandId, String commandName, int statusCode, String message)
  {
    this.commandId = commandId;
    this.commandName = commandName;
    this.statusCode = statusCode;
    this.message = message;
  }

  public String getCommandId() { return commandId; }
  public String getCommandName() { return commandName; }
  public int getStatusCode() { return statusCode; }
  public String getMessage() { return message; }
  /** The event's result data, or null. */
  public Object getData() { return null; }

  private final String commandId;
  private final String commandName;
  private final int statusCode;
  private final String message;
}
