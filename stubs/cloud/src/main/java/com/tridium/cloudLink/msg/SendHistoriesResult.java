// Stand-in for the cloud connector core (not here): how many history records a message carried.
package com.tridium.cloudLink.msg;

public class SendHistoriesResult
{
  public SendHistoriesResult(int count) { this.count = count; }

  public int getCount() { return count; }

  private final int count;
}
