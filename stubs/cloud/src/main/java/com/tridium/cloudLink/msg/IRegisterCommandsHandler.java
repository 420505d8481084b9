// Stand-in for the cloud connector core (not here): registers the station's commands with the
// cloud.
package com.tridium.cloudLink.msg;

public interface IRegisterCommandsHandler
{
  static String getOperationId() { return "registerCommands"; }
}
