package com.tridium.cloudLink.forge.msg;

import com.tridium.cloudLink.msg.SendHistoriesResult;

/**
 * Result of a history values message sent to Forge over AMQP: the number of items it carried.
 */
public class ForgeAmqpSendHistoriesResult extends SendHistoriesResult
{
  public ForgeAmqpSendHistoriesResult(int count)
  {
    super(count);
  }
}
