// Stand-in for the cloud connector core (not here): one history record on its way to the cloud,
// with the cloud id of the history it belongs to.
package com.tridium.cloudLink.history;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BValue;

public class HistoryItemWrapper
{
  public HistoryItemWrapper(String cloudId, BAbsTime timestamp, BValue value, String status)
  {
    this.cloudId = cloudId;
    this.timestamp = timestamp;
    this.value = value;
    this.status = status;
  }

  public String getCloudId() { return cloudId; }
  public BAbsTime getTimestamp() { return timestamp; }
  public BValue getValue() { return value; }
  public String getStatus() { return status; }

  private final String cloudId;
  private final BAbsTime timestamp;
  private final BValue value;
  private final String status;
}
