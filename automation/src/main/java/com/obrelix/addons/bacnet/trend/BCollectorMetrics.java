package com.obrelix.addons.bacnet.trend;

import java.util.ArrayList;

import javax.baja.driver.util.BDescriptor;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.IllegalParentException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Progress and timing of one collection run. It can only live under a BRoundRobinCollector.
 */
@NiagaraType

@NiagaraProperties({
  @NiagaraProperty(
    name = "active",
    type = "BBoolean",
    defaultValue = "BBoolean.FALSE",
    flags = 65603
  ),
  @NiagaraProperty(
    name = "currentIndex",
    type = "BInteger",
    defaultValue = "BInteger.DEFAULT",
    flags = 65603
  ),
  @NiagaraProperty(
    name = "targetIndex",
    type = "BInteger",
    defaultValue = "BInteger.DEFAULT",
    flags = 65603
  ),
  @NiagaraProperty(
    name = "lastStartTime",
    type = "BAbsTime",
    defaultValue = "BAbsTime.DEFAULT",
    flags = 65
  ),
  @NiagaraProperty(
    name = "lastEndTime",
    type = "BAbsTime",
    defaultValue = "BAbsTime.DEFAULT",
    flags = 65
  ),
  @NiagaraProperty(
    name = "lastTotalDuration",
    type = "BRelTime",
    defaultValue = "BRelTime.DEFAULT",
    flags = 65603,
    facets = @Facet(
      name = "BFacets.SHOW_MILLISECONDS",
      value = "true"
    )
  )
})
public class BCollectorMetrics extends BComponent {
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "active"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code active} property.
   * @see #getActive
   * @see #setActive
   */
  public static final Property active = newProperty(65603, BBoolean.FALSE.getBoolean(), null);
  
  /**
   * Get the {@code active} property.
   * @see #active
   */
  public boolean getActive() { return getBoolean(active); }
  
  /**
   * Set the {@code active} property.
   * @see #active
   */
  public void setActive(boolean v) { setBoolean(active, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "currentIndex"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code currentIndex} property.
   * @see #getCurrentIndex
   * @see #setCurrentIndex
   */
  public static final Property currentIndex = newProperty(65603, BInteger.DEFAULT.getInt(), null);
  
  /**
   * Get the {@code currentIndex} property.
   * @see #currentIndex
   */
  public int getCurrentIndex() { return getInt(currentIndex); }
  
  /**
   * Set the {@code currentIndex} property.
   * @see #currentIndex
   */
  public void setCurrentIndex(int v) { setInt(currentIndex, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "targetIndex"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code targetIndex} property.
   * @see #getTargetIndex
   * @see #setTargetIndex
   */
  public static final Property targetIndex = newProperty(65603, BInteger.DEFAULT.getInt(), null);
  
  /**
   * Get the {@code targetIndex} property.
   * @see #targetIndex
   */
  public int getTargetIndex() { return getInt(targetIndex); }
  
  /**
   * Set the {@code targetIndex} property.
   * @see #targetIndex
   */
  public void setTargetIndex(int v) { setInt(targetIndex, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "lastStartTime"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastStartTime} property.
   * @see #getLastStartTime
   * @see #setLastStartTime
   */
  public static final Property lastStartTime = newProperty(65, BAbsTime.DEFAULT, null);
  
  /**
   * Get the {@code lastStartTime} property.
   * @see #lastStartTime
   */
  public BAbsTime getLastStartTime() { return (BAbsTime)get(lastStartTime); }
  
  /**
   * Set the {@code lastStartTime} property.
   * @see #lastStartTime
   */
  public void setLastStartTime(BAbsTime v) { set(lastStartTime, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "lastEndTime"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastEndTime} property.
   * @see #getLastEndTime
   * @see #setLastEndTime
   */
  public static final Property lastEndTime = newProperty(65, BAbsTime.DEFAULT, null);
  
  /**
   * Get the {@code lastEndTime} property.
   * @see #lastEndTime
   */
  public BAbsTime getLastEndTime() { return (BAbsTime)get(lastEndTime); }
  
  /**
   * Set the {@code lastEndTime} property.
   * @see #lastEndTime
   */
  public void setLastEndTime(BAbsTime v) { set(lastEndTime, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "lastTotalDuration"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastTotalDuration} property.
   * @see #getLastTotalDuration
   * @see #setLastTotalDuration
   */
  public static final Property lastTotalDuration = newProperty(65603, BRelTime.DEFAULT, BFacets.make("showMilliseconds", true));
  
  /**
   * Get the {@code lastTotalDuration} property.
   * @see #lastTotalDuration
   */
  public BRelTime getLastTotalDuration() { return (BRelTime)get(lastTotalDuration); }
  
  /**
   * Set the {@code lastTotalDuration} property.
   * @see #lastTotalDuration
   */
  public void setLastTotalDuration(BRelTime v) { set(lastTotalDuration, v, null); }

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCollectorMetrics.class);

  // Clears all figures. The start time is set to now rather than cleared, so a duration taken
  // afterwards is measured from this reset.
  public void resetStatistics(){
    setActive(false);
    setCurrentIndex(0);
    setTargetIndex(0);
    setLastStartTime(BAbsTime.now());
    setLastEndTime(BAbsTime.DEFAULT);
    setLastTotalDuration(BRelTime.DEFAULT);
  }
  void updateStartTimes() {
    // Clears the previous run's indices, end time and duration first, so none of them carry into
    // the new run.
    resetStatistics();
    setActive(true);
    // The start time is taken after the reset, so it marks the true start of this run.
    setLastStartTime(BAbsTime.now());
  }
  // The end time must be set before the total duration is computed, because the duration is read
  // back from it.
  void updateEndTimes(){
    setActive(false);
    setLastEndTime(BAbsTime.now());
    // Elapsed time from the last start to this end.
    setLastTotalDuration(getLastStartTime().delta(getLastEndTime()));
  }
  // Advances progress by one toward targetIndex.
  void incrementCurrentIndex(){
    setCurrentIndex(getCurrentIndex()+1);
  }
  // The target is the total number of descriptors across all device queues. For example, queues of
  // 3, 0 and 2 descriptors give 5. An empty list gives 0.
  void calculateTotalDescriptors(ArrayList<ArrayList<BDescriptor>> devQ){
    int total = 0;
    for (ArrayList<BDescriptor> descriptors : devQ) {
      total += descriptors.size();
    }
    setTargetIndex(total);
  }
  // Any parent that is not a BRoundRobinCollector is rejected by throwing, rather than by
  // returning false.
  public boolean isParentLegal(BComponent parent)
  {
    Type expected = BRoundRobinCollector.TYPE;
    if (!parent.getType().is(expected))
    {
      throw new IllegalParentException(TYPE.getModule().getModuleName(), "mustBeParentedBy", new Object[] { TYPE.getTypeName(), expected.getTypeName(), parent.getType().getTypeName() });
    }
    return true;
  }
  public BIcon getIcon() {
    return BIcon.std("superscript.png");
  }

  // Kept out of the navigation tree.
  @Override
  public boolean isNavChild() {
    return false;
  }

}
