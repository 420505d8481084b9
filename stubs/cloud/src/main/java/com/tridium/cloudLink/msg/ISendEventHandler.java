// Stand-in for the cloud connector core (not here): sends command events to the cloud.
package com.tridium.cloudLink.msg;

import com.tridium.cloudLink.ICloudLinkMessageHandler;
import com.tridium.cloudLink.command.CommandEvent;

public interface ISendEventHandler
  extends ICloudLinkMessageHandler<Boolean>
{
  static String getOperationId() { return "sendEvent"; }

  int add(CommandEvent event);
}
