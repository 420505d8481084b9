// Stand-in for the cloud connector core (not here): sends history records to the cloud.
package com.tridium.cloudLink.msg;

import com.tridium.cloudLink.ICloudLinkMessageHandler;
import com.tridium.cloudLink.history.HistoryItemWrapper;

public interface ISendHistoriesHandler
  extends ICloudLinkMessageHandler<SendHistoriesResult>
{
  static String getOperationId() { return "sendHistories"; }

  int add(HistoryItemWrapper value);
}
