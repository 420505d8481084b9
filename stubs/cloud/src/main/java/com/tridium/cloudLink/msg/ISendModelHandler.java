// Stand-in for the cloud connector core (not here): sends part of the station's model to the
// cloud.
package com.tridium.cloudLink.msg;

import com.tridium.cloudLink.ICloudLinkMessageHandler;

public interface ISendModelHandler
  extends ICloudLinkMessageHandler<Boolean>
{
  int add(Object value);
}
