// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.security;

import javax.baja.sys.BAbsTime;

/** Something a user did that the station audits. */
public class AuditEvent
{
  public AuditEvent(BAbsTime timestamp, String userName, String target, String operation, String slotName, String oldValue, String newValue)
  {
    this.timestamp = timestamp;
    this.userName = userName;
    this.target = target;
    this.operation = operation;
    this.slotName = slotName;
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  public BAbsTime getTimestamp() { return timestamp; }
  public String getUserName() { return userName; }
  public String getTarget() { return target; }
  public String getOperation() { return operation; }
  public String getSlotName() { return slotName; }
  public String getOldValue() { return oldValue; }
  public String getNewValue() { return newValue; }

  /** "operation slot: old -> new". */
  public String toSummaryString()
  {
    return operation + " " + slotName + ": " + oldValue + " -> " + newValue;
  }

  private final BAbsTime timestamp;
  private final String userName;
  private final String target;
  private final String operation;
  private final String slotName;
  private final String oldValue;
  private final String newValue;
}
