package com.tridium.bacnet.alarm;

import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.alarm.ext.BAlarmState;
import javax.baja.alarm.ext.BFaultAlgorithm;
import javax.baja.bacnet.enums.BBacnetReliability;
import javax.baja.bacnet.export.BOutOfServiceExt;
import javax.baja.bacnet.point.BBacnetProxyExt;
import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;

/**
 * Evaluates the BACnet reliability of a fault algorithm and reports
 * transitions to or from fault.
 */
public final class BacnetFaultSupport
{
  /**
   * The algorithm must also be a BFaultAlgorithm, because checkFault casts it to reach the parent
   * point.
   */
  public BacnetFaultSupport(IBacnetFaultAlgorithm faultAlgorithm)
  {
    this.faultAlgorithm = faultAlgorithm;
  }
  
  /**
   * Evaluates the fault algorithm returning an alarm state if it just 
   * transitioned to or from fault.
   * @return BAlarmState if the fault algorithm just transitioned, null otherwise
   */
  public BAlarmState checkFault(BStatusValue out)
  {
    boolean isEventEnrollment = faultAlgorithm instanceof IEventEnrollmentFaultAlgorithm;
    //An inhibited enrollment never faults.
    boolean blocked = faultAlgorithm.getReliabilityEvaluationInhibit();
    // An enrollment's inhibit is tested before the out of service override, so the inhibit wins.
    // Other algorithms test it only after the override.
    if ((isEventEnrollment) && (blocked))
      return getAlarmState(BBacnetReliability.noFaultDetected);
    
    //If the parent has the out of service extension installed, normalized
    //override (out of service) can happen before internal.
    BOutOfServiceExt outOfServiceExt = getOutOfServiceExt();
    // The override applies only while out of service with the reliability block set; otherwise
    // evaluation continues below.
    if ((outOfServiceExt != null) && (outOfServiceExt.getOutOfService())
      && (outOfServiceExt.getHasReliabilityBlock()))
    {
      BBacnetReliability overrideReliability = outOfServiceExt.getReliability();
      //Enrollments report any override fault as a monitored object fault.
      if ((isEventEnrollment) && (!overrideReliability.equals(BBacnetReliability.noFaultDetected)))
        overrideReliability = BBacnetReliability.monitoredObjectFault;
      return getAlarmState(overrideReliability);
    }

    // For algorithms that are not enrollments, the out of service override takes priority over
    // inhibit.
    if ((!isEventEnrollment) && (blocked))
      return getAlarmState(BBacnetReliability.noFaultDetected);

    //Internal fault
    BBacnetReliability internalReliability = faultAlgorithm.getInternalReliability();
    if (!internalReliability.equals(BBacnetReliability.noFaultDetected))
      return getAlarmState(internalReliability);
    
    //For enrollments, check the monitored object's reliability and, when the
    //point is bound to a BBacnetProxyExt, its remote status.
    BControlPoint point = null;
    if (isEventEnrollment)
    {
      BBacnetReliability monitoredReliability = 
          ((IEventEnrollmentFaultAlgorithm)faultAlgorithm).getMonitoredReliability();
      if (!monitoredReliability.equals(BBacnetReliability.noFaultDetected))
        return getAlarmState(BBacnetReliability.monitoredObjectFault);
      point = ((BFaultAlgorithm)faultAlgorithm).getParentPoint();
      //Remote status is only checked when the proxy ext is a BBacnetProxyExt.
      BAbstractProxyExt ext = point.getProxyExt();
      if ((ext instanceof BBacnetProxyExt) && 
        isRemoteFaulted(point,(BBacnetProxyExt)ext))
        return getAlarmState(BBacnetReliability.monitoredObjectFault);
    }
    //this is a null check here since we may have to use point in next section.
    //the alternative is to handle getting the point all over this method.
    if (point == null)
      point = ((BFaultAlgorithm)faultAlgorithm).getParentPoint();
    //Internal monitored object.
    BAlarmSourceExt[] all = point.getChildren(BAlarmSourceExt.class);
    // Scans in child order and stops at the extension owning this algorithm. If no extension owns
    // it, every extension is checked.
    for(int x=0; x<all.length; x++)
    {
      BAlarmSourceExt ext = all[x];
      //Only the alarm extensions ordered before the one owning this
      //algorithm are checked; a fault in any of them is reported here.
      if (faultAlgorithm == ext.getFaultAlgorithm())
        break;
      if (ext.getAlarmState().equals(BAlarmState.fault))
        return getAlarmState(isEventEnrollment ? BBacnetReliability.monitoredObjectFault : BBacnetReliability.unreliableOther);
    }

    //Hardware reliability is only checked while not out of service.
    if ((outOfServiceExt == null) || (!outOfServiceExt.getOutOfService()))
    {
      // Skipped whenever the point is out of service, even without a reliability block.
      BBacnetReliability hardwareReliability = 
          faultAlgorithm.getHardwareReliability();
      if (!hardwareReliability.equals(BBacnetReliability.noFaultDetected))
        return getAlarmState(isEventEnrollment ? BBacnetReliability.monitoredObjectFault : hardwareReliability);
    }
    
    //Finally, evaluate the algorithm itself.
    BAlarmState alarmState = faultAlgorithm.checkFaultAlgorithm(out);
    BBacnetReliability reliability = faultAlgorithm.getAlgorithmReliability(alarmState);

    return getAlarmState(reliability);
  }

  /**
   * Records r as the current reliability. Returns fault or normal only when r differs from the
   * last one reported, and null otherwise.
   */
  private BAlarmState getAlarmState(BBacnetReliability r)
  {
    // Seeded from the stored reliability, so a first call that matches it reports nothing.
    if (oldReliability == null)
      oldReliability = faultAlgorithm.getReliability();
    // Written on every evaluation, whether or not it is a transition.
    faultAlgorithm.setReliability(r);
    if (!r.equals(oldReliability))
    {
      oldReliability = r;
      if (r.equals(BBacnetReliability.noFaultDetected))
        return BAlarmState.normal;
      return BAlarmState.fault;
    }
    return null;
  }
  
  private static boolean isRemoteFaulted(BControlPoint containingPoint, 
                                         BBacnetProxyExt proxyExt)
  {
    //Enable the statusFlags facet so the proxy's fault status is available.
    BBoolean statusFlagsEnabled = 
      (BBoolean)containingPoint.getFacets().get("statusFlags");
    // Side effect: when the statusFlags facet is absent or false, it is set to true and merged
    // into the point's existing facets.
    if ((statusFlagsEnabled == null) || (!statusFlagsEnabled.getBoolean()))
      containingPoint.setFacets(
        BFacets.make(containingPoint.getFacets(), 
        BFacets.make("statusFlags", true)));
    return proxyExt.getReadValue().getStatus().isFault();
  }

  /**
   * Find the out of service extension among the parent point's properties.
   * @return the out of service extension, or null if there is none.
   */
  private BOutOfServiceExt getOutOfServiceExt()
  {
    BFaultAlgorithm faultAlgorithm = (BFaultAlgorithm)this.faultAlgorithm;
    SlotCursor<Property> extensions = faultAlgorithm.getParentPoint().getProperties();
    // Only the first out of service extension found is used.
    if (extensions.next(BOutOfServiceExt.class))
      return (BOutOfServiceExt)extensions.get();
    return null;
  }

  private final IBacnetFaultAlgorithm faultAlgorithm;
  
  //Last reported reliability, so that an alarm state is only returned
  //from checkFault when the reliability transitions.
  private BBacnetReliability oldReliability;
}
